/*
 * Item click listener for multi-choice dialog lists that mirrors each click's checked state into
 * the params and forwards it to the multi-choice callback.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.launcher.dialog.AlertController;
import com.qihoo360.launcher.dialog.AlertController.RecycleListView;

class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {
    private final AlertController controller;

    private final RecycleListView lv;
	final AlertDialogParams params;

	MultiChoiceItemClickListener(AlertDialogParams params,
			RecycleListView listView,
			AlertController controller) {
		this.params = params;
		lv = listView;
		this.controller = controller;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The list view has already toggled the row, so isItemChecked gives the new state; storing
		// it lets the array adapter restore the row when it is rebound.
		if (params.checkedItems != null)
			params.checkedItems[position] = lv.isItemChecked(position);
		params.multiChoiceListener.onClick(AlertController.getDialog(controller), position,
				lv.isItemChecked(position));
	}
}
