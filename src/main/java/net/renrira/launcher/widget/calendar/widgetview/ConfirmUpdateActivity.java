/*
 * A two-button dialog: onCreate fills the message panel and shows button 0 as confirm and button 1
 * as cancel, and onButtonClicked broadcasts only for index 0 before closing.
 */
package net.renrira.launcher.widget.calendar.widgetview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.launcher.dialog.DialogActivity;

import net.renrira.launcher.widget.calendar.R;

/**
 * Asks before updating the festival data. OK sends "user_confirm_update", on which the widget
 * starts a sync.
 */
public class ConfirmUpdateActivity extends DialogActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View panel = inflater.inflate(R.layout.dialog_activity_message, null);
		((TextView) panel.findViewById(R.id.message)).setText(R.string.confirm_update_message);
		setPanelView(panel);
		showButton(0, getString(R.string.globle_confirm));
		showButton(1, getString(R.string.globle_cancel));
	}

	@Override
	public void onButtonClicked(int buttonIndex) {
		// Index 0 is the confirm button set up in onCreate; any other index, cancel included,
		// skips the broadcast.
		if(buttonIndex == 0){
			sendBroadcast(new Intent("user_confirm_update"));
		}
		// Runs for every button, so the dialog closes whether or not the update was confirmed.
		finish();
	}
}
