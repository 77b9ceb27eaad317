/*
 * Preference row that reads extra XML attributes for an icon, a badge version, an optional
 * sub-screen resource and a widget type, and shows a "new" badge when bound to a
 * PreferenceItemLayout. A row with no sub-screen is simple: its badge depends on the version
 * stored in PreferenceVersionStore under its key, and clicking it stores newTipVersion so the
 * badge clears. A row with a sub-screen inflates that screen and shows the badge if any
 * PreferenceController child reports one, handing its own groupKey down first. No badge shows
 * until setGroupKey gives a key for which PreferenceVersionStore.hasGroup is true.
 */
package com.qihoo360.launcher.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.AttributeSet;
import android.view.View;

import unnamed.LayoutRes;
import unnamed.PreferenceController;
import unnamed.PreferenceVersionStore;
import unnamed.StyleableRes;

public class Preference extends android.preference.Preference implements PreferenceController {

    /**
     * iconResId, newTipVersion and screenResId each use -1 for "not set", the default passed when
     * the attribute is read.
     */
    protected int iconResId;
    protected int newTipVersion;
    protected int screenResId;
    /**
     * When true, the badge may show even if the shared preferences already hold a value under this
     * key; the version check still applies.
     */
    protected boolean alwaysShowNewTip;

    protected String groupKey;

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public Preference(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        readAttributes(context, attrs);
    }

    /**
     * The TypedArray is recycled at the end of this method, so it must not be read after that.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.PreferenceItem);
        iconResId = a.getResourceId(StyleableRes.PreferenceItem_pref_icon, -1);
        newTipVersion = a.getInt(StyleableRes.PreferenceItem_pref_version, -1);
        screenResId = a.getResourceId(StyleableRes.PreferenceItem_pref_sub, -1);
        alwaysShowNewTip = a.getBoolean(StyleableRes.PreferenceItem_pref_force_new, false);
        // Values 0, 1 and 2 pick the none, checkbox and screen widget layouts. Any other value,
        // including the -1 default, keeps the framework's widget layout.
        int widgetType = a.getInt(StyleableRes.PreferenceItem_pref_type, -1);
        if (widgetType == 0) {
            setWidgetLayoutResource(LayoutRes.preferences_none_btn);
        } else if (widgetType == 1) {
            setWidgetLayoutResource(LayoutRes.preferences_checkbox);
        } else if (widgetType == 2) {
            setWidgetLayoutResource(LayoutRes.preferences_screen_btn);
        }
        a.recycle();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Icon and badge are applied only when the row's root view is a PreferenceItemLayout.
        // hasNewTip runs on every bind, and for a sub-screen row that means inflating the
        // sub-screen.
        if (view instanceof PreferenceItemLayout) {
            PreferenceItemLayout item = (PreferenceItemLayout)view;
            item.setIcon(iconResId == -1 ? null : getContext().getResources().getDrawable(iconResId));
            item.setNewStatus(hasNewTip());
        }
    }

    @Override
    public void reset() {
        // Only simple rows store a version, so reset on a sub-screen row does nothing.
        if (isSimplePreference()) {
            PreferenceVersionStore.saveVersion(getContext(), getKey(), newTipVersion);
        }
    }

    @Override
    public boolean hasNewTip() {
        // With no group saved under groupKey, no badge ever shows. groupKey stays null until
        // setGroupKey is called.
        return PreferenceVersionStore.hasGroup(getContext(), groupKey) ? (isSimplePreference() ? hasPendingNewTip() : hasNewTipInChildren()) : false;
    }

    private boolean hasPendingNewTip() {
        // All three conditions must hold. A version must be declared. The badge must be forced, or
        // the key must have no stored preference value. The stored version must be lower. For
        // example, newTipVersion 3 with stored version 2 shows the badge, and once reset stores 3
        // the badge is hidden.
        return newTipVersion != -1 && (alwaysShowNewTip || !getPreferenceManager().getSharedPreferences().contains(getKey())) && PreferenceVersionStore.getVersion(getContext(), getKey()) < newTipVersion;
    }

    private boolean hasNewTipInChildren() {
        try {
            PreferenceManager preferenceManager = getPreferenceManager();
            // Each call inflates the sub-screen into a new root. groupKey is set on every inflated
            // child before it is asked.
            PreferenceScreen root = preferenceManager.createPreferenceScreen(getContext());
            PreferenceScreen screen = preferenceManager.inflateFromResource(getContext(), screenResId, root);
            for (int i = 0; i < screen.getPreferenceCount(); i++) {
                android.preference.Preference p = screen.getPreference(i);
                if (p instanceof PreferenceController) {
                    PreferenceController controller = (PreferenceController)p;
                    controller.setGroupKey(groupKey);
                    if (controller.hasNewTip()) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            // Any exception while inflating or checking counts as no badge.
            return false;
        }
    }

    public boolean isSimplePreference() {
        return screenResId == -1;
    }

    @Override
    public void setGroupKey(String value) {
        groupKey = value;
    }

    @Override
    protected void onClick() {
        super.onClick();
        handleClick();
    }

    private void handleClick() {
        // Order: onBeforeClick runs first. For a simple row, the version is then saved and
        // notifyChanged refreshes the row so the badge goes away. onAfterClick runs last.
        onBeforeClick();
        if (isSimplePreference()) {
            reset();
            notifyChanged();
        }
        onAfterClick();
    }

    /**
     * Empty hook for subclasses; runs before any version is saved.
     */
    protected void onBeforeClick() {
    }

    /**
     * Empty hook for subclasses; runs after a simple row has saved its version and been refreshed.
     */
    protected void onAfterClick() {
    }
}
