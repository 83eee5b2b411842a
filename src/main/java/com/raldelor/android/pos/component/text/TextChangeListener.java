package com.raldelor.android.pos.component.text;

/**
 * Gets the text confirmed in a {@link ChangeTextDialogFragment}; returns whether it is taken (the
 * dialog then closes).
 */
public interface TextChangeListener {

    boolean onTextConfirmed(String text);
}
