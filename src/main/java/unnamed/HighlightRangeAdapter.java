package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the row whose value equals lastValue in highlightColor.
 */
public class HighlightRangeAdapter extends RangeAdapter {
	int currentPosition;
	int highlightColor;
	int lastIndex;

	public HighlightRangeAdapter(Context context, int minValue, int maxValue,
			int lastValue, String suffix, int currentValue, int color) {
		super(context, minValue, maxValue, "%s" + suffix);
		// Converts the value into an adapter index. For example, min 1 and last 12 give index 11.
		this.lastIndex = (lastValue - minValue);
		setCurrentValue(currentValue);
		this.highlightColor = color;
	}

	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		// Records the position so configureTextView, which gets no index, can tell whether to
		// highlight this row.
		this.currentPosition = position;
		return super.getItemView(position, view, parent);
	}

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		if (this.currentPosition == this.lastIndex)
			view.setTextColor(this.highlightColor);
		view.setTypeface(Typeface.SANS_SERIF);
	}
}
