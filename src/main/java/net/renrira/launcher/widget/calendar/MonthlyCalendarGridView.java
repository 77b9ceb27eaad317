/*
 * Month grid that slides between three MonthlyLineLayout children holding the previous, current
 * and next month, all positioned from one shared Calendar. Only the middle child, index 1, is
 * shown. A month change moves the calendar, moves the recycled layout to the opposite end so child
 * order stays previous/current/next, rotates the three references and calls refreshLayouts to
 * rebind them. updateSelectedDay marks the calendar's day in the current layout and reports it to
 * the optional listener. Static accessors expose the calendar, the current layout and the
 * selection refresh to other classes.
 */
package net.renrira.launcher.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import net.renrira.launcher.widget.calendar.util.MonthlyCalendarAdapter.MonthlyDayCell;
import net.renrira.launcher.widget.calendar.util.MonthlyLineLayout;
import net.renrira.launcher.widget.calendar.util.SlideView;

import unnamed.OnDayChangedListener;
import unnamed.DayGridSelector;
import unnamed.DaySelectListener;
import unnamed.DefaultCalendarTheme;
import unnamed.GridSlideListener;

public class MonthlyCalendarGridView extends SlideView {

    private MonthlyLineLayout lastMonthLayout;
    private MonthlyLineLayout currentMonthLayout;
    private MonthlyLineLayout nextMonthLayout;

    private OnDayChangedListener dayChangedListener;

    /**
     * The single source of the displayed year, month and day; every layout's month is derived from
     * it in refreshLayouts.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * One selector, built with this view, handles day clicks in all three month layouts.
     */
    private final DaySelectListener itemClickListener = new DayGridSelector(this);

    public MonthlyCalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final DefaultCalendarTheme theme = new DefaultCalendarTheme(mContext);
        lastMonthLayout = (MonthlyLineLayout) findViewById(R.id.last_month);
        lastMonthLayout.setOnItemClickListener(itemClickListener);
        lastMonthLayout.applyTheme(theme);

        currentMonthLayout = (MonthlyLineLayout) findViewById(R.id.current_month);
        currentMonthLayout.setOnItemClickListener(itemClickListener);
        currentMonthLayout.applyTheme(theme);

        nextMonthLayout = (MonthlyLineLayout) findViewById(R.id.next_month);
        nextMonthLayout.setOnItemClickListener(itemClickListener);
        nextMonthLayout.applyTheme(theme);

        // Shows the middle child, which is currentMonthLayout at this point.
        setCurrentChildIndex(1);

        setOnScrollListener(new GridSlideListener(this));
        setClickable(true);
        setLongClickable(true);
        requestFocus();

