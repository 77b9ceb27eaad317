/*
 * Loops the default alarm ringtone on the alarm stream and vibrates in a repeating pattern for the
 * alarm in the start intent. Each start first tears down the previous alert, so a new alarm
 * replaces a ringing one and restarts the timeout. The service is itself the timeout Runnable
 * posted on its handler. stopAlert, called on each start and in onDestroy, removes that Runnable
 * along with the player and the vibration.
 */
package net.renrira.launcher.widget.calendar.provider;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import unnamed.Alarm;

/**
 * Rings and vibrates for the alarm it is started with until it is stopped; after a timeout it
 * stops itself and reports the silenced alarm to AlarmReceiver.
 */
public class AlarmAlertService extends Service implements Runnable {

	static final int ALARM_TIMEOUT_MINUTES = 10;

	/**
	 * The pattern waits 500 ms, vibrates 500 ms, and repeat index 0 loops it until cancel.
	 */
	private static final long[] VIBRATE_PATTERN = { 500, 500 };

	private final Handler handler = new Handler();
	private MediaPlayer player;
	private Vibrator vibrator;
	private Alarm alarm;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		alarm = intent == null ? null : (Alarm) intent.getParcelableExtra("intent.extra.alarm");
		// A null intent, which a sticky restart can deliver, or an intent without the extra stops
		// the service at once.
		if (alarm == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		stopAlert();
		try {
			player = new MediaPlayer();
			player.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (Exception e) {
			// A ringtone that fails to play is logged, and vibration still starts.
			Log.e("alarm", "AlarmAlertService cannot play the alarm sound", e);
		}
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(VIBRATE_PATTERN, 0);
		// The timeout is 10 × 60 × 1000 = 600000 ms after the start.
		handler.postDelayed(this, ALARM_TIMEOUT_MINUTES * 60 * 1000L);
		return START_STICKY;
	}

	/** The timeout: silence the alarm and let AlarmReceiver post the silenced notification. */
	@Override
	public void run() {
		Intent killed = new Intent(this, AlarmReceiver.class);
		killed.setAction("qihoo_alarm_killed");
		killed.putExtra("intent.extra.alarm", alarm);
		// The timeout is sent in minutes, not milliseconds.
		killed.putExtra("qihoo_alarm_killed_timeout", ALARM_TIMEOUT_MINUTES);
		sendBroadcast(killed);
		stopSelf();
	}

	private void stopAlert() {
		handler.removeCallbacks(this);
		if (player != null) {
			player.release();
			// Set to null so a later stopAlert does not release the player twice.
			player = null;
		}
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	@Override
	public void onDestroy() {
		stopAlert();
		super.onDestroy();
	}
}
