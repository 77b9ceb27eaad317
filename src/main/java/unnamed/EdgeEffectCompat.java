/*
 * Static helpers that cast an untyped object to android.widget.EdgeEffect and forward each call to
 * it; any other object type throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

class EdgeEffectCompat {
	public static Object create(Context context) {
		return new EdgeEffect(context);
	}

	public static void setSize(Object edgeEffect, int width, int height) {
		((EdgeEffect) edgeEffect).setSize(width, height);
	}

	public static boolean isFinished(Object edgeEffect) {
		return ((EdgeEffect) edgeEffect).isFinished();
	}

	public static void finish(Object edgeEffect) {
		((EdgeEffect) edgeEffect).finish();
	}

	/**
	 * Always returns true, because EdgeEffect.onPull returns nothing.
	 */
	public static boolean onPull(Object edgeEffect, float deltaDistance) {
		((EdgeEffect) edgeEffect).onPull(deltaDistance);
		return true;
	}

	/**
	 * Reports whether the effect has finished once it is released.
	 */
	public static boolean onRelease(Object edgeEffect) {
		EdgeEffect eef = (EdgeEffect) edgeEffect;
		eef.onRelease();
		return eef.isFinished();
	}

	public static boolean draw(Object edgeEffect, Canvas canvas) {
		return ((EdgeEffect) edgeEffect).draw(canvas);
	}
}
