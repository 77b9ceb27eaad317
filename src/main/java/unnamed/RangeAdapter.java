/*
 * Supplies wheel rows for the inclusive range minValue..maxValue, where row index i shows
 * String.format(format, minValue + i). For example, min 1, max 12 and "%02d" give 12 rows, "01" to
 * "12". Rows are styled by configureTextView, which subclasses can extend after calling it.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.WheelViewAdapter;

/**
 * Wheel rows for the numbers minValue..maxValue, each shown through format.
 */
public class RangeAdapter implements WheelViewAdapter {
	private final Context context;
	private final int minValue;
	private final int maxValue;
	private final String format;
	private int textSize = 24;

	public RangeAdapter(Context context, int minValue, int maxValue, String format) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/** Sets the text size of the rows, in pixels. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public int getItemsCount() {
		// The count is inclusive of both ends, so a range of 0 to 59 gives 60 rows.
		return maxValue - minValue + 1;
	}

	@Override
	public View getItemView(int index, View view, ViewGroup parent) {
		// A recycled view is reused only if it is already a TextView; any other view is replaced
		// by a new one.
		TextView textView = view instanceof TextView ? (TextView) view : new TextView(context);
		textView.setText(String.format(format, minValue + index));
		configureTextView(textView);
		return textView;
	}

	protected void configureTextView(TextView view) {
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		view.setTextColor(0xFF202020);
		view.setGravity(Gravity.CENTER);
	}
}
