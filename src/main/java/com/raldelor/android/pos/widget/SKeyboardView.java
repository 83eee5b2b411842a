/*
 * A KeyboardView that adds nothing of its own; its two constructors pass the context, attributes
 * and style straight to KeyboardView, so it can be inflated from layouts.
 */
package com.raldelor.android.pos.widget;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The on-screen keyboard that a {@link KEditView} types with.
 */
public class SKeyboardView extends KeyboardView {

    public SKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
