package unnamed;

import kankan.wheel.widget.WheelView;

/**
 * Told of every change of a wheel's current index, whether the user turned it or the code set it.
 */
public interface WheelChangeListener {
	/**
	 * Called for changes made in code too; both values are wheel indices.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
