/*
 * Keeps one shared instance that holds the application, a debug flag and the list of live
 * activities, which the lifecycle callbacks registered in init keep up to date. init must run at
 * start-up before activity tracking works; until then getTopActivity returns null and getContext
 * falls back to AppContextHolder. getCurrentContext prefers the activity in front and otherwise
 * uses getContext.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.raldelor.android.pos.base.AppContextHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The POS program's application-wide state: its context, whether it runs as a debuggable build,
 * and the activity in front (kept from the activity lifecycle).
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private Application application;
    private boolean debuggable;
    /**
     * Held weakly so that a destroyed activity the callbacks missed is not kept alive; it starts
     * empty, so get() returns null rather than failing.
     */
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void init(Application app) {
        application = app;
        AppContextHolder.getInstance().init(app);
        app.registerActivityLifecycleCallbacks(new ActivityResumeCallback() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on create as well as on resume, so a new activity counts as in front before
                // it is first resumed.
                topActivity = new WeakReference<>(activity);
                synchronized (activities) {
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
                // Cleared only when the destroyed activity is the one in front, because a newer
                // activity may already have replaced it.
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    /**
     * The application context; before init, the one that AppContextHolder holds.
     */
    public static Context getContext() {
        if (instance.application != null) {
            return instance.application;
        }
        return AppContextHolder.getAppContext();
    }

    /**
     * The activity in front, or the application context when none is.
     */
    public static Context getCurrentContext() {
        Activity activity = getTopActivity();
        return activity != null ? activity : getContext();
    }

    public static Activity getTopActivity() {
        return instance.topActivity.get();
    }

    /**
     * Ends every screen of the program that is open.
     */
    public void finishAllActivities() {
        List<Activity> open;
        synchronized (activities) {
            // Copies the list under the lock and finishes the activities outside it, so removals
            // made by onActivityDestroyed never change the list being iterated.
            open = new ArrayList<>(activities);
        }
        for (Activity activity : open) {
            // Activities that are already finishing are skipped, so none gets a second finish
            // call.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
