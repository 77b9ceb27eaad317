/*
 * Receives a picked date from a picker dialog, broadcasts it as epoch milliseconds under the
 * "calendar_intent_choose_date" action and extra key, then closes ChooseDateActivity.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;

import java.util.Calendar;

import net.renrira.launcher.widget.calendar.widgetview.ChooseDateActivity;

public class ChooseDateCallback implements DatePickListener {
    final ChooseDateActivity activity;

    public ChooseDateCallback(ChooseDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDatePicked(Dialog dialog, int year, int month, int day, int hour, int min) {
        // Starts from the current time, and hour and min are not applied, so the broadcast time of
        // day is when the pick happened. month is zero-based, as Calendar.MONTH expects.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        Intent intent = new Intent("calendar_intent_choose_date");
        intent.putExtra("calendar_intent_choose_date", calendar.getTimeInMillis());
        activity.sendBroadcast(intent);
        activity.finish();
    }

    @Override
    public void onDialogCancel(Dialog dialog) {
    }
}
