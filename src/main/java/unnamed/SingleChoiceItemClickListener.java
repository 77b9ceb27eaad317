/*
 * Forwards a list item click to the params' itemClickListener, passing the dialog and the
 * position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.launcher.dialog.AlertController;

class SingleChoiceItemClickListener implements AdapterView.OnItemClickListener {
    private final AlertController controller;
	final AlertDialogParams params;

	SingleChoiceItemClickListener(AlertDialogParams params,
			AlertController controller) {
		this.params = params;
		this.controller = controller;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		params.itemClickListener.onClick(AlertController.getDialog(controller), position);
		// Plain lists close the dialog after a pick, while single-choice lists stay open.
		if (!params.isSingleChoice)
			AlertController.getDialog(controller).dismiss();
	}
}
