/*
 * Holds fixed integer resource ids in two nested holders, Id and String, which callers read as
 * static fields. Most fields get their value at declaration. dialog_linear and the five bdspeech_*
 * String fields are blank finals, each given its value once in a static initializer block.
 * SpeechEngine.buildParams reads the five bdspeech_* ids and puts them into the recognizer
 * parameter map as sound values when tones are requested.
 */
package cn.raldelor.libspeech;

/**
 * The class has no declared constructor and no instance state, so it serves only as a namespace
 * for its two nested holders.
 */
public final class ResourceIds {
    /**
     * View id constants. Values rise strictly down the list, so each one is distinct. A new entry
     * placed in name order with a value between its neighbours keeps that true, while a repeated
     * value would make two names compare equal.
     */
    public final static class Id {
        /**
         * Fields initialised with a literal, like this one, are constant variables. They can
         * appear in switch case labels and annotation values; the blank finals set in the static
         * block cannot.
         */
        public final static int action0 = 2131296272;
        public final static int action_bar = 2131296273;
        public final static int action_bar_activity_content = 2131296274;
        public final static int action_bar_container = 2131296275;
        public final static int action_bar_root = 2131296276;
        public final static int action_bar_spinner = 2131296277;
        public final static int action_bar_subtitle = 2131296278;
        public final static int action_bar_title = 2131296279;
        public final static int action_container = 2131296280;
        public final static int action_context_bar = 2131296281;
        public final static int action_divider = 2131296282;
        public final static int action_image = 2131296283;
        public final static int action_menu_divider = 2131296284;
        public final static int action_menu_presenter = 2131296285;
        public final static int action_mode_bar = 2131296286;
        public final static int action_mode_bar_stub = 2131296287;
        public final static int action_mode_close_button = 2131296288;
        public final static int action_text = 2131296289;
        public final static int actions = 2131296290;
        public final static int activity_chooser_view_content = 2131296291;
        public final static int add = 2131296292;
        public final static int alertTitle = 2131296298;
        public final static int async = 2131296304;
        public final static int blocking = 2131296315;
        public final static int bottom = 2131296316;
        public final static int btn_cancel = 2131296338;
        public final static int btn_container = 2131296343;
        public final static int buttonPanel = 2131296354;
        public final static int cancel_action = 2131296360;
        public final static int center = 2131296372;
        public final static int checkbox = 2131296378;
        public final static int chronometer = 2131296379;
        public final static int contentLayout = 2131296401;
        public final static int contentPanel = 2131296402;
        public final static int custom = 2131296412;
        public final static int customPanel = 2131296413;
        public final static int decor_content_parent = 2131296419;
        public final static int default_activity_button = 2131296420;
        /**
         * A blank static final must be assigned exactly once before Id finishes initialising, and
         * the static block below does that. Deleting that assignment, or adding a second one, is a
         * compile error.
         */
        public final static int dialog_linear;
        public final static int edit_query = 2131296447;
        public final static int end = 2131296454;
        public final static int end_padder = 2131296455;
        public final static int expand_activities_button = 2131296470;
        public final static int expanded_menu = 2131296471;
        public final static int forever = 2131296489;
        public final static int glide_custom_view_target_tag = 2131296556;
        public final static int home = 2131296564;
        public final static int icon = 2131296571;
        public final static int icon_group = 2131296572;
        public final static int image = 2131296580;
        public final static int indicator = 2131296587;
        public final static int info = 2131296588;
        public final static int inside = 2131296589;
        public final static int italic = 2131296591;
        public final static int left = 2131296658;
        public final static int line1 = 2131296662;
        public final static int line3 = 2131296663;
        public final static int listMode = 2131296665;
        public final static int list_item = 2131296666;
        public final static int loading = 2131296715;
        public final static int media_actions = 2131296726;
        public final static int message = 2131296730;
        public final static int multiply = 2131296735;
        public final static int none = 2131296743;
        public final static int normal = 2131296744;
        public final static int notification_background = 2131296745;
        public final static int notification_main_column = 2131296746;
        public final static int notification_main_column_container = 2131296747;
        public final static int outside = 2131296760;
        public final static int parentPanel = 2131296767;
        public final static int progressBar = 2131296787;
        public final static int progress_circular = 2131296788;
        public final static int progress_horizontal = 2131296789;
        public final static int radio = 2131296807;
        public final static int retryBtn = 2131296824;
        public final static int right = 2131296829;
        public final static int right_icon = 2131296830;
        public final static int right_side = 2131296831;
        public final static int screen = 2131296889;
        public final static int scrollIndicatorDown = 2131296891;
        public final static int scrollIndicatorUp = 2131296892;
        public final static int scrollView = 2131296893;
        public final static int search_badge = 2131296895;
        public final static int search_bar = 2131296896;
        public final static int search_button = 2131296899;
        public final static int search_close_btn = 2131296900;
        public final static int search_edit_frame = 2131296901;
        public final static int search_go_btn = 2131296902;
        public final static int search_mag_icon = 2131296903;
        public final static int search_plate = 2131296904;
        public final static int search_src_text = 2131296905;
        public final static int search_voice_btn = 2131296906;
        public final static int select_dialog_listview = 2131296909;
        public final static int shortcut = 2131296911;
        public final static int solo = 2131296923;
        public final static int spacer = 2131296926;
        public final static int split_action_bar = 2131296927;
        public final static int src_atop = 2131296930;
        public final static int src_in = 2131296931;
        public final static int src_over = 2131296932;
        public final static int start = 2131296934;
        public final static int stateView = 2131296935;
        public final static int status_bar_latest_event_content = 2131296939;
        public final static int submenuarrow = 2131296944;
        public final static int submit_area = 2131296945;
        public final static int tabMode = 2131296951;
        public final static int tag_transition_group = 2131296953;
        public final static int text = 2131296956;
        public final static int text2 = 2131296957;
        public final static int textSpacerNoButtons = 2131296958;
        public final static int textSpacerNoTitle = 2131296959;
        public final static int time = 2131296969;
        public final static int tips_container = 2131296972;
        public final static int title = 2131296973;
        public final static int titleDividerNoCustom = 2131296974;
        public final static int title_template = 2131296975;
        public final static int top = 2131296978;
        public final static int topPanel = 2131296979;
        public final static int topbarLayout = 2131296980;
        public final static int tv_title = 2131297177;
        public final static int uniform = 2131297207;
        public final static int up = 2131297208;
        public final static int webView = 2131297238;
        public final static int webview_tag_bridge_ready_callback = 2131297241;
        /**
         * This is the largest Id value, so an entry sorting after this name would need a higher
         * value to keep the list ascending.
         */
        public final static int wrap_content = 2131297248;

