/*
 * Receives alarm broadcasts and turns them into a notification, an alert activity and an alert
 * service. onReceive branches on the intent action: one action stops the alert service, one posts
 * a notice that an alarm was silenced after a timeout, one clears the snooze, and any other action
 * is taken as an alarm firing, with the alarm sent as marshalled Parcel bytes. A firing alarm is
 * dropped when it is more than 30 minutes late; otherwise it posts a notification and, unless its
 * alert mode is none, runs showAlarm directly or after the keyguard is dismissed. showAlarm also
 * updates stored state so a one-shot alarm is switched off and a repeating one is rescheduled.
 */
package net.renrira.launcher.widget.calendar.provider;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.util.Log;

import net.renrira.launcher.widget.calendar.R;

import unnamed.Alarm;
import unnamed.AlarmAlertController;
import unnamed.AlarmCallback;
import unnamed.AlarmHelper;
import unnamed.KeyguardHelper;

public class AlarmReceiver extends BroadcastReceiver {
	

	@SuppressWarnings("deprecation")
	public void onReceive(Context context, Intent intent) {
		Alarm alarm = null;
		if ("qihoo_clear_notification".equals(intent.getAction())){
			context.stopService(new Intent("net.renrira.launcher.calendar.ALARM_ALERT"));
		} else if ("qihoo_alarm_killed".equals(intent.getAction())) {
			showSilencedNotification(context,
					(Alarm)intent.getParcelableExtra("intent.extra.alarm"),
					intent.getIntExtra("qihoo_alarm_killed_timeout", -1));
		} else if ("qihoo_cancel_snooze"
				.equals(intent.getAction())) {
			// User pressed Snooze notification to clear the alarm. Cancel
			// snooze and the notification.
			AlarmHelper.setSnoozeAlarm(context, -1, -1L);
		} else {
			// The alarm arrives as marshalled bytes; unmarshal it here.
			byte[] data = intent.getByteArrayExtra("intent.extra.alarm_raw");
			Parcel in = null;
			if (data != null) {
				in = Parcel.obtain();
				// Unmarshalling leaves the position at the end, so setDataPosition(0) rewinds it
				// for the Alarm constructor; the parcel is recycled once the alarm is built.
				in.unmarshall(data, 0, data.length);
				in.setDataPosition(0);
			}

			if (data != null && in != null) {
				alarm = new Alarm(in);
				in.recycle();
			}
			if (alarm == null) {
				Log.e("alarm",
						"AlarmReceiver failed to parse the alarm from the intent");
			} else {
				// 1800000 ms is 30 minutes: with notifyTime at t, delivery at t+29 min still
				// alerts while t+31 min is ignored without any notice.
				long currentTime = System.currentTimeMillis();
				// Ignore alarms that went off more than 30 minutes ago
				if (currentTime <= alarm.notifyTime + 1800000L) {
					AlarmAlertController.dismissAlert(context);

					// Close dialogs and window shade
					context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
					
					// Create full screen intent
			        Intent fullScreenIntent = new Intent(context, AlarmAlert.class);
			        fullScreenIntent.putExtra("intent.extra.alarm", alarm);
			        // The alarm id is the request code, so each alarm gets its own PendingIntent
			        // rather than reusing another alarm's extras.
			        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(
			                context, alarm.id, fullScreenIntent, 0);
			        
					//show statusbar notification
					String label = alarm.getLabel(context);
					Notification notification = new Notification(R.drawable.stat_notify_alarm, label, alarm.alarmTime);
					notification.setLatestEventInfo(context, label, context.getString(R.string.alarm_notify_text), fullScreenPendingIntent);
					notification.flags |= Notification.FLAG_SHOW_LIGHTS;
					notification.ledARGB = 0xFF00FF00;
					notification.ledOnMS = 500;
					notification.ledOffMS = 500;
					
					// Swiping the notification away broadcasts the clear action back to this
					// receiver, which stops the alert service.
					Intent clearNotifyIntent = new Intent(context, AlarmReceiver.class);
					clearNotifyIntent.setAction("qihoo_clear_notification");
					notification.deleteIntent = PendingIntent.getBroadcast(context, 0, clearNotifyIntent, 0);
					// Posted under the alarm id, the same id showSilencedNotification uses, so a
					// later silenced notice replaces this one.
					getNotificationManager(context).notify(alarm.id, notification);
					
					// show alarm clock
					if(alarm.alertMode != Alarm.ALERT_NONE){
						if(!KeyguardHelper.isKeyguardRestricted(context)){
							showAlarm(context, alarm);
						} else {
							// When the keyguard is restricted, the alarm is handed to
							// AlarmCallback together with this receiver and context, and showAlarm
							// is not called here.
							KeyguardHelper.dismissKeyguard(context, new AlarmCallback(this, context, alarm));
						}
					}
				}
			}
		}

	}
	
	/**
	 * Static entry that lets code outside this class run the private showAlarm on a given
	 * receiver.
	 */
	public static void triggerAlarm(AlarmReceiver self, Context context, Alarm alarm) {
    	self.showAlarm(context, alarm);
	}
	
	private void showAlarm(Context context, Alarm alarm) {
		Intent intent = new Intent(context, AlarmAlert.class);
		intent.putExtra("intent.extra.alarm", alarm);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		context.startActivity(intent);
		
		AlarmHelper.cancelSnoozeIfMatch(context, alarm.eventId);
		// A non-repeating alarm's event is marked off; a repeating one gets its next occurrence
		// scheduled instead.
		if (alarm.repeatType == Alarm.REPEAT_NONE){
			AlarmHelper.setAlarmState(context, alarm.eventId, false);
		} else{
			AlarmHelper.scheduleNextAlarm(context);
		}

		// Same action string that the clear branch of onReceive stops.
		Intent iAlert = new Intent("net.renrira.launcher.calendar.ALARM_ALERT");
		iAlert.putExtra("intent.extra.alarm", alarm);
		context.startService(iAlert);

	}
	
	
	/** 取NotificationManager */
    private NotificationManager getNotificationManager(Context context) {
    	return (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Shows notification when an alarm was killed due to timeout
     *
     * @param context context to get Notification Manage
     * @param alarm Alarm silenced due to timeout
     */
    private void showSilencedNotification(Context context, Alarm alarm, int killedTimeout) {
    	NotificationManager nm = getNotificationManager(context);
    	// A missing alarm extra posts nothing; a missing timeout extra arrives as -1 and is still
    	// formatted into the text.
    	if (alarm != null) {
    		final PendingIntent nullIntent = PendingIntent.getActivity(
    				context, 0, null, 0);
    		String label = alarm.getLabel(context);
    		Notification notification = new Notification(R.drawable.stat_notify_alarm, label, alarm.alarmTime);
    		notification.setLatestEventInfo(context, label, context.getString(R.string.alarm_alert_alert_silenced,
    				killedTimeout), nullIntent);
    		notification.flags |= Notification.FLAG_AUTO_CANCEL;
    		nm.notify(alarm.id, notification);
    	}
	}
}
