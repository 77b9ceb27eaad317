/*
 * Builds wheel-based pickers for a date, a date and time, a bare time, or a month and year bound
 * into an existing view. Each method first reads today's fields, then moves the same Calendar to
 * timeInMillis for the preselected values. It then fills each WheelView with an adapter and a
 * position, and wires OK and cancel buttons to listener classes that report back through
 * DatePickListener. updateDayWheel rebuilds the day wheel from the year and month wheels, and
 * DateWheelListener or DateTimeWheelListener call it again whenever either wheel changes. Month
 * names come from the default locale, cut to three characters.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.WheelView;
import net.renrira.launcher.widget.calendar.R;

public class DatePickerDialogs {

	public static void showDateDialog(Context context, long timeInMillis, final DatePickListener dateListener) {
		// getDimension returns a float in pixels; the cast truncates it to whole pixels before it
		// reaches the adapters.
		int textSize = (int) context.getResources().getDimension(R.dimen.wheel_text_size);

		final Dialog dialog = new Dialog(context, R.style.wheel_popup_dialog_theme);
		dialog.setContentView(R.layout.calendar_popup_choose_date);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

		TextView dialogTitle = (TextView) dialog.findViewById(R.id.title);
		dialogTitle.setText(R.string.add_reminder_popup_dialog_title);
		dialogTitle.setTextColor(context.getResources().getColor(R.color.dialog_text_title));

		WheelView month = (WheelView) dialog.findViewById(R.id.month);
		WheelView year = (WheelView) dialog.findViewById(R.id.year);
		WheelView day = (WheelView) dialog.findViewById(R.id.day);

		// Today's month and year are read before setTimeInMillis, so each adapter receives them
		// separately from the selected position the wheel starts at.
		final Calendar calendar = Calendar.getInstance();
		int curMonth = calendar.get(Calendar.MONTH);
		int curYear = calendar.get(Calendar.YEAR);

		calendar.setTimeInMillis(timeInMillis);
		int selMonth = calendar.get(Calendar.MONTH);

		String[] months = loadShortMonthNames();
		month.setViewAdapter(new HighlightArrayAdapter(context, months, curMonth, textSize, 0xFF0000F0));
		month.setCurrentItem(selMonth);

		int selYear = calendar.get(Calendar.YEAR);
		// The year wheel lists years 1 through the selected year plus 100, so position equals year
		// minus 1: a selected year of 2000 gives 2100 entries, starting at position 1999.
		year.setViewAdapter(new HighlightRangeAdapter(context, 1, selYear + 100, curYear, context
				.getString(R.string.date_unit_year), textSize, 0xFF0000F0));
		year.setCurrentItem(selYear - 1);

		// Attached only after month and year are positioned; the day wheel is built once
		// explicitly just below.
		DateWheelListener listener = new DateWheelListener(context, year, month, day, textSize);
		month.addChangingListener(listener);
		year.addChangingListener(listener);

		// Must run after year and month are positioned, since it reads them, and before
		// day.setCurrentItem, since it replaces the day adapter.
		updateDayWheel(context, year, month, day, textSize);

		int selDay = calendar.get(Calendar.DAY_OF_MONTH);
		// DAY_OF_MONTH starts at 1, so day 15 goes to position 14.
		day.setCurrentItem(selDay - 1);

		final Button okBtn = (Button) dialog.findViewById(R.id.tail_btn_ok);
		okBtn.setOnClickListener(new DateOkClickListener(dateListener, dialog, year, month, day));

		final Button cancelBtn = (Button) dialog.findViewById(R.id.tail_btn_cancel);
		cancelBtn.setOnClickListener(new DateCancelClickListener(dateListener, dialog));

		dialog.show();
	}

	public static void showDateTimeDialog(Context context, long timeInMillis, final DatePickListener dateListener) {
		int textSize = (int) context.getResources().getDimension(R.dimen.wheel_text_size_small);

		final Dialog dialog = new Dialog(context, R.style.wheel_popup_dialog_theme);
		dialog.setContentView(R.layout.calendar_popup_choose_date_time);
		
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

		TextView dialogTitle = (TextView) dialog.findViewById(R.id.title);
		dialogTitle.setText(R.string.add_reminder_popup_dialog_title);
		dialogTitle.setTextColor(context.getResources().getColor(R.color.dialog_text_title));

		WheelView month = (WheelView) dialog.findViewById(R.id.month);
		WheelView year = (WheelView) dialog.findViewById(R.id.year);
		WheelView day = (WheelView) dialog.findViewById(R.id.day);

		WheelView hour = (WheelView) dialog.findViewById(R.id.hour);
		WheelView minute = (WheelView) dialog.findViewById(R.id.minute);

		// One listener serves both the month and the year wheel; it is attached to each right
		// after that wheel is positioned.
		DateTimeWheelListener listener = new DateTimeWheelListener(context, year, month, day, textSize);

		final Calendar calendar = Calendar.getInstance();
		int curMonth = calendar.get(Calendar.MONTH);
		int curYear = calendar.get(Calendar.YEAR);
		int curHour = calendar.get(Calendar.HOUR_OF_DAY);
		int curMinute = calendar.get(Calendar.MINUTE);

		calendar.setTimeInMillis(timeInMillis);
		int selMonth = calendar.get(Calendar.MONTH);

		String[] months = loadShortMonthNames();
		month.setViewAdapter(new HighlightArrayAdapter(context, months, curMonth, textSize, 0xFF0000F0));
		month.setCurrentItem(selMonth);
		month.addChangingListener(listener);

		int selYear = calendar.get(Calendar.YEAR);
		year.setViewAdapter(new HighlightRangeAdapter(context, 1, selYear + 100, curYear, context
				.getString(R.string.date_unit_year), textSize, 0xFF0000F0));
		year.setCurrentItem(selYear - 1);
		year.addChangingListener(listener);

		updateDayWheel(context, year, month, day, textSize);

		int selDay = calendar.get(Calendar.DAY_OF_MONTH);
		day.setCurrentItem(selDay - 1);

		int selHour = calendar.get(Calendar.HOUR_OF_DAY);
		// Hours run from 0 to 23 and minutes from 0 to 59, so the positions equal HOUR_OF_DAY and
		// MINUTE directly, with no offset.
		hour.setViewAdapter(new HighlightRangeAdapter(context, 0, 23, curHour, context
				.getString(R.string.date_unit_hour), textSize, 0xFF0000F0));
		hour.setCurrentItem(selHour);

		int selMinute = calendar.get(Calendar.MINUTE);
		minute.setViewAdapter(new HighlightRangeAdapter(context, 0, 59, curMinute, context
				.getString(R.string.date_unit_minute), textSize, 0xFF0000F0));
		minute.setCurrentItem(selMinute);

		final Button okBtn = (Button) dialog.findViewById(R.id.tail_btn_ok);
		okBtn.setOnClickListener(new DateTimeOkClickListener(dateListener, dialog, year, month, day, hour, minute));

		final Button cancelBtn = (Button) dialog.findViewById(R.id.tail_btn_cancel);
		cancelBtn.setOnClickListener(new DialogDismissListener(dateListener, dialog));

		dialog.show();
	}

	/**
	 * Binds month and year wheels inside a caller-supplied view instead of a dialog. There is no
	 * day wheel and no cancel button, and the caller supplies textSize and the OK button, whose
	 * click goes to DateWheelConfirmListener with the two wheels.
	 */
	public static void bindDatePickers(View dpContainer, Context context, long timeInMillis, int textSize,
			Button okBtn, DatePickListener dateListener) {
		WheelView month = (WheelView) dpContainer.findViewById(R.id.month);
		WheelView year = (WheelView) dpContainer.findViewById(R.id.year);

		final Calendar calendar = Calendar.getInstance();
		int curMonth = calendar.get(Calendar.MONTH);
		int curYear = calendar.get(Calendar.YEAR);

		calendar.setTimeInMillis(timeInMillis);
		int selMonth = calendar.get(Calendar.MONTH);

		String[] months = loadShortMonthNames();
		month.setViewAdapter(new HighlightArrayAdapter(context, months, curMonth, textSize, 0xFF0000F0));
		month.setCurrentItem(selMonth);

		int selYear = calendar.get(Calendar.YEAR);
		year.setViewAdapter(new HighlightRangeAdapter(context, 1, selYear + 100, curYear, context
				.getString(R.string.date_unit_year), textSize, 0xFF0000F0));
		year.setCurrentItem(selYear - 1);

		okBtn.setOnClickListener(new DateWheelConfirmListener(dateListener, year, month));
	}

	/**
	 * Builds a time-only dialog; unlike the date dialogs, it leaves the window background and the
	 * title color as the theme sets them.
	 */
	public static void showTimeDialog(Context context, long timeInMillis, DatePickListener dateListener) {

		int textSize = (int) context.getResources().getDimension(R.dimen.wheel_text_size);

		final Dialog dialog = new Dialog(context, R.style.wheel_popup_dialog_theme);
		dialog.setContentView(R.layout.calendar_popup_choose_time);

		TextView dialogTitle = (TextView) dialog.findViewById(R.id.title);
		dialogTitle.setText(R.string.add_reminder_popup_dialog_title);

		WheelView hour = (WheelView) dialog.findViewById(R.id.hour);
		WheelView minute = (WheelView) dialog.findViewById(R.id.minute);

		final Calendar calendar = Calendar.getInstance();
		int curHour = calendar.get(Calendar.HOUR_OF_DAY);
		int curMinute = calendar.get(Calendar.MINUTE);

		calendar.setTimeInMillis(timeInMillis);
		int selHour = calendar.get(Calendar.HOUR_OF_DAY);
		hour.setViewAdapter(new HighlightRangeAdapter(context, 0, 23, curHour, context
				.getString(R.string.date_unit_hour), textSize, 0xFF0000F0));
		hour.setCurrentItem(selHour);

		int selMinute = calendar.get(Calendar.MINUTE);
		minute.setViewAdapter(new HighlightRangeAdapter(context, 0, 59, curMinute, context
				.getString(R.string.date_unit_minute), textSize, 0xFF0000F0));
		minute.setCurrentItem(selMinute);

		final Button okBtn = (Button) dialog.findViewById(R.id.tail_btn_ok);
		okBtn.setOnClickListener(new DateWheelDialogListener(dateListener, dialog, hour, minute));

		final Button cancelBtn = (Button) dialog.findViewById(R.id.tail_btn_cancel);
		cancelBtn.setOnClickListener(new TimeCancelClickListener(dateListener, dialog));

		dialog.show();
	}

	/**
	 * Rebuilds the day wheel for the month shown by the year and month wheels, keeping the current
	 * day position where it still fits.
	 */
	static void updateDayWheel(Context context, WheelView year, WheelView month, WheelView day, int textSize) {

		Calendar calendar = Calendar.getInstance();
		// Day 1 is set before year and month so the month cannot roll over: if today is the 31st
		// and a 30-day month is selected, the lenient Calendar would otherwise land in the
		// following month and report its length.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, year.getCurrentItem() + 1);
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		// maxCal keeps today's day of month, clamped to the selected month's length. If today is
		// the 31st and the selected month has 28 days, calendar gives 28, which is below 31, so
		// DATE becomes 28; curDay and maxNum then both come out as 28.
		Calendar maxCal = Calendar.getInstance();
		maxCal.set(Calendar.YEAR, year.getCurrentItem() + 1);
		if (calendar.getActualMaximum(Calendar.DATE) < maxCal.getActualMaximum(Calendar.DATE)) {
			maxCal.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
		}
		// Set only after the clamp; with day 31 still in place, setting a shorter month would roll
		// maxCal into the next month and change both curDay and maxNum.
		maxCal.set(Calendar.MONTH, month.getCurrentItem());

		int curDay = maxCal.get(Calendar.DATE);
		int maxNum = maxCal.getActualMaximum(Calendar.DATE);

		String pattern = context.getString(R.string.date_unit_day);
		day.setViewAdapter(new HighlightRangeAdapter(context, 1, maxNum, curDay, pattern, textSize, 0xFF0000F0));
		// Keeps the old position clamped to the new length: position 30 (day 31) in a 30-day month
		// becomes min(30, 31) - 1 = 29, which is day 30. The true flag requests an animated move.
		day.setCurrentItem(Math.min(maxNum, day.getCurrentItem() + 1) - 1, true);

	}

	/**
	 * Reads full month names for the default locale and returns the first three characters of
	 * each.
	 */
	private static String[] loadShortMonthNames() {
		String[] months = new String[12];
		try {
			DateFormatSymbols symbols = DateFormatSymbols.getInstance();
			String[] tmp = symbols.getMonths();
			// getMonths can return 13 entries, the last one empty for twelve-month calendars, so
			// only the first 12 are copied; fewer than 12 entries makes arraycopy throw, which
			// falls through to the formatting loop below.
			if (tmp.length == 12) {
				months = tmp;
			} else {
				System.arraycopy(tmp, 0, months, 0, 12);
			}
		} catch (Throwable ex) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.DATE, 1); // You never know the data on today.

			for (int i = 0; i < months.length; i++) {
				// Formats each month with %tB; the day fixed at 1 above keeps each MONTH value
				// from rolling into the following month.
				cal.set(Calendar.MONTH, i);
				months[i] = String.format(Locale.getDefault(), "%tB", cal);
			}
		}

		// Pick first 3 chars as short names.
		String[] shortMonths = new String[months.length];
		for (int i = 0; i < months.length; ++i) {
			// Names of three characters or fewer are kept whole; a nine-letter name becomes its
			// first three characters.
			shortMonths[i] = months[i].length() > 3 ? months[i].substring(0, 3) : months[i];
		}

		return shortMonths;
	}
}
