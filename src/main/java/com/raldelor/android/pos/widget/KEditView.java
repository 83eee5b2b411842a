package com.raldelor.android.pos.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * An input field typed with the screen's own keyboard ({@link SKeyboardView}) instead of the
 * system's: a number keyboard and a letter keyboard, switched with the mode key. The keyboard's
 * layout shows when the field is touched or focused and hides with the done key or
 * {@link #hideKeyboard()}.
 */
public class KEditView extends AppCompatEditText {

    private int numberKeyboardRes;
    private int letterKeyboardRes;
    private boolean numberMode = true;
    private LinearLayout keyboardLayout;
    private SKeyboardView keyboardView;

    public KEditView(Context context) {
        super(context);
    }

    public KEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The keyboards (xml resources): the number one, shown first, and the letter one. */
    public void setKeyboardLayouts(int numberKeyboard, int letterKeyboard) {
        this.numberKeyboardRes = numberKeyboard;
        this.letterKeyboardRes = letterKeyboard;
    }

    /** Types with the keyboard in the layout; show: the keyboard shows at once. */
    public void bindKeyboard(LinearLayout layout, SKeyboardView view, boolean show) {
        this.keyboardLayout = layout;
        this.keyboardView = view;
        setShowSoftInputOnFocus(false);
        numberMode = true;
        applyKeyboard();
        view.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                onKeyPressed(primaryCode);
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
                getEditableText().insert(getSelectionStart(), text);
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showKeyboard();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });
        if (show) {
            showKeyboard();
        } else {
            hideKeyboard();
        }
    }

    public void showKeyboard() {
        if (keyboardLayout != null) {
            keyboardLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        if (keyboardLayout != null) {
            keyboardLayout.setVisibility(View.GONE);
        }
    }

    private void onKeyPressed(int primaryCode) {
        Editable text = getEditableText();
        int start = Math.max(getSelectionStart(), 0);
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                if (start > 0) {
                    text.delete(start - 1, start);
                }
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                numberMode = !numberMode;
                applyKeyboard();
                break;
            case Keyboard.KEYCODE_DONE:
            case Keyboard.KEYCODE_CANCEL:
                hideKeyboard();
                break;
            default:
                text.insert(start, String.valueOf((char) primaryCode));
                break;
        }
    }

    private void applyKeyboard() {
        int res = numberMode ? numberKeyboardRes : letterKeyboardRes;
        if (keyboardView != null && res != 0) {
            keyboardView.setKeyboard(new Keyboard(getContext(), res));
        }
    }
}
