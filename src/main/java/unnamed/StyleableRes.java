/*
 * Attribute ID arrays with matching index constants: each name_attr value is a position in the
 * array of that name, so PreferenceItem_pref_type, which is 4, selects the fifth PreferenceItem
 * entry.
 */
package unnamed;

/**
 * <p>Container for constant values for styleables, for finding out
 * attributes' IDs.
 */

public final class StyleableRes {

    public static final int ClickActionPreference_showDialog = 0;
    public static final int GridSlideView_enable = 2;
    public static final int GridSlideView_rowDivider = 1;
    public static final int GridSlideView_stretchMode = 0;
    public static final int ListPreferenceMultiSelect_checkAll = 0;
    public static final int ListPreferenceMultiSelect_inverse = 2;
    public static final int ListPreferenceMultiSelect_separator = 1;
    public static final int PreferenceItem_pref_force_new = 3;
    public static final int PreferenceItem_pref_icon = 0;
    public static final int PreferenceItem_pref_new_items = 5;
    public static final int PreferenceItem_pref_sub = 2;
    public static final int PreferenceItem_pref_type = 4;
    public static final int PreferenceItem_pref_version = 1;
    /**
     * For weightedlinearlayout, land is 0, port 1 and max 2, matching the array's three entries in
     * order.
     */
    public static final int weightedlinearlayout_landWeight = 0;
    public static final int weightedlinearlayout_maxWeight = 2;
    public static final int weightedlinearlayout_portWeight = 1;
    /**
     * Each array is in ascending order, as obtainStyledAttributes expects of its attribute list,
     * and moving an entry would put the index constants above out of step with the array.
     */
    public static final int[] weightedlinearlayout 
    = { 2130771971, 2130771972, 2130771973 };
    public static final int[] PreferenceItem = {
        2130771974, 2130771975, 2130771976, 2130771977, 2130771978,
        2130771979
    };
    public static final int[] ClickActionPreference = {
        2130771980
    };
    public static final int[] ListPreferenceMultiSelect = {
        2130771981, 2130771982, 2130771983
    };
    public static final int[] GridSlideView = {
        2130771968, 2130771969, 2130771970
    };
}
