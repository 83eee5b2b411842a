/*
 * Receives a result for each compressed image, then a completion call.
 */
package unnamed;

public interface CompressListener<T> {
    void onResult(boolean success, T result, long size, Exception e);

    void onComplete();
}
