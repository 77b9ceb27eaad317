package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Runs dialog button clicks: what is the button id (-1, -2, -3) with the listener as obj, or 1
 * with the dialog as obj, which dismisses it.
 */
public class ButtonHandler extends Handler {
	private final DialogInterface dialog;

	public ButtonHandler(DialogInterface dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DialogInterface.BUTTON_POSITIVE:
		case DialogInterface.BUTTON_NEGATIVE:
		case DialogInterface.BUTTON_NEUTRAL:
			((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
			break;
		// 1 is not a button id, so it cannot clash with the negative button constants; any other
		// what is ignored.
		case 1:
			((DialogInterface) msg.obj).dismiss();
			break;
		}
	}
}
