/*
 * Cursor adapter for multi-choice lists: each row shows the label column, the list's check for
 * that position comes from the check column, and the controller then marks the row through
 * updateChecked.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.qihoo360.launcher.dialog.AlertController;

class MultiChoiceCursorAdapter extends CursorAdapter {
	final CheckedListController controller;
	private final AlertController.RecycleListView list;
	private final int labelColumn;
	private final int checkColumn;

	/**
	 * Column indexes are looked up once here; getColumnIndexOrThrow throws
	 * IllegalArgumentException when a column name is missing.
	 */
	MultiChoiceCursorAdapter(CheckedListController controller, Context context, Cursor cursor, boolean autoRequery, AlertController.RecycleListView list) {
		super(context, cursor, autoRequery);
		this.controller = controller;
		this.list = list;
		Cursor c = getCursor();
		labelColumn = c.getColumnIndexOrThrow(controller.labelColumn);
		checkColumn = c.getColumnIndexOrThrow(controller.checkedColumn);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((CheckedTextView) view.findViewById(IdRes.text1)).setText(cursor.getString(labelColumn));
		// Only a value of exactly 1 counts as checked, so 0 or 2 clears the check; unlike the
		// array adapter, this also turns checks off.
		list.setItemChecked(cursor.getPosition(), cursor.getInt(checkColumn) == 1 ? true : false);
		controller.updateChecked(view, cursor.getPosition());
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// bindView expects the text1 view in this layout to be a CheckedTextView.
		return controller.inflater.inflate(LayoutRes.preference_dialog_select_item_multi_choice, parent, false);
	}
}
