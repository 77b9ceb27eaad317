/*
 * One-shot thread that sleeps timerDelay milliseconds and then calls onTimerFired and
 * onTimerFinished; an interrupt during the sleep skips both calls and only logs.
 */
package unnamed;

import android.util.Log;

class DataManagerTimer extends Thread {
	final ActivityDataManager manager;

	DataManagerTimer(ActivityDataManager dataManager) {
		manager = dataManager;
	}

	@Override
	public void run() {
		try {
			sleep(ActivityDataManager.timerDelay);
			manager.onTimerFired();
			manager.onTimerFinished();
		} catch (InterruptedException e) {
			Log.d("ActivityDataManager", "timer interrupted");
		}

	}
}
