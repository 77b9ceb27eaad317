/*
 * A reminder row for the monthly widget's list. It reuses the binding flow of TodayReminderCell
 * but overrides two steps: the date text shows only the day of the month with a unit, and the
 * divider background follows the theme. applyTheme styles the text, the row background and both
 * dividers from the theme provider.
 */
package net.renrira.launcher.widget.calendar.widgetview;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.Calendar;
import java.util.Date;

import net.renrira.launcher.widget.calendar.R;

import unnamed.CalendarThemeProvider;
import unnamed.CalendarUtil;

public class MonthlyWidgetReminderCell extends TodayReminderCell {
	/**
	 * Stays null until applyTheme runs, so rows bound before theming get a null icon background.
	 */
	private Drawable backgroundDrawable;
	
	private ImageView separatorView;
	
	public MonthlyWidgetReminderCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	separatorView = (ImageView)findViewById(R.id.item_seperator);
    }	
	
	/**
	 * Only the day number is shown, so the 15th appears as "15" followed by the day-unit string.
	 */
	@Override
    protected void setTimeText(Context context, Date nextFestivalDate){
		if(nextFestivalDate != null){
			Calendar nextCalendar = Calendar.getInstance();
			nextCalendar.setTimeInMillis(nextFestivalDate.getTime());
			timeView.setText(nextCalendar.get(Calendar.DATE) + context.getResources().getString(R.string.date_unit_day));
			timeView.setVisibility(View.VISIBLE);
		}else{
			timeView.setText(CalendarUtil.formatTime(context, Calendar.getInstance()));
			timeView.setVisibility(View.INVISIBLE);			
		}	
	}	
	
	@Override
	protected void setBackgroundForPosition(int position){
		if(position == 0){
			iconView.setBackgroundResource(0);
		}else{
			iconView.setBackgroundDrawable(backgroundDrawable);
		}
	}
	
	/**
	 * This needs onFinishInflate to have run, since it writes to the inflated views including
	 * separatorView.
	 */
	public void applyTheme(CalendarThemeProvider theme){
		titleView.setTextSize(theme.getListItemTextSize(mContext));
		titleView.setTextColor(theme.getDefaultColor(mContext));
		
		timeView.setTextSize(theme.getListItemTextSize(mContext));
		timeView.setTextColor(theme.getDefaultColor(mContext));
		
		setBackgroundColor(theme.getTransparentColor(mContext));
		
		backgroundDrawable = theme.getHorizontalDivider(mContext);
		applyTileBackground(backgroundDrawable);
		
		separatorView.setBackgroundDrawable(theme.getVerticalDivider(mContext));
	}
	
	/**
	 * The instanceof check already rules out null. mutate gives this drawable its own state, so
	 * changing the tile mode does not alter other drawables loaded from the same resource.
	 */
	private void applyTileBackground(Drawable background) {
		if (background != null && background instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) background;
			bd.mutate();
			bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
	}

}
