/*
 * Lists the reminder types that ChooseAddTypeActivity exposes, one row per label, and turns a row
 * tap into a launch of the matching editor activity. Each row gets a ChooseAddTypeClickListener
 * that calls back into openSelectedType with the row's position. That method starts the activity,
 * passes on the chosen reminder time, and finishes the chooser. The label array and the switch in
 * openSelectedType must keep the same order, because they are matched by position only.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.renrira.launcher.widget.calendar.AnniversaryActivity;
import net.renrira.launcher.widget.calendar.BirthdaytActivity;
import net.renrira.launcher.widget.calendar.MeetingActivity;
import net.renrira.launcher.widget.calendar.MovementActivity;
import net.renrira.launcher.widget.calendar.NoteActivity;
import net.renrira.launcher.widget.calendar.R;
import net.renrira.launcher.widget.calendar.widgetview.ChooseAddTypeActivity;

public class ChooseAddTypeAdapter extends BaseAdapter {
    final ChooseAddTypeActivity activity;

    private ChooseAddTypeAdapter(ChooseAddTypeActivity host) {
        activity = host;
    }

    public ChooseAddTypeAdapter(ChooseAddTypeActivity host, ChooseAddTypeAdapter marker) {
        this(host);
    }

    @Override
    public int getCount() {
        // Reads the array on every call, so the row count follows whatever getReminderTypes
        // returns at that moment.
        return ChooseAddTypeActivity.getReminderTypes(activity).length
        ;
    }

    @Override
    public Object getItem(int position) {
        return ChooseAddTypeActivity.getReminderTypes(activity)
                [position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textview;
        // Only a LinearLayout is taken as a recycled row, because only rows inflated here carry
        // the label TextView in their tag.
        if (convertView == null || !(convertView instanceof LinearLayout)) {
            convertView = ChooseAddTypeActivity.getInflater(activity).inflate(
                    R.layout.list_select_item, null);
            textview = (TextView) convertView.findViewById(R.id.label);
            // Caches the label view in the tag so that recycled rows skip findViewById.
            convertView.setTag(textview);
        } else {
            textview = (TextView) convertView.getTag();
        }
        textview.setText(ChooseAddTypeActivity.getReminderTypes(activity)
                [position]);
        textview.setPadding(
                activity.getResources().getDimensionPixelSize(R.dimen.default_widget_choose_add_type_padding_left),
                0, 0, 0);
        // Replaces the listener on every bind, because a recycled row may last have shown a
        // different position.
        convertView.setOnClickListener(new ChooseAddTypeClickListener(this, position));
        return convertView;
    }

    /**
     * Called with the list position of the tapped row. Positions 0 to 4 map, in order, to the
     * birthday, note, anniversary, movement and meeting activities.
     */
    final void openSelectedType(int position) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra key is spelled exactly as the target activities read it.
        intent.putExtra("intent_extra_remidner_time",
                ChooseAddTypeActivity.getReminderTime(activity));

        switch (position) {
            case 0:
                intent.setClassName(activity, BirthdaytActivity.class.getName());
                break;
            case 1:
                intent.setClassName(activity, NoteActivity.class.getName());
                break;
            case 2:
                intent.setClassName(activity, AnniversaryActivity.class.getName());
                break;
            case 3:
                intent.setClassName(activity, MovementActivity.class.getName());
                break;
            case 4:
                intent.setClassName(activity, MeetingActivity.class.getName());
                break;
            default:
                break;
        }
        activity.startActivity(intent);
        // Closes the chooser so that back navigation from the editor does not return to it.
        activity.finish();
    }
}
