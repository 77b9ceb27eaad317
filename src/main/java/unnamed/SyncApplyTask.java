package unnamed;

import android.os.AsyncTask;

class SyncApplyTask extends AsyncTask {
	final FestivalSyncManager owner;

	SyncApplyTask(FestivalSyncManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(Object[] arg0) {
		return processItems((Void[]) arg0);
	}

	protected Boolean processItems(Void... arg0) {
		owner.processPendingItems();
		return null;
	}
}
