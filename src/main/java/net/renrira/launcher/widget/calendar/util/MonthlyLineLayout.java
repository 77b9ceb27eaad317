/*
 * A LinearLayout that shows a month as up to six week rows of seven cells. The rows, headers and
 * splitters come from an inflated layout and are found through resource names built at runtime,
 * such as table_layout_item0 to 5 and table_layout_week0 to 6. In each row the children alternate
 * cell and splitter, so cell k sits at child k*2 and its splitter at k*2+1. setMonth works out the
 * month's first cell and its exclusive end, shows only the rows needed, binds every cell, selects
 * the one for the requested day and attaches click listeners; clicks return through
 * notifyItemClick to a DaySelectListener as grid indices. applyTheme passes a SkinStyle's
 * drawables to the headers, the splitters and every cell.
 */
package net.renrira.launcher.widget.calendar.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.launcher.view.LinearLayout;

import java.util.Calendar;

import unnamed.CalendarDateUtils;
import unnamed.CalendarItem;
import unnamed.CellClickListener;
import unnamed.CellLongClickListener;
import unnamed.DaySelectListener;
import unnamed.SkinStyle;

public class MonthlyLineLayout extends LinearLayout implements View.OnLongClickListener, CalendarItem {
    private int startIndex;
    private int endIndex;

    private final Context context;

    private Calendar calendar;
    private MonthlyLineLayoutCell selectedCell;

    private DaySelectListener itemClickListener;

    /**
     * Static accessors let the click-listener classes read and replace the selected cell of a
     * given layout.
     */
    public static MonthlyLineLayoutCell getSelectedCell(MonthlyLineLayout view) {
        return view.selectedCell;
    }

    public static void setSelectedCell(MonthlyLineLayout view, MonthlyLineLayoutCell cell) {
        view.selectedCell = cell;
    }

    public MonthlyLineLayout(Context context) {
        this(context, null);
    }

    public MonthlyLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void applyTheme(SkinStyle theme) {
        for (int i = 0; i < 7; ++i) {
            TextView view = (TextView) findViewById(getWeekId(i));
            // Header columns 0 and 6 get getWeekBackground and the others getWeekHeaderBackground;
            // which weekdays those columns show depends on the layout.
            if (i == 0 || i == 6) {
                view.setBackgroundDrawable(theme.getWeekBackground(context));
            } else {
                view.setBackgroundDrawable(theme.getWeekHeaderBackground(context));
            }
            ImageView v = (ImageView) findViewById(getWeekSplitterId(i));
            // The null checks let a layout leave out some splitters.
            if (v != null) {
                v.setBackgroundDrawable(theme.getVerticalSplitter(context));
            }
        }

        for (int i = 0; i < 6; ++i) {
            // All six rows are themed, including rows that setMonth has hidden, so a later month
            // with more rows is already styled.
            android.widget.LinearLayout layout = (android.widget.LinearLayout) findViewById(getItemLayoutId(i));
            ImageView view = (ImageView) findViewById(getLineSplitterId(i));
            if (view != null) {
                view.setBackgroundDrawable(theme.getHorizontalSplitter(context));
            }

            for (int day = 0; day < 7; ++day) {
                // Cells sit at even child positions because a splitter follows each cell.
                MonthlyLineLayoutCell cell = (MonthlyLineLayoutCell) layout.getChildAt(day * 2);
                cell.applyTheme(theme);

                // getChildAt returns null past the last child, so a row that ends with a cell and
                // no trailing splitter is handled here.
                ImageView splitter = (ImageView) layout.getChildAt(day * 2 + 1);
                if (splitter != null) {
                    splitter.setBackgroundDrawable(theme.getVerticalSplitter(context));
                }
            }
        }
    }

    private int getWeekSplitterId(int key) {
        // Looks the id up by name on every call; getIdentifier returns 0 when no resource has that
        // name.
        return context.getResources().getIdentifier("table_layout_week_spliter" + key, "id", context.getPackageName());
    }
    private int getWeekId(int key) {
        return context.getResources().getIdentifier("table_layout_week" + key, "id", context.getPackageName());
    }

    public void setMonth(int year, int month, int day, boolean showSelection, boolean selectable) {
        Calendar c = Calendar.getInstance();
        // The day is set to 1 before the year and month. Otherwise, on the 31st of a month, asking
        // for February would roll the date over into March.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        calendar = c;

        // startIndex is getDayOfWeek minus one; endIndex adds the month length, so it is one past
        // the last day. For example, a result of 4 with a 30-day month gives startIndex 3 and
        // endIndex 33.
        startIndex = CalendarDateUtils.getDayOfWeek(calendar) - 1;
        endIndex   = startIndex + calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // The visible row count is the number of 7-cell rows up to the month's last day, at most 6.
        int rows = (endIndex + 6) / 7;
        // Worked examples of the row count: endIndex 33 gives 39/7 = 5 rows, 36 gives 6, and 28
        // gives 4.
        for (int i = 0; i < 6; ++i) {
            android.widget.LinearLayout layout = (android.widget.LinearLayout) findViewById(getItemLayoutId(i));
            if (i < rows) {
                layout.setVisibility(VISIBLE);
                ImageView view = (ImageView) findViewById(getLineSplitterId(i));
                if (view != null) {
                    view.setVisibility(VISIBLE);
                }

                for (int k = 0; k < 7; ++k) {
                    int index = i * 7 + k;
                    MonthlyLineLayoutCell cell = (MonthlyLineLayoutCell) layout.getChildAt(k * 2);
                    // Each cell gets its grid index together with the month range and works out
                    // its own date and colors from them.
                    cell.bind(index, calendar, startIndex, endIndex, selectable);

                    // Only the cell whose index maps to the requested day is selected; a day
                    // outside the month matches no cell.
                    if (indexToDay(index) == day) {
                        cell.select(day);
                        selectedCell = cell;
                    }
                    // Fresh listeners are attached on each setMonth; the click listener carries
                    // the grid index, not the day number.
                    cell.setOnClickListener(new CellClickListener(this, index));
                    cell.setOnLongClickListener(new CellLongClickListener(this));
                }
            } else {
                findViewById(getLineSplitterId(i)).setVisibility(GONE);
                // Rows past the month's last week are hidden together with their line splitter.
                layout.setVisibility(GONE);
            }
        }

        invalidate();
    }

    private int getItemLayoutId(int key) {
        return context.getResources().getIdentifier("table_layout_item" + key, "id", context.getPackageName());
    }

    private int getLineSplitterId(int key) {
        return context.getResources().getIdentifier("table_layout_line_spliter" + key, "id", context.getPackageName());
    }

    public int indexToDay(int index) {
        // Index and day convert by the startIndex offset. For example, with startIndex 3, index 3
        // is day 1 and day 10 is index 12.
        return index - startIndex + 1;
    }

    public int dayToIndex(int day) {
        return startIndex + day - 1;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setOnItemClickListener(DaySelectListener listener) {
        itemClickListener = listener;
    }

    public static void notifyItemClick(MonthlyLineLayout view, int index) {
        view.dispatchItemClick(index);
    }

    /**
     * The listener receives the grid index as given; with no listener set, the click is dropped.
     */
    private void dispatchItemClick(int index) {
        if (itemClickListener != null) {
            itemClickListener.onDaySelected(index);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long click on a cell is passed on as a long click of the whole month layout.
        return performLongClick();
    }
}
