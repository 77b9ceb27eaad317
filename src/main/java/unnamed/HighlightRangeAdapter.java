package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the row whose value equals highlightValue in highlightColor.
 */
public class HighlightRangeAdapter extends RangeAdapter {
	int currentPosition;
	int highlightColor;
	int highlightIndex;

	public HighlightRangeAdapter(Context context, int minValue, int maxValue,
			int highlightValue, String suffix, int textSize, int color) {
		super(context, minValue, maxValue, "%s" + suffix);
		// Converts the value into an adapter index. For example, min 1 and highlight 12 give index 11.
		this.highlightIndex = (highlightValue - minValue);
		setTextSize(textSize);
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
		if (this.currentPosition == this.highlightIndex)
			view.setTextColor(this.highlightColor);
		view.setTypeface(Typeface.SANS_SERIF);
	}
}
