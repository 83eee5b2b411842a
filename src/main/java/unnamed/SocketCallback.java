package unnamed;

import com.raldelor.android.pos.connect.framework.SocketResponse;

/**
 * Callback of a socket request whose type argument is the whole reply,
 * {@code SocketResponse<Data>}. The raw hooks ({@link #process}, {@link #handleRawResponse}) run on
 * the worker thread, before the typed ones ({@link #onResponse}, {@link #handleResponse}) run on the
 * main thread; a caller implements the pair it uses.
 */
public interface SocketCallback<T extends SocketResponse> {

    default void process(SocketResponse response) {
    }

    default void handleRawResponse(SocketResponse response) {
    }

    default void onResponse(T response) {
    }

    default void handleResponse(T response) {
    }
}
