/*
 * Lists reminder lead times, each given as whole days or minutes before an event, and converts
 * them to and from timestamps. computeReminderTime subtracts the lead from a display time, and
 * getLabel finds a string resource named after the constant. fromTimeDifference maps a measured
 * gap back to a constant, with PUNCTUAL as the fallback.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

public enum ReminderInterval {
    ONE_DAY_BEFORE(1, 0), THREE_DAYS_BEFORE(3, 0), ONE_WEEK_BEFORE(7, 0), FIVE_MINUTES_BEFORE(0, 5), TEN_MINUTES_BEFORE(
            0, 10), FIFTEEN_MINUTES_BEFORE(0, 15), THIRTY_MINUTES_BEFORE(0,
            30), PUNCTUAL(0, 0);
    private final int days;
    private final int minutes;

    ReminderInterval(int daysBefore, int minutesBefore) {
        this.days = daysBefore;
        this.minutes = minutesBefore;
    }

    public long computeReminderTime(long displayTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(displayTime);
        // Calendar arithmetic, so a day here is a calendar day rather than a fixed 86400 s; each
        // constant sets days or minutes, never both.
        cal.add(Calendar.DAY_OF_MONTH, -this.days);
        cal.add(Calendar.MINUTE, -this.minutes);
        return cal.getTimeInMillis();
    }

    public String getLabel(Context context) {
        // ONE_DAY_BEFORE looks up add_reminder_interval_one_day_before, and Locale.ENGLISH keeps
        // the lowercasing the same in every locale. A missing resource gives id 0, on which
        // getString throws.
        String key = "add_reminder_interval_"
                + this.toString().toLowerCase(Locale.ENGLISH);
        int intervalId = context.getResources().getIdentifier(key, "string",
                context.getPackageName());
        return context.getResources().getString(intervalId);
    }

    public static ReminderInterval fromTimeDifference(long alertTime,
            long displayTime) {
        // Direction is dropped, so a gap after the event maps the same as one before it.
        long diffInSec = Math.abs(displayTime - alertTime) / 1000L;
        // The 15 s slack lets a gap a little short of a mark round up: 599 s gives 614/86400 days,
        // about 10.23 minutes off day 0, so TEN_MINUTES_BEFORE.
        double daysBeforeFp = (diffInSec + 15L) / 86400.0;
        long daysBefore = Math.round(daysBeforeFp);
        int minutesBefore = (int) (Math.abs(daysBeforeFp - daysBefore) * 24.0 * 60.0);
        // Whole days with an hour of slack: 84600 s becomes 88200/86400, which truncates to 1, so
        // ONE_DAY_BEFORE. Day counts other than 1, 3 and 7 fall to the minute check.
        int diffInDays = (int) ((diffInSec + 3600L) / (24L * 60L * 60L));
        ReminderInterval interval = null;
        switch (diffInDays) {
        case 1:
            interval = ONE_DAY_BEFORE;
            break;
        case 3:
            interval = THREE_DAYS_BEFORE;
            break;
        case 7:
            interval = ONE_WEEK_BEFORE;
            break;
        default:
            switch (minutesBefore) {
            case 5:
                interval = FIVE_MINUTES_BEFORE;
                break;
            case 10:
                interval = TEN_MINUTES_BEFORE;
                break;
            case 15:
                interval = FIFTEEN_MINUTES_BEFORE;
                break;
            case 30:
                interval = THIRTY_MINUTES_BEFORE;
                break;
            // Any other minute remainder, 0 included, gives PUNCTUAL.
            default:
                interval = PUNCTUAL;
                break;
            }
        }
        return interval;
    }
}
