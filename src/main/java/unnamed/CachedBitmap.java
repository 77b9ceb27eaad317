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
        if (bitmapRef == null || bitmapRef.get() == null
                || ((Bitmap) bitmapRef.get()).isRecycled()) {
            bitmapRef = new SoftReference(createBitmap());
        }

        return (Bitmap) bitmapRef.get();
    }

    public void recycle() {
        recycleReference(bitmapRef);
    }

    /**
     * No-op on a null or cleared reference; otherwise recycles the bitmap once and clears the
     * reference so getBitmap rebuilds it.
     */
    protected static void recycleReference(SoftReference ref) {
        if (ref == null || ref.get() == null) {
            return;
        }
        
        Bitmap bitmap = (Bitmap) ref.get();
        
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        
        ref.enqueue();
        ref.clear();
    }
    
    public abstract long getSize();
    
    protected abstract Bitmap createBitmap();
}
