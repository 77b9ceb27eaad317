/*
 * Checks that ActivityDataManager's singleton starts its timer thread only once the last live
 * ActivityBase is destroyed, and clears it when a new one is set up. The test reads the manager's
 * timer field directly, and the order matters because the first destroy still leaves one activity
 * alive.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qihoo360.launcher.baseactivity.ActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityDataManagerTest {

	@Test
	public void timerRunsOnlyWhileNoActivityIsAlive() throws Exception {
		ActivityDataManager manager = ActivityDataManager.getInstance();
		ActivityController<ActivityBase> first = Robolectric.buildActivity(ActivityBase.class).setup();
		ActivityController<ActivityBase> second = Robolectric.buildActivity(ActivityBase.class).setup();

		first.pause().stop().destroy();
		assertNull(manager.timer);
		second.pause().stop().destroy();
		Thread timer = manager.timer;
		assertNotNull(timer);
		assertTrue(timer.isAlive());

		Robolectric.buildActivity(ActivityBase.class).setup();
		assertNull(manager.timer);
		// Waits up to five seconds for the old thread to end once a new activity exists.
		timer.join(5000);
		assertFalse(timer.isAlive());
	}
}
