/*
 * Array adapter for multi-choice dialog lists that restores each row's checked state from the
 * params' checkedItems whenever the row's view is produced.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qihoo360.launcher.dialog.AlertController;

class AlertMultiChoiceArrayAdapter extends ArrayAdapter {

    private final AlertController.RecycleListView listView;
	final AlertDialogParams params;

	AlertMultiChoiceArrayAdapter(AlertDialogParams params,
			Context context, int layout, int viewId,
			CharSequence[] objects,
			AlertController.RecycleListView listView) {
		super(context, layout, viewId, objects);
		this.params = params;
		this.listView = listView;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// checkedItems is indexed by row position, so it must be at least as long as items; rows
		// marked false are not unchecked here, and only true entries check their row.
		if ((params.checkedItems != null) && params.checkedItems[position])
			listView.setItemChecked(position, true);
		return view;
	}
}
