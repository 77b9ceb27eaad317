/*
 * Wraps whichever SkinStyle matches a chosen theme package and forwards every style query to it.
 * setThemePackage picks the delegate: the built-in DefaultCalendarTheme for the default package
 * name, otherwise whatever BuiltinSkin.findSkin returns for the package and the current calendar
 * id. It also records the choice in CalendarPrefs under that id. Because calendarId is read inside
 * setThemePackage, setCalendarId has to be called first. Every getter reads delegate without a
 * null check, so setThemePackage must have run before any getter is called.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class CalendarThemeProvider implements SkinStyle {
    private SkinStyle delegate;
    private Context context;
    private String themePackage = null;
    /**
     * Stays -1 until setCalendarId runs, and both the skin lookup and the saved preference use it.
     */
    private long calendarId = -1l;

    public CalendarThemeProvider(Context c) {
        context = c;
    }

    public void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }

    public synchronized void setThemePackage(String themePackage) {
        try {
            // A null or empty name falls back to the default package, so an empty string selects
            // the default theme.
            if (TextUtils.isEmpty(themePackage)) {
                themePackage = "net.renrira.launcher.widget.calendar";
            }
            this.themePackage = themePackage;
            if (isDefaultTheme()) {
                delegate = new DefaultCalendarTheme(context);
            } else {
                // Returns null or throws when the package cannot be loaded; either way the
                // fallback below installs the default theme.
                delegate = BuiltinSkin.findSkin(context, themePackage, calendarId);
            }
            // Runs even when findSkin returned null, so the requested package is saved although
            // the default theme ends up in use. If an exception is thrown before this line,
            // nothing is saved.
            saveSkin(calendarId);
        } catch (Exception e) {
        }
        // A skin that is gone or fails to load leaves the default theme in its place.
        if (delegate == null) {
            delegate = new DefaultCalendarTheme(context);
        }
    }

    private void saveSkin(long calendarId) {
        CalendarPrefs.saveSkin(context, calendarId, themePackage);
    }

    private boolean isDefaultTheme() {
        return "net.renrira.launcher.widget.calendar".equals(themePackage);
    }

    @Override
    public Drawable getWidgetBackground(Context context) {
        return delegate.getWidgetBackground(context);
    }

    @Override
    public Drawable getCellBackground(Context context) {
        return delegate.getCellBackground(context);
    }

    @Override
    public Drawable getWeekHeaderBackground(Context context) {
        return delegate.getWeekHeaderBackground(context);
    }

    @Override
    public Drawable getVerticalSplitter(Context context) {
        return delegate.getVerticalSplitter(context);
    }

    @Override
    public Drawable getHorizontalSplitter(Context context) {
        return delegate.getHorizontalSplitter(context);
    }

    @Override
    public Drawable getHorizontalDivider(Context context) {
        return delegate.getHorizontalDivider(context);
    }

    @Override
    public float getCellTextSize(Context context) {
        return delegate.getCellTextSize(context);
    }

    @Override
    public int getCellTitleColor(Context context) {
        return delegate.getCellTitleColor(context);
    }

    @Override
    public float getCellSubtitleSize(Context context) {
        return delegate.getCellSubtitleSize(context);
    }

    @Override
    public int getCellSubtitleColor(Context context) {
        return delegate.getCellSubtitleColor(context);
    }

    @Override
    public int getTransparentColor(Context context) {
        return delegate.getTransparentColor(context);
    }

    @Override
    public int getDefaultColor(Context context) {
        return delegate.getDefaultColor(context);
    }

    @Override
    public int getListItemTextSize(Context context) {
        return delegate.getListItemTextSize(context);
    }

    @Override
    public Drawable getVerticalDivider(Context context) {
        return delegate.getVerticalDivider(context);
    }

    @Override
    public Drawable getWeekBackground(Context context) {
        return delegate.getWeekBackground(context);
    }

    @Override
    public Drawable getHighlightBackground(Context context) {
        return delegate.getHighlightBackground(context);
    }
}
