/*
 * Array adapter for single-choice lists that draws each row as usual, then has the controller mark
 * it checked or unchecked by position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class SingleChoiceArrayAdapter extends ArrayAdapter<CharSequence> {
	final CheckedListController controller;

	SingleChoiceArrayAdapter(CheckedListController controller, Context context, int layout, int textViewId, CharSequence[] items) {
		super(context, layout, textViewId, items);
		this.controller = controller;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = super.getView(position, convertView, parent);
		// Runs for recycled views too, so a reused row's state follows its new position.
		controller.updateChecked(ret, position);
		return ret;
	}
}
