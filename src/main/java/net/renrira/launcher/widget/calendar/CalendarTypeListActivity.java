/*
 * Shows the reminders of one chosen type, grouped by local calendar day, in an expandable list
 * with a row of type tabs above it. initViews wires the title buttons and the tabs, each tab
 * carrying its ReminderType as its view tag, then calls loadItems. loadItems queries reminders for
 * selectedType, splits them into day groups and stores them in items, which the adapter reads
 * through the static getItems. loadItems runs again on every onResume and on every tab switch, so
 * the list picks up changes made in other screens. In onClick, selectedTypeView and selectedType
 * are always reassigned together, so the highlighted tab matches the loaded type.
 */
package net.renrira.launcher.widget.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.AddMenuDialog;
import unnamed.CalendarDateUtils;
import unnamed.CalendarTypeExpandableAdapter;
import unnamed.CalendarUtil;
import unnamed.DayCounter;
import unnamed.Reminder;
import unnamed.ReminderType;

public class CalendarTypeListActivity extends Activity implements View.OnClickListener {
    private Button leftButton;
    private Button rightButton;
    private TextView allTypeText;
    private TextView noteTypeText;
    private TextView anniversaryTypeText;
    private TextView movementTypeText;
    private TextView meetingTypeText;
    private TextView birthdayTypeText;
    private TextView selectedTypeView;
    private ExpandableListView listView;
    private CalendarTypeExpandableAdapter adapter;
    /**
     * Starts as an empty list so getItems returns a non-null value before the first loadItems
     * replaces it.
     */
    private List<Pair<String, List<Reminder>>> items = Collections.emptyList();
    /**
     * Matches allTypeText being the initially highlighted tab, so the first load shows every type.
     */
    private ReminderType selectedType = ReminderType.REMINDER_TYPE_ALL;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.calendar_type_list_activity);
        initViews();
    }

    private void initViews() {
        final TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(R.string.globle_type);

        rightButton = (Button) findViewById(R.id.title_right_btn);
        rightButton.setBackgroundResource(R.drawable.calendar_title_add_icon_selector);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);

        leftButton = (Button) findViewById(R.id.title_left_btn);
        leftButton.setBackgroundResource(R.drawable.calendar_title_monthly_icon_selector);
        leftButton.setOnClickListener(this);
        leftButton.setVisibility(View.VISIBLE);

        // type
        allTypeText = (TextView) findViewById(R.id.reminder_type_all);
        // onClick casts this tag back to ReminderType to pick the type to load, so every tab that
        // reaches that code needs a ReminderType tag.
        allTypeText.setTag(ReminderType.REMINDER_TYPE_ALL);
        allTypeText.setOnClickListener(this);

        birthdayTypeText = (TextView) findViewById(R.id.reminder_type_birthday);
        birthdayTypeText.setOnClickListener(this);
        birthdayTypeText.setTag(ReminderType.REMINDER_TYPE_BIRTHDAY);

        noteTypeText = (TextView) findViewById(R.id.reminder_type_note);
        noteTypeText.setTag(ReminderType.REMINDER_TYPE_NOTE);
        noteTypeText.setOnClickListener(this);

        anniversaryTypeText = (TextView) findViewById(R.id.reminder_type_anniversary);
        anniversaryTypeText.setOnClickListener(this);
        anniversaryTypeText.setTag(ReminderType.REMINDER_TYPE_ANNIVERSARY);

        movementTypeText = (TextView) findViewById(R.id.reminder_type_movement);
        movementTypeText.setOnClickListener(this);
        movementTypeText.setTag(ReminderType.REMINDER_TYPE_MOVEMENT);

        meetingTypeText = (TextView) findViewById(R.id.reminder_type_meeting);
        meetingTypeText.setOnClickListener(this);
        meetingTypeText.setTag(ReminderType.REMINDER_TYPE_MEETING);

        // Only the All tab is marked selected here; loadItems applies the highlighted background
        // and white text to it.
        selectedTypeView = allTypeText;

        listView = (ExpandableListView) findViewById(R.id.expandable_list_view);
        adapter = new CalendarTypeExpandableAdapter(this, this);
        listView.setAdapter(adapter);

        // The adapter is already attached, so the notifyDataSetChanged call at the end of
        // loadItems redraws it with the new groups.
        loadItems();
    }

    private void loadItems() {
        // This field is what the adapter reads; group headers are added through this.items.
        items = new ArrayList<Pair<String, List<Reminder>>>();

        // Highlights whichever tab is current; the previous tab was already reset to the
        // transparent style in onClick before selectedTypeView moved.
        selectedTypeView.setBackgroundResource(R.drawable.calendar_type_list_tab_text_bg);
        selectedTypeView.setTextColor(getResources().getColor(android.R.color.white));
        // Grouping assumes this list is in ascending time order: an item on an earlier day than
        // the current group's first item joins that group instead of starting a new one.
        final List<Reminder> reminders = Reminder.listByType(this, selectedType);
        Reminder groupFirstItem = null;
        List<Reminder> groupItems = null;
        int position = 0;
        // Tracks the start time of the group to scroll to. It is the latest group whose first item
        // is less than one day ahead of now by DayCounter, which is normally today's group.
        long selectedTime = 0;
        // Days are local calendar days, in the device's time zone.
        long now = System.currentTimeMillis();
        for (int i = 0; i < reminders.size(); ++i) {
            final Reminder item = reminders.get(i);
            // A new group opens for the first reminder and whenever a reminder falls on a later
            // day than the first item of the current group. For example, items at 9:00 and 18:00
            // on one day share a group, and an item at 8:00 the next day opens a second group.
            if (groupFirstItem == null || isLaterDay(groupFirstItem.getTime(), item.getTime())) {
                // Only the header of the group that falls on today gets the localized "today"
                // suffix in parentheses.
                final boolean isToday = CalendarDateUtils.isSameDay(now, item.getTime());
                final String day = CalendarUtil.formatDate(new Date(item.getTime()))
                        + (isToday ? (" (" + getResources().getString(R.string.globle_today) + ")") : "");
                groupItems = new ArrayList<Reminder>();
                // The group list is added to items before it is filled; later reminders on the
                // same day are appended to it through groupItems.
                this.items.add(new Pair<String, List<Reminder>>(day, groupItems));
                // Example: groups that start yesterday, today and tomorrow give a position of 1.
                // Yesterday qualifies first, then today replaces it because its time is later, and
                // tomorrow is at least one day ahead, so it is skipped.
                if (item.getTime() > selectedTime
                        && DayCounter.daysBetween(now, item.getTime()) < 1) {
                    selectedTime = item.getTime();
                    position = this.items.size() - 1;
                }
                groupFirstItem = item;
            }
            // groupItems is never null here, because the first iteration always takes the branch
            // above and creates a group.
            groupItems.add(item);
        }
        // Position 0 is skipped since the first group is already at the top; it also stays 0 when
        // no group qualifies.
        if (position > 0) {
            this.listView.setSelectedGroup(position);
        }
        adapter.notifyDataSetChanged();
        int groupCount = adapter.getGroupCount();
        // Every group is expanded so all reminders show without tapping the day headers.
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * True only when itemTime falls on a later local calendar day than groupTime; for equal days or
     * earlier days the difference is 0 or negative.
     */
    private boolean isLaterDay(long groupTime, long itemTime) {
        return DayCounter.daysBetween(groupTime, itemTime) > 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here reflects reminders added or edited in screens started from this one, such
        // as the add menu or BirthdaytActivity.
        loadItems();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_right_btn:
                // The add menu opens anchored to the right title button and is seeded with the
                // current date and time.
                new AddMenuDialog(this, R.style.transparent_dialog, new Date()).showAt(rightButton);
                break;
            case R.id.reminder_type_all:
            case R.id.reminder_type_note:
            case R.id.reminder_type_anniversary:
            case R.id.reminder_type_movement:
            case R.id.reminder_type_meeting:
                // The old tab is restored to the unselected style before selectedTypeView is
                // reassigned; loadItems then styles the new tab.
                selectedTypeView.setBackgroundResource(R.drawable.calendar_type_list_tab_text_bg_transparent);
                selectedTypeView.setTextColor(getResources().getColor(R.color.event_list_group_header));
                selectedTypeView = (TextView) view;
                selectedType = (ReminderType) view.getTag();
                loadItems();
                break;
            case R.id.reminder_type_birthday:
                // The birthday tab filters the list in place only when isBirthdayPlusAtLeast
                // returns true for 230. Otherwise the current tab and type stay as they were, and
                // BirthdaytActivity opens instead.
                if (CalendarUtil.isBirthdayPlusAtLeast(getApplicationContext(), 230)) {
                    selectedTypeView.setBackgroundResource(R.drawable.calendar_type_list_tab_text_bg_transparent);
                    selectedTypeView.setTextColor(getResources().getColor(R.color.event_list_group_header));
                    selectedTypeView = (TextView) view;
                    selectedType = (ReminderType) view.getTag();
                    loadItems();
                } else {
                    // otherwise start specific activity
                    final Intent intent = new Intent();
                    intent.setClass(this, BirthdaytActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Returns the live field, not a copy. loadItems assigns a new list on each run, so a caller
     * holding an earlier result keeps seeing the old groups.
     */
    public static List<Pair<String, List<Reminder>>> getItems(CalendarTypeListActivity calendarTypeListActivity) {
        return calendarTypeListActivity.items;
    }

}
