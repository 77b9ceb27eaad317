/*
 * Sorts Event objects by eventTime, earliest first, and equal times compare as 0.
 */
package unnamed;

import java.util.Comparator;

public class StartTimeComparator implements Comparator {
	public int compare(Object a, Object b) {
		return compareStartTime((Event) a, (Event) b);
	}

	public int compareStartTime(Event a, Event b) {
		if (a.eventTime > b.eventTime)
			return 1;
		if (a.eventTime < b.eventTime)
			return -1;
		return 0;
	}
}
