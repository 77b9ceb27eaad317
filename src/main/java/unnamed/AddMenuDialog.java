/*
 * Pops up a five-item menu for adding a reminder on a chosen day and opens the matching editor
 * screen. The constructor keeps the day, and onCreate registers this dialog as click listener on
 * each menu view. showAt places the window under a tapped view and shows it. onClick passes the
 * day to the picked screen as an extra and closes the menu. onCreate runs when the dialog is first
 * shown, so the views are bound before any click can arrive.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.Date;

import net.renrira.launcher.widget.calendar.AnniversaryActivity;
import net.renrira.launcher.widget.calendar.BirthdaytActivity;
import net.renrira.launcher.widget.calendar.MeetingActivity;
import net.renrira.launcher.widget.calendar.MovementActivity;
import net.renrira.launcher.widget.calendar.NoteActivity;
import net.renrira.launcher.widget.calendar.R;

public class AddMenuDialog extends Dialog implements View.OnClickListener {

	private Activity activity;
	private View noteView;
	private View anniversaryView;
	private View activityView;
	private View meetingView;
	private View birthdayView;
	/**
	 * Own copy of the chosen day: the caller's Date is read once in the constructor, so later
	 * changes to that Date are not seen.
	 */
	private final Calendar date;

	public AddMenuDialog(Activity activity, int theme, final Date date) {
		super(activity, theme);
		// Touching outside the window cancels the menu without starting any screen.
		setCanceledOnTouchOutside(true);
		this.date = Calendar.getInstance();
		this.date.setTime(date);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_dialog);
		birthdayView = findViewById(R.id.add_menu_birthday);
		birthdayView.setOnClickListener(this);
		noteView = findViewById(R.id.add_menu_note);
		noteView.setOnClickListener(this);
		anniversaryView = findViewById(R.id.add_menu_anniversary);
		anniversaryView.setOnClickListener(this);
		activityView = findViewById(R.id.add_menu_activity);
		activityView.setOnClickListener(this);
		meetingView = findViewById(R.id.add_menu_meetting);
		meetingView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Calendar cal = Calendar.getInstance();
		// Only year, month and day are copied. Hour, minute and second keep the current time of
		// day from getInstance, so a tap at 14:30 yields the chosen day at 14:30.
		cal.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
				date.get(Calendar.DAY_OF_MONTH));
		intent.putExtra("intent_extra_remidner_time", cal.getTimeInMillis());
		// Identity comparison is enough because only these five views were given this listener in
		// onCreate.
		if (birthdayView == v) {
			intent.setClass(activity, BirthdaytActivity.class);
		} else if (noteView == v) {
			intent.setClass(activity, NoteActivity.class);
		} else if (anniversaryView == v) {
			intent.setClass(activity, AnniversaryActivity.class);
		} else if (activityView == v) {
			intent.setClass(activity, MovementActivity.class);
		} else if (meetingView == v) {
			intent.setClass(activity, MeetingActivity.class);
		}
		activity.startActivity(intent);
		// cancel rather than dismiss, so a cancel listener set on the dialog also runs before it
		// closes.
		cancel();
	}
	
	public void showAt(View clickedView) {
		// A fresh LayoutParams with gravity top-right and x 0 keeps the menu against the right
		// edge.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.gravity = Gravity.TOP | Gravity.RIGHT;
		lp.x = 0;
		// getBottom is measured in the tapped view's parent coordinates, not the screen's, and y
		// offsets the window that many pixels from the top.
		lp.y = clickedView.getBottom();
		// Attributes are applied before show so the first layout already uses this position.
		getWindow().setAttributes(lp);
		this.show();
	}
}
