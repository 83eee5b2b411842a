/*
 * Abstracts main-thread checks, main-thread posting and background execution; subclasses supply
 * these three, and runOnMainThread builds on them.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class ThreadDispatcher {

    public abstract boolean isMainThread();

    public abstract void postToMainThread(@NonNull Runnable command);

    /**
     * Runs inline when already on the main thread, avoiding a posting delay.
     */
    public void runOnMainThread(@NonNull Runnable command) {
        if (isMainThread()) {
            command.run();
        } else {
            postToMainThread(command);
        }
    }

    public abstract void runInBackground(@NonNull Runnable command);
}
