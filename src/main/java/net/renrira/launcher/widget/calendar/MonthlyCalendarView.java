/*
 * Wraps MonthlyCalendarGridView with a header holding today's date text and previous/next month
 * buttons, and adds swipe detection. Button clicks and the public navigation methods delegate to
 * the grid. The grid reports day changes to a DayChangedRelay built with this view, which can
 * reach todayDateText and the outer listener through the static accessors. Every touch goes first
 * to a GestureDetector driven by MonthlyGestureListener and then to normal dispatch, so swipes are
 * seen without blocking taps on child views.
 */
package net.renrira.launcher.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.OnDayChangedListener;
import unnamed.DayChangedRelay;
import unnamed.MonthlyGestureListener;

public class MonthlyCalendarView extends LinearLayout implements View.OnClickListener {
    /**
     * One formatter shared by every instance, producing a four-digit year and a two-digit month.
     */
    private static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

    private TextView todayDateText;
    private ImageView lastMonthButton;
    private ImageView nextMonthButton;
    private MonthlyCalendarGridView calendarGrid;
    private OnDayChangedListener dayChangedListener;

    private final GestureDetector gestureDetector;

    public static SimpleDateFormat getMonthFormat() {
        return monthFormat;
    }

    public MonthlyCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created in the constructor because the field is final and dispatchTouchEvent needs it
        // for the first touch.
        gestureDetector = new GestureDetector(context, new MonthlyGestureListener(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        todayDateText = (TextView) findViewById(R.id.today_date);
        lastMonthButton = (ImageView) findViewById(R.id.last_month_btn);
        lastMonthButton.setOnClickListener(this);

        nextMonthButton = (ImageView) findViewById(R.id.next_month_btn);
        nextMonthButton.setOnClickListener(this);
        calendarGrid = (MonthlyCalendarGridView) findViewById(R.id.monthly_calendar);
        // The grid reports to this relay, not to the listener stored in dayChangedListener.
        calendarGrid.setOnDayChangedListener(new DayChangedRelay(this));
    }

    public void setCurrentDay(final Date date) {
        calendarGrid.setCurrentDay(date);
    }

    public void refresh() {
        // Unlike month navigation, this rebinds with keepSelection set to true.
        calendarGrid.refreshLayouts(true);
    }

    public void showNextMonth() {
        calendarGrid.showNextMonth();
    }

    public void showPreviousMonth() {
        calendarGrid.showPreviousMonth();
    }

    /**
     * Stored here rather than on the grid; the relay set in onFinishInflate can read it through
     * getDayChangedListener.
     */
    public void setOnDayChangedListener(final OnDayChangedListener dayChangeListener) {
        this.dayChangedListener = dayChangeListener;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // The detector's result is ignored, so every event still reaches the children and the
        // grid.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        if (view == lastMonthButton) {
            calendarGrid.showPreviousMonth();
        } else if (view == nextMonthButton) {
            calendarGrid.showNextMonth();
        }
    }

    public static TextView getTodayDateText(MonthlyCalendarView monthlyCalendarView) {
        return monthlyCalendarView.todayDateText;
    }

    public static OnDayChangedListener getDayChangedListener(MonthlyCalendarView monthlyCalendarView) {
        return monthlyCalendarView.dayChangedListener;
    }

}
