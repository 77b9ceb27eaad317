/*
 * Stand-in for the adapter type of the kankan wheel library, which no registry serves: the two
 * members the app's adapters (unnamed.RangeAdapter, unnamed.HighlightArrayAdapter) implement.
 */
package kankan.wheel.widget;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	View getItemView(int index, View convertView, ViewGroup parent);
}
