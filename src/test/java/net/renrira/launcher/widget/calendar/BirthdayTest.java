/*
 * Runs under Robolectric against PersonProvider, registered in setUp under the authority that
 * person() writes to, so the rows the tests insert are what Reminder.listByDate and
 * BirthdayQuery.queryYearBirthdays read back. Solar and lunar birthdays are checked by the solar
 * day they land on. install() puts a package at a chosen version code into the shadow package
 * manager. That lets one test drive CalendarUtil.isBirthdayPlusAtLeast and BirthdaytActivity with
 * no package, then an older one, then a newer one, in that order.
 */
package net.renrira.launcher.widget.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.birthday.PersonProvider;
import unnamed.BirthdayEntry;
import unnamed.BirthdayQuery;
import unnamed.CalendarUtil;
import unnamed.Reminder;
import unnamed.ReminderType;

@RunWith(RobolectricTestRunner.class)
public class BirthdayTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Registering first is what lets the inserts and queries below resolve to the stub
        // provider.
        Robolectric.setupContentProvider(PersonProvider.class, "com.octinn.provider.Person");
    }

    /**
     * Month and day are 1-based as stored (12 is December, as the tests trace); lunar is 1 for a
     * lunar-calendar date and 0 for a solar one.
     */
    private void person(String name, int year, int month, int day, int lunar) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("year", year);
        values.put("month", month);
        values.put("day", day);
        values.put("islunar", lunar);
        app.getContentResolver().insert(Uri.parse("content://com.octinn.provider.Person/person"), values);
    }

    private List<String> names(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1; noon places the instant well inside the
        // day.
        date.set(year, month - 1, day, 12, 0, 0);
        List<String> names = new ArrayList<>();
        // Every listed reminder must be a birthday, so anything else on that day fails the test
        // before its name is collected.
        for (Object o : Reminder.listByDate(app, date, ReminderType.REMINDER_TYPE_ALL)) {
            Reminder r = (Reminder) o;
            assertEquals(ReminderType.REMINDER_TYPE_BIRTHDAY, r.getType());
            names.add(r.getName());
        }
        return names;
    }

    /**
     * Called with 250 and then 260 for the same package name; the checks after each call rely on
     * the later version code being the one reported.
     */
    private void install(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.octinn.birthdayplus";
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void birthdaysAreListedOnTheirDays() {
        person("Ann", 1990, 12, 20, 0);
        // Lunar 11-5 is 13 December in 2026.
        person("Bob", 1985, 11, 5, 1);

        // Bob matches only the solar date of his lunar birthday, Ann her solar month and day in
        // any year, and the empty 14th shows neither spills onto a neighbouring day.
        assertEquals(List.of("Bob"), names(2026, 12, 13));
        assertEquals(List.of("Ann"), names(2026, 12, 20));
        assertEquals(List.of(), names(2026, 12, 14));
    }

    @Test
    public void lunarBirthdayFallsOnItsSolarDateOfTheYear() {
        // Lunar 12-20 of lunar year 2023 is 30 January 2024; lunar 12-30 has no day 30 in lunar
        // year 2024, so it falls on 12-29, 28 January 2025.
        person("Eve", 1990, 12, 20, 1);
        // Eve is the only row, so index 0 is her entry; getMonth is 1-based, so 1 and 30 mean 30
        // January.
        List<BirthdayEntry> in2024 = BirthdayQuery.queryYearBirthdays(app, 2024);
        assertEquals(1, in2024.get(0).getMonth());
        assertEquals(30, in2024.get(0).getDay());

        // A null selection removes every row, so the 2025 query sees only the 12-30 entry.
        app.getContentResolver().delete(Uri.parse("content://com.octinn.provider.Person/person"), null, null);
        person("Eve", 1990, 12, 30, 1);
        List<BirthdayEntry> in2025 = BirthdayQuery.queryYearBirthdays(app, 2025);
        assertEquals(1, in2025.get(0).getMonth());
        assertEquals(28, in2025.get(0).getDay());
    }

    @Test
    public void birthdayPlusVersionGates() {
        // No Birthday Plus: the tab is not offered and BirthdaytActivity shows the preview.
        assertFalse(CalendarUtil.isBirthdayPlusAtLeast(app, 230));
        // Driven through setup(); staying unfinished with theme_apply_single shown is what marks
        // the preview.
        BirthdaytActivity preview = Robolectric.buildActivity(BirthdaytActivity.class).setup().get();
        assertFalse(preview.isFinishing());
        assertTrue(preview.findViewById(R.id.theme_apply_single).isShown());

        // An old one lists birthdays but is not opened.
        install(250);
        assertTrue(CalendarUtil.isBirthdayPlusAtLeast(app, 230));
        assertFalse(CalendarUtil.isBirthdayPlusAtLeast(app, 260));

        // A new one opens its detail screen for the birthday.
        install(260);
        Intent open = new Intent(app, BirthdaytActivity.class).putExtra("localid", 7L);
        // Only create() runs; the activity must already be finishing and must have started the
        // external detail screen.
        BirthdaytActivity forward = Robolectric.buildActivity(BirthdaytActivity.class, open).create().get();
        assertTrue(forward.isFinishing());
        // The started intent names a class inside the installed package and passes the localid of
        // 7 through unchanged.
        Intent started = shadowOf(forward).getNextStartedActivity();
        assertEquals("com.octinn.birthdayplus.BirthdayDetatilActivity", started.getComponent().getClassName());
        assertEquals(7L, started.getLongExtra("localid", -1L));
    }
}
