package net.renrira.launcher.widget.calendar.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import unnamed.CalendarDay;

/**
 * Month grid adapter. Cell positions run from 0, and the days of the month fill positions
 * monthStartIndex up to but not including monthEndIndex.
 */
public class MonthlyCalendarAdapter extends BaseAdapter {

    CalendarDay model;
    boolean showSelection;
    int monthStartIndex;
    int monthEndIndex;
    MonthlyCalendarAdapter$MonthlyDayCell selectedCell;

    @Override
    public int getCount() {
        int rows = 5;
        // Six rows are needed only when the month ends past position 35. For example, a start
        // index of 5 plus 31 days gives an end index of 36, so the grid has 42 cells instead of
        // 35.
        if ( monthEndIndex > 35 ) {
            rows = 6;
        }
        return rows * 7;
    }

    @Override
    public Object getItem(int position) {
        // Cells bind themselves from their position, so there is no item object to return.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null) {
            // New cells are built in code with the adapter passed in. Recycled cells are rebound
            // to the new position.
            convertView = new MonthlyCalendarAdapter$MonthlyDayCell(this, parent.getContext());
        }
        ((MonthlyCalendarAdapter$MonthlyDayCell)convertView).bind(position);
        return convertView;
    }
}
