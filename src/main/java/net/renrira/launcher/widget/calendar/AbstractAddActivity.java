/*
 * Base screen for creating or editing a calendar reminder. onCreate first reads the intent: a
 * reminder id switches to edit mode and loads the stored reminder, while without one the times
 * come from extras or the current time. It then calls the subclass's setupViews, which sets the
 * layout, before the shared title, type row and buttons are looked up. Subclasses supply the
 * layout, type, saving and change check, and the base class offers type, option, date and repeat
 * pickers whose listeners call back into this class. finishAndStart passes the title, id and times
 * to another activity when the type is switched.
 */
package net.renrira.launcher.widget.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import unnamed.DatePickedListener;
import unnamed.DatePickerDialogs;
import unnamed.DialogBuilder;
import unnamed.DialogUtils;
import unnamed.DismissListener;
import unnamed.FinishAfterDismissListener;
import unnamed.FinishListener;
import unnamed.FinishOnClickListener;
import unnamed.NoOpClickListener;
import unnamed.Reminder;
import unnamed.ReminderInterval;
import unnamed.ReminderOptionSelectListener;
import unnamed.ReminderType;
import unnamed.ReminderTypeClickListener;
import unnamed.ReminderTypeSelectListener;
import unnamed.RepeatType;
import unnamed.TimePickedListener;

public abstract class AbstractAddActivity extends Activity implements View.OnClickListener {

	protected String title;
	/**
	 * -1 means a new reminder; a positive id switches the header to modify and the cancel button
	 * to delete.
	 */
	protected int reminderId = -1;
	/**
	 * Milliseconds of the chosen reminder date; alarmTime holds when the alert fires, and both
	 * default to the current time.
	 */
	public long remindTime;
	public long alarmTime;
	protected boolean alertEnabled = false;
    protected Button okButton;
    protected Button cancelButton;
    protected ReminderType reminderType;
    protected EditText titleInput;
    
    private View typeContainer;
    protected TextView titleView;
    
	/**
	 * Fixed order of the choices in the type picker; the current type is left out when the list is
	 * shown.
	 */
	private final static ReminderType[] reminderTypes = {
		ReminderType.REMINDER_TYPE_MOVEMENT, 
		ReminderType.REMINDER_TYPE_ANNIVERSARY, 
		ReminderType.REMINDER_TYPE_MEETING, 
		ReminderType.REMINDER_TYPE_NOTE
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent(getIntent());
        // requestWindowFeature has to run before setContentView, which happens inside setupViews
        // on the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setupViews();
        setDefaultType();
        titleView = (TextView)findViewById(R.id.title_text);
        // The header joins a modify or new prefix with the subclass's type name.
        titleView.setText((reminderId > 0 ? getResources().getString(R.string.globle_modify) : getResources().getString(R.string.globle_new)) + this.getTypeName());
        titleInput = (EditText)findViewById(R.id.reminder_title);
        // A title from the intent or the stored reminder fills the field; otherwise the hint names
        // the type.
        if (title != null && !TextUtils.isEmpty(title)) {
        	titleInput.setText(title);
		} else {
			titleInput.setHint(getTitleHint());
		}
        
        typeContainer = findViewById(R.id.reminder_type_container);
        typeContainer.setOnClickListener(this);
        
        TextView labelText = (TextView)typeContainer.findViewById(R.id.label_text);
        labelText.setText(R.string.globle_type_and_colon);
        
        TextView valueText = (TextView)typeContainer.findViewById(R.id.main_text);
        valueText.setText(getTypeName());
        valueText.setVisibility(View.VISIBLE);
        
        okButton = (Button)findViewById(R.id.tail_btn_ok);
        okButton.setOnClickListener(this);
        okButton.setText(R.string.globle_save);
        cancelButton = (Button)findViewById(R.id.tail_btn_cancel);
        cancelButton.setOnClickListener(this);
        if (reminderId > 0) {
        	cancelButton.setText(R.string.globle_delete);
		} else {
			cancelButton.setText(R.string.globle_back);
		}
        
    }
    
    private String getTitleHint() {
    	return getResources().getString(R.string.add_reminder_activity_title_hint, getTypeName());
    }
    
