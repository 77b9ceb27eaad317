/*
 * One named int constant, inlined into callers at compile time.
 */
package unnamed;

public final class WidgetIntegers {
	public static final int scale = 0x7f0c0000;
}
