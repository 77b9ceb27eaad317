package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel rows for the given texts; the row at highlightIndex is shown in the highlight colour.
 */
public class HighlightArrayAdapter extends HighlightRangeAdapter {
	private final String[] items;

	public HighlightArrayAdapter(Context context, String[] items, int highlightIndex, int textSize, int color) {
		// Wheel indices 0 to items.length - 1 line up with items, so getItemView indexes items
		// directly; the text replaces the empty format.
		super(context, 0, items.length - 1, highlightIndex, "", textSize, color);
		this.items = items;
	}

	@Override
	public View getItemView(int index, View view, ViewGroup parent) {
		// The parent's row keeps size, colour and highlight; only its text is replaced.
		TextView textView = (TextView) super.getItemView(index, view, parent);
		textView.setText(items[index]);
		return textView;
	}
}
