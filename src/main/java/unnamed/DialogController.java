/*
 * AlertController subclass that adds nothing, giving CheckedListDialog its own controller type.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import com.qihoo360.launcher.dialog.AlertController;

class DialogController extends AlertController {
	public DialogController(Context context, DialogInterface dialog, Window window) {
		super(context, dialog, window);
	}
}
