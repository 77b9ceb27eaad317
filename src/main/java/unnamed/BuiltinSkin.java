/*
 * Represents a skin whose icon ships in the app's own resources. loadBuiltins pairs each id in one
 * string array with the icon at the same index of a typed array. findSkin maps a known id to a
 * subclass that supplies real style values. Every SkinStyle getter here returns null or 0, so only
 * subclasses such as HyalineSkin give a skin drawables, colors and sizes.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import net.renrira.launcher.widget.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class BuiltinSkin extends ClockWeatherSkin implements SkinStyle {

	private final int iconResId;
	private final String skinId;

	@Override
	public boolean apply(Handler handler) {
		return super.apply(handler);
	}

	public BuiltinSkin(final Context context, final String skinId,
			final int iconResId) {
		super(context, skinId);
		this.iconResId = iconResId;
		this.skinId = skinId;
	}

	/**
	 * Only the "hyaline" key is recognised; any other id yields null, so callers must handle a
	 * missing skin.
	 */
	public static BuiltinSkin findSkin(final Context context,
			final String skinId, final long calendarId) {
		BuiltinSkin ret = null;
		if (skinId.equals(HyalineSkin.getSkinKey())) {
			ret = new HyalineSkin(context, skinId, 0);
		}
		return ret;
	}

	@Override
	protected Bitmap createBitmap() {
		// Decodes the icon resource given at construction through
		// CalendarUtil.decodeSampledBitmap.
		return CalendarUtil.decodeSampledBitmap(context.getResources(),
				iconResId, 1, true);
	}

	@Override
	public long getSize() {
		return 0;
	}

	/**
	 * Builds one plain BuiltinSkin per icon, in array order; none of these becomes a HyalineSkin,
	 * even for the "hyaline" id, so their style getters return null or 0.
	 */
	public static List loadBuiltins(final Context context) {
		final String[] skinIds = context.getResources().getStringArray(
				R.array.all_buildin_skin_ids);

		TypedArray icons = context.getResources().obtainTypedArray(
				R.array.all_buildin_skin_icons);
		List ret = new ArrayList();

		// The icon array sets the count, so the id array must hold at least as many entries or
		// indexing it throws ArrayIndexOutOfBoundsException.
		for (int index = 0; index < icons.length(); index++) {
			BuiltinSkin skin = new BuiltinSkin(context, skinIds[index],
					icons.getResourceId(index, 0));
			ret.add(skin);
		}
		// Recycling must come after the loop, since a recycled TypedArray can no longer be read.
		icons.recycle();
		return ret;
	}

	@Override
	public Drawable getWidgetBackground(Context cxt) {
		return null;
	}

	@Override
	public Drawable getHighlightBackground(Context cxt) {
		return null;
	}

	@Override
	public Drawable getWeekBackground(Context cxt) {
		return null;
	}

	@Override
	public Drawable getWeekHeaderBackground(Context cxt) {
		return null;
	}

	@Override
	public Drawable getVerticalSplitter(Context cxt) {
		return null;
	}

	@Override
	public Drawable getHorizontalSplitter(Context cxt) {
		return null;
	}

	@Override
	public Drawable getCellBackground(Context cxt) {
		return null;
	}

	@Override
	public float getCellTextSize(Context cxt) {
		return 0;
	}

	@Override
	public int getCellTitleColor(Context cxt) {
		return 0;
	}

	@Override
	public float getCellSubtitleSize(Context cxt) {
		return 0;
	}

	@Override
	public int getCellSubtitleColor(Context cxt) {
		return 0;
	}

	@Override
	public int getTransparentColor(Context cxt) {
		return 0;
	}

	@Override
	public int getDefaultColor(Context cxt) {
		return 0;
	}

	@Override
	public int getListItemTextSize(Context cxt) {
		return 0;
	}

	@Override
	public Drawable getVerticalDivider(Context cxt) {
		return null;
	}

	@Override
	public Drawable getHorizontalDivider(Context cxt) {
		return null;
	}
}
