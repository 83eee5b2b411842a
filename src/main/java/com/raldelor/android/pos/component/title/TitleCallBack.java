package com.raldelor.android.pos.component.title;

/**
 * Receives the taps on a TitleView's left and right texts.
 */
public interface TitleCallBack {

    void onLeftClick();

    void onRightClick();
}
