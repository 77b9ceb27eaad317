/*
 * A reminder row that shows a reminder's name, the time of its next occurrence and an icon
 * background chosen by row position. onFinishInflate binds the three child views, and bindReminder
 * then fills them in through the two protected steps, which subclasses may override. For an empty
 * day or no reminder, the time text is still filled but hidden, so the row keeps its layout.
 */
package net.renrira.launcher.widget.calendar.widgetview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import net.renrira.launcher.widget.calendar.R;

import unnamed.CalendarUtil;
import unnamed.Reminder;

public class TodayReminderCell extends RelativeLayout {

    /**
     * These fields are null until onFinishInflate runs, so no bind method may be called before
     * inflation completes.
     */
    protected TextView titleView;
    protected TextView timeView;
    protected ImageView iconView;

    public TodayReminderCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	titleView  = (TextView) findViewById(R.id.item_text);
    	timeView = (TextView) findViewById(R.id.item_time);
    	iconView = (ImageView) findViewById(R.id.item_top_image);
    }

    /**
     * Sets the name first, then the time from the reminder's next date, then the position-based
     * background.
     */
    public void bindReminder(Context context , Reminder reminder , int position){
    	titleView.setText(reminder.getName());
    	final Date nextFestivalDate = reminder.getNextDate(context);
    	setTimeText(context, nextFestivalDate);
    	setBackgroundForPosition(position);
    }
    
	protected void setTimeText(Context context, Date nextFestivalDate) {
		// When there is no next date, the current time is written but hidden with INVISIBLE rather
		// than GONE, so the row keeps the same height as rows that have a time.
		if(nextFestivalDate != null){
			Calendar nextCalendar = Calendar.getInstance();
			nextCalendar.setTimeInMillis(nextFestivalDate.getTime());
			timeView.setText(CalendarUtil.formatTime(context, nextCalendar));
			timeView.setVisibility(View.VISIBLE);
		}else{
			timeView.setText(CalendarUtil.formatTime(context, Calendar.getInstance()));
			timeView.setVisibility(View.INVISIBLE);			
		}	
	}
	
	/**
	 * Uses the tear-off image whatever the row's position, and shows the no-reminder text in the
	 * title.
	 */
	void showNoReminder(Context context) {
		iconView.setBackgroundResource(R.drawable.widget_view_42_tear_off);
		timeView.setText(CalendarUtil.formatTime(context, Calendar.getInstance()));
		timeView.setVisibility(View.INVISIBLE);
		titleView.setText(mContext.getResources().getString(R.string.calendar_no_remindner));
	}
	
	/**
	 * Clears the title but still applies the position rule, so empty days keep the divider pattern
	 * of the list.
	 */
	public void setEmptyDay(Context context , int position){
		titleView.setText("");
		timeView.setText(CalendarUtil.formatTime(context, Calendar.getInstance()));
		timeView.setVisibility(View.INVISIBLE);
		setBackgroundForPosition(position);
	}
	
	/**
	 * Rows 0, 3, 6 and so on get the tear-off image, and all other rows get the line splitter.
	 */
	protected void setBackgroundForPosition(int position){
		if(position%3 ==0){
			iconView.setBackgroundResource(R.drawable.widget_view_42_tear_off);
		}else{
			iconView.setBackgroundResource(R.drawable.widget_view_42_line_spilter_img);
		}
	}
	
}
