/*
 * Robolectric tests of preference widgets on a fresh preference screen. Radio buttons in one
 * category act as a single choice, stored as booleans under their keys. A category's new badge
 * depends on a saved group version and on clicks. The select-all row of a multi-select list ticks
 * every entry, and the saved value joins all the ticked values.
 */
package com.qihoo360.launcher.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import net.renrira.launcher.widget.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceVersionStore;

@RunWith(RobolectricTestRunner.class)
public class PreferencePartsTest {

    private Activity activity;
    private PreferenceScreen screen;

    @Before
    public void setUp() {
        // A fully set-up activity supplies the context, the dialog windows and the shared
        // preferences that every test uses.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new PreferenceManager(activity, 0).createPreferenceScreen(activity);
    }

    /**
     * Creates a radio preference and adds it to the category; its key names the boolean that a
     * click writes.
     */
    private RadioButtonPreference radio(RadioButtonPreferenceCategory category, String key) {
        RadioButtonPreference p = new RadioButtonPreference(activity, null);
        p.setKey(key);
        category.addPreference(p);
        return p;
    }

    @Test
    public void checkingOneRadioButtonUnchecksTheOthers() {
        RadioButtonPreferenceCategory category = new RadioButtonPreferenceCategory(activity, null);
        screen.addPreference(category);
        RadioButtonPreference a = radio(category, "a");
        RadioButtonPreference b = radio(category, "b");
        SharedPreferences prefs = screen.getSharedPreferences();

        a.performClick(screen);
        assertTrue(prefs.getBoolean("a", false));
        b.performClick(screen);
        // The default of true shows that "a" was written as false, not merely left absent.
        assertFalse(prefs.getBoolean("a", true));
        assertTrue(prefs.getBoolean("b", false));
        // The selected row cannot be unchecked by tapping it again.
        b.performClick(screen);
        assertTrue(prefs.getBoolean("b", false));
    }

    @Test
    public void newBadgeShowsOnceTheGroupIsKnownUntilTheRowIsClicked() {
        // The row declares pref_version 2, and the badge is checked against the group version 1
        // saved below.
        Preference p = new Preference(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pref_version, "2").build());
        p.setKey("feature");
        PreferenceCategory category = new PreferenceCategory(activity, null);
        screen.addPreference(category);
        category.addPreference(p);
        category.setGroupKey("group");

        // Before any version is saved under "group", the badge stays off.
        assertFalse(category.hasNewTip());
        PreferenceVersionStore.saveVersion(activity, "group", 1);
        assertTrue(category.hasNewTip());
        // Clicking the badged row is what clears the badge again.
        p.performClick(screen);
        assertFalse(category.hasNewTip());
    }

    @Test
    public void selectAllRowTicksEveryRow() {
        ListPreferenceMultiSelect p = new ListPreferenceMultiSelect(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.checkAll, "true").build());
        p.setKey("days");
        p.setEntries(new CharSequence[] {"All", "Mon", "Tue"});
        p.setEntryValues(new CharSequence[] {"all", "mon", "tue"});
        screen.addPreference(p);

        p.performClick(screen);
        AlertDialog dialog = (AlertDialog)p.getDialog();
        ListView list = dialog.getListView();
        // Position 0 is the "All" entry, enabled by the checkAll attribute; clicking it must tick
        // positions 1 and 2.
        list.performItemClick(null, 0, 0);
        assertTrue(list.isItemChecked(1));
        assertTrue(list.isItemChecked(2));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the positive button queued on the main looper before the value is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Every ticked row's value is joined with commas, including the "all" row itself.
        assertEquals("all,mon,tue", p.getValue());
    }
}
