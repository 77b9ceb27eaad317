/*
 * A BaseAdapter for a month grid in which each position is a day cell built in code rather than
 * inflated. The cells read shared state straight from the adapter's package-private fields. model
 * is the CalendarDay used both to derive each cell's date and to match the selected day.
 * monthStartIndex and monthEndIndex are the first position of the month and the position just past
 * its last day, showSelection turns the selection background on, and selectedCell tracks the one
 * selected cell. These fields are set outside this class and must be set before the grid asks for
 * views. bind turns a position into a date, colors the cell, then queries reminders for the
 * subtitle and an event indicator.
 */
package net.renrira.launcher.widget.calendar.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import net.renrira.launcher.widget.calendar.R;

import unnamed.CalendarDay;
import unnamed.DeviceUtils;
import unnamed.Reminder;
import unnamed.ReminderFinder;
import unnamed.ReminderType;

public class MonthlyCalendarAdapter extends BaseAdapter {

    CalendarDay model;
    boolean showSelection;
    int monthStartIndex;
    int monthEndIndex;
    MonthlyDayCell selectedCell;

    @Override
    public int getCount() {
        // The grid has 5 rows of 7 unless the month runs past position 35. For example, a month
        // whose first day is at position 5 with 31 days ends at 36, giving 6 rows and 42 cells; an
        // end of exactly 35 means the last day sits at position 34 and 5 rows suffice.
        int rows = 5;
        if ( monthEndIndex > 35 ) {
            rows = 6;
        }
        return rows * 7;
    }

    @Override
    public Object getItem(int position) {
        // There are no item objects; each cell works out its data from its position in bind.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null) {
            // A recycled view may have shown another position, so it is always rebound, not only
            // when it is first created.
            convertView = new MonthlyDayCell(this, parent.getContext());
        }
        ((MonthlyDayCell)convertView).bind(position);
        return convertView;
    }

    public static class MonthlyDayCell extends RelativeLayout {

        /**
         * Back-reference to the adapter, used to read model, the indices and showSelection, and to
         * keep selectedCell single.
         */
        final MonthlyCalendarAdapter adapter;

        private final TextView dayText, subText;
        private CalendarDay dayInfo;

        private final int heavyTextColor;
        private final int lightTextColor;
        private final int inverseTextColor;
        private ImageView indicator;

        public MonthlyDayCell(MonthlyCalendarAdapter adapter, Context context) {
            super(context);
            this.adapter = adapter;
            Resources res = context.getResources();
            heavyTextColor = res.getColor(R.color.text_heavy);
            lightTextColor = res.getColor(R.color.text_light);
            inverseTextColor = res.getColor(R.color.text_inverse);
            int margin = res.getDimensionPixelSize(R.dimen.calendar_cell_topmargin);

            setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.WRAP_CONTENT,
                            AbsListView.LayoutParams.WRAP_CONTENT));
            dayText = new TextView(context);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            params.topMargin = margin;
            dayText.setLayoutParams(params);
            dayText.setGravity(Gravity.CENTER);
            // An id is needed so subText can be placed BELOW dayText through a RelativeLayout
            // rule.
            dayText.setId((int)(Math.random()*Integer.MAX_VALUE));

            dayText.setTextSize(res.getDimensionPixelSize(R.dimen.calendar_cell_text_size));
            addView(dayText);

            subText = new TextView(context);
            subText.setTextSize(res.getDimensionPixelSize(R.dimen.calendar_cell_subtitle_size));
            subText.setGravity(Gravity.CENTER);
            LayoutParams subTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            subTextParams.addRule(BELOW, dayText.getId());
            addView(subText,subTextParams);
        }

        void bind(int index) {
            // Day number is position minus monthStartIndex plus one. For example, with
            // monthStartIndex 3, position 3 gives day 1 and position 0 gives -2; positions outside
            // the month give zero, negative or too-large values, which withDayOfMonth turns into a
            // date.
            this.dayInfo = adapter.model.withDayOfMonth(index - adapter.monthStartIndex + 1);

            dayText.setText(String.valueOf(dayInfo.getDayOfMonth()));
            // Cells before monthStartIndex and from monthEndIndex on (the end is exclusive) are
            // neighbouring-month days and get the light colors.
            boolean thisMonth = (index >= adapter.monthStartIndex) && (index < adapter.monthEndIndex);
            boolean today     = dayInfo.isToday();

            if (thisMonth && today) {
                dayText.setTextColor(inverseTextColor);
                subText.setTextColor(inverseTextColor);
                setBackgroundResource(R.drawable.mc_cell_today);
            } else if (thisMonth) {
                dayText.setTextColor(heavyTextColor);
                subText.setTextColor(lightTextColor);
                setBackgroundResource(R.drawable.mc_cell_normal);
            } else {
                dayText.setTextColor(lightTextColor);
                subText.setTextColor(lightTextColor);
                setBackgroundResource(R.drawable.mc_cell_normal);
            }

            // The cell whose date matches the model's day is selected; select clears the previous
            // selection first.
            if (adapter.model.isSameDay(dayInfo)) {
                select();
            }

            java.util.Calendar cal = dayInfo.getCalendar();
            // The subtitle is the display name of the next reminder that ReminderFinder reports
            // for this cell's date.
            ReminderFinder finder = new ReminderFinder(cal, mContext);
            subText.setText(finder.getNextReminder().getDisplayName(mContext));

            List reminders = Reminder.listByDate(mContext, cal, ReminderType.REMINDER_TYPE_ALL);
            // An empty reminder list removes the indicator; otherwise today, a past day and a
            // future day each get their own icon, with today taking precedence over past.
            if (reminders != null && reminders.isEmpty()) {
                removeIndicator();
            } else if (today) {
                showTodayIndicator();
            } else if (dayInfo.isPast()) {
                showTriggeredIndicator();
            } else {
                showUntriggeredIndicator();
            }
        }

        public void select() {
            // The previous selection is cleared through the shared adapter field, so only one cell
            // is marked at a time.
            if (adapter.selectedCell != null) {
                adapter.selectedCell.deselect();
            }
            adapter.selectedCell = this;

            // Today keeps its today background even when selected, and the selection background
            // appears only when showSelection is on.
            if (adapter.showSelection && dayInfo !=null && !dayInfo.isToday()) {
                setBackgroundResource(R.drawable.mc_cell_selected);
            }
        }

        public void deselect() {
            // The shared pointer is cleared even for today's cell; only the background change is
            // skipped for today.
            adapter.selectedCell = null;
            if ( dayInfo!=null && !dayInfo.isToday()) {
                setBackgroundResource(R.drawable.mc_cell_normal);
            }
        }

        private void removeIndicator() {
            if (indicator != null) {
                removeView(indicator);
                indicator = null;
            }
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
            // The old indicator is removed first, so a cell never holds more than one.
            removeIndicator();
            indicator = new ImageView(mContext);
            indicator.setImageResource(resource);

            int bottom = mContext.getResources().getDimensionPixelSize(R.dimen.calendar_cell_indicator_to_bottom);
            indicator.setPadding(0, 0, 0, bottom);

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            params.addRule(CENTER_HORIZONTAL);
            // On devices where DeviceUtils asks for it, the icon gets a fixed 32-pixel top margin;
            // otherwise it is aligned to the cell's bottom.
            if(DeviceUtils.useFixedIndicatorMargin()) {
                params.topMargin = 32;
            } else {
                params.addRule(ALIGN_PARENT_BOTTOM);
            }
            addView(indicator, params);
        }
    }
}
