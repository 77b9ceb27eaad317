/*
 * Base skin type that records the active skin id in static state and, once a calendar id is set,
 * persists it for that calendar through CalendarPrefs. Instances delegate apply and isCurrent to
 * static helpers that compare against that shared id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class ClockWeatherSkin extends CachedBitmap {

	/**
	 * Shared by all instances and written only by applySkin; it starts null, so isCurrentSkin is
	 * false until a skin is applied.
	 */
	public static String currentSkinId;

	public static long calendarId;

	protected ClockWeatherSkin(Context context, String skinId) {
		super(context, skinId);
	}

	@Override
	public String toString() {
		return "ClockWeatherSkin [id=" + this.packageName + ", name="
				+ this.label + "]";
	}

	@Override
	protected Bitmap createBitmap() {
		return null;
	}

	public boolean apply(Handler handler) {
		return applySkin(this.context, this.getPackageName(), handler);
	}

	public static boolean applySkin(Context context, String skinId,
			Handler handler) {
		ClockWeatherSkin.currentSkinId = skinId;
		// Ids of 0 or below skip saving, but message 100 is still sent to the handler.
		if (calendarId > 0) {
			CalendarPrefs.saveSkin(context, calendarId,
					ClockWeatherSkin.currentSkinId);
		}
		if (handler != null)
			handler.sendEmptyMessage(100);
		return true;
	}

	/**
	 * Nothing left to do: applySkin has already saved the skin.
	 */
	public void commit() {
	}

	public boolean isCurrent() {
		return isCurrentSkin(this.context, this.getPackageName());
	}

	public static boolean isCurrentSkin(Context context, String skinId) {
		return skinId.equals(ClockWeatherSkin.currentSkinId);
	}

	@Override
	public long getSize() {
		return 0;
	}

	public static List getAllSkins(Context context) {
		List builtinSkin = BuiltinSkin.loadBuiltins(context);
		List allSkins = new ArrayList();
		allSkins.add(new DefaultCalendarTheme(context));
		allSkins.addAll(builtinSkin);
		return allSkins;
	}
}
