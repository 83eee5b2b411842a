package com.raldelor.android.pos.base;

/**
 * A page that handles the back key itself: true when it did, false to let its activity go back.
 */
public interface BackPressHandler {

    boolean handleBackPress();
}
