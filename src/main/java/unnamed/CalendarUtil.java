/*
 * Static helpers for a calendar widget. They format dates and times by the device's 12- or 24-hour
 * setting, copy a stream into a file whose parent directories are created on demand, and move a
 * repeating reminder to its next occurrence relative to a start time. They also decode and compose
 * bitmaps sized to the screen and look up resources and weekday names. The methods share no state;
 * copyStream depends on openOutputFile, and ensurePrefDirPermission reads a flag that
 * PrefDirPermissionThread writes.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import net.renrira.launcher.widget.calendar.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class CalendarUtil {

	/**
	 * Goes through the Calendar's Date, so a null Calendar throws NullPointerException here
	 * instead of reaching the null check in the Date overload.
	 */
	public static String formatTime(Context context, Calendar time) {
		return formatTime(context, time.getTime());
	}

	public static String formatTime(Context context, Date time) {
		String pattern = null;
		// The pattern is chosen before the null check, so the device setting is read even when
		// time is null.
		if (is24HourFormat(context))
			pattern = "kk:mm";
		else
			pattern = "h:mm aa";
		return time == null ? "" : (String) DateFormat.format(pattern, time);
	}

	public static String formatDateTime(Context context, Calendar time) {
		String pattern = null;
		if (is24HourFormat(context))
			pattern = "yyyy-MM-dd kk:mm";
		else
			pattern = "yyyy-MM-dd h:mm aa";
		return time == null ? "" : (String) DateFormat.format(pattern, time);
	}

	public static String formatDate(Calendar time) {
		String pattern = "yyyy-MM-dd";
		return time == null ? "" : (String) DateFormat.format(pattern, time);
	}

	public static String formatDate(Date time) {
		String pattern = "yyyy-MM-dd";
		return time == null ? "" : (String) DateFormat.format(pattern, time);
	}

	static boolean is24HourFormat(Context context) {
		return DateFormat.is24HourFormat(context);
	}

	/**
	 * Copy errors are logged and rethrown, and the partial file is deleted; both streams are
	 * closed either way, and the input stream is closed even when opening the output fails.
	 */
	public static void copyStream(InputStream in, File outFile) throws IOException {
		try {
			FileOutputStream file = openOutputFile(outFile);
			try {
				IoUtil.copy(in, file);
			} catch (Exception e) {
				Log.d("alarm", "copy error ", e);
				outFile.delete();
				throw e;
			} finally {
				IoUtil.closeQuietly(file);
			}
		} finally {
			IoUtil.closeQuietly(in);
		}
	}

	public static FileOutputStream openOutputFile(File file) throws IOException {
		// An existing path must be a writable regular file; a missing one only needs its parent
		// directories.
		if (file.exists()) {
			if (file.isDirectory()) {
				throw new IOException("File '" + file + "' exists but is a directory");
			}
			if (file.canWrite() == false) {
				throw new IOException("File '" + file + "' cannot be written to");
			}
		} else {
			File parent = file.getParentFile();
			// A null parent means the path has no directory part, so nothing needs to be created.
			if ((parent != null) && (parent.exists() == false)) {
				if (parent.mkdirs() == false) {
					throw new IOException("File '" + file + "' could not be created");
				}
			}
		}
		// Opening without append mode truncates an existing file to zero length.
		return new FileOutputStream(file);
	}

	public static boolean isPortrait(Context context) {
		return isPortrait(context.getResources().getConfiguration());
	}

	public static boolean isPortrait(Configuration config) {
		// A null configuration, and any orientation other than landscape, counts as portrait.
		return config == null ? true : config.orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isBirthdayPlusAtLeast(Context context, int version) {
		// Stays false when the fixed package is not installed, because NameNotFoundException is
		// swallowed, or when its versionCode is below version.
		boolean atLeast = false;
		try {
			PackageInfo bplusInfo = context.getPackageManager().getPackageInfo(
					"com.octinn.birthdayplus", 0);
			if (bplusInfo.versionCode >= version) {
				atLeast = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return atLeast;
	}

	public static int getStringId(Context context, String name) {
		// Resources.getIdentifier returns 0 when no string resource has that name.
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	/**
	 * Moves the recurring pattern of timeInMillis next to startTime, keeping its time of day. Each
	 * case first places the pattern in start's period, then pushes it one period ahead if it lands
	 * before start; a result equal to start is kept. repeatType is an ordinal of RepeatType, so an
	 * out-of-range value throws ArrayIndexOutOfBoundsException.
	 */
	public static long nextOccurrence(long startTime, long timeInMillis, int repeatType) {
		long ntime = timeInMillis;

		Calendar timeCal = Calendar.getInstance();
		timeCal.setTimeInMillis(timeInMillis);

		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(startTime);

		RepeatType repeat = RepeatType.values()[repeatType];

		switch (repeat) {
		case REMINDER_REPEAT_EVERY_DAY_OF_WEEK: {
			// The weekday is captured before the date is replaced by start's date.
			int dayofWeek = timeCal.get(Calendar.DAY_OF_WEEK);
			timeCal.set(Calendar.YEAR, start.get(Calendar.YEAR));
			timeCal.set(Calendar.MONTH, start.get(Calendar.MONTH));
			timeCal.set(Calendar.DAY_OF_MONTH, start.get(Calendar.DAY_OF_MONTH));

			// Reading a field makes the calendar recompute its fields before the next set
			timeCal.get(Calendar.DAY_OF_MONTH);
			timeCal.set(Calendar.DAY_OF_WEEK, dayofWeek);
			timeCal.get(Calendar.DAY_OF_MONTH);
			// Example: start on a Wednesday 10:00 and a Monday 09:00 pattern. If the Monday of
			// that week comes before start, 7 days are added and the result is the following
			// Monday 09:00.
			if (timeCal.compareTo(start) < 0)
				timeCal.add(Calendar.DATE, 7);
			ntime = timeCal.getTimeInMillis();
			break;
		}
		case REMINDER_REPEAT_EVERY_DAY_OF_MONTH:

			timeCal.set(Calendar.YEAR, start.get(Calendar.YEAR));
			timeCal.set(Calendar.MONTH, start.get(Calendar.MONTH));

			// Example: start on the 15th and a pattern on the 3rd. The 3rd of start's month is
			// earlier, so the result is the 3rd of the next month at the same time.
			if (timeCal.compareTo(start) < 0)
				timeCal.add(Calendar.MONTH, 1);
			ntime = timeCal.getTimeInMillis();
			break;
		case REMINDER_REPEAT_EVERY_DAY:

			// This three-field set changes only the date, so timeCal keeps its hour, minute and
			// second. Start at 14:00 with a 09:00 pattern gives 09:00 tomorrow.
			timeCal.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH),
					start.get(Calendar.DAY_OF_MONTH));
			if (timeCal.compareTo(start) < 0) {
				timeCal.add(Calendar.DATE, 1);
			}

			ntime = timeCal.getTimeInMillis();

			break;
		case REMINDER_REPEAT_EVERY_YEAR:
			// A 29 February pattern can only repeat in leap years, so it is handled apart from
			// other dates.
			boolean timeIsLeapDay = CalendarDateUtils.isLeapDay(timeCal);
			boolean currentIsLeapYear = CalendarDateUtils.isLeapYear(start.get(Calendar.YEAR));
			if (timeIsLeapDay && currentIsLeapYear) {

				timeCal.set(Calendar.YEAR, start.get(Calendar.YEAR));
				if (timeCal.compareTo(start) < 0) {

					// This year's 29 February has already passed, so the search starts from the
					// following year.
					int nextLeapYear = start.get(Calendar.YEAR) + 1;
					while (!CalendarDateUtils.isLeapYear(nextLeapYear)) {
						nextLeapYear++;
					}
					timeCal.set(Calendar.YEAR, nextLeapYear);
				}
			} else if (timeIsLeapDay && !currentIsLeapYear) {
				// The start year itself is not a leap year, so the loop always lands on a later
				// year and no comparison with start is needed.
				int nextLeapYear = start.get(Calendar.YEAR);
				while (!CalendarDateUtils.isLeapYear(nextLeapYear)) {
					nextLeapYear++;
				}
				timeCal.set(Calendar.YEAR, nextLeapYear);
			} else {
				// Any other date moves into start's year and goes one year ahead if it falls
				// before start.
				timeCal.set(Calendar.YEAR, start.get(Calendar.YEAR));
				if (timeCal.compareTo(start) < 0) {
					timeCal.add(Calendar.YEAR, 1);
				}
			}

			ntime = timeCal.getTimeInMillis();

			break;
		case REMINDER_REPEAT_EVERY_POS_DAY_AND_WEEK:

			// Weekday, week of month and month are captured before the year changes, because
			// changing the year can shift which weekday falls in which week.
			int dayofWeek = timeCal.get(Calendar.DAY_OF_WEEK);
			int weekOfMon = timeCal.get(Calendar.WEEK_OF_MONTH);
			int month = timeCal.get(Calendar.MONTH);

			timeCal.set(Calendar.YEAR, start.get(Calendar.YEAR));
			timeCal.set(Calendar.MONTH, month);
			timeCal.set(Calendar.WEEK_OF_MONTH, weekOfMon);
			timeCal.set(Calendar.DAY_OF_WEEK, dayofWeek);

			if (timeCal.compareTo(start) < 0) {
				// A passed date moves a year ahead, then takes the month, week and weekday of the
				// original time again.
				timeCal.add(Calendar.YEAR, 1);
			}

			timeCal.set(Calendar.MONTH, month);
			timeCal.set(Calendar.WEEK_OF_MONTH, weekOfMon);
			timeCal.set(Calendar.DAY_OF_WEEK, dayofWeek);
			ntime = timeCal.getTimeInMillis();
			break;
		// Repeat types without a case return timeInMillis unchanged.
		default:
			break;
		}

		return ntime;
	}

	public static Bitmap decodeSampledBitmap(Resources r, int id, int sampleSize, boolean lowMemory) {
		final Options opt = new Options();
		opt.inSampleSize = sampleSize;
		// An inSampleSize of 2 decodes half the width and half the height, a quarter of the
		// pixels.
		return BitmapFactory.decodeResource(r, id, lowMemory ? configureDecodeOptions(opt) : opt);
	}

	public static Options configureDecodeOptions(Options opt) {
		if (opt == null) {
			// A null argument gets fresh options; otherwise the given object is changed and
			// returned.
			opt = new Options();
		}
		opt.inPurgeable = true;
		// RGB_565 stores 2 bytes per pixel with no alpha, against 4 for ARGB_8888.
		opt.inPreferredConfig = Config.RGB_565;
		opt.inDither = false;
		opt.inInputShareable = true;
		return opt;
	}

	public static void ensurePrefDirPermission(Context context) {
		// The flag is written only after the chmod in PrefDirPermissionThread succeeds, so each
		// call starts another thread until one run succeeds.
		boolean opened = CalendarPrefs.getBoolean(context, "pref_dir_permission_opened", false);
		if (!opened) {
			new PrefDirPermissionThread(context).start();
		}
	}

	public static HttpResponse httpGet(Context context, String url) throws IOException {
		return HttpUtils.createHttpClient().execute((HttpGet) HttpUtils.createRequest(context, url, true, true));
	}

	public static int getScreenWidth(Context context) {
		return getDefaultDisplay(context).getWidth();
	}

	public static int getScreenHeight(Context context) {
		return getDefaultDisplay(context).getHeight();
	}

	public static Display getDefaultDisplay(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay();
	}

	public static Bitmap createWelcomeBitmap(Context context) {
		int screenWidth = CalendarUtil.getScreenWidth(context);
		int screenHeight = CalendarUtil.getScreenHeight(context);
		final Resources r = context.getResources();
		Drawable d = r.getDrawable(R.drawable.calendar_welcome);

		int bgImageWidth = d.getIntrinsicWidth();
		int bgImageHeight = d.getIntrinsicHeight();

		float x, y;
		// Either branch gives (screen - image) / 2. An 800 px image on a 480 px screen gets x =
		// -160 and is cropped equally on both sides, and a 320 px image gets x = 80 and is
		// centred.
		if (bgImageWidth >= screenWidth) {
			x = -(bgImageWidth - screenWidth) / 2f;
		} else {
			x = (screenWidth - bgImageWidth) / 2f;
		}
		if (bgImageHeight >= screenHeight) {
			y = -(bgImageHeight - screenHeight) / 2f;
		} else {
			y = (screenHeight - bgImageHeight) / 2f;
		}

		// The bitmap is full screen size at 4 bytes per pixel; the background colour fills what
		// the image leaves uncovered.
		Bitmap dest = Bitmap.createBitmap(screenWidth, screenHeight, Config.ARGB_8888);
		Canvas c = new Canvas(dest);
		c.drawColor(r.getColor(R.color.welcome_image_bg));
		// The cast requires the welcome drawable to be bitmap-backed, otherwise ClassCastException
		// is thrown.
		c.drawBitmap(((BitmapDrawable) d).getBitmap(), x, y, null);
		return dest;
	}

	public static String getWeekdayName(Context context, Calendar c) {

		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		String str = null;

		Resources res = context.getResources();
		switch (dayOfWeek) {
		case Calendar.MONDAY: {
			str = res.getString(R.string.globle_monday);
			break;
		}
		case Calendar.TUESDAY: {
			str = res.getString(R.string.globle_thusday);
			break;
		}
		case Calendar.WEDNESDAY: {
			str = res.getString(R.string.globle_wednesday);
			break;
		}
		case Calendar.THURSDAY: {
			str = res.getString(R.string.globle_thursday);
			break;
		}
		case Calendar.FRIDAY: {
			str = res.getString(R.string.globle_friday);
			break;
		}
		case Calendar.SATURDAY: {
			str = res.getString(R.string.globle_saturday);
			break;
		}
		case Calendar.SUNDAY: {
			str = res.getString(R.string.globle_sunday);
			break;
		}
		// Calendar only yields the seven constants above, so this branch returns the Sunday string
		// as a fallback.
		default: {
			str = res.getString(R.string.globle_sunday);
			break;
		}
		}

		return str;
	}
}
