/*
 * Robolectric tests of festival syncing against StandInServer, which serves files written to the
 * "sync" folder of a temporary directory. serve writes a JSON file such as "1-11.json", which the
 * first test pairs with type 1 reaching version 11. sync sends a broadcast action and polls the
 * main looper until a success, fail or server-updated broadcast arrives. count queries
 * FestivalContract rows. tearDown clears the server's data directory so later tests do not read
 * this folder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FestivalSyncTest {

	/**
	 * Prefix shared by every action that the sync sends and receives here.
	 */
	private static final String ACTION = "net.renrira.launcher.widget.calendar.festival.";
	/**
	 * A single server item in the JSON shape the sync reads; its data_key identifies the row that
	 * later counts look for.
	 */
	private static final String TEACHERS_DAY = "{\"note\":\"Teachers' Day\",\"month\":9,\"day\":10,"
			+ "\"data_key\":\"teachers_day\",\"display_weight\":3,\"all_day\":1,\"recess\":0}";

	@Rule
	public TemporaryFolder server = new TemporaryFolder();
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		StandInServer.start();
		StandInServer.setDataDir(server.getRoot());
	}

	@After
	public void tearDown() {
		StandInServer.setDataDir(null);
	}

	@Test
	public void manualSyncAddsTheServersFestival() throws Exception {
		serve("1-11.json", "[" + TEACHERS_DAY + "]");

		assertEquals(ACTION + "sync.success", sync("sync.start"));

		// After a successful sync, the stored version of type 1 equals the served file's 11.
		assertEquals(11, SyncPreferences.getTypeVersion(context, 1));
		List festivals = FestivalCache.getFestivals(context, 2026, 9, 10);
		assertEquals(1, festivals.size());
		assertEquals("Teachers", ((ReminderItem) festivals.get(0)).getDisplayName(context));
	}

	@Test
	public void nothingNewerFetchesNoItem() throws Exception {
		serve("1-11.json", "[" + TEACHERS_DAY + "]");
		serve("2-10.json", "[]");
		// Type 1 is already at 11, so checkUpdates returning FALSE means no newer file was found;
		// processPendingItems then must add no row.
		SyncPreferences.setTypeVersion(context, 1, 11);
		FestivalSyncManager manager = new FestivalSyncManager(context, null);

		assertEquals(Boolean.FALSE, new SyncCheckTask(manager, false).checkUpdates(context));
		manager.processPendingItems();

		assertEquals(0, count("data_key = ?", "teachers_day"));
	}

	@Test
	public void itemRowsAreDeletedUpdatedOrInserted() throws Exception {
		// A del flag removes the new_year row, christmas is given weight 5, and teachers_day is a
		// new item.
		serve("1-11.json", "[{\"note\":\"New Year's Day\",\"month\":1,\"day\":1,\"del\":true},"
				+ "{\"note\":\"Christmas Day\",\"month\":12,\"day\":25,\"data_key\":\"christmas\","
				+ "\"display_weight\":5},"
				+ TEACHERS_DAY + "]");
		// Counted before the sync: one deletion and one insertion leave the total unchanged, which
		// shows christmas was updated rather than added.
		int rows = count(null);

		assertEquals(ACTION + "sync.success", sync("sync.start"));

		assertEquals(0, count("data_key = ?", "new_year"));
		assertEquals(1, count("data_key = ? AND display_weight = ? AND repeat_type = ?", "christmas",
				"5", "4"));
		assertEquals(1, count("data_key = ? AND repeat_type = ? AND week_of_month = ?",
				"teachers_day", "4", "-1"));
		assertEquals(rows, count(null));
	}

	@Test
	public void aFestivalInsertedWithoutYearOrDayTakesTodays() {
		// Only data_key and month are given; the provider is expected to fill in the year and day
		// from today's date.
		ContentValues values = new ContentValues();
		values.put("data_key", "rule_day");
		values.put("month", 5);
		context.getContentResolver().insert(FestivalContract.CONTENT_URI, values);
		Calendar today = Calendar.getInstance();
		assertEquals(1, count("data_key = ? AND year = ? AND day = ?", "rule_day",
				String.valueOf(today.get(Calendar.YEAR)), String.valueOf(today.get(Calendar.DAY_OF_MONTH))));
	}

	@Test
	public void serverErrorEndsInFailBroadcast() throws Exception {
		// No file was served, so the sync must fail and the type 1 version must stay at 10.
		assertEquals(ACTION + "sync.fail", sync("sync.start"));
		assertEquals(10, SyncPreferences.getTypeVersion(context, 1));
	}

	private void serve(String name, String json) throws Exception {
		File dir = new File(server.getRoot(), "sync");
		// mkdirs runs on every call and changes nothing once the folder exists.
		dir.mkdirs();
		Files.write(new File(dir, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A null selection counts every row; the cursor is closed in finally even if getCount throws.
	 */
	private int count(String selection, String... args) {
		Cursor c = context.getContentResolver().query(FestivalContract.CONTENT_URI, null, selection,
				args, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	/** Sends the action to the app and waits for the sync's outcome broadcast. */
	private String sync(String action) throws InterruptedException {
		// A one-element array lets the anonymous receiver hand its result back to this method.
		final String[] outcome = new String[1];
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				outcome[0] = intent.getAction();
			}
		};
		IntentFilter filter = new IntentFilter(ACTION + "sync.success");
		filter.addAction(ACTION + "sync.fail");
		// Any of the three actions ends the wait; if several arrive during one idle, the last one
		// written is returned.
		filter.addAction(ACTION + "server.updated");
		context.registerReceiver(receiver, filter);
		context.sendBroadcast(new Intent(ACTION + action));
		// Polls up to 1000 times with 10 ms sleeps, about ten seconds, since the sync may finish
		// on another thread and post its broadcast back; null is returned if nothing arrives.
		for (int i = 0; i < 1000 && outcome[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Unregistering stops this receiver from catching broadcasts meant for a later call.
		context.unregisterReceiver(receiver);
		return outcome[0];
	}
}
