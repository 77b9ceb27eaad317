/*
 * Form for creating or editing a meeting reminder, built on AbstractAddActivity, which supplies
 * remindTime, alarmTime, reminderId, titleInput and the pickers. setupViews builds three tappable
 * rows for time, alert interval and repeat. Picker results come back through refreshDate,
 * onOptionSelected and onRepeatSelected, which update the row text and local state. alarmTime is
 * derived from remindTime through the selected ReminderInterval. saveReminder adds a reminder when
 * reminderId is -1 and updates it otherwise, in both cases with the meeting type and
 * alert-and-dialog mode. hasChanges compares the form with the stored reminder.
 */
package net.renrira.launcher.widget.calendar;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import unnamed.CalendarUtil;
import unnamed.DialogUtils;
import unnamed.RepeatType;
import unnamed.Reminder;
import unnamed.ReminderAlertMode;
import unnamed.ReminderInterval;
import unnamed.ReminderType;

public class MeetingActivity extends AbstractAddActivity {

    private View timeContainer;
    private TextView timeText;
    private View intervalContainer;
    private TextView intervalText;
    private View repeatContainer;
    private TextView repeatText;

    /**
     * Defaults for a new meeting; loadReminder replaces both when an existing reminder is edited.
     */
    private ReminderInterval interval = ReminderInterval.PUNCTUAL;
    private RepeatType repeatType = RepeatType.REMINDER_NO_REPEAT;

    @Override
    void setupViews() {
        setContentView(R.layout.meeting_activity);

        // time
        timeContainer = findViewById(R.id.reminder_time_container);
        timeContainer.setOnClickListener(this);

        final TextView timeLabelText = (TextView) timeContainer.findViewById(R.id.label_text);
        timeLabelText.setText(R.string.globle_meeting_time_and_colon);

        timeText = (TextView) timeContainer.findViewById(R.id.main_text);
        // remindTime must already be set when setupViews runs, because the time text, the repeat
        // text and alarmTime are all derived from it here.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(remindTime);
        timeText.setText(CalendarUtil.formatDateTime(this, cal));
        timeText.setVisibility(View.VISIBLE);

        // alert
        intervalContainer = findViewById(R.id.reminder_interval_container);
        intervalContainer.setOnClickListener(this);

        final TextView intervalLabelText = (TextView) intervalContainer.findViewById(R.id.label_text);
        intervalLabelText.setText(R.string.globle_alarm_notify_and_colon);

        intervalText = (TextView) intervalContainer.findViewById(R.id.main_text);
        intervalText.setText(interval.getLabel(this));
        intervalText.setVisibility(View.VISIBLE);

        // repeat
        repeatContainer = findViewById(R.id.reminder_repeat_container);
        repeatContainer.setOnClickListener(this);

        final TextView repeatLabelText = (TextView) repeatContainer.findViewById(R.id.label_text);
        repeatLabelText.setText(R.string.globle_alarm_repeat_and_colon);

        repeatText = (TextView) repeatContainer.findViewById(R.id.main_text);
        // Arguments for the repeat label: the 1-based month (Calendar.MONTH is 0-based, so March
        // gives "3"), the weekday's occurrence within the month (the 15th gives (15 - 1) / 7 + 1 =
        // 3), and the weekday name.
        repeatText.setText(repeatType.getRepeatText(this, String.valueOf(cal.get(Calendar.MONTH) + 1), String.valueOf(cal.get(Calendar.DAY_OF_WEEK_IN_MONTH)),
                DateUtils.formatDateTime(this, remindTime, DateUtils.FORMAT_SHOW_WEEKDAY)));
        repeatText.setVisibility(View.VISIBLE);
        // Gives a new reminder an alarm time consistent with the default interval before any
        // picker is used.
        alarmTime = interval.computeReminderTime(remindTime);
    }

    @Override
    public boolean saveReminder() {
        boolean saved = false;
        // An empty title shows a message and returns false without writing anything.
        if (isTitleEmpty()) {
            DialogUtils.showMessage(this, R.string.add_reminder_have_no_title);
        } else {
            // A reminderId of -1 marks a new meeting. Any other id updates that reminder with the
            // same fields, so type, repeat and alert mode are rewritten on every save.
            if (reminderId == -1) {
                Reminder.addRepeating(this, ReminderType.REMINDER_TYPE_MEETING.ordinal(),
                        titleInput.getText().toString(), remindTime, alarmTime, repeatType, ReminderAlertMode.REMINDER_ALERT_AND_DIALOG);
            } else {
                Reminder.updateRepeating(this, reminderId, ReminderType.REMINDER_TYPE_MEETING.ordinal(),
                        titleInput.getText().toString(), remindTime, alarmTime, repeatType, ReminderAlertMode.REMINDER_ALERT_AND_DIALOG);
            }
            saved = true;
        }
        return saved;
    }

