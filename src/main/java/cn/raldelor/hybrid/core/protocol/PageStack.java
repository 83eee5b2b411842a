/*
 * Tracks the application's activities in creation order by listening to activity lifecycle
 * callbacks: creation pushes a Page and destruction removes it. Each Page starts out named after
 * its activity's hash code and can be renamed through setPageName. finishPagesExcept finds a page
 * by name and finishes every activity stacked after it. All lookups walk a locked copy taken by
 * snapshotPages rather than the stack itself.
 */
package cn.raldelor.hybrid.core.protocol;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Stack;

final class PageStack {

    //本地页面站,装载Page的列表
    private Stack<Page> pages = new Stack<>();

    /**
     * The listener is registered here, so only activities created after construction are ever
     * pushed.
     */
    public PageStack(Application application) {
        //用来感知所有页面的生命周期的回调监听
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Renames the first page holding this exact activity instance; an activity missing from the
     * stack is ignored.
     */
    public void setPageName(Activity activity, String pageName) {
        for (Page page : snapshotPages()) {
            if (page.activity == activity) {
                page.name = pageName;
                break;
            }
        }
    }

    /**
     * Snapshot order runs bottom to top, so pages before the match are kept and every later page
     * is finished unless it is already finishing. Example: with stack A, B named home, C, D,
     * finishPagesExcept("home") finishes C and D and returns true. An unknown name finishes
     * nothing and returns false.
     */
    public boolean finishPagesExcept(String pageName) {
        boolean result = false;
        Page page = findPageByName(pageName);
        if (page != null) {
            Page preserve = page;
            boolean startfinish = false;
            for (Page p : snapshotPages()) {
                if (p == null) {
                    continue;
                } else if (p.equals(preserve)) {
                    startfinish = true;
                    continue;
                } else {
                    if (startfinish && !p.activity.isFinishing()) {
                        p.activity.finish();
                    }
                }
            }
            result = startfinish;
        }
        return result;
    }

    private void pushPage(Page page) {
        pages.push(page);
    }

    /**
     * Stack.remove uses Page.equals, which compares activities, so the first page for that
     * activity is removed; null or absent pages are ignored.
     */
    private void removePage(Page page) {
        if (page != null && pages.contains(page)) {
            pages.remove(page);
        }
    }

    private Page[] snapshotPages() {
        //在pages上加锁，复制出当前页面的快照
        synchronized (pages) {
            Page[] snapshot = new Page[pages.size()];
            return pages.toArray(snapshot);
        }
    }

    private Page findPage(Activity activity) {
        for (Page p : snapshotPages()) {
            if (p != null && p.activity == activity) {
                return p;
            }
        }
        return null;
    }

    private Page findPageByName(String pageName) {
        for (Page p : snapshotPages()) {
            if (p != null && TextUtils.equals(p.name, pageName)) {
                return p;
            }
        }
        return null;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        //可以简单的理解为一个本地页面站
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The default name is the decimal hash code, so 12345 becomes "12345", until
            // setPageName replaces it.
            String name = String.valueOf(activity.hashCode());
            Page page = new Page(name, activity);
            pushPage(page);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Page page = findPage(activity);
            removePage(page);
        }
    };

    /**
     * 页面对象包装
     */
    class Page {
        public String name;
        public Activity activity;

        public Page(String name, Activity activity) {
            this.name = name;
            this.activity = activity;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Page page = (Page) o;

            // Equality and hashCode depend only on the activity, so two pages for one activity
            // match whatever their names.
            return !(activity != null ? !activity.equals(page.activity) : page.activity != null);

        }

        @Override
        public int hashCode() {
            return activity != null ? activity.hashCode() : 0;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Page{");
            sb.append("name='").append(name).append('\'');
            sb.append(", activity=").append(activity != null ? activity.getClass().getName
                    () : null);
            sb.append('}');
            return sb.toString();
        }

    }
}
