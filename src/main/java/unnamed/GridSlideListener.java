/*
 * Turns a finished slide of the grid into a month change. At position 0, direction 2 shows the
 * next month and direction 0 shows the previous month. Scroll state changes are ignored.
 */
package unnamed;

import net.renrira.launcher.widget.calendar.MonthlyCalendarGridView;
import net.renrira.launcher.widget.calendar.util.SlideView;

public class GridSlideListener implements SlideListener {
  final MonthlyCalendarGridView grid;

  public GridSlideListener(MonthlyCalendarGridView grid)
  {
    this.grid = grid;
  }

  public void onScrolled(SlideView view, int position, int direction) {
    if (position == 0) {
      if (direction == 2) {
        this.grid.showNextMonth();
        return;
      }
      if (direction == 0)
        this.grid.showPreviousMonth();
    }
  }

  public void onScrollStateChanged(SlideView view, int state) {
  }
}
