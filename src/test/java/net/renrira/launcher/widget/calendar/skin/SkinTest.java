/*
 * Robolectric tests that the calendar widget hosted in LauncherHost takes its background colour
 * from the chosen skin and keeps it. The background helper climbs from the title text to the
 * MonthCalendarWidgetView and reads its fill colour. The pick helper drives the chooser end to
 * end: the host's first button starts SkinOverview for a result, a cell is tapped, and the result
 * is handed back to the host. Both tests use the "calendar_preferences" store, where
 * "calendar_skin_1" holds the saved skin id, so a host built afresh reads whatever an earlier step
 * saved.
 */
package net.renrira.launcher.widget.calendar.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import net.renrira.launcher.widget.calendar.R;
import net.renrira.launcher.widget.calendar.widgetview.MonthCalendarWidgetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubs.launcher.LauncherHost;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {

    /**
     * Only the title's id is known to the test, so the widget is found by walking up the parent
     * chain; the title must sit somewhere inside a MonthCalendarWidgetView or the walk runs past
     * the root.
     */
    private static int background(Activity host) {
        View widget = (View) host.findViewById(R.id.title_text).getParent();
        while (!(widget instanceof MonthCalendarWidgetView)) widget = (View) widget.getParent();
        // The casts require the skin to set a GradientDrawable background; the default colour of
        // its ColorStateList is the single fill colour the skin applied.
        return ((GradientDrawable) widget.getBackground()).getColor().getDefaultColor();
    }

    /** Opens the skin list from the host's button, taps the cell named {@code name} and hands the result back. */
    private static Intent pick(LauncherHost host, String name, String current) {
        // The first child of the content view is taken as the widget root, and that root's first
        // child as the skin button, so the layout must keep that button first.
        ViewGroup root = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();
        // The click must start an activity for result; the recorded request supplies both the
        // intent SkinOverview is built with and the intent used to hand the result back.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        SkinOverview overview = Robolectric.buildActivity(SkinOverview.class, request.intent).setup().get();
        // Idling the main looper lets the list lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the list's first row is read, so the named skin must sit in that row or no cell is
        // clicked.
        ViewGroup row = (ViewGroup) ((ListView) overview.findViewById(R.id.skin_listview)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            View cell = row.getChildAt(i);
            String label = ((TextView) cell.findViewById(R.id.skin_name)).getText().toString();
            // For every cell, the current marker must be visible exactly when the cell's label
            // equals current.
            assertEquals(label.equals(current), cell.findViewById(R.id.skin_current).getVisibility() == View.VISIBLE);
            if (label.equals(name)) cell.performClick();
        }
        // Tapping the matching cell is expected to finish the chooser at once; if no label matched
        // name, this assertion fails.
        assertTrue(overview.isFinishing());
        Intent data = shadowOf(overview).getResultIntent();
        // Delivering the chooser's result code and data to the host is what lets the host save and
        // apply the skin, which the callers' assertions then check.
        shadowOf(host).receiveResult(request.intent, shadowOf(overview).getResultCode(), data);
        return data;
    }

    @Test
    public void aSavedSkinThatIsGoneFallsBackToTheDefault() {
        // The saved id names no skin that exists; commit writes it synchronously, so the host
        // built on the next line reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("calendar_preferences", 0).edit()
                .putString("calendar_skin_1", "removed.skin").commit();
        // The host is expected to fall back to the default background rather than fail.
        assertEquals(0xFFF0F0F0, background(Robolectric.buildActivity(LauncherHost.class).setup().get()));
    }

    @Test
    public void pickedSkinRestylesTheWidgetAndIsKept() {
        // The controller is kept so the same host can be paused and resumed later.
        ActivityController<LauncherHost> controller = Robolectric.buildActivity(LauncherHost.class).setup();
        LauncherHost host = controller.get();
        assertEquals(0xFFF0F0F0, background(host));

        // The returned data carries the picked id under skin_id, and before the pick "Default"
        // must be the cell marked current.
        assertEquals("hyaline", pick(host, "hyaline", "Default").getStringExtra("skin_id"));
        assertEquals("hyaline", host.getSharedPreferences("calendar_preferences", 0).getString("calendar_skin_1", null));
        assertEquals(0xCC000000, background(host));
        // A pause and resume must not revert the widget to the default skin.
        controller.pause().resume();
        assertEquals(0xCC000000, background(host));
        // A widget set up afresh reads the saved skin.
        assertEquals(0xCC000000, background(Robolectric.buildActivity(LauncherHost.class).setup().get()));

        // Picking "Default" returns the package name as skin_id rather than a skin name, and
        // "hyaline" is now the cell marked current.
        assertEquals(host.getPackageName(), pick(host, "Default", "hyaline").getStringExtra("skin_id"));
        assertEquals(0xFFF0F0F0, background(host));
    }
}
