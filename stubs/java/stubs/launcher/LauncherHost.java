/*
 * Stand-in for the launcher that hosts the widget (com.qihoo360.launcher, which cannot be had):
 * a plain Activity that inflates the month widget, calls init(id, context), onAdded(false) and
 * onResume() as the launcher would, and forwards its own onResume. Its "Skins" button opens the
 * skin picker for a result, as the launcher's widget menu does, and applies the chosen skin.
 */
package stubs.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import net.renrira.launcher.widget.calendar.R;
import net.renrira.launcher.widget.calendar.skin.SkinOverview;
import net.renrira.launcher.widget.calendar.widgetview.MonthCalendarWidgetView;

public class LauncherHost extends Activity {
    /** The id the launcher gives this widget instance. */
    static final long WIDGET_ID = 1L;
    private static final int REQUEST_SKIN = 1;

    private MonthCalendarWidgetView widget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button skins = new Button(this);
        skins.setText("Skins");
        skins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LauncherHost.this, SkinOverview.class);
                intent.putExtra("widget_view_id", WIDGET_ID);
                intent.putExtra("add_item_position", new int[] {0, 0});
                intent.putExtra("add_item_type", 0);
                intent.putExtra("add_item_from_list", false);
                startActivityForResult(intent, REQUEST_SKIN);
            }
        });
        root.addView(skins);
        widget = (MonthCalendarWidgetView) getLayoutInflater().inflate(R.layout.widget_view_44, root, false);
        root.addView(widget);
        setContentView(root);
        widget.init(WIDGET_ID, this);
        widget.onAdded(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        widget.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SKIN && resultCode == RESULT_OK && data != null) {
            widget.applyTheme(data.getStringExtra("skin_id"));
        }
    }
}
