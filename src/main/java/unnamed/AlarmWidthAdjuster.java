/*
 * Sizes an event row's label once, just before the row is first drawn, so that the label fills the
 * row's width minus a fixed alarm area.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import net.renrira.launcher.widget.calendar.R;
import net.renrira.launcher.widget.calendar.util.EventListItemLayout;

public class AlarmWidthAdjuster implements ViewTreeObserver.OnPreDrawListener {
  final EventListItemLayout layout;

  public AlarmWidthAdjuster(EventListItemLayout layout)
  {
    this.layout = layout;
  }

  public boolean onPreDraw() {
    // The listener removes itself first so the adjustment runs only once. Otherwise each pre-draw
    // would set the width and request layout again. Example: a 480 px row with a 64 px alarm
    // dimension gives a 416 px label.
    this.layout.getViewTreeObserver().removeOnPreDrawListener(this);
    ((RelativeLayout.LayoutParams)EventListItemLayout.getLabel(this.layout).getLayoutParams()).width =
      (this.layout.getWidth() - EventListItemLayout.getLayoutContext(this.layout).getResources().getDimensionPixelSize(R.dimen.event_list_item_alarm_width));
    EventListItemLayout.getLabel(this.layout).requestLayout();
    // Returning false cancels this draw pass, so the row is drawn only after the new label width
    // has been laid out.
    return false;
  }
}