        updateSelectedDay();
    }

    /**
     * Returns the live calendar, so changes a caller makes move this grid's date directly.
     */
    public static Calendar getCalendar(MonthlyCalendarGridView monthlyCalendarGridView) {
        return monthlyCalendarGridView.calendar;
    }

    /**
     * Only moves the calendar; nothing is redrawn until refreshLayouts runs.
     */
    public void setCurrentDay(final Date date) {
        calendar.setTime(date);
    }

    public void showNextMonth() {
        showNextMonth(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Calendar.add already clamps to the new month's length, and the explicit set then restores
     * the requested day when it fits. For example, 31 January becomes 28 February (day 31 is above
     * the maximum of 28), while showNextMonth(31) from 28 February gives 31 March rather than 28
     * March.
     */
    public void showNextMonth(int day) {
        calendar.add(Calendar.MONTH, 1);
        if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }
        prepareNextMonth();
        // The old previous-month view is moved to the end so it can become the next month. With
        // the reference rotation below, the child order again matches previous, current, next.
        removeView(lastMonthLayout);
        addView(lastMonthLayout);
        setCurrentChildIndex(1);
        final MonthlyLineLayout temp = lastMonthLayout;
        lastMonthLayout = currentMonthLayout;
        currentMonthLayout = nextMonthLayout;
        nextMonthLayout = temp;
        // Passing false to setMonth drops any selection state that keepSelection would keep across
        // the rebind.
        refreshLayouts(false);
    }

    public void showPreviousMonth() {
        showPreviousMonth(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Same clamping as showNextMonth. For example, from 31 March with day 31, Calendar.add gives
     * 28 or 29 February, and day 31 exceeds that maximum, so the last day of February is kept.
     */
    public void showPreviousMonth(int day) {
        calendar.add(Calendar.MONTH, -1);
        if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }
        preparePreviousMonth();
        removeView(nextMonthLayout);
        // Inserting at index 0 turns the old next-month view into the previous month ahead of the
        // others.
        addView(nextMonthLayout, 0);
        setCurrentChildIndex(1);
        final MonthlyLineLayout temp = nextMonthLayout;
        nextMonthLayout = currentMonthLayout;
        currentMonthLayout = lastMonthLayout;
        lastMonthLayout = temp;
        refreshLayouts(false);
    }

    public void refreshLayouts(boolean keepSelection) {
        // Set date for last month.
        final Calendar lastMonthCalendar = (Calendar) calendar.clone();
        lastMonthCalendar.add(Calendar.MONTH, -1);
        lastMonthLayout.setMonth(lastMonthCalendar.get(Calendar.YEAR), lastMonthCalendar.get(Calendar.MONTH), lastMonthCalendar.get(Calendar.DATE),
                keepSelection, false);
        // The neighbour months are kept bound but hidden; only the current month is visible, and
        // only it gets true as the last setMonth argument.
        lastMonthLayout.setVisibility(View.GONE);

        // Set date for current month.
        currentMonthLayout.setMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), keepSelection, true);
        currentMonthLayout.setVisibility(View.VISIBLE);

        // Set date for next month.
        final Calendar nextMonthCalendar = (Calendar) calendar.clone();
        nextMonthCalendar.add(Calendar.MONTH, 1);
        nextMonthLayout.setMonth(nextMonthCalendar.get(Calendar.YEAR), nextMonthCalendar.get(Calendar.MONTH), nextMonthCalendar.get(Calendar.DATE),
                keepSelection, false);
        nextMonthLayout.setVisibility(View.GONE);

        // Runs after every rebind so the selected cell and the listener follow the calendar's day.
        updateSelectedDay();
    }

    public void setOnDayChangedListener(final OnDayChangedListener dayChangedListener) {
        this.dayChangedListener = dayChangedListener;
    }

    private void updateSelectedDay() {
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // dayToIndex gives a position in the whole grid. Subtracting getStartIndex turns it into a
        // child index of the layout, and the instanceof check skips a child that is not a day
        // cell.
        final int selectedIndex = currentMonthLayout.dayToIndex(currentDay);

        View view = currentMonthLayout.getChildAt(selectedIndex - currentMonthLayout.getStartIndex());
        if (view instanceof MonthlyDayCell) {
            MonthlyDayCell cell = (MonthlyDayCell) view;
            cell.select();
        }

        // The listener is optional. The month is passed 0-based, as Calendar.MONTH returns it,
        // while the day is 1-based.
        if (dayChangedListener != null) {
            dayChangedListener.onDateSet(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), currentDay);
        }
    }

    /** Stops a running slide before the layouts are swapped; refreshLayouts rebinds them after. */
    private void prepareNextMonth() {
        stopSlide();
    }

    private void preparePreviousMonth() {
        stopSlide();
    }

    public static void refreshSelection(final MonthlyCalendarGridView monthlyCalendarGridView) {
        monthlyCalendarGridView.updateSelectedDay();
    }

    public static MonthlyLineLayout getCurrentMonthLayout(MonthlyCalendarGridView monthlyCalendarGridView) {
        return monthlyCalendarGridView.currentMonthLayout;
    }
}
