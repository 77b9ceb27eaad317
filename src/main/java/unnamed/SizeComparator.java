/*
 * Orders CachedBitmap entries by getSize, largest first.
 */
package unnamed;

import java.util.Comparator;

class SizeComparator implements Comparator {
    public int compare(Object a, Object b) {
        return compareEntries((CachedBitmap) a, (CachedBitmap) b);
    }

    public final int compareEntries(CachedBitmap entry, CachedBitmap anotherEntry) {
        if (entry.getSize() == anotherEntry.getSize()) {
            return 0;
        }
        // Example: sizes 10 and 5 give -1, so the entry of size 10 sorts first; equal sizes give
        // 0.
        return entry.getSize() > anotherEntry.getSize() ? -1 : 1;
    }
}
