/*
 * Fixed int layout IDs for the custom title, dialogs and their list items, preference rows and
 * buttons, the file download view, the list activity and the online theme list.
 */
package unnamed;

public final class LayoutRes {
    public static final int activity_custom_title = 2130903040;
    /**
     * Fields left without a value here, starting with this one, get their values in the static
     * block; they are not compile-time constants, so code reads them at run time and cannot use
     * them as switch case labels or annotation values.
     */
    public static final int dialog_activity;
    public static final int dialog_activity_list = 2130903062;
    public static final int dialog_activity_message = 2130903063;
    public static final int dialog_alert_dialog;
    public static final int dialog_select_dialog;
    public static final int dialog_select_item;
    /**
     * Among the dialog item layouts, only this one and dialog_activity_list and
     * dialog_activity_message are literal constants.
     */
    public static final int dialog_select_item_icon_and_text = 2130903067;
    public static final int dialog_select_item_multi_choice;
    public static final int dialog_select_item_single_choice;
    public static final int file_downloading = 2130903072;
    public static final int list_activity_list;
    public static final int list_activity_message = 2130903074;
    public static final int list_select_item = 2130903076;
    public static final int preference_dialog_select_item_multi_choice;
    public static final int preference_dialog_select_item_simple;
    public static final int preference_dialog_select_item_single_choice;
    public static final int preferences_category_layout = 2130903089;
    public static final int preferences_checkbox;
    public static final int preferences_checkbox_layout = 2130903091;
    public static final int preferences_iphone_category_layout = 2130903092;
    public static final int preferences_layout = 2130903093;
    public static final int preferences_none_btn;
    public static final int preferences_normal_layout = 2130903095;
    public static final int preferences_screen_btn;
    public static final int theme_online_list;

    static {
    	// Each blank final field must be assigned exactly once here, or the class fails to
    	// compile.
    	dialog_activity = 2130903061;
    	dialog_alert_dialog = 2130903064;
    	dialog_select_dialog = 2130903065;
    	dialog_select_item = 2130903066;
    	dialog_select_item_multi_choice = 2130903068;
    	dialog_select_item_single_choice = 2130903069;
    	list_activity_list = 2130903073;
    	preference_dialog_select_item_multi_choice = 2130903086;
    	preference_dialog_select_item_simple = 2130903087;
    	preference_dialog_select_item_single_choice = 2130903088;
    	preferences_checkbox = 2130903090;
    	preferences_none_btn = 2130903094;
    	preferences_screen_btn = 2130903096;
    	theme_online_list = 2130903100;
    }
}
