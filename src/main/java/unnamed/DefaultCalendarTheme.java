/*
 * Supplies the calendar widget's built-in look: fixed drawables, colours and pixel sizes from this
 * app's resources. CalendarThemeProvider falls back to it for the default package or when another
 * skin fails to load. The parent ClockWeatherSkin is created with the app's own package name, and
 * createBitmap gives it the preview image. Each getter looks its resource up through the Context
 * it is passed, not the stored one, so the values follow that context's configuration and are
 * resolved again on every call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import net.renrira.launcher.widget.calendar.R;

public class DefaultCalendarTheme extends ClockWeatherSkin implements SkinStyle {

    public DefaultCalendarTheme(Context context) {
        super(context, context.getPackageName());
    }

    @Override
    protected Bitmap createBitmap() {
        // Unlike the getters, this uses the context field inherited from ClockWeatherSkin.
        return CalendarUtil.decodeSampledBitmap(context.getResources(),
                R.drawable.default_overview, 1, true);
    }

    @Override
    public Drawable getWidgetBackground(Context context) {
        return context.getResources().getDrawable(R.drawable.widget_view_bg);
    }


    @Override
    public Drawable getHighlightBackground(Context context) {
        return context.getResources().getDrawable(R.drawable.widget_44_gridview_tail);
    }

    @Override
    public Drawable getWeekBackground(Context context) {
        return context.getResources().getDrawable(R.drawable.weekendday_bg_brick);
    }

    @Override
    public Drawable getWeekHeaderBackground(Context context) {
        return context.getResources().getDrawable(R.drawable.weekday_bg_brick);
    }

    @Override
    public Drawable getVerticalSplitter(Context context) {
        return context.getResources().getDrawable(
                R.drawable.widget_view_44_default_vertical_line_spliter);
    }

    @Override
    public Drawable getHorizontalSplitter(Context context) {
        return context.getResources().getDrawable(R.drawable.widget_view_44_default_line_spliter);
    }

    @Override
    public Drawable getCellBackground(Context context) {
        return context.getResources().getDrawable(R.drawable.mc_cell_normal);
    }

    @Override
    public float getCellTextSize(Context context) {
        // getDimensionPixelSize rounds the dimension to whole pixels, so the float returned here
        // never has a fractional part.
        return context.getResources().getDimensionPixelSize(R.dimen.calendar_cell_text_size2);
    }

    @Override
    public int getCellTitleColor(Context context) {
        return context.getResources().getColor(R.color.text_heavy);
    }

    @Override
    public float getCellSubtitleSize(Context context) {
        return context.getResources()
                .getDimensionPixelSize(R.dimen.calendar_cell_subtitle_size2);
    }

    @Override
    public int getCellSubtitleColor(Context context) {
        return context.getResources().getColor(R.color.text_light);
    }

    @Override
    public int getDefaultColor(Context context) {
        return context.getResources().getColor(R.color.widget_view_42_item_text);
    }

    @Override
    public int getListItemTextSize(Context context) {
        return context.getResources()
                .getDimensionPixelSize(R.dimen.default_widget_list_item_text_size);
    }

    @Override
    public int getTransparentColor(Context context) {
        return context.getResources().getColor(android.R.color.transparent);
    }

    @Override
    public Drawable getVerticalDivider(Context context) {
        return context.getResources().getDrawable(R.drawable.calendar_widget_42_seperator_img);
    }

    @Override
    public Drawable getHorizontalDivider(Context context) {
        return context.getResources().getDrawable(R.drawable.widget_view_42_line_spilter_img);
    }
}
