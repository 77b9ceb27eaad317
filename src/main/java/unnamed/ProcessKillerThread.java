/*
 * A countdown that ends the current process unless it is cancelled. Interrupting the thread while
 * it sleeps is the only way to stop the kill.
 */
package unnamed;

import android.util.Log;

import net.renrira.launcher.widget.util.BaseActivity;

public class ProcessKillerThread extends Thread {

    final BaseActivity activity;

	public ProcessKillerThread(BaseActivity activity) {
        super();
        this.activity = activity;
	}

	// Kills the own process after 30 seconds unless interrupted.
	@Override
	public void run() {
		try {
			sleep(30000L);
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (InterruptedException e) {
			// An interrupt ends the thread after logging, and the process keeps running.
			Log.d("util.BaseActivity", "timer interrupted");
		}
	}
}
