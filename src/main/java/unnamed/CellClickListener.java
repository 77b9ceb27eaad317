/*
 * Handles a click on one cell of a monthly line. It moves the selection from the previously
 * selected cell to the clicked one, marks the new cell with the day for its index, then reports
 * the click to the layout.
 */
package unnamed;

import android.view.View;

import net.renrira.launcher.widget.calendar.util.MonthlyLineLayout;
import net.renrira.launcher.widget.calendar.util.MonthlyLineLayoutCell;

public class CellClickListener
  implements View.OnClickListener
{
  private final int cellIndex;
  final MonthlyLineLayout layout;

  public CellClickListener(MonthlyLineLayout layout, int cellIndex)
  {
    this.layout = layout;
    this.cellIndex = cellIndex;
  }

  public void onClick(View cell)
  {
    // On the first click there is no earlier selection to clear.
    if (MonthlyLineLayout.getSelectedCell(this.layout) != null)
      MonthlyLineLayout.getSelectedCell(this.layout).deselect();
    MonthlyLineLayout.setSelectedCell(this.layout, (MonthlyLineLayoutCell)cell);
    MonthlyLineLayout.getSelectedCell(this.layout).select(this.layout.indexToDay(this.cellIndex));
    MonthlyLineLayout.notifyItemClick(this.layout, this.cellIndex);
  }
}
