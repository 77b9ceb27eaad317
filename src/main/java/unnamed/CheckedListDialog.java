/*
 * Dialog that gets its controller from createController, a hook that subclasses can override to
 * supply another DialogController.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.launcher.dialog.AlertController;

class CheckedListDialog extends AlertDialog {
	@Override
	protected AlertController createAlertController(Context context) {
		return createController(context);
	}

	protected DialogController createController(Context context) {
		return new DialogController(context, this, getWindow());
	}

	public CheckedListDialog(Context context) {
		super(context);
	}
}
