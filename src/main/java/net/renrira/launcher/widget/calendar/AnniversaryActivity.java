/*
 * Anniversary form with one date row and an alert toggle, saved as a reminder that repeats every
 * year. The alert mode follows the toggle, and refreshDate always moves the alarm to 08:00 on the
 * chosen day.
 */
package net.renrira.launcher.widget.calendar;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Calendar;

import unnamed.CalendarUtil;
import unnamed.DialogUtils;
import unnamed.Reminder;
import unnamed.ReminderAlertMode;
import unnamed.RepeatType;
import unnamed.ReminderType;

public class AnniversaryActivity extends AbstractAddActivity {
	
	private View dateContainer;
	private View notifyContainer;
	private TextView dateText;
	private CheckBox notifyCheckBox;
	
	@Override
	void setupViews() {
        setContentView(R.layout.anniversary_activity);
        dateContainer = findViewById(R.id.reminder_date_container);
        dateContainer.setOnClickListener(this);
        TextView labelText = (TextView)dateContainer.findViewById(R.id.label_text);
        labelText.setText(R.string.globle_anniversary_date_and_colon);
        dateText = (TextView)dateContainer.findViewById(R.id.main_text);
        refreshDate();
        dateText.setVisibility(View.VISIBLE);
        
        notifyContainer = findViewById(R.id.notify_setting_container);
        notifyContainer.setOnClickListener(this);
        TextView titleText = (TextView)notifyContainer.findViewById(R.id.notify_setting_text);
        titleText.setText(R.string.globle_popup_alarm_notify_and_colon );
        notifyCheckBox = (CheckBox)notifyContainer.findViewById(R.id.notify_setting_checkbox);
        // The checkbox ignores direct taps; onClick flips both alertEnabled and the box together
        // so they stay in step.
        notifyCheckBox.setClickable(false);
        notifyCheckBox.setChecked(alertEnabled);
        titleText = (TextView)notifyContainer.findViewById(R.id.notify_setting_text);
        titleText.setText(R.string.globle_alarm_notify_and_colon);
        
	}

	@Override
	void setDefaultType() {
		reminderType = ReminderType.REMINDER_TYPE_ANNIVERSARY;
	}

	@Override
	public boolean saveReminder() {
		if (isTitleEmpty()) {
			DialogUtils.showMessage(this, R.string.add_reminder_have_no_title);
			return false;
		} else {
			// -1 adds a new reminder; any other id updates that reminder. In both cases the toggle
			// chooses alert-and-dialog or status-bar only.
			if (reminderId == -1) {
				Reminder.addRepeating(
						AnniversaryActivity.this,
						ReminderType.REMINDER_TYPE_ANNIVERSARY.ordinal(),
						titleInput.getText().toString(),
						remindTime,
						alarmTime,
						RepeatType.REMINDER_REPEAT_EVERY_YEAR,
						alertEnabled ? ReminderAlertMode.REMINDER_ALERT_AND_DIALOG : ReminderAlertMode.REMINDER_STATUS_BAR);
			} else {
				Reminder.updateRepeating(
						AnniversaryActivity.this,
						reminderId,
						ReminderType.REMINDER_TYPE_ANNIVERSARY.ordinal(),
						titleInput.getText().toString(),
						remindTime,
						alarmTime,
						RepeatType.REMINDER_REPEAT_EVERY_YEAR,
						alertEnabled ? ReminderAlertMode.REMINDER_ALERT_AND_DIALOG : ReminderAlertMode.REMINDER_STATUS_BAR);
			}
			return true;
		}
	}

	@Override
	void cancelEdit() {
		finish();
	}

	@Override
	String getTypeName() {
		return getResources().getString(R.string.add_reminder_activity_name_anniversary);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reminder_date_container:
			showDatePicker();
			break;
			
		case R.id.notify_setting_container:
			 // Flips the current state and writes the result to both the field and the checkbox.
			 boolean alert = notifyCheckBox.isChecked();
			 alertEnabled = !alert;
			 notifyCheckBox.setChecked(!alert);
			 break;

		default:
			break;
		}
		// The base class then handles the shared type row and buttons, whose ids don't match the
		// cases above.
		super.onClick(v);
	}
	
	/**
	 * Shows the date of remindTime and sets alarmTime to 08:00:00 on that same day, for example an
	 * evening remindTime gives an alarm at 8 that morning. Milliseconds are taken unchanged from
	 * remindTime.
	 */
	@Override
	public void refreshDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(remindTime);
        dateText.setText(CalendarUtil.formatDate(calendar));
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        alarmTime = calendar.getTimeInMillis();
	}
	
	@Override
	public void finishAndStart(Intent intent) {
		// Sets the alarm time equal to the reminder time before switching types, so the next
		// screen receives matching times.
		alarmTime = remindTime;
		super.finishAndStart(intent);
	}

	/**
	 * Only checked when editing (id >= 0). An empty title shows a message and reports no changes.
	 * Otherwise every stored field is compared with the form, and any difference in type, name,
	 * times, repeat or alert makes the result true.
	 */
	@Override
	boolean hasChanges() {
		boolean hasChanges = false;
		if (reminderId >= 0) {
			if (isTitleEmpty()) {
				DialogUtils.showMessage(this, R.string.add_reminder_have_no_title); 
			} else {
				Reminder r = Reminder.get(this, reminderId);
				hasChanges = r.getType().equals(ReminderType.REMINDER_TYPE_ANNIVERSARY)
						&& r.getName().equals(titleInput.getText().toString())
						&& r.getTime() == remindTime
						&& r.getStartDate(this).getTime() == alarmTime
						&& r.getRepeat().equals(RepeatType.REMINDER_REPEAT_EVERY_YEAR)
						&& r.shouldAlert(this) == alertEnabled;
				hasChanges = !hasChanges;
			}
		}
		return hasChanges;
	}
	
}
