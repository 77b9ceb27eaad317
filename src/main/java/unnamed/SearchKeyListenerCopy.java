/*
 * Dialog key listener with the same logic: it returns true for the search key so that key is
 * consumed, and false for all other keys.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListenerCopy implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                return true;
        }

        return false;
    }
}
