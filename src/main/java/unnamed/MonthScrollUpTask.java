/*
 * Scrolls the monthly container back the other way in 30-pixel steps every 10 ms. When the shared
 * step counter reaches the target, it resets the counter to 0 and clears the animation state.
 */
package unnamed;

import net.renrira.launcher.widget.calendar.widgetview.MonthCalendarWidgetView;

public class MonthScrollUpTask implements Runnable {
    final MonthCalendarWidgetView view;
    private final int steps;

    public MonthScrollUpTask(MonthCalendarWidgetView view, int steps) {
        this.view = view;
        this.steps = steps;
    }

    @Override
    public void run() {
        if (MonthCalendarWidgetView.getPendingOffset() < steps) {
            MonthCalendarWidgetView.getMonthlyContainer(view).scrollBy(0, -30);
            MonthCalendarWidgetView
                    .setPendingOffset(MonthCalendarWidgetView.getPendingOffset() + 1);
            MonthCalendarWidgetView.getMonthlyContainer(view).getHandler().postDelayed(this, 10L);
        } else {
            // The reset lets the next scroll task count its steps from zero.
            MonthCalendarWidgetView.setPendingOffset(0);
            MonthCalendarWidgetView.setAnimationState(view, 0);
        }
    }
}
