/*
 * Keeps one boolean in step across the field, the persisted store and the bound checkbox. Every
 * change goes through setCheckedState, which sets the field, persists it and calls notifyChanged.
 * The first value comes from storage or the XML default. Instance state carries the value only for
 * a non-persistent preference.
 */
package com.qihoo360.launcher.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import unnamed.SavedState;

/**
 * A Preference with a persisted checked state, shown in the android:id/checkbox of its widget
 * layout. A click asks the change listener before it toggles the state.
 */
public class CheckBoxPreference extends Preference {

    /**
     * Starts false until onSetInitialValue or a restore sets it, and is the fallback for
     * getPersistedBoolean when nothing is stored.
     */
    private boolean checked;

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckedState(boolean checked) {
        this.checked = checked;
        persistBoolean(checked);
        notifyChanged();
    }

    @Override
    protected void onClick() {
        super.onClick();
        boolean newValue = !checked;
        // The listener sees the toggled value first; if it returns false, neither the field nor
        // the store changes.
        if (callChangeListener(newValue)) {
            setCheckedState(newValue);
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View checkbox = view.findViewById(android.R.id.checkbox);
        // A widget layout without a checkbox, or with another view type under that id, leaves
        // binding to super alone.
        if (checkbox instanceof CompoundButton) {
            ((CompoundButton)checkbox).setChecked(checked);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A missing XML default means unchecked.
        return a.getBoolean(index, false);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        setCheckedState(restoreValue ? getPersistedBoolean(checked) : (Boolean)defaultValue);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // A persistent preference is read back from storage, so the plain super state is enough.
        if (isPersistent()) {
            return superState;
        }
        SavedState state = new SavedState(superState);
        state.checked = checked;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // This includes the plain super state returned when persistent, so that state goes
        // straight to super.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState)state;
        super.onRestoreInstanceState(myState.getSuperState());
        setCheckedState(myState.checked);
    }
}
