/*
 * Fixed int style IDs for page and list buttons, preference items and windows, the dialog activity
 * and the wheel popup.
 */
package unnamed;

public final class StyleRes {

	/**
	 * The only field set in the static block, so it is a run-time value: unlike the literal
	 * constants below, it is not inlined into other classes and cannot be a switch label or
	 * annotation value.
	 */
	public static final int DialogActivity;

	public static final int PageButton = 2131361812;

    public static final int Button = 2131361810;
    public static final int ListItemButton = 2131361811;

    public static final int PerferenceItem = 2131361796;
    public static final int PerferenceItemContent = 2131361800;
    public static final int PerferenceItemContentKey = 2131361801;
    public static final int PerferenceItemContentSummary = 2131361802;
    public static final int PerferenceItemForListView = 2131361797;
    public static final int PerferenceItemIcon = 2131361799;
    public static final int PerferenceItemMain = 2131361798;
    public static final int PerferenceItemWidget = 2131361803;
    public static final int PerferenceItemWidgetCheckbox = 2131361805;
    public static final int PerferenceItemWidgetNormal = 2131361804;
    public static final int PerferenceNewTip = 2131361806;
    public static final int Preference = 2131361792;
    public static final int PreferenceIphone = 2131361807;
    public static final int PreferenceListView = 2131361795;
    public static final int PreferenceListViewIphone = 2131361809;
    public static final int PreferenceWindowTitleText = 2131361793;
    public static final int PreferenceWindowTitleTextIphone = 2131361808;
    public static final int PerferencesCustomWindowTitleBackground = 2131361794;
    public static final int wheel_popup_dialog_theme = 2131361814;

    static {
    	DialogActivity = 2131361813;
    }
}