    @Override
    public void onClick(View v) { 	
    	switch (v.getId()) {
    	case R.id.reminder_type_container:
    		showTypePicker();
    		break;
    	
    	case R.id.tail_btn_ok:
    		// The screen closes only when the subclass reports a successful save, so a failed
    		// check keeps the form open.
    		if (saveReminder()) {
    			finish();
			}
    		break;
    		
    	case R.id.tail_btn_cancel:
    		if (reminderId > 0) {
    			// In edit mode the cancel button asks for confirmation in a two-button dialog; for
    			// a new reminder it goes to cancelEdit.
    			DialogUtils.showTwoButtonDialog(AbstractAddActivity.this, new StringBuilder(getResources().getString(R.string.globle_confirm)).append(" ").append(getResources().getString(R.string.globle_delete)).toString(), getResources().getString(R.string.add_reminder_confirm_delete), getResources().getString(R.string.globle_confirm), new FinishAfterDismissListener(this), getResources().getString(android.R.string.cancel), new DismissListener(this));
    		} else {
    			cancelEdit();
    		}
    		break;
    	}
	}
    
    public static void deleteReminderOf(AbstractAddActivity activity)
    {
    	activity.deleteReminder();
    }
    
    private void deleteReminder()
    {
    	Reminder.remove(this, reminderId);
    }
    
    protected void readIntent(Intent intent) {
    	// The id travels as a long extra and is narrowed to int; a missing extra gives -1.
    	reminderId = (int)intent.getLongExtra("intent_extra_remidner_id", -1);
    	if (reminderId != -1) {
			// loadReminder sets the title first, so a non-empty title in the intent then overrides
			// the stored name.
			Reminder reminder = Reminder.get(this, reminderId);
			loadReminder(reminder);
			String titleStr = intent.getStringExtra("intent_extra_reminder_title");
			if (!TextUtils.isEmpty(titleStr)) {
				title = titleStr;
			}
		} else {
			// For a new reminder, each time comes from its extra, and a missing extra (-1) becomes
			// the current time.
			long time = intent.getLongExtra("intent_extra_remidner_time", -1);
			if(time == -1) {
				remindTime = System.currentTimeMillis();
			} else {
				remindTime = time;
			}
			time = intent.getLongExtra("intent_extra_alarm_time", -1);
			if (time == -1) {
				alarmTime = System.currentTimeMillis();
			} else {
				alarmTime = time;
			}
			String titleStr = intent.getStringExtra("intent_extra_reminder_title");
			if (!TextUtils.isEmpty(titleStr)) {
				title = titleStr;
			}
		}
    }
    
    abstract void setupViews();
    
    abstract void setDefaultType();
    
    public abstract boolean saveReminder();
    
    abstract void cancelEdit();
    
    abstract String getTypeName();
    
    abstract boolean hasChanges();
    
    /**
     * A reminder without a start date gets the current time as its alarm time.
     */
    protected void loadReminder(Reminder reminder) {
        this.remindTime = reminder.getTime();
        Date startDate = reminder.getStartDate(this);
        if (startDate != null) {
			this.alarmTime = startDate.getTime();
		} else {
			this.alarmTime = System.currentTimeMillis();
		}
        this.alertEnabled = reminder.shouldAlert(this);
        title = reminder.getName();
	}
    
    /**
     * The default null makes showOptionPicker return without a dialog; subclasses override it to
     * offer choices.
     */
    protected ReminderInterval[] getIntervalOptions() {
    	return null;
    }

    /**
     * Builds the list of every type except the current one, in reminderTypes order. For example,
     * with the anniversary type current it lists movement, meeting and note. The listener gets the
     * same array, so a picked row index maps straight to its type.
     */
    private void showTypePicker() {
    	ReminderType[] types = new ReminderType[getReminderTypes().length - 1];
    	
    	int index = 0;
    	for (int i = 0; i < getReminderTypes().length; i++) {
    		if (getReminderTypes()[i] != reminderType) {
    			types[index++] = getReminderTypes()[i];
    		}
    	}
    	
    	String[] typeNames = new String[types.length];
    	for(int i= 0; i<typeNames.length; i++){
    		typeNames[i] = types[i].getActivityName(AbstractAddActivity.this);
    	}
    	
    	DialogUtils.showListDialog(this,
				getResources().getString(R.string.globle_type),
				typeNames,
				new ReminderTypeSelectListener(this, types));
	}
    
