package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapScaler {

	/**
	 * Always draws into a new bitmap, even for a factor of 1, so the caller may recycle the source.
	 */
	public static Bitmap scale(Context context, Bitmap src, float scale) {
		// Rounded and kept at least 1 pixel, since createBitmap rejects a zero size: width 3 at
		// 0.1 gives 0.3, rounded to 0, then 1.
		int width = Math.max(1, Math.round(src.getWidth() * scale));
		int height = Math.max(1, Math.round(src.getHeight() * scale));
		Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A null source rect draws the whole bitmap; filtering smooths the resize.
		new Canvas(scaled).drawBitmap(src, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaled;
	}
}
