/*
 * Cursor adapter for multi-choice dialog lists: each row shows the label column as text, and its
 * check mark comes from the checked column of the same cursor row.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.qihoo360.launcher.dialog.AlertController;

class AlertMultiChoiceCursorAdapter extends CursorAdapter {
    private final int checkedColumnIndex;

    private final int labelColumnIndex;

    private final AlertController.RecycleListView listView;
	final AlertDialogParams params;

	AlertMultiChoiceCursorAdapter(AlertDialogParams params,
			Context context, Cursor c, boolean autoRequery,
			AlertController.RecycleListView listView) {
		super(context, c, autoRequery);
		this.params = params;
		this.listView = listView;

		final Cursor cursor = getCursor();
		// Column indexes are resolved once here; getColumnIndexOrThrow throws if labelColumn or
		// checkedColumn is missing from the cursor, so both must be set on the params before
		// construction.
		labelColumnIndex = cursor
				.getColumnIndexOrThrow(params.labelColumn);
		checkedColumnIndex = cursor
				.getColumnIndexOrThrow(params.checkedColumn);
	}

	public void bindView(View view, Context context, Cursor cursor) {
		CheckedTextView text = (CheckedTextView) view
				.findViewById(IdRes.text1);
		text.setText(cursor.getString(labelColumnIndex));
		// Only a stored value of exactly 1 checks the row; 0 or any other value leaves it
		// unchecked.
		listView.setItemChecked(cursor.getPosition(),
				cursor.getInt(checkedColumnIndex) == 1);
	}

	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return params.inflater.inflate(
				LayoutRes.dialog_select_item_multi_choice,
				parent, false);
	}
}
