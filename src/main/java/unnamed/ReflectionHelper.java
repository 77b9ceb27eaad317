/*
 * Two small helpers: a reflective call to a public method looked up by its exact parameter types,
 * and a dip-to-pixel conversion that adds 0.5 before truncating, so it rounds half up.
 */
package unnamed;

import android.content.Context;

public class ReflectionHelper {

	/**
	 * Calls the named public method of the target.
	 */
	public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
		return target.getClass().getMethod(name, types).invoke(target, args);
	}

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
