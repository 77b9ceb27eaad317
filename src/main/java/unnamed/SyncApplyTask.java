/*
 * Runs FestivalSyncManager.processPendingItems on the AsyncTask background thread; the result is
 * always null and no onPostExecute exists, so outcomes arrive only through the listener.
 */
package unnamed;

import android.os.AsyncTask;

class SyncApplyTask extends AsyncTask {
	final FestivalSyncManager owner;

	SyncApplyTask(FestivalSyncManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return processItems((Void[]) params);
	}

	protected Boolean processItems(Void... params) {
		owner.processPendingItems();
		return null;
	}
}
