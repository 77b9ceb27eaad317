/*
 * Maps a dictionary type code to a sync item: 1 gives NoYearSyncItem, 2 gives YearSyncItem, and
 * any other code gives null.
 */
package unnamed;

public class SyncItemFactory {
	public static SyncItem createItem(int type, int version) {
		SyncItem item = null;
		switch (type) {
			case 1 :
				item = new NoYearSyncItem(type, version);
				break;
			case 2 :
				item = new YearSyncItem(type, version);
				break;
		}
		return item;
	}
}
