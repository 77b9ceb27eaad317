/*
 * Makes its children act as a single-choice group. Each child gets this category as its change
 * listener when it is added, and an accepted change checks that child and unchecks the rest.
 * selectedPreference tracks the checked child and starts as null. Every child must be a
 * RadioButtonPreference, because selectPreference casts each child.
 */
package com.qihoo360.launcher.preference;

import android.content.Context;
import android.util.AttributeSet;

public class RadioButtonPreferenceCategory extends PreferenceCategory implements android.preference.Preference.OnPreferenceChangeListener {

    private RadioButtonPreference selectedPreference = null;

    public RadioButtonPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean onPrepareAddPreference(android.preference.Preference preference) {
        // This replaces any change listener set on the child before it was added.
        preference.setOnPreferenceChangeListener(this);
        return super.onPrepareAddPreference(preference);
    }

    @Override
    public boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
        boolean selected = false;
        RadioButtonPreference current = selectedPreference;
        android.preference.Preference.OnPreferenceClickListener clickListener = getOnPreferenceClickListener();
        // The category's click listener is called on every child change, even when the selection
        // stays the same.
        if (clickListener != null) {
            clickListener.onPreferenceClick(this);
        }
        // Choosing the already-checked child returns false without asking the category's listener.
        // Another child is selected when there is no listener or the listener returns true.
        // Returning false stops the framework from storing newValue itself.
        if (preference != current) {
            android.preference.Preference.OnPreferenceChangeListener changeListener = getOnPreferenceChangeListener();
            if (changeListener == null || changeListener.onPreferenceChange(preference, newValue)) {
                selectPreference(preference);
                selected = true;
            }
        }
        return selected;
    }

    /**
     * Unchecks every other child. If preference is not a child, everything ends up unchecked and
     * selectedPreference is null.
     */
    private void selectPreference(android.preference.Preference preference) {
        selectedPreference = null;
        int count = getPreferenceCount();
        for (int i = 0; i < count; i++) {
            RadioButtonPreference current = (RadioButtonPreference)getPreference(i);
            if (current == preference) {
                selectedPreference = current;
                current.setCheckedState(true);
            } else {
                current.setCheckedState(false);
            }
        }
    }

}
