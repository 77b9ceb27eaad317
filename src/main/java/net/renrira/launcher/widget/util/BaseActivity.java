package net.renrira.launcher.widget.util;

import android.app.Activity;

import unnamed.ProcessKillerThread;

/**
 * Ends the process 30 seconds after the activity stops, unless it comes back first.
 */
public class BaseActivity extends Activity {
	private ProcessKillerThread killerThread;

	@Override
	protected void onStart() {
		super.onStart();
		// Coming back to the foreground cancels a pending kill.
		stopKillerThread();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any earlier killer is interrupted before a new one starts, so each stop restarts the
		// countdown.
		stopKillerThread();
		killerThread = new ProcessKillerThread(this);
		killerThread.start();
	}

	private void stopKillerThread() {
		if (killerThread != null) {
			killerThread.interrupt();
			killerThread = null;
		}
	}
}
