package net.renrira.launcher.widget.calendar.widgetview;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.qihoo360.launcher.dialog.DialogActivity;

import net.renrira.launcher.widget.calendar.R;

import unnamed.ChooseDateCallback;
import unnamed.DatePickerDialogs;

/**
 * Year and month wheels for the widget's month text. OK broadcasts "calendar_intent_choose_date"
 * through ChooseDateCallback, which the widget's receiver turns into a jump to that month.
 */
public class ChooseDateActivity extends DialogActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.add_reminder_popup_dialog_title));
		View panel = inflater.inflate(R.layout.choose_date_panel, null);
		setPanelView(panel);
		// The extra gives the month to open on, in milliseconds; without it the wheels start at
		// the current time.
		DatePickerDialogs.bindDatePickers(panel, this,
				getIntent().getLongExtra("calendar_intent_choose_date", System.currentTimeMillis()),
				(int) getResources().getDimension(R.dimen.wheel_text_size),
				(Button) panel.findViewById(R.id.tail_btn_ok), new ChooseDateCallback(this));
		// Cancel only closes the dialog; nothing is broadcast, so the widget keeps its month.
		panel.findViewById(R.id.tail_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
