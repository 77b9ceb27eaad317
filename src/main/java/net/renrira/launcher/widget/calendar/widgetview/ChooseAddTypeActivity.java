package net.renrira.launcher.widget.calendar.widgetview;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.qihoo360.launcher.dialog.DialogActivity;

import net.renrira.launcher.widget.calendar.R;

import unnamed.ChooseAddTypeAdapter;

/**
 * Lets the user pick the kind of reminder to add for the date the widget passes in
 * "intent_extra_remidner_time"; the adapter opens the chosen add screen.
 */
public class ChooseAddTypeActivity extends DialogActivity {

	private String[] reminderTypes;
	private long reminderTime;

	/**
	 * Returns the array itself, in the order it is built in onCreate.
	 */
	public static String[] getReminderTypes(ChooseAddTypeActivity activity){
		return activity.reminderTypes;
	}

	public static LayoutInflater getInflater(ChooseAddTypeActivity activity){
		return activity.inflater;
	}

	public static long getReminderTime(ChooseAddTypeActivity activity){
		return activity.reminderTime;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra, the current time is used. The extra's key must match the sender's
		// spelling exactly.
		reminderTime = getIntent().getLongExtra("intent_extra_remidner_time", System.currentTimeMillis());
		// Same order as the positions ChooseAddTypeAdapter.openSelectedType switches on.
		reminderTypes = new String[] {
				getString(R.string.add_reminder_activity_name_birthday),
				getString(R.string.add_reminder_activity_name_note),
				getString(R.string.add_reminder_activity_name_anniversary),
				getString(R.string.add_reminder_activity_name_movement),
				getString(R.string.add_reminder_activity_name_meeting) };
		setTitle(getString(R.string.choose_add_type_title));
		createListView(new ChooseAddTypeAdapter(this, null));
		showButton(1, getString(R.string.globle_cancel));
	}

	@Override
	public void onButtonClicked(int buttonIndex) {
		// Every button, Cancel included, just closes the dialog.
		finish();
	}
}
