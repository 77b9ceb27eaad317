/*
 * Background check for festival updates: it fetches the dictionary, fills each pending item's
 * localVersion from preferences, and records the sync time. Back on the UI thread, it then decides
 * whether to start processing or just notify the listener.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Iterator;

class SyncCheckTask extends AsyncTask {
	final FestivalSyncManager owner;
	private final boolean silent;

	SyncCheckTask(FestivalSyncManager owner, boolean silent) {
		super();
		this.owner = owner;
		this.silent = silent;
	}

	@Override
	protected Object doInBackground(Object[] contexts) {
		return checkUpdates((Context[]) contexts);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Boolean) result);
	}

	/**
	 * Returns TRUE if any item is newer than its stored version, FALSE if none is, and null when
	 * the fetch fails; in that case onSyncFailed fires from the background thread unless silent is
	 * set.
	 */
	protected Boolean checkUpdates(Context... contexts) {
		if (owner.fetchDictionary()) {
			Context context = contexts[0];
			boolean update = false;
			for (Iterator iter = owner.pendingItems.iterator(); iter.hasNext();) {
				SyncItem item = (SyncItem) iter.next();
				item.localVersion = SyncPreferences.getTypeVersion(context, item.type);
				if (item.localVersion < item.version) {
					update = true;
				}
			}
			SyncPreferences.setLastSyncTime(owner.context, System.currentTimeMillis());
			return new Boolean(update);
		} else {
			if (!silent) {
				if (owner.listener != null) {
					owner.listener.onSyncFailed();
				}
			}

		}
		return null;
	}

	/**
	 * A null result does nothing. Silent mode never starts processing and only reports
	 * onUpdateRequired.
	 */
	protected void handleResult(Boolean result) {
		if (result != null) {
			if (result.booleanValue()) {
				if (!silent) {
					owner.startProcessing();
				} else {
					if (owner.listener != null) {
						owner.listener.onUpdateRequired();
					}

				}
			} else {
				if (owner.listener != null) {
					owner.listener.onUpToDate();
				}
			}
		}
	}
}
