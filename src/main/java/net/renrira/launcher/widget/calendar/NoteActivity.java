/*
 * Fills in the note variant of the shared add screen. setupViews wires the date row, a click on
 * that row opens the date picker, and refreshDate shows remindTime as a date. saveReminder stores
 * the title and remindTime as a note, adding one when reminderId is -1 and otherwise updating it
 * with no repeat. hasChanges compares the form with the stored reminder.
 */
package net.renrira.launcher.widget.calendar;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import unnamed.CalendarUtil;
import unnamed.DialogUtils;
import unnamed.Reminder;
import unnamed.RepeatType;
import unnamed.ReminderType;

/**
 * Add/edit screen for notes: a title and a date, saved with no alarm and no repeat.
 */
public class NoteActivity extends AbstractAddActivity {

	private View dateContainer;
	private TextView dateText;

	@Override
	void setupViews() {
		setContentView(R.layout.note_activity);
		dateContainer = findViewById(R.id.reminder_date_container);
		dateContainer.setOnClickListener(this);
		TextView labelText = (TextView)dateContainer.findViewById(R.id.label_text);
		labelText.setText(R.string.globle_anniversary_date_and_colon);
		dateText = (TextView)dateContainer.findViewById(R.id.main_text);
		// Shows the current remindTime before any date is picked.
		refreshDate();
		dateText.setVisibility(View.VISIBLE);
	}

	@Override
	void setDefaultType() {
		reminderType = ReminderType.REMINDER_TYPE_NOTE;
	}

	@Override
	public boolean saveReminder() {
		if (isTitleEmpty()) {
			DialogUtils.showMessage(this, R.string.add_reminder_have_no_title);
			// Returning false reports that nothing was saved.
			return false;
		}
		if (reminderId == -1) {
			Reminder.addSimple(this, ReminderType.REMINDER_TYPE_NOTE.ordinal(),
					titleInput.getText().toString(), remindTime, false);
		} else {
			Reminder.updateSimple(this, reminderId, ReminderType.REMINDER_TYPE_NOTE.ordinal(),
					titleInput.getText().toString(), remindTime, RepeatType.REMINDER_NO_REPEAT);
		}
		return true;
	}

	@Override
	void cancelEdit() {
		finish();
	}

	@Override
	String getTypeName() {
		return getResources().getString(R.string.add_reminder_activity_name_note);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.reminder_date_container) {
			showDatePicker();
		}
		// Every click, including the date row's, still reaches the parent handler.
		super.onClick(v);
	}

	@Override
	public void refreshDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(remindTime);
		dateText.setText(CalendarUtil.formatDate(calendar));
	}

	@Override
	boolean hasChanges() {
		boolean changed = false;
		// A new note (negative id) never reports changes. An existing one with an empty title
		// shows the no-title message and also reports none.
		if (reminderId >= 0) {
			if (isTitleEmpty()) {
				DialogUtils.showMessage(this, R.string.add_reminder_have_no_title);
			} else {
				Reminder r = Reminder.get(this, reminderId);
				// The result is true when the stored type, name or time differs from the form; for
				// example, the same title with another date gives true.
				changed = !(r.getType().equals(ReminderType.REMINDER_TYPE_NOTE)
						&& r.getName().equals(titleInput.getText().toString())
						&& r.getTime() == remindTime);
			}
		}
		return changed;
	}
}
