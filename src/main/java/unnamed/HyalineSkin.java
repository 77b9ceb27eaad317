/*
 * Supplies the built-in skin registered under the "hyaline" key, which findSkin creates when asked
 * for it. Each SkinStyle query is answered from app or platform resources on every call.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import net.renrira.launcher.widget.calendar.R;

public class HyalineSkin extends BuiltinSkin {

	public HyalineSkin(Context context, String skinId, int iconResId) {
		super(context, skinId, iconResId);
	}

	public static String getSkinKey() {
		return "hyaline";
	}

	@Override
	public Drawable getWidgetBackground(Context cxt) {
		// The drawable is loaded again on each call; nothing is cached in this class.
		return cxt
				.getResources()
				.getDrawable(
						R.drawable.buildin_skin_hyaline_widget_view_bg);
	}
	
	@Override
	public Drawable getHighlightBackground(Context cxt){
		// No highlight background is provided, the same null as the base class.
		return null;
	}
	
	@Override
	public Drawable getWeekBackground(Context cxt){
		// The week row and its header use the same brick drawable.
		return cxt.getResources().getDrawable(R.drawable.buildin_skin_hyaline_week_bg_brick);
	}

	@Override
	public Drawable getWeekHeaderBackground(Context cxt) {
		return cxt
				.getResources()
				.getDrawable(R.drawable.buildin_skin_hyaline_week_bg_brick);
	}

	@Override
	public Drawable getVerticalSplitter(Context cxt) {
		return cxt
				.getResources()
				.getDrawable(
						R.drawable.buildin_skin_hyaline_vertical_spliter);
	}

	@Override
	public Drawable getHorizontalSplitter(Context cxt) {
		return cxt
				.getResources()
				.getDrawable(
						R.drawable.buildin_skin_hyaline_horizontal_spliter);
	}

	@Override
	public Drawable getCellBackground(Context cxt) {
		return cxt
				.getResources()
				.getDrawable(
						R.drawable.buildin_skin_hyaline_widget_view_cell_bg);
	}

	@Override
	public float getCellTextSize(Context cxt) {
		// getDimensionPixelSize rounds the dimension to whole pixels, keeping a non-zero size at
		// least 1, and the int is widened to float.
		return cxt.getResources().getDimensionPixelSize(
				R.dimen.calendar_cell_text_size2);
	}

	@Override
	public int getCellTitleColor(Context cxt) {
		return cxt.getResources().getColor(
				R.color.buildin_skin_hyaline_cell_title_color);
	}

	@Override
	public float getCellSubtitleSize(Context cxt) {
		return cxt.getResources().getDimensionPixelSize(
				R.dimen.calendar_cell_subtitle_size2);
	}

	@Override
	public int getCellSubtitleColor(Context cxt) {
		return cxt.getResources().getColor(
				R.color.buildin_skin_hyaline_cell_subtitle_color);
	}

	@Override
	public int getTransparentColor(Context cxt) {
		// Both colors come from the platform's transparent and white resources rather than from
		// app ones.
		return cxt.getResources().getColor(android.R.color.transparent);
	}

	@Override
	public int getDefaultColor(Context cxt) {
		return cxt.getResources().getColor(android.R.color.white);
	}

	@Override
	public int getListItemTextSize(Context cxt) {
		return cxt.getResources().getDimensionPixelSize(
				R.dimen.default_widget_list_item_text_size);
	}

	@Override
	public Drawable getVerticalDivider(Context cxt) {
		// Dividers reuse the splitter drawables, so changing a splitter image changes both.
		return cxt
				.getResources()
				.getDrawable(
						R.drawable.buildin_skin_hyaline_vertical_spliter);
	}

	@Override
	public Drawable getHorizontalDivider(Context cxt) {
		return cxt
				.getResources()
				.getDrawable(
						R.drawable.buildin_skin_hyaline_horizontal_spliter);
	}

}
