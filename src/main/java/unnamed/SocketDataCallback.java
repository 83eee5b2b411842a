package unnamed;

import com.raldelor.android.pos.connect.framework.SocketResponse;

/**
 * Callback of a socket request whose type argument is the reply's data; it gets the reply on the
 * main thread.
 */
public interface SocketDataCallback<T> {

    void onResponse(SocketResponse<T> response);
}
