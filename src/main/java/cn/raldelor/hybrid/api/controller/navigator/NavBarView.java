/*
 * Contract a page implements so NavBarController can fill the bar's left, center and right areas
 * and toggle its visibility.
 */
package cn.raldelor.hybrid.api.controller.navigator;

import android.view.View;

import java.util.List;

import unnamed.HybridPage;

public interface NavBarView extends HybridPage {
    void setLeftButtons(List<View> list);

    void setCenterViews(List<View> list);

    void setRightButtons(List<View> list);

    void showNavBar();

    void hideNavBar();
}
