/*
 * Contract for a cancellable loader that takes parameters and reports start, a string result, or a
 * failure code with a message.
 */
package unnamed;

public interface AsyncLoader<TParams> {

    void setCallback(LoadCallback callback);

    void load(TParams param, LoadCallback callback);

    void removeCallback(LoadCallback callback);

    void cancel();

    interface LoadCallback {

        void onStart();

        void onSuccess(String result);

        void onFailure(int state, String msg);

    }
}
