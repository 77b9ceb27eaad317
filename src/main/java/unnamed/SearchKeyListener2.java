/*
 * Consumes the search key in a dialog by returning true for it. Every other key returns false, so
 * it still gets normal handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener2 implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			handled = true;
			break;

		default:
			handled = false;
			break;
		}
		return handled;
	}
}
