/*
 * Form for creating or editing a movement reminder, built on AbstractAddActivity, which supplies
 * remindTime, alarmTime, reminderId, titleInput and the pickers. It has a time row and an
 * alert-interval row but no repeat row, and it always saves with RepeatType.REMINDER_NO_REPEAT and
 * alert-and-dialog mode. alarmTime is derived from remindTime through the selected interval. It is
 * recomputed in setupViews, refreshDate and loadReminder.
 */
package net.renrira.launcher.widget.calendar;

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

public class MovementActivity extends AbstractAddActivity {

    private View timeContainer;
    private TextView timeText;
    private View intervalContainer;
    private TextView intervalText;

    /**
     * The default for a new reminder; loadReminder replaces it with the interval inferred from the
     * stored reminder.
     */
    private ReminderInterval interval = ReminderInterval.PUNCTUAL;

    @Override
    void setupViews() {
        setContentView(R.layout.movment_activity);
        // time
        timeContainer = findViewById(R.id.reminder_time_container);
        timeContainer.setOnClickListener(this);

        final TextView timeLabelText = (TextView) timeContainer.findViewById(R.id.label_text);
        timeLabelText.setText(R.string.globle_movement_time_and_colon);

        timeText = (TextView) timeContainer.findViewById(R.id.main_text);
        // remindTime must already be set when setupViews runs, because the time text and alarmTime
        // are both derived from it.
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
            // A reminderId of -1 marks a new reminder. Any other id updates that reminder, and
            // repeat is always written as no-repeat since this form offers no repeat choice.
            if (reminderId == -1) {
                Reminder.addRepeating(this, ReminderType.REMINDER_TYPE_MOVEMENT.ordinal(),
                        titleInput.getText().toString(), remindTime, alarmTime, RepeatType.REMINDER_NO_REPEAT, ReminderAlertMode.REMINDER_ALERT_AND_DIALOG);
            } else {
                Reminder.updateRepeating(this, reminderId, ReminderType.REMINDER_TYPE_MOVEMENT.ordinal(),
                        titleInput.getText().toString(), remindTime, alarmTime, RepeatType.REMINDER_NO_REPEAT, ReminderAlertMode.REMINDER_ALERT_AND_DIALOG);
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
        return getResources().getString(R.string.add_reminder_activity_name_movement);
    }

    @Override
    protected ReminderInterval[] getIntervalOptions() {
        // Alerts range from on-time up to thirty minutes before the movement.
        return new ReminderInterval[] {
        ReminderInterval.PUNCTUAL,
                ReminderInterval.FIVE_MINUTES_BEFORE,
                ReminderInterval.TEN_MINUTES_BEFORE,
                ReminderInterval.FIFTEEN_MINUTES_BEFORE,
                ReminderInterval.THIRTY_MINUTES_BEFORE };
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
        }
        // The base class then gets every click, including the two rows handled above.
        super.onClick(view);
    }

    @Override
    public void refreshDate() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(remindTime);
        timeText.setText(CalendarUtil.formatDateTime(this, cal));
        // Keeps the alert at the same offset after the date picker changes remindTime.
        alarmTime = interval.computeReminderTime(remindTime);
    }

    @Override
    public void onOptionSelected(ReminderInterval interval) {
        // Only the interval and its label change here; alarmTime is next recomputed in refreshDate
        // or loadReminder.
        this.interval = interval;
        intervalText.setText(this.interval.getLabel(this));
    }

    @Override
    void setDefaultType() {
        this.reminderType = ReminderType.REMINDER_TYPE_MOVEMENT;
    }

    @Override
    protected void loadReminder(Reminder reminder) {
        super.loadReminder(reminder);
        // This reads this.alarmTime right after the base call, so super.loadReminder must already
        // have set it. The interval inferred from that gap then sets alarmTime again, from
        // remindTime.
        interval = ReminderInterval.fromTimeDifference(reminder.getTime(), this.alarmTime);
        alarmTime = interval.computeReminderTime(remindTime);
    }

    @Override
    boolean hasChanges() {
        boolean hasChanges = false;
        // New reminders (negative id) never report changes, and an empty title shows a message and
        // reports none.
        if (reminderId >= 0) { //edit from existed Reminder 
            if (isTitleEmpty()) {
                DialogUtils.showMessage(this, R.string.add_reminder_have_no_title);
            } else {
                Reminder origin = Reminder.get(this, reminderId);
                // Any difference from the stored reminder in type, title, time, alarm time, repeat
                // (expected to be no-repeat) or alert mode counts as a change.
                if (!(origin.getType().equals(ReminderType.REMINDER_TYPE_MOVEMENT)
                        && origin.getName().equals(titleInput.getText().toString())
                        && origin.getTime() == remindTime
                        && origin.getStartDate(this).getTime() == alarmTime
                        && origin.getRepeat().equals(RepeatType.REMINDER_NO_REPEAT)
                        && origin.getAlertMode(this) == ReminderAlertMode.REMINDER_ALERT_AND_DIALOG.ordinal())) {
                    hasChanges = true;
                }
            }
        }
        return hasChanges;
    }
}
