/*
 * One day cell of the MonthlyLineLayout grid, inflated from XML with text, sub_text and
 * weekend_img children. applyTheme stores the theme's text sizes, colors and default background;
 * until it runs, those colors are 0 and the background null, so it should come before bind. bind
 * copies the month calendar, moves the copy to this cell's day and picks colors and background by
 * whether the cell is in the month and is today. It then sets the next reminder name as subtitle,
 * adds an event indicator as a compound drawable of the subtitle, and shows a day-off or
 * working-day badge. The indicator resource is remembered so onConfigurationChanged can move it
 * between below and beside the subtitle when the orientation changes.
 */
package net.renrira.launcher.widget.calendar.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.launcher.view.RelativeLayout;

import java.util.Calendar;

import net.renrira.launcher.widget.calendar.R;

import unnamed.CalendarDateUtils;
import unnamed.CalendarItem;
import unnamed.CalendarUtil;
import unnamed.EventDayCache;
import unnamed.ReminderFinder;
import unnamed.SkinStyle;

public class MonthlyLineLayoutCell extends com.qihoo360.launcher.view.RelativeLayout implements CalendarItem {
    private TextView dayText;
    private TextView subText;
    private int dayTextColor;
    private int subTextColor;
    private int inverseTextColor;
    private int recessTextColor;
    /**
     * 0 means no indicator; passing 0 to setCompoundDrawablesWithIntrinsicBounds clears that side.
     */
    private int indicatorResId = 0;
    private ImageView statusIcon;
    private Drawable defaultBackground = null;
    private final Context context;
    /**
     * Each cell owns its own Calendar and overwrites it on every bind, so cells never share date
     * state.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Only ever set to this cell or null, so select and deselect act on this cell alone.
     */
    private MonthlyLineLayoutCell selectedCell;
    private boolean selectable;
    private SkinStyle theme;

    public MonthlyLineLayoutCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dayText = (TextView) findViewById(R.id.text);
        subText = (TextView) findViewById(R.id.sub_text);
        statusIcon = (ImageView) findViewById(R.id.weekend_img);
        Resources res = context.getResources();
        inverseTextColor = res.getColor(R.color.text_inverse);
        recessTextColor = res.getColor(R.color.text_recess);
    }

    void bind(int index, Calendar cal, int startIndex, int endIndex, boolean selectable) {
        this.selectable = selectable;
        // Copies the time rather than the object, so moving the day below leaves the caller's
        // month calendar unchanged.
        calendar.setTimeInMillis(cal.getTimeInMillis());
        try{
            // Day is index minus startIndex plus one. With a lenient Calendar, leading cells roll
            // back into the previous month: with startIndex 3 and a 31-day previous month, index 0
            // gives day -2, which shows as 29. Trailing cells roll forward the same way, and any
            // exception falls back to day 1.
            calendar.set(Calendar.DAY_OF_MONTH, index - startIndex + 1);
        } catch (Exception e) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }

        dayText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        // Membership in the month comes from the indices, not from the calendar's month after the
        // roll.
        boolean thisMonth = (index >= startIndex) && (index < endIndex);
        boolean today     = CalendarDateUtils.isToday(calendar);

        // Today's cell uses fixed inverse colors and the today drawable rather than the theme's
        // values.
        if (thisMonth && today) {
            dayText.setTextColor(inverseTextColor);
            subText.setTextColor(inverseTextColor);
            setBackgroundResource(R.drawable.mc_cell_today);
        } else if (thisMonth) {
            dayText.setTextColor(dayTextColor);
            subText.setTextColor(subTextColor);
            setBackgroundDrawable(defaultBackground);
        } else {
            dayText.setTextColor(subTextColor);
            subText.setTextColor(subTextColor);
            setBackgroundDrawable(defaultBackground);
        }

        ReminderFinder finder = new ReminderFinder(calendar, context);
        subText.setText(finder.getNextReminder().getDisplayName(context));

        // EventDayCache is asked by year, Calendar's 0-based month and day; today takes precedence
        // over past when choosing the icon.
        if (EventDayCache.hasEvent(context, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))) {
            if (today) {
                showTodayIndicator();
            } else if (CalendarDateUtils.isPast(calendar)) {
                showTriggeredIndicator();
            } else {
                showUntriggeredIndicator();
            }
        } else {
            clearIndicator();
        }

        // 1: day off, 2: working day
        int priority = finder.getPriority();
        if (priority == 1) {
            statusIcon.setImageResource(R.drawable.mc_cell_recess);
            statusIcon.setVisibility(VISIBLE);
            // Day-off subtitles use the recess color except on today, which keeps the inverse
            // color set above.
            if (!today) subText.setTextColor(recessTextColor);
        } else if (priority == 2) {
            statusIcon.setImageResource(R.drawable.mc_cell_work);
            statusIcon.setVisibility(VISIBLE);
        } else {
            statusIcon.setVisibility(GONE);
        }
    }

    public void select(int day) {
        if (selectedCell != null) {
            selectedCell.deselect();
            selectedCell = null;
        }

        // A cell is marked only when selectable is set and it is not today, so today keeps its
        // today background.
        if (selectable && (calendar != null && !CalendarDateUtils.isToday(calendar))) {
            selectedCell = this;
            setBackgroundResource(R.drawable.mc_cell_selected);
        }
    }

    public void deselect() {
        // Today is skipped, so deselecting never replaces the today drawable with the default
        // background.
        if (calendar != null && !CalendarDateUtils.isToday(calendar)) {
            selectedCell = null;
            setBackgroundDrawable(defaultBackground);
        }
    }

    private void clearIndicator() {
        indicatorResId = 0;
        subText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void showUntriggeredIndicator() {
        showIndicator(R.drawable.ic_event_untriggered);
    }

    private void showTriggeredIndicator() {
        showIndicator(R.drawable.ic_event_triggered);
    }

    private void showTodayIndicator() {
        showIndicator(R.drawable.ic_event_today);
    }

    private void showIndicator(int resource) {
        indicatorResId = resource;
        // Portrait puts the icon below the subtitle and landscape puts it to its right.
        if (CalendarUtil.isPortrait(context)) {
            subText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, resource);
        } else {
            subText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resource, 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newconfig) {
        super.onConfigurationChanged(newconfig);
        // Text sizes are read again from the stored theme with this cell's context; this is
        // skipped when no theme has been applied yet.
        if (theme != null) {
            dayText.setTextSize(theme.getCellTextSize(context));
            subText.setTextSize(theme.getCellSubtitleSize(context));
        }
        if (CalendarUtil.isPortrait(newconfig)) {
            // Uses the remembered indicatorResId, which is 0 when no indicator is shown and then
            // clears both sides.
            subText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, indicatorResId);
        } else {
            subText.setCompoundDrawablesWithIntrinsicBounds(0, 0, indicatorResId, 0);
        }
    }

    public void applyTheme(SkinStyle theme) {
        this.theme = theme;

        dayText.setTextSize(theme.getCellTextSize(context));
        dayTextColor = theme.getCellTitleColor(context);
        subText.setTextSize(theme.getCellSubtitleSize(context));
        subTextColor = theme.getCellSubtitleColor(context);
        // The stored colors and background only take effect on the next bind; the sizes apply
        // right away.
        defaultBackground = theme.getCellBackground(context);
    }
}
