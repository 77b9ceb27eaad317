/*
 * An Activity that shows a list of clock and weather skins so one can be picked for a calendar
 * widget. onCreate reads the widget id and the optional add-item extras from the launching intent.
 * It stores the widget id and the preselected skin id in static fields of ClockWeatherSkin, then
 * loads every skin into a private list that the static getSkins exposes. Picking a skin through
 * selectSkinFor applies and commits it. The activity then returns RESULT_OK with the current skin
 * id and the add-item extras passed back unchanged. A child activity started with request code
 * 0x0B can also end it by returning theme_applied. The loaded skins are recycled on reload and on
 * destroy.
 */
package net.renrira.launcher.widget.calendar.skin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.renrira.launcher.widget.calendar.R;

import unnamed.CalendarPrefs;
import unnamed.CalendarUtil;
import unnamed.ClockWeatherSkin;
import unnamed.SkinOverviewAdapter;

public class SkinOverview extends Activity {
    /**
     * Raw list of ClockWeatherSkin objects; it is null until the first reloadSkins and is replaced
     * as a whole on each reload.
     */
    private List skins;

    private ListView listView;
    private SkinOverviewAdapter adapter;
    private int[] addItemPosition = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.skinoverview_list);

        // Stays null when the launcher sends no such extra; it is only carried back in the result,
        // never read here.
        addItemPosition = getIntent().getIntArrayExtra("add_item_position");
        //Widget修改时的id
        ClockWeatherSkin.calendarId = getIntent().getLongExtra("widget_view_id", 0);
        //如果是增加item时，不需要默认选中
        if (getIntent().getBooleanExtra("add_item_from_list", false)){
            ClockWeatherSkin.currentSkinId = "";
        } else {
            // The widget id defaults to 0 when the extra is missing, so the preselection is then
            // looked up for id 0.
            ClockWeatherSkin.currentSkinId = CalendarPrefs.getSkin(this, ClockWeatherSkin.calendarId);
        }
        // The adapter gets no data here; the list is filled by reloadSkins just below, after the
        // adapter is attached, so notifyDataSetChanged reaches the ListView.
        adapter = new SkinOverviewAdapter(this, null);

        listView = (ListView)findViewById(R.id.skin_listview);
        listView.setAdapter(adapter);
        listView.setDivider(null);

        reloadSkins();
        CalendarUtil.ensurePrefDirPermission(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the loaded skins when the activity goes away; the list itself is kept.
        releaseSkins();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result for request code 0x0B that carries data is looked at; a cancelled or
        // data-less result leaves the activity open.
        if (requestCode == 0x0B && data != null) {
            if (data.getBooleanExtra("theme_applied", false)) {
                finishWithResult();
            }
        }
    }

    private void reloadSkins() {
        // Recycles the previous skins before the list is replaced, so skins from an earlier load
        // are not left unreleased.
        releaseSkins();
        skins = loadSkins();
        adapter.notifyDataSetChanged();
    }

    /**
     * Static accessor for the private list; it returns null before onCreate has loaded the skins.
     */
    public static List getSkins(SkinOverview overview){
        return overview.skins;
    }

    /**
     * Static bridge so code outside this class can pick a skin on this activity instance.
     */
    public static void selectSkinFor(SkinOverview overview, ClockWeatherSkin skin){
        overview.selectSkin(skin);
    }

    private void selectSkin(ClockWeatherSkin skin) {
        // apply(null) gates everything: when it returns false, nothing is committed and the
        // activity stays open.
        if (skin.apply(null)) {
            skin.commit();
            finishWithResult();
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // Sends whatever ClockWeatherSkin.currentSkinId holds at this moment; when adding from the
        // list, onCreate set it to an empty string.
        data.putExtra("skin_id", ClockWeatherSkin.currentSkinId);
        data.putExtra("add_item_position", addItemPosition);
        // Passes back the caller's add_item_type, or -1 when the launching intent had none.
        data.putExtra("add_item_type", getIntent().getIntExtra("add_item_type", -1));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void releaseSkins() {
        // Nothing to release before the first load; null entries in the list are skipped.
        if (skins != null) {
            Iterator iterator = skins.iterator();
            while (iterator.hasNext()) {
                ClockWeatherSkin skin = (ClockWeatherSkin) iterator.next();
                if (skin != null) {
                    skin.recycle();
                }
            }
        }
    }

    private List loadSkins() {
        List allSkins = ClockWeatherSkin.getAllSkins(this);
        // Copies into a new ArrayList so the activity owns its list apart from what getAllSkins
        // returns; a null from getAllSkins would throw here.
        List results = new ArrayList(allSkins.size());
        results.addAll(allSkins);
        return results;
    }
}
