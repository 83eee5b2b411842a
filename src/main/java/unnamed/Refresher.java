/*
 * Contract for a pull-to-refresh wrapper around the web view, with a Factory that builds one from
 * a context and that web view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public interface Refresher {

  void refresh();

  boolean isRefreshing();

  void finishRefresh();


  View getRefreshLayout();

  void setOnRefreshListener(OnRefreshListener listener);

  void setRefreshEnable(boolean enable);

  abstract class Factory {
    public abstract Refresher create(Context context, View webView);
  }

}
