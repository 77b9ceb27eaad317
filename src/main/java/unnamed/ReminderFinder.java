/*
 * Picks reminder text for one day through a LunarCalendar built from the given Calendar in the
 * constructor. If that constructor throws LunarException, lunar stays null. Every reminder or list
 * lookup then returns null, and getPriority returns 0. getNextReminder falls back in order:
 * festivals that have a short name, then the lunar primary label, then the secondary label, then
 * the day label.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;
import java.util.List;

public class ReminderFinder {

    private LunarCalendar lunar;
    private Context context;

    public ReminderFinder(Calendar c, Context context) {
        this.context = context;
        try {
            lunar = new LunarCalendar(this.context, c, true);
        } catch (LunarException e) {
        }
    }

    /**
     * getDefaultReminder is non-null whenever lunar is set, so the final null is returned only
     * when lunar is null.
     */
    public ReminderItem getNextReminder() {
        List reminders = queryReminders(true, false);
        if (reminders != null && !reminders.isEmpty()) {
            return (ReminderItem) reminders.get(0);
        }

        ReminderItem reminder = getLunarReminder();
        if (reminder != null) {
            return reminder;
        }

        reminder = getDefaultReminder();
        if (reminder != null) {
            return reminder;
        }
        return null;
    }

    public List getReminders(boolean unusedFlag) {
        return queryReminders(false, unusedFlag);
    }

    /**
     * Festivals come from FestivalCache for the lunar year, month and day. With checkFestival set,
     * entries without a festival short name are removed.
     */
    private List queryReminders(boolean checkFestival, boolean unusedFlag) {
        if (lunar == null) {
            return null;
        }

        List reminders = FestivalCache.getFestivals(context, lunar.getYear(), lunar.getMonth(),
                lunar.getDay());

        if (checkFestival && reminders != null) {
            // Drop entries without a festival short name.
            int i = 0;
            // After a removal, i-- then i++ leave i unchanged, so the element that shifted into
            // slot i is checked next. For example, removing a from [a, b] checks b at index 0.
            while (i < reminders.size()) {
                ReminderItem r = (ReminderItem) reminders.get(i);
                if (CalendarEvent.getFestivalShortNameOnly(context, r.text) == null) {
                    reminders.remove(i);
                    i--;
                }

                i++;
            }
        }

        return reminders;
    }

    public ReminderItem getLunarReminder() {
        if (lunar == null) {
            return null;
        }

        String text = lunar.getPrimaryLabel();
        if (text != null) {
            // Type 1 makes getDisplayName return the text as it is. The id -1 and priority 0 are
            // passed as they stand.
            return new ReminderItem(text, 1, -1, 0);
        }

        text = lunar.getSecondaryLabel();
        if (text != null) {
            return new ReminderItem(text, 1, -1, 0);
        }

        return null;
    }

    public ReminderItem getDefaultReminder() {
        if (lunar == null) {
            return null;
        }

        // Type 2 also returns the text unchanged from getDisplayName.
        return new ReminderItem(lunar.getDayLabel(), 2, -1, 0);
    }

    public List getRemindersByType(ReminderType type) {
        if (lunar == null) {
            return null;
        }
        return Reminder.listByScope(context, lunar, type);
    }

    /**
     * Returns the first nonzero priority in FestivalCache order, with no short-name filter
     * applied. It returns 0 when there is none or when lunar is null.
     */
    public int getPriority() {
        List reminders = getReminders(true);
        if (reminders != null) {
            for (ReminderItem r : (List<ReminderItem>) reminders) {
                if (r != null) {
                    int pri = r.getPriority();
                    if (pri != 0) {
                        return pri;
                    }
                }
            }
        }
        return 0;
    }
}
