/*
 * Lets the user pick a day, a time and a repeat rule for a reminder. Day changes from the month
 * view arrive in onDateSet, which writes year, month and day into the calendar field and refreshes
 * both rows. The time row opens a time dialog with a TimePickerListener. The repeat row opens a
 * list built from getRepeatTypes with a CalendarTypeClickListener. Both listeners receive the
 * activity, and getCalendar and setRepeatType give outside code access to the calendar and the
 * repeat type. The confirm button only finishes the activity.
 */
package net.renrira.launcher.widget.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

import net.renrira.launcher.widget.calendar.util.ListItemLayout;

import unnamed.OnDayChangedListener;
import unnamed.TimePickerListener;
import unnamed.CalendarTypeClickListener;
import unnamed.CalendarUtil;
import unnamed.DatePickerDialogs;
import unnamed.RepeatType;
import unnamed.DialogUtils;

public class CalendarPickerActivity extends Activity
  implements View.OnClickListener, OnDayChangedListener
{
  /**
   * Starts at the current date and time.
   */
  private final Calendar calendar = Calendar.getInstance();

  private ListItemLayout timePicker;
  private ListItemLayout repeatPicker;
  private RepeatType repeatType = RepeatType.REMINDER_NO_REPEAT;
  private Button confirmButton;

  @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.calendar_picker);

    ((TextView)findViewById(R.id.title_text)).setText(R.string.calendar_picker_title);
    this.confirmButton = ((Button)findViewById(R.id.title_right_btn));
    this.confirmButton.setBackgroundResource(R.drawable.calendar_title_ok_icon_selector);
    this.confirmButton.setOnClickListener(this);
    this.confirmButton.setVisibility(View.VISIBLE);

    MonthlyCalendarView calendarView = (MonthlyCalendarView)findViewById(R.id.calendar_selector);

    calendarView.setOnDayChangedListener(this);

    calendarView.refresh();

    this.timePicker = ((ListItemLayout)findViewById(R.id.time_picker));
    // The time-only text set here is overwritten right away by updateTimeValue with the combined
    // date and time.
    this.timePicker.set(R.string.calendar_picker_picktime, CalendarUtil.formatTime(this, this.calendar));
    this.timePicker.setOnClickListener(this);
    updateTimeValue();

    this.repeatPicker = ((ListItemLayout)findViewById(R.id.reminder_repeat));
    this.repeatPicker.setName(R.string.calendar_picker_repeat);
    this.repeatPicker.setOnClickListener(this);
    updateRepeatValue();
  }

  @Override
  public void onDateSet(int year, int monthOfYear, int dayOfMonth)
  {
    // Only the date fields change, so the picked hour and minute are kept; monthOfYear uses
    // Calendar's zero-based months.
    this.calendar.set(Calendar.YEAR, year);
    this.calendar.set(Calendar.MONTH, monthOfYear);
    this.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    updateTimeValue();
    updateRepeatValue();
  }

  @Override
  public void onClick(View view)
  {
    if (view == this.confirmButton) {
      finish();
    } else if (view == this.repeatPicker)
      showRepeatPicker();
    else if (view == this.timePicker)
      showTimePicker();
  }

  protected void showTimePicker()
  {
    DatePickerDialogs.showTimeDialog(this, this.calendar.getTimeInMillis(), new TimePickerListener(this));
  }

  public void updateTimeValue() {
    // Guards against a call before onCreate has bound the row, since the day listener is attached
    // and the view refreshed before that.
    if (this.timePicker != null)
      this.timePicker.setValue(CalendarUtil.formatDateTime(this, this.calendar));
  }

  protected void showRepeatPicker()
  {
    RepeatType[] typeArray = getRepeatTypes();
    // A null or empty array means no dialog is shown.
    if (typeArray == null || typeArray.length == 0) {
      return;
    }

    String[] list = new String[typeArray.length];
    // Every label gets the same three arguments: the month, the occurrence of the weekday within
    // the month, and the weekday name. For 10 March these are "3", "2" and that day's weekday
    // text.
    for (int i = 0; i < list.length; i++) {
      // Month is shifted from zero-based to one-based, so January is "1".
      list[i] = typeArray[i].getRepeatText(this, 
        String.valueOf(this.calendar.get(Calendar.MONTH) + 1),
        String.valueOf(this.calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH)), 
        DateUtils.formatDateTime(this, 
        this.calendar
        .getTimeInMillis(), 
        DateUtils.FORMAT_SHOW_WEEKDAY));
    }

    DialogUtils.showListDialog(this, 
      getResources().getString(R.string.globle_type), list, 
      new CalendarTypeClickListener(this, typeArray));
  }

  protected RepeatType[] getRepeatTypes()
  {
    // Protected, so a subclass can offer a different set; this one offers four choices.
    return new RepeatType[] { RepeatType.REMINDER_NO_REPEAT, RepeatType.REMINDER_REPEAT_EVERY_DAY, RepeatType.REMINDER_REPEAT_EVERY_DAY_OF_WEEK, RepeatType.REMINDER_REPEAT_EVERY_DAY_OF_MONTH };
  }

  public void updateRepeatValue()
  {
    // Uses the same three arguments as the list labels, so the row text matches the chosen entry.
    if (this.repeatPicker != null)
      this.repeatPicker.setValue(this.repeatType.getRepeatText(this, 
      String.valueOf(this.calendar.get(Calendar.MONTH) + 1),
      String.valueOf(this.calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH)), 
      DateUtils.formatDateTime(this, 
      this.calendar
      .getTimeInMillis(), 
      DateUtils.FORMAT_SHOW_WEEKDAY)));
  }

  public static Calendar getCalendar(CalendarPickerActivity activity) {
    return activity.calendar;
  }

  public static void setRepeatType(CalendarPickerActivity activity, RepeatType type) {
    activity.repeatType = type;
  }
}
