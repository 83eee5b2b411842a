/*
 * Runs one task with parameters and delivers its typed result through a data callback.
 */
package unnamed;

public interface DataTask<TParams, TResult> {

    void execute(TParams params, DataSource.DataCallback<TResult> callback);

}