    public void onOptionSelected(ReminderInterval option) {
    };
    
    /**
     * Puts the title (only if non-empty), the id and both times into the intent, so the started
     * screen's readIntent restores the same state.
     */
    public void finishAndStart(Intent intent) {
    	finish();
    	if (!TextUtils.isEmpty(titleInput.getText().toString())) {
    		intent.putExtra("intent_extra_reminder_title", titleInput.getText().toString());
		}
    	intent.putExtra("intent_extra_remidner_id", (long) reminderId);
    	intent.putExtra("intent_extra_remidner_time", remindTime);
    	intent.putExtra("intent_extra_alarm_time", alarmTime);
    	startActivity(intent);
    }

    protected void showOptionPicker() {
    	ReminderInterval[] options = getIntervalOptions();
    	if(options == null || options.length == 0)
    		return;
    	
    	// Labels are built in the same order as the options array, so the listener can use the row
    	// index.
    	String[] optionStrs = new String[options.length];
    	for(int i= 0; i<optionStrs.length; i++){
    		optionStrs[i] = options[i].getLabel(AbstractAddActivity.this);
    	}
    	DialogUtils.showListDialog(this,
				getResources().getString(R.string.globle_type),
				optionStrs,
				new ReminderOptionSelectListener(this, options));    
    	}
    
    protected void showDateTimePicker() {
		DatePickerDialogs.showDateTimeDialog(AbstractAddActivity.this, remindTime, new DatePickedListener(this));
	}
    
    protected void showDatePicker() {
    	DatePickerDialogs.showDateDialog(AbstractAddActivity.this, remindTime, new TimePickedListener(this));
    }
    
    /**
     * Empty hook that subclasses override to redraw the date after a picker changes remindTime.
     */
    public void refreshDate() {
    	
    }
    
    protected RepeatType[] getRepeatOptions() {
    	return null;
    }
    
    /**
     * Each repeat label is filled in from remindTime: the month (Calendar.MONTH plus 1, because it
     * counts from 0), which week of the month that weekday falls in, and the weekday name. For a
     * reminder on the second Tuesday of the third month, it passes "3", "2" and the weekday text.
     */
    protected void showRepeatPicker() {
    	RepeatType[] repeatTypes = getRepeatOptions();
    	if(repeatTypes == null || repeatTypes.length == 0)
    		return;
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(remindTime);
    	String[] typeNames = new String[repeatTypes.length];
    	for(int i= 0; i<typeNames.length; i++){
    		typeNames[i] = repeatTypes[i].getRepeatText(this,
    				String.valueOf(calendar.get(Calendar.MONTH)+1),
    				String.valueOf(calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH)),
    				DateUtils.formatDateTime(this, remindTime, DateUtils.FORMAT_SHOW_WEEKDAY));
    	}
    	DialogUtils.showListDialog(this,
				getResources().getString(R.string.globle_type),
				typeNames,
				new ReminderTypeClickListener(this, repeatTypes));
    }
    
    public void onRepeatSelected(RepeatType repeatType) {
    	
    }
    
    /**
     * A missing input view or a title of only whitespace both count as empty.
     */
    protected boolean isTitleEmpty() {
    	boolean empty = true;
    	if (titleInput == null) {
    		empty = true;
		} else {
			String text = titleInput.getText().toString();
			if (text != null) {
				empty = TextUtils.isEmpty(text.trim()); 
			}
		}
    	return empty;
    }
    
	public static ReminderType[] getReminderTypes() {
		return reminderTypes;
	}
	
	@Override
	public void onBackPressed() {
		// With unsaved changes a three-button dialog offers save, cancel and no; otherwise the
		// screen closes at once.
		if (hasChanges()) {
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle(R.string.app_name)
				   .setMessage(R.string.globe_confirm_save_modify)
				   .setPositiveButton(R.string.globle_save, new FinishOnClickListener(this))
				   .setNegativeButton(R.string.globle_cancel, new NoOpClickListener(this))
				   .setNeutralButton(R.string.globle_no, new FinishListener(this)).show();
		} else {
			finish();
		}
	}
}
