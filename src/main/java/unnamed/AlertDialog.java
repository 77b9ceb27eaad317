/*
 * Pairs a Dialog with an AlertController: the controller is made in the constructor, fills the
 * window in onCreate, and gets the first chance at key events.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.qihoo360.launcher.dialog.AlertController;

/**
 * Dialog whose content is built by an AlertController when it is first shown.
 */
public class AlertDialog extends Dialog {
	AlertController controller;

	public AlertDialog(Context context) {
		super(context);
		// Built through an overridable factory called from the constructor, so an override runs
		// before the subclass's own fields are set.
		controller = createAlertController(getContext());
	}

	protected AlertController createAlertController(Context context) {
		return new AlertController(context, this, getWindow());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller.installContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the controller's scroll handling returns true the key stops there; otherwise Dialog's
		// default runs, as in onKeyUp.
		return controller.onKeyDownScroll(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return controller.onKeyUpScroll(keyCode, event) || super.onKeyUp(keyCode, event);
	}
}
