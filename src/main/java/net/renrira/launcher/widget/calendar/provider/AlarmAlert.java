/*
 * Shows the alarm from the "intent.extra.alarm" extra and ends its ringing with either button.
 * onCreate registers the activity with AlarmAlertController. Each click stops the service matching
 * the alert action, restores the keyguard and finishes. Snooze also schedules the event ten
 * minutes later and posts a notification under the alarm's id; Dismiss cancels that id's
 * notification.
 */
package net.renrira.launcher.widget.calendar.provider;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import net.renrira.launcher.widget.calendar.R;

import unnamed.Alarm;
import unnamed.AlarmAlertController;
import unnamed.AlarmHelper;
import unnamed.KeyguardHelper;

/**
 * The alert screen of a fired reminder: its title and time, Snooze and Dismiss.
 */
public class AlarmAlert extends Activity implements View.OnClickListener {

	static final int SNOOZE_MINUTES = 10;

	private Alarm alarm;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlarmAlertController.setAlert(this);
		// The alarm extra is required, since its beginTime and label fill the screen.
		alarm = (Alarm) getIntent().getParcelableExtra("intent.extra.alarm");
		setContentView(R.layout.alarm_alert);
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(alarm.beginTime);
		((TextView) findViewById(R.id.alarm_label)).setText(alarm.getLabel(this));
		((TextView) findViewById(R.id.alarm_time)).setText(AlarmHelper.formatAlarmTimeShort(this, time));
		findViewById(R.id.alarm_snooze).setOnClickListener(this);
		findViewById(R.id.alarm_dismiss).setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		stopService(new Intent("net.renrira.launcher.calendar.ALARM_ALERT"));
		if (v.getId() == R.id.alarm_snooze) {
			// Example: a tap at time t schedules t + 10 × 60 × 1000 = t + 600000 ms.
			long snoozeTime = System.currentTimeMillis() + SNOOZE_MINUTES * 60 * 1000L;
			AlarmHelper.setSnoozeAlarm(this, alarm.eventId, snoozeTime);
			// Tapping the snooze notification cancels the snooze.
			Intent cancelSnooze = new Intent(this, AlarmReceiver.class);
			cancelSnooze.setAction("qihoo_cancel_snooze");
			// Using alarm.id as the request code gives each alarm its own pending cancel
			// broadcast.
			PendingIntent broadcast = PendingIntent.getBroadcast(this, alarm.id, cancelSnooze, 0);
			Calendar time = Calendar.getInstance();
			time.setTimeInMillis(snoozeTime);
			String label = alarm.getLabel(this);
			Notification notification = new Notification(R.drawable.stat_notify_alarm, label, snoozeTime);
			notification.setLatestEventInfo(this, label, getString(R.string.alarm_snooze_notify_text,
					AlarmHelper.formatAlarmTimeShort(this, time)), broadcast);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Posting under alarm.id replaces an earlier notification for the same alarm, and
			// Dismiss cancels by that same id.
			nm.notify(alarm.id, notification);
		} else {
			nm.cancel(alarm.id);
		}
		// This runs for both buttons, before finishing.
		KeyguardHelper.restoreKeyguard();
		finish();
	}
}
