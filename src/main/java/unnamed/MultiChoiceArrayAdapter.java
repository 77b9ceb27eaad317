/*
 * Array adapter for multi-choice lists: while drawing each row it checks that list position when
 * the params' checkedItems flags it, then passes the row to updateChecked.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qihoo360.launcher.dialog.AlertController;

class MultiChoiceArrayAdapter extends ArrayAdapter<CharSequence> {
	final CheckedListController controller;
	private final AlertController.RecycleListView list;

	MultiChoiceArrayAdapter(CheckedListController controller, Context context, int layout, int textViewResourceId, CharSequence[] objects, AlertController.RecycleListView list) {
		super(context, layout, textViewResourceId, objects);
		this.controller = controller;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = super.getView(position, convertView, parent);
		// Only turns a check on; a false flag leaves any check already set in the list.
		if ((controller.checkedItems != null) && (controller.checkedItems[position])) {
			list.setItemChecked(position, true);
		}
		controller.updateChecked(ret, position);
		return ret;
	}
}
