package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the live base activities. When the last one goes, a DataManagerTimer starts; if no
 * activity comes back within timerDelay, the cached calendar data is released. An activity that
 * is added meanwhile stops the timer.
 */
public class ActivityDataManager {
	static long timerDelay = 60 * 1000L;

	private static ActivityDataManager instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	DataManagerTimer timer;

	public static synchronized ActivityDataManager getInstance() {
		if (instance == null) {
			instance = new ActivityDataManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		// A returning activity cancels the pending release.
		if (timer != null) {
			timer.interrupt();
			timer = null;
		}
		activities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
		// The timer starts only when the list becomes empty and none is already running.
		if (activities.isEmpty() && timer == null) {
			timer = new DataManagerTimer(this);
			timer.start();
		}
	}

	void onTimerFired() {
		// The caches are used on the main thread, so they are cleared there.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				EventDayCache.clearCache();
				FestivalCache.clearCache();
			}
		});
	}

	/**
	 * A timer that was interrupted and replaced must not clear the newer timer's reference, hence
	 * the identity check.
	 */
	synchronized void onTimerFinished() {
		if (timer == Thread.currentThread()) {
			timer = null;
		}
	}
}
