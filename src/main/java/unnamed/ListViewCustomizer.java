package unnamed;

import android.widget.ListView;

/**
 * Adjusts a dialog's list view before it is handed to the controller.
 */
public interface ListViewCustomizer {
	/**
	 * Changes are made on lv itself; nothing is returned.
	 */
	void customize(ListView lv);
}
