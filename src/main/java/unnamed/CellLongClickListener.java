/*
 * Forwards a long press on a cell to its MonthlyLineLayout and returns whether the layout consumed
 * it.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.widget.calendar.util.MonthlyLineLayout;

public class CellLongClickListener implements View.OnLongClickListener {
	final MonthlyLineLayout layout;

	public CellLongClickListener(MonthlyLineLayout layout) {
		this.layout = layout;
	}

	public boolean onLongClick(View view) {
		return this.layout.performLongClick();
	}
}
