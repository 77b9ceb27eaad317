/*
 * Takes over dialog closing from the framework with its own clickedIndex. onPrepareDialogBuilder
 * seeds the index with the position of the current value and passes this preference to
 * ListClickListener, which can move the index through setClickedIndex. onDialogClosed turns the
 * index back into an entry value. Instance state stores the value only for a non-persistent
 * preference.
 */
package com.qihoo360.launcher.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import unnamed.ListClickListener;
import unnamed.PreferenceState;

/**
 * A single-choice list preference: tapping a row closes the dialog and applies that row's entry
 * value, if the change listener accepts it.
 */
public class ListPreference extends android.preference.ListPreference {

    /**
     * A value of -1 means no row; findIndexOfValue also gives -1 when the current value is not
     * among the entry values, so no row starts checked.
     */
    private int clickedIndex = -1;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This static setter lets the click listener, which sits outside the class, move the index.
     */
    public static void setClickedIndex(ListPreference preference, int index) {
        preference.clickedIndex = index;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        clickedIndex = findIndexOfValue(getValue());
        builder.setSingleChoiceItems(getEntries(), clickedIndex, new ListClickListener(this));
        builder.setPositiveButton(null, null);
    }

    /**
     * The framework's own onDialogClosed is skipped: it reads an index that only its own dialog
     * builder sets.
     */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        CharSequence[] entryValues = getEntryValues();
        // A cancelled dialog, no chosen index or no entry values all leave the value as it was.
        if (positiveResult && clickedIndex >= 0 && entryValues != null) {
            // Example: with entryValues {"a","b"} and clickedIndex 1, the value offered is "b".
            String value = entryValues[clickedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The value is stored only for a non-persistent preference, since a persistent one is
        // reloaded from storage.
        if (isPersistent()) {
            return superState;
        }
        PreferenceState state = new PreferenceState(superState);
        state.value = getValue();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof PreferenceState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        PreferenceState myState = (PreferenceState)state;
        super.onRestoreInstanceState(myState.getSuperState());
        setValue(myState.value);
    }
}
