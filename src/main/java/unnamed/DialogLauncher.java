/*
 * Opens a URL in the web page screen through WebLauncher, with the top bar and back button shown
 * and no tag.
 */
package unnamed;

import android.content.Context;

public class DialogLauncher {
    public static void openPage(String url, Context context) {
        PageParams pageParams = PageParams
                .builder()
                .setUrl(url)
                .setShowLoading(true)
                .setTopBarVisible(true)
                .setShowBack(true)
                .setTag(null)
                .build();
        WebLauncher.builder().withParams(pageParams).start(context);
    }

    /**
     * Differs from openPage only in taking a title and in letting the caller choose whether the
     * loading indicator shows.
     */
    public static void openPageWithUrl(String url,String title, Context context,boolean isLoading) {
        PageParams pageParams = PageParams
                .builder()
                .setUrl(url)
                .setShowLoading(isLoading)
                .setTopBarVisible(true)
                .setShowBack(true)
                .setTitle(title)
                .setTag(null)
                .build();
        WebLauncher.builder().withParams(pageParams).start(context);
    }
}
