/*
 * Fixed int IDs, named for dialog text, preference text, buttons and the title bar, kept as
 * literal values in one place.
 */
package unnamed;

public final class ColorRes {
    public static final int dialog_text_dark = 2131230722;
    public static final int dialog_text_light = 2131230721;
    public static final int dialog_text_secontary = 2131230724;
    public static final int dialog_text_tip = 2131230723;
    public static final int dialog_text_title = 2131230720;
    public static final int preferences_category_text = 2131230726;
    public static final int preferences_disable_text = 2131230730;
    public static final int preferences_iphone_category_text = 2131230727;
    public static final int preferences_key_text = 2131230728;
    public static final int preferences_summary_text = 2131230729;
    public static final int button_bg_normal = 2131230733;
    public static final int title_bar_icon_bg_normal = 2131230731;
    public static final int title_text_color = 2131230732;
    /**
     * Assigned in the static block, so unlike its siblings it is not a compile-time constant:
     * other classes read it at run time, and it cannot be a switch case label.
     */
    public static final int preference_window_bg;
    public static final int button_text = 2131230757;

    static {
    	preference_window_bg = 2131230725;
    }
}
