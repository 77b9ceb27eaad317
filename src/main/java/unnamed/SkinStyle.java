/*
 * Visual values a calendar skin supplies, each resolved through a Context: backgrounds, splitters
 * and dividers as Drawables, plus text sizes and colors as numbers. BuiltinSkin answers null or 0
 * to all of them.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface SkinStyle {
	Drawable getWidgetBackground(Context cxt);

	Drawable getHighlightBackground(Context cxt);

	Drawable getWeekBackground(Context cxt);

	Drawable getWeekHeaderBackground(Context cxt);

	Drawable getVerticalSplitter(Context cxt);

	Drawable getHorizontalSplitter(Context cxt);

	Drawable getCellBackground(Context cxt);

	float getCellTextSize(Context cxt);

	int getCellTitleColor(Context cxt);

	float getCellSubtitleSize(Context cxt);

	int getCellSubtitleColor(Context cxt);

	int getTransparentColor(Context cxt);

	int getDefaultColor(Context cxt);

	int getListItemTextSize(Context cxt);

	Drawable getVerticalDivider(Context cxt);

	Drawable getHorizontalDivider(Context cxt);
}
