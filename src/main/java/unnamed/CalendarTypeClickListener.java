package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.widget.calendar.CalendarPickerActivity;

public class CalendarTypeClickListener implements DialogInterface.OnClickListener {
  private final RepeatType[] repeatTypes;
  final CalendarPickerActivity activity;

  public CalendarTypeClickListener(CalendarPickerActivity activity, RepeatType[] repeatTypes)
  {
    this.activity = activity;
    this.repeatTypes = repeatTypes;
  }

  /**
   * which indexes repeatTypes directly, so the array must match the order of the dialog's items.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    CalendarPickerActivity.setRepeatType(this.activity, this.repeatTypes[which]);
    this.activity.updateRepeatValue();
  }
}
