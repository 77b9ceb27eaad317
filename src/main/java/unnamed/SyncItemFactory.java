package unnamed;

public class SyncItemFactory {
	public static SyncItem createItem(int tp, int ver) {
		SyncItem item = null;
		switch (tp) {
			case 1 :
				item = new NoYearSyncItem(tp, ver);
				break;
			case 2 :
				item = new YearSyncItem(tp, ver);
				break;
		}
		return item;
	}
}
