/*
 * Named int constants for layout keys; they are static final, so callers compile their values in.
 */
package unnamed;

public final class WidgetLayouts {
    public static final int activity_custom_title = 0x7f030000;
    /**
     * The dialog_ constants form one group.
     */
    public static final int dialog_activity = 0x7f030015;
    public static final int dialog_activity_list = 0x7f030016;
    public static final int dialog_activity_message = 0x7f030017;
    public static final int dialog_alert_dialog = 0x7f030018;
    public static final int dialog_select_dialog = 0x7f030019;
    public static final int dialog_select_item = 0x7f03001a;
    public static final int dialog_select_item_icon_and_text = 0x7f03001b;
    public static final int dialog_select_item_multi_choice = 0x7f03001c;
    public static final int dialog_select_item_single_choice = 0x7f03001d;
    public static final int file_downloading = 0x7f030020;
    /**
     * The list_ constants form another group.
     */
    public static final int list_activity_list = 0x7f030021;
    public static final int list_activity_message = 0x7f030022;
    public static final int list_select_item = 0x7f030024;
    /**
     * The preference_ and preferences_ constants form the group for settings screens.
     */
    public static final int preference_dialog_select_item_multi_choice = 0x7f03002e;
    public static final int preference_dialog_select_item_simple = 0x7f03002f;
    public static final int preference_dialog_select_item_single_choice = 0x7f030030;
    public static final int preferences_category_layout = 0x7f030031;
    public static final int preferences_checkbox = 0x7f030032;
    public static final int preferences_checkbox_layout = 0x7f030033;
    public static final int preferences_iphone_category_layout = 0x7f030034;
    public static final int preferences_layout = 0x7f030035;
    public static final int preferences_none_btn = 0x7f030036;
    public static final int preferences_normal_layout = 0x7f030037;
    public static final int preferences_screen_btn = 0x7f030038;
    public static final int preview = 0x7f030039;
}
