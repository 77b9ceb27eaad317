/*
 * Drives festival data sync in two stages. startSync runs a background check that downloads a
 * dictionary of item types and versions into pendingItems. startProcessing runs a second task that
 * downloads and applies each item whose stored version is older, and outcomes reach the
 * SyncListener. pendingItems is shared by both tasks, so processing must follow a successful
 * check, which also fills each item's localVersion. Static helpers decide whether a sync is
 * overdue, broadcast the sync action and schedule an alarm carrying that broadcast.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FestivalSyncManager {

	Context context;
	SyncListener listener;
	/**
	 * Holds SyncItem objects; filled by fetchDictionary and emptied by processPendingItems.
	 */
	List pendingItems = new ArrayList();

	public FestivalSyncManager(Context context, SyncListener listener) {
		this.listener = listener;
		this.context = context;
	}

	public void startSync(boolean autoSync) {
		// autoSync becomes SyncCheckTask's silent flag: when true, a failed fetch is not reported,
		// and an available update only triggers onUpdateRequired instead of processing.
		new SyncCheckTask(this, autoSync).execute(new Context[] { context });
	}

	public void startProcessing() {
		new SyncApplyTask(this).execute(new Void[0]);
	}
	
	/**
	 * A failed item marks the whole run as failed, but the remaining items are still tried; an
	 * empty list counts as success, and the list is cleared either way so a later check starts
	 * fresh.
	 */
	final void processPendingItems() {
		boolean success = true;
		for (Iterator it = pendingItems.iterator(); it.hasNext();) {
			SyncItem item = (SyncItem) it.next();
			if (item.localVersion < item.version) {
				if (!updateItem(item)) {
					success = false;
				}
			}
		}
		pendingItems.clear();
		if (listener != null) {
			if (success) {
				listener.onSyncSucceeded();
			} else {
				listener.onSyncFailed();
			}
		}
	}

	/**
	 * Deletes run before updates, and the stored type version is saved only when both return
	 * something other than -1, so a failed item keeps its old version and compares as outdated on
	 * the next check.
	 */
	private boolean updateItem(SyncItem syncItem) {
		boolean result = false;
		String url = syncItem.getUrl();
		if (url != null) {
			JSONArray jsonArray = fetchItemData(url);
			if (jsonArray != null && syncItem.applyJson(jsonArray)) {
				int del = CalendarEvent.deleteEvents(context, syncItem.deleteValues, syncItem.getColumns());
				if (-1 != del) {
					int add = CalendarEvent.updateEvents(context, syncItem.updateValues, syncItem.getColumns());
					if (-1 != add) {
						SyncPreferences.setTypeVersion(context, syncItem.type, syncItem.version);
						syncItem.applyChanges();
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns null on a network error, on any status other than 200, and on read or JSON failures,
	 * so callers only need a null check.
	 */
	private JSONArray fetchItemData(String url) {
		JSONArray result = null;
		HttpResponse resp;
		try {
			resp = CalendarUtil.httpGet(context, url);
		} catch (ClientProtocolException e) {
			return result;
		} catch (IOException e) {
			return result;
		}
		if (resp.getStatusLine() != null && resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				InputStream is = HttpUtils.getResponseStream(resp);
				String json = readStream(is);
				result = new JSONArray(json);
			} catch (IllegalStateException e) {
				result = null;
			} catch (IOException e) {
				result = null;
			} catch (JSONException e) {
				result = null;
			}
		}
		return result;
	}

	/**
	 * Clears pendingItems first, so a failed download leaves it empty; returns true only for a 200
	 * response whose body parses as a JSON array.
	 */
	final boolean fetchDictionary() {
		boolean result = false;
		pendingItems.clear();
		HttpResponse resp;
		try {
			resp = CalendarUtil.httpGet(context, "http://sync.example/launcher/calendar/dict"); //$NON-NLS-1$
		} catch (ClientProtocolException e) {
			return result;
		} catch (IOException e) {
			return result;
		}
		if (resp.getStatusLine() != null && resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				InputStream is = HttpUtils.getResponseStream(resp);
				parseDictionary(is);
				result = true;
			} catch (IllegalStateException e) {
			} catch (IOException e) {
			} catch (JSONException e) {
			}
		}
		return result;
	}

	private void parseDictionary(InputStream is) throws IOException, JSONException {
		String content = readStream(is);
		parseItems(content);
	}

	/**
	 * readLine drops line terminators, so lines are joined with nothing between them; JSON only
	 * allows raw line breaks as whitespace between tokens, so the parsed result is unchanged.
	 */
	private String readStream(InputStream is) throws IOException {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(is, "utf-8")); //$NON-NLS-1$
			StringBuilder buffer = new StringBuilder();
			String line;
			while (null != (line = in.readLine())) {
				buffer.append(line);
			}
			return buffer.toString();
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Entries with a missing or negative tp are skipped and ver defaults to 1; types the factory
	 * does not know yield null and are dropped. Errors in one entry are swallowed, so only an
	 * unparsable top-level array throws.
	 */
	private void parseItems(String content) throws JSONException {
		JSONArray items = new JSONArray(content);
		int size = items.length();
		for (int i = 0; i < size; i++) {
			try {
				JSONObject item = items.getJSONObject(i);
				int type = item.optInt("tp", -1);
				int ver = item.optInt("ver", 1);
				if (type < 0) {
					continue;
				}
				SyncItem syncItem = SyncItemFactory.createItem(type, ver);
				if (null != syncItem) {
					pendingItems.add(syncItem);
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * 根据用户上次同步的时间控制节假日不会很久没有更新
	 * 
	 * @return true, 已有很久没同步。
	 */
	public static boolean isSyncExpired(Context context) {
		// The threshold is 72000 * 1000 = 72,000,000 ms, which is 20 hours. The absolute value
		// makes a stored time in the future count as well, and the never-synced default of 0 is
		// always expired.
		long previousSyncs = SyncPreferences.getLastSyncTime(context);
		long now = System.currentTimeMillis();
		return Math.abs(now - previousSyncs) > 72000 * 1000;
	}

	/**
	 * 同步检查
	 */
	public static void sendSyncBroadcast(Context context) {
		if (context != null) {
			context.sendBroadcast(new Intent("net.renrira.launcher.widget.calendar.festival.sync")); //$NON-NLS-1$
		}
	}



	/**
	 * Indexed by Calendar.MONTH (0 to 11): the last two entries give mode 2 and every other month
	 * gives mode 1.
	 */
	private static int getAlarmMode(Calendar cal) {
		int[] modes = {1,1,1,1,1,1,1,1,1,1,2,2};
		return modes[cal.get(Calendar.MONTH)];
	}

	/**
	 * 设置同步alarm
	 */
	public static void scheduleSyncAlarm(Context context) {

		// The same action and request code yield an equal PendingIntent each time, so
		// AlarmManager.set replaces any previously scheduled sync alarm rather than adding
		// another.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(
				"net.renrira.launcher.widget.calendar.festival.sync"), //$NON-NLS-1$
				0);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		switch (getAlarmMode(calendar)) {
		case 2: // 72小时更新一次
			calendar.add(Calendar.HOUR, 72);
			break;
		default: // 一个月更新一次
			// add clamps the day of month, so scheduling on the 31st before a 30-day month fires
			// on the 30th.
			calendar.add(Calendar.MONTH, 1);
			break;
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	}

}
