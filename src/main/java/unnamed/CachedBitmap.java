package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Comparator;

/**
 * Keeps a lazily created bitmap behind a soft reference.
 */
public abstract class CachedBitmap {
    
    /**
     * Sorts from bigger to smaller size.
     */
    protected static final Comparator sizeComparator = new SizeComparator();
    
    protected final Context context;
    
    private SoftReference bitmapRef;
    
    protected final String packageName;
    
    /**
     * the label (name) of the package
     */
    protected final String label;

    /**
     * label is null when the package is not installed or its "name" string cannot be read.
     */
    public CachedBitmap(Context context, String packageName) {
        this.packageName = packageName;
        this.context = context;

        if (!AppUtils.isPackageInstalled(context, packageName)) {
            label = null;
        } else {
            label = AppUtils.getRemoteString(context, packageName, "name");
        }
    }
    
    /**
     * @return the packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Recreates the bitmap when it was never made, was reclaimed by the GC, or was recycled, so
     * callers always get a usable bitmap unless createBitmap returns null.
     */
    public final Bitmap getBitmap() {
        // One strong reference is held throughout, so the GC cannot clear it between the checks.
        Bitmap bitmap = bitmapRef == null ? null : (Bitmap) bitmapRef.get();
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = createBitmap();
            bitmapRef = new SoftReference(bitmap);
        }

        return bitmap;
    }

    public void recycle() {
        recycleReference(bitmapRef);
    }

    /**
     * No-op on a null or cleared reference; otherwise recycles the bitmap once and clears the
     * reference so getBitmap rebuilds it.
     */
    protected static void recycleReference(SoftReference ref) {
        Bitmap bitmap = ref == null ? null : (Bitmap) ref.get();
        if (bitmap == null) {
            return;
        }
        
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        
        ref.enqueue();
        ref.clear();
    }
    
    public abstract long getSize();
    
    protected abstract Bitmap createBitmap();
}
