package unnamed;

import android.content.Context;

import java.lang.reflect.Method;

public class ReflectionHelper {

	/**
	 * Calls the named method, declared by the target's class or any superclass, whatever its access.
	 */
	public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, types);
				method.setAccessible(true);
				return method.invoke(target, args);
			} catch (NoSuchMethodException e) {
			}
		}
		throw new NoSuchMethodException(name);
	}

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
