package unnamed;

import android.view.View;

/**
 * 页面加载时显示的 loading 视图，由宿主提供；未提供时页面显示自带的进度条。
 */
public interface LoadingProvider {

    View getView();
}
