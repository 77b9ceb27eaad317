/*
 * Animates the monthly container downward one 30-pixel step at a time, every 10 ms, until the
 * shared step counter reaches the requested count. It then flips the widget between its month grid
 * and reminder list. The counter is static in MonthCalendarWidgetView, so it is shared by every
 * widget instance and every scroll task.
 */
package unnamed;

import net.renrira.launcher.widget.calendar.widgetview.MonthCalendarWidgetView;

public class MonthScrollDownTask implements Runnable {
    final MonthCalendarWidgetView view;
    private final int steps;

    public MonthScrollDownTask(MonthCalendarWidgetView view, int steps) {
        this.view = view;
        this.steps = steps;
    }

    @Override
    public void run() {
        if (MonthCalendarWidgetView.getPendingOffset() < steps) {
            // A positive y offset moves the content by 30 pixels; steps = 4 gives 120 pixels over
            // at least 40 ms.
            MonthCalendarWidgetView.getMonthlyContainer(view).scrollBy(0, 30);
            MonthCalendarWidgetView
                    .setPendingOffset(MonthCalendarWidgetView.getPendingOffset() + 1);
            // Reposts itself instead of looping, so each step draws before the next one.
            MonthCalendarWidgetView.getMonthlyContainer(view).getHandler().postDelayed(this, 10L);
        } else {
            MonthCalendarWidgetView.setAnimationState(view, 0);
            // The touch flag picks what appears after scrolling, and is inverted right after, so
            // the next downward scroll shows the other view.
            if (MonthCalendarWidgetView.isTouchEnabled(view)) {
                MonthCalendarWidgetView.showReminderListStatic(view);
                MonthCalendarWidgetView.setTailVisibleStatic(view, false);
            } else
                MonthCalendarWidgetView.showMonthViewStatic(view);
            MonthCalendarWidgetView.setTouchEnabled(view,
                    !MonthCalendarWidgetView.isTouchEnabled(view));
        }
    }
}
