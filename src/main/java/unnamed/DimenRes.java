/*
 * Fixed int IDs for dialog, preference, title bar, list button and wheel sizes, written as
 * literals, so they have to be edited by hand if the numbering changes.
 */
package unnamed;

public final class DimenRes {
    public static final int dialog_button_text_size = 2131296264;
    public static final int dialog_content_text_size = 2131296263;
    public static final int dialog_layout_padding_bottom = 2131296259;
    public static final int dialog_layout_padding_left = 2131296257;
    public static final int dialog_layout_padding_right = 2131296258;
    public static final int dialog_layout_padding_top = 2131296256;
    public static final int dialog_title_padding_bottom = 2131296261;
    public static final int dialog_title_padding_top = 2131296260;
    public static final int dialog_title_text_size = 2131296262;
    public static final int list_item_button_text_size = 2131296265;
    public static final int preference_category_height = 2131296270;
    public static final int preference_category_text_size = 2131296272;
    /**
     * Left blank and set in the static block, which makes it a run-time value rather than a
     * compile-time constant: unlike the other fields here, it is not inlined into callers and
     * cannot serve as a switch case label.
     */
    public static final int preference_checkbox_widget_width;
    public static final int preference_layout_height = 2131296268;
    public static final int preference_layout_margin_left = 2131296266;
    public static final int preference_layout_margin_right = 2131296267;
    public static final int preference_titlebar_height = 2131296271;
    public static final int title_bar_text_size = 2131296274;
    public static final int title_separator_height = 2131296275;
    public static final int title_text_pading_left = 2131296276;
    public static final int wheel_text_size_small = 2131296273;

    static {
    	preference_checkbox_widget_width = 2131296269;
    }
}