        static {
            // This block runs once, when Id is first initialised, for example on the first read of
            // dialog_linear. Reading a literal-initialised field such as action0 does not trigger
            // it.
            dialog_linear = 2131296440;
        }
    }

    /**
     * Because this class is named String, inside ResourceIds it hides java.lang.String, so any
     * text-typed member added here must spell out java.lang.String. Outside code reaches these ids
     * as ResourceIds.String.name, as SpeechEngine does.
     */
    public final static class String {
        /**
         * The five bdspeech_* ids are blank finals. The first read of any of them, such as from
         * SpeechEngine.buildParams, runs this class's static block first, so readers see the
         * assigned values and not zero.
         */
        public final static int bdspeech_recognition_cancel;
        public final static int bdspeech_recognition_error;
        public final static int bdspeech_recognition_start;
        public final static int bdspeech_recognition_success;
        public final static int bdspeech_speech_end;
        /**
         * This is the only String field with a literal value, so unlike the five above it is a
         * constant variable.
         */
        public final static int mw_hybrid_config = 2131689489;

        static {
            // The five ids get consecutive values, 2131689472 through 2131689476, in declaration
            // order, and each blank final is assigned exactly once.
            bdspeech_recognition_cancel = 2131689472;
            bdspeech_recognition_error = 2131689473;
            bdspeech_recognition_start = 2131689474;
            bdspeech_recognition_success = 2131689475;
            bdspeech_speech_end = 2131689476;
        }
    }
}
