/*
 * Links the value string to the dialog's tick array in both directions. onPrepareDialogBuilder
 * splits the value by the quoted separator into checkedStates, so a separator such as "|" matches
 * literally. The dialog and MultiSelectClickListener change that array through the static helpers,
 * and onDialogClosed joins it back. The array lives only while a dialog is prepared or open;
 * closing sets it to null, so the next open rebuilds it from the value. Instance state always
 * carries the array.
 */
package com.qihoo360.launcher.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.MultiSelectClickListener;
import unnamed.MultiSelectState;
import unnamed.StyleableRes;

/**
 * A list preference whose dialog ticks several rows. The value joins the ticked entry values with
 * the separator; with inverse set it joins the unticked ones instead. With checkAll set, the first
 * row ticks or unticks every row.
 */
public class ListPreferenceMultiSelect extends ListPreference {

    private final boolean checkAll;
    private final String separator;
    private final boolean inverse;

    /**
     * When built here, it has the same length as the entry values; it is null between dialogs.
     */
    private boolean[] checkedStates;

    public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.ListPreferenceMultiSelect);
        checkAll = a.getBoolean(StyleableRes.ListPreferenceMultiSelect_checkAll, false);
        String sep = a.getString(StyleableRes.ListPreferenceMultiSelect_separator);
        // Without a separator attribute, values are joined with commas.
        separator = sep != null ? sep : ",";
        inverse = a.getBoolean(StyleableRes.ListPreferenceMultiSelect_inverse, false);
        a.recycle();
    }

    /**
     * Only row 0 can be the select-all row, and only when checkAll is set.
     */
    public static boolean isSelectAllIndex(ListPreferenceMultiSelect preference, int index) {
        return preference.checkAll && index == 0;
    }

    /**
     * Ticks or unticks every row in both the dialog's ListView and checkedStates, keeping the two
     * in step. It needs an AlertDialog and a non-null array, so it works only while the dialog is
     * open.
     */
    public static void selectAll(ListPreferenceMultiSelect preference, DialogInterface dialog, boolean checked) {
        ListView listView = ((AlertDialog)dialog).getListView();
        for (int i = 0; i < preference.checkedStates.length; i++) {
            listView.setItemChecked(i, checked);
            preference.checkedStates[i] = checked;
        }
    }

    /**
     * Returns the live array, not a copy, so the caller's writes change what onDialogClosed joins.
     */
    public static boolean[] getCheckedStates(ListPreferenceMultiSelect preference) {
        return preference.checkedStates;
    }

    /**
     * Ticks left from a dialog that was open when the state was saved are kept; otherwise the
     * ticks come from the value.
     */
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        CharSequence[] entryValues = getEntryValues();
        if (checkedStates == null) {
            String value = getValue();
            // A null or empty value gives no values rather than one empty string. Example: "a,b"
            // with separator "," gives [a, b].
            List<String> values = value == null || value.length() == 0 ? Arrays.<String>asList() : Arrays.asList(value.split(Pattern.quote(separator)));
            checkedStates = new boolean[entryValues.length];
            for (int i = 0; i < entryValues.length; i++) {
                // The result is flipped by inverse. Example: entries a,b,c with value "a,c" tick
                // true,false,true, or false,true,false when inverse is set.
                checkedStates[i] = values.contains(entryValues[i].toString()) != inverse;
            }
        }
        builder.setMultiChoiceItems(getEntries(), checkedStates, new MultiSelectClickListener(this));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            CharSequence[] entryValues = getEntryValues();
            StringBuilder value = new StringBuilder();
            for (int i = 0; i < entryValues.length; i++) {
                // Values are joined in entry order. Example: ticks true,false,true over a,b,c give
                // "a,c"; with inverse set they give "b".
                if (checkedStates[i] != inverse) {
                    if (value.length() > 0) {
                        value.append(separator);
                    }
                    value.append(entryValues[i]);
                }
            }
            // An empty join is still offered to the listener and stored as an empty string.
            if (callChangeListener(value.toString())) {
                setValue(value.toString());
            }
        }
        // The array is reset even on cancel, so leftover ticks never outlive the dialog.
        checkedStates = null;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Unlike the parent, this wraps the state even when persistent, because the ticks of an
        // open dialog are not in storage.
        MultiSelectState state = new MultiSelectState(super.onSaveInstanceState());
        state.checkedStates = checkedStates;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof MultiSelectState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        MultiSelectState myState = (MultiSelectState)state;
        // Set before the super call, which can reopen the dialog and run onPrepareDialogBuilder.
        // The restored ticks then take priority over the value.
        checkedStates = myState.checkedStates;
        super.onRestoreInstanceState(myState.getSuperState());
    }
}
