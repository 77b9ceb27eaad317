/*
 * Callbacks for sync outcomes, fired by FestivalSyncManager and SyncCheckTask.
 */
package unnamed;

public interface SyncListener {
	void onSyncSucceeded();
	void onSyncFailed();
	void onUpToDate();
	void onUpdateRequired();
}
