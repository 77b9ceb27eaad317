/*
 * Category used in the badge scheme. It keeps no state of its own and acts only on the direct
 * children added at the time of each call.
 */
package com.qihoo360.launcher.preference;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.PreferenceController;

/**
 * Aggregates its children: it shows a badge if any child does, and it passes reset and setGroupKey
 * down. Children that are not PreferenceController are skipped.
 */
public class PreferenceCategory extends android.preference.PreferenceCategory implements PreferenceController {

    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean hasNewTip() {
        // Stops at the first child that reports a badge, and an empty category reports none. A
        // child that is itself a PreferenceCategory asks its own children in turn.
        boolean hasNewTip = false;
        for (int i = 0; i < getPreferenceCount(); i++) {
            android.preference.Preference p = getPreference(i);
            if (p instanceof PreferenceController) {
                PreferenceController controller = (PreferenceController)p;
                if (controller.hasNewTip()) {
                    hasNewTip = true;
                    break;
                }
            }
        }
        return hasNewTip;
    }

    @Override
    public void reset() {
        // Every controller child is reset with no early exit, so each simple Preference in the
        // category stores its own newTipVersion.
        for (int i = 0; i < getPreferenceCount(); i++) {
            android.preference.Preference p = getPreference(i);
            if (p instanceof PreferenceController) {
                PreferenceController controller = (PreferenceController)p;
                controller.reset();
            }
        }
    }

    @Override
    public void setGroupKey(String value) {
        // Call this after the children are added. A child added later keeps its earlier group key,
        // which for a Preference is null until set, so that child never shows a badge.
        for (int i = 0; i < getPreferenceCount(); i++) {
            android.preference.Preference p = getPreference(i);
            if (p instanceof PreferenceController) {
                PreferenceController controller = (PreferenceController)p;
                controller.setGroupKey(value);
            }
        }
    }

}
