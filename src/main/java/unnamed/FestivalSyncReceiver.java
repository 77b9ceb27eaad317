/*
 * Broadcast receiver that refreshes the activity's calendar view when it receives the festival
 * sync success action. Any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.renrira.launcher.widget.calendar.CalendarActivity;

public class FestivalSyncReceiver extends BroadcastReceiver {
  final CalendarActivity activity;

  public FestivalSyncReceiver(CalendarActivity activity) {
    this.activity = activity;
  }

  public void onReceive(Context context, Intent intent) {
    if ("net.renrira.launcher.widget.calendar.festival.sync.success".equals(intent.getAction()))
      CalendarActivity.getCalendarView(this.activity).refresh();
  }
}