    @Override
    void cancelEdit() {
        finish();
    }

    @Override
    String getTypeName() {
        return getResources().getString(R.string.add_reminder_activity_name_meeting);
    }

    @Override
    void setDefaultType() {
        this.reminderType = ReminderType.REMINDER_TYPE_MEETING;
    }

    @Override
    protected ReminderInterval[] getIntervalOptions() {
        // Meetings offer alerts from on-time up to thirty minutes before; showOptionPicker in the
        // base class presumably lists these.
        return new ReminderInterval[] {
        ReminderInterval.PUNCTUAL,
                ReminderInterval.FIVE_MINUTES_BEFORE,
                ReminderInterval.TEN_MINUTES_BEFORE,
                ReminderInterval.FIFTEEN_MINUTES_BEFORE,
                ReminderInterval.THIRTY_MINUTES_BEFORE };
    }

    @Override
    protected RepeatType[] getRepeatOptions() {
        // Meetings may repeat daily, on the same weekday, or on the same day of the month, or not
        // at all.
        return new RepeatType[] {
        RepeatType.REMINDER_NO_REPEAT,
                RepeatType.REMINDER_REPEAT_EVERY_DAY,
                RepeatType.REMINDER_REPEAT_EVERY_DAY_OF_WEEK,
                RepeatType.REMINDER_REPEAT_EVERY_DAY_OF_MONTH };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reminder_time_container:
                showDateTimePicker();
                break;
            case R.id.reminder_interval_container:
                showOptionPicker();
                break;
            case R.id.reminder_repeat_container:
                showRepeatPicker();
                break;
        }
        // The base class then gets every click, including the three rows handled above, so its own
        // buttons keep working.
        super.onClick(view);
    }

    @Override
    public void refreshDate(){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(remindTime);
        timeText.setText(CalendarUtil.formatDateTime(this, cal));
        // After the date picker changes remindTime, alarmTime is recomputed so the alert keeps the
        // same offset from the new time.
        alarmTime = interval.computeReminderTime(remindTime);
    }

    @Override
    public void onOptionSelected(ReminderInterval interval) {
        // Only the stored interval and its label change here. alarmTime is next recomputed when
        // refreshDate runs, or when a reminder is loaded.
        this.interval = interval;
        intervalText.setText(this.interval.getLabel(this));
    }

    @Override
    public void onRepeatSelected(RepeatType repeatType) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(remindTime);
        this.repeatType = repeatType;
        // Rebuilt from the current remindTime with the same three arguments as in setupViews, so
        // the label matches the date that is shown.
        repeatText.setText(this.repeatType.getRepeatText(this, String.valueOf(cal.get(Calendar.MONTH) + 1), String.valueOf(cal.get(Calendar.DAY_OF_WEEK_IN_MONTH)),
                DateUtils.formatDateTime(this, remindTime, DateUtils.FORMAT_SHOW_WEEKDAY)));
    }

    @Override
    protected void loadReminder(Reminder reminder) {
        // This reads this.alarmTime right after the base call, so super.loadReminder must already
        // have set alarmTime from the stored reminder. The interval is inferred from that gap,
        // then alarmTime is recomputed from the interval and remindTime.
        super.loadReminder(reminder);
        repeatType = reminder.getBaseRepeat();
        interval = ReminderInterval.fromTimeDifference(reminder.getTime(), this.alarmTime);
        alarmTime = interval.computeReminderTime(remindTime);
    }

    @Override
    boolean hasChanges() {
        boolean hasChanges = false;
        // New meetings (negative id) never report changes from this method.
        if (reminderId >= 0) { //edit from existed Reminder 
            // An empty title shows the message and reports no changes.
            if (isTitleEmpty()) {
                DialogUtils.showMessage(this, R.string.add_reminder_have_no_title);
            } else {
                Reminder origin = Reminder.get(this, reminderId);
                // Any difference in type, title, time, alarm time, repeat or alert mode from the
                // stored reminder counts as a change. The alarm time is compared through
                // getStartDate, and the mode is fixed to alert-and-dialog.
                if (!(origin.getType().equals(ReminderType.REMINDER_TYPE_MEETING)
                        && origin.getName().equals(titleInput.getText().toString())
                        && origin.getTime() == remindTime
                        && origin.getStartDate(this).getTime() == alarmTime
                        && origin.getRepeat().equals(repeatType)
                        && origin.getAlertMode(this) == ReminderAlertMode.REMINDER_ALERT_AND_DIALOG.ordinal())) {
                    hasChanges = true;
                }
            }
        }
        return hasChanges;
    }
}
