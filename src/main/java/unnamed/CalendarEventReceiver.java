/*
 * Reacts to broadcasts aimed at one month calendar widget view by changing its shown date, its
 * update state or its refresh indicator, and then redrawing. Time and time zone changes reset the
 * view to the first day of the current month, and a chosen-date broadcast jumps to the date in its
 * extra. Festival sync success clears FestivalCache before the redraw so the new data is read;
 * success and failure both toast only while the view's updating flag is set. Every read and write
 * of the view's state goes through MonthCalendarWidgetView static helpers that take this
 * receiver's view.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Calendar;

import net.renrira.launcher.widget.calendar.R;
import net.renrira.launcher.widget.calendar.widgetview.MonthCalendarWidgetView;

public class CalendarEventReceiver extends BroadcastReceiver {

    /**
     * The one view every branch acts on; it is fixed at construction.
     */
    final MonthCalendarWidgetView widgetView;

	public CalendarEventReceiver(MonthCalendarWidgetView view) {
		super();
        this.widgetView = view;

	}

	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.TIME_SET".equals(action) ||
            "android.intent.action.TIMEZONE_CHANGED".equals(action)) {
            // A fresh Calendar picks up the new clock and zone, and the next line moves it to day
            // 1. For example, a time change on the 17th leaves the view on the 1st of that month.
            MonthCalendarWidgetView.setCurrentDate(widgetView, Calendar.getInstance());
            MonthCalendarWidgetView.getCurrentDate(widgetView).set(Calendar.DAY_OF_MONTH, 1);
            MonthCalendarWidgetView.refreshDisplayStatic(widgetView, true);
        } else if (
            "calendar_intent_choose_date".equals(action)) {
        	// Mutates the view's existing Calendar in place. When the extra is missing it falls
        	// back to now. Unlike the time-change branch, the day is not reset to 1.
        	MonthCalendarWidgetView.getCurrentDate(widgetView).setTimeInMillis(intent.getLongExtra("calendar_intent_choose_date", System.currentTimeMillis()));
        	MonthCalendarWidgetView.refreshDisplayStatic(widgetView, true);
        } else if ("net.renrira.launcher.widget.calendar.festival.sync.success".equals(action)) {
            // Clearing first makes the redraw below load the freshly synced festival data instead
            // of cached values.
            FestivalCache.clearCache();
            MonthCalendarWidgetView.refreshDisplayStatic(widgetView, true);
            MonthCalendarWidgetView.setFreshVisibleStatic(widgetView, false);
            // The flag is cleared before toasting, so a repeated success broadcast shows no second
            // toast. When the flag is not set, the sync ends silently.
            if (MonthCalendarWidgetView.isUpdating(widgetView)) {
                MonthCalendarWidgetView.setUpdating(widgetView, false);
                Toast.makeText(MonthCalendarWidgetView.getHostContext(widgetView), R.string.update_data_success, Toast.LENGTH_SHORT).show();
            }
        } else if ("net.renrira.launcher.widget.calendar.festival.sync.fail".equals(action)) {
            if (MonthCalendarWidgetView.isUpdating(widgetView)) {
                MonthCalendarWidgetView.setUpdating(widgetView, false);
                Toast.makeText(MonthCalendarWidgetView.getHostContext(widgetView), R.string.update_data_fail, Toast.LENGTH_SHORT).show();
            }
        } else if ("net.renrira.launcher.widget.calendar.festival.server.updated".equals(action)) {
            // Only shows the indicator; no redraw happens here.
            MonthCalendarWidgetView.setFreshVisibleStatic(widgetView, true);
        } else if ("user_confirm_update".equals(action)) {
            MonthCalendarWidgetView.triggerSyncStatic(widgetView);
        }
	}
}
