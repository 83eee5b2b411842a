/*
 * Loads typed data from cache or fresh, reporting start, the data, or an exception.
 */
package unnamed;

public interface DataSource<T, TParams> {

    interface DataCallback<T> {

        void onStart();

        void onSuccess(T data);

        void onError(Exception e);
    }

    void loadFromCache(TParams params, DataCallback<T> callback);

    void load(TParams params, DataCallback<T> callback);

}
