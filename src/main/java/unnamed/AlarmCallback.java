/*
 * Holds the receiver, context and alarm until the keyguard result arrives, then hands all three to
 * AlarmReceiver.triggerAlarm.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;

import net.renrira.launcher.widget.calendar.provider.AlarmReceiver;

/**
 * Shows the alert screen once the keyguard has been left.
 */
public class AlarmCallback implements KeyguardManager.OnKeyguardExitResult {
	final AlarmReceiver receiver;
	final Context context;
	final Alarm alarm;

	public AlarmCallback(AlarmReceiver receiver, Context context, Alarm alarm) {
		this.receiver = receiver;
		this.context = context;
		this.alarm = alarm;
	}

	@Override
	public void onKeyguardExitResult(boolean success) {
		// When success is false, the alarm is not triggered from here.
		if (success) {
			AlarmReceiver.triggerAlarm(receiver, context, alarm);
		}
	}
}
