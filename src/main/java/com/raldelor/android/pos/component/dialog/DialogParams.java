package com.raldelor.android.pos.component.dialog;

/**
 * What a one-button dialog shows (title, content, the button's text) and does: the confirm
 * listener runs on the button and, when enabled, on a tap on the dialog's background
 * (BaseDialogFragment.rootClickListener). Built with {@link Builder}.
 */
public class DialogParams {
    public String title = "";
    public String content = "";
    public String buttonText = "";
    public boolean showTitle = false;
    public boolean enabled = false;
    public ConfirmListener confirmListener = null;

    public static class Builder {
        private final DialogParams params = new DialogParams();

        public Builder setConfirmListener(ConfirmListener listener) {
            params.confirmListener = listener;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            params.enabled = enabled;
            return this;
        }

        public DialogParams build() {
            return params;
        }
    }
}
