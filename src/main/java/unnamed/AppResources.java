/*
 * Groups fixed integer resource ids into nested classes by kind: integer, style, layout and view
 * id.
 */
package unnamed;

public final class AppResources {

    /**
     * Each constant is a compile-time int, so code that uses it has the value inlined; changing a
     * value here takes effect in other classes only once they are recompiled.
     */
    public static final class IntegerRes {
        public static final int nodeInfoKeyTextConfig = 0x7f030000;
    }

    public static final class StyleRes {
        public static final int MwUpgrade_Window_DialogAnimation = 0x7f1100ba;
        public static final int MwUpgradeDialogTheme = 0x7f1100bb;
        public static final int mwupgrade_button_style = 0x7f1101b2;
    }

    public static final class LayoutRes {
        public static final int dialog_upgrade_hint_layout = 0x7f0b0054; // dialog_upgrade_hint_layout
    }

    public static final class IdRes {
        // mwupgrade
        public static final int bt_dialog_left = 0x7f09003f;
        public static final int bt_dialog_right = 0x7f090040;
        public static final int no_show_any_more = 0x7f0901e6;
        public static final int tv_dialog_msg = 0x7f090326;
        public static final int tv_dialog_title = 0x7f090327;
        public static final int v_2 = 0x7f0903bc;
    }
}
