/*
 * Shows a month calendar with an event list for the selected day. onCreate shows only a
 * full-screen welcome bitmap, and the first onResume posts a CalendarRefreshTask with a delay.
 * inflateContent, reachable through inflateContentFor, later swaps in the real layout, wires the
 * listeners, registers the festival sync receiver and sends a sync broadcast. After that, each
 * resume refreshes the calendar view. The calendar field holds the selected day: loadEvents fills
 * the adapter from it, and the add menu receives it. Static accessors expose fields and private
 * steps, and the overscroll flag gates the header slide tasks.
 */
package net.renrira.launcher.widget.calendar;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.renrira.launcher.widget.calendar.util.SpringbackListView;
import net.renrira.launcher.widget.util.BaseActivity;

import unnamed.AddMenuDialog;
import unnamed.CalendarDateListener;
import unnamed.CalendarItemClickListener;
import unnamed.CalendarCheckListener;
import unnamed.CalendarGestureListener;
import unnamed.CalendarRefreshTask;
import unnamed.HeaderSlideInTask;
import unnamed.HeaderSlideOutTask;
import unnamed.FestivalSyncReceiver;
import unnamed.EventListAdapter;
import unnamed.CalendarUtil;
import unnamed.FestivalSyncManager;
import unnamed.Reminder;
import unnamed.ReminderType;

public class CalendarActivity extends BaseActivity
  implements View.OnClickListener
{
  private Button typeButton;
  private MonthlyCalendarView calendarView;
  /**
   * The selected day; applyIntentDate sets it, and getCalendar exposes it for outside updates.
   */
  private final Calendar calendar = Calendar.getInstance();
  private SpringbackListView eventList;
  private EventListAdapter eventAdapter;
  private GestureDetector gestureDetector;
  private BroadcastReceiver syncReceiver;
  private IntentFilter syncFilter;
  private ImageView placeholderView;
  private final Handler handler = new Handler();
  /**
   * Gates expandOverscroll and collapseOverscroll; neither method changes it, only
   * setListOverscrolled does.
   */
  private boolean listOverscrolled = false;
  private Button addButton;
  private boolean headerSliding = false;

  /**
   * Recorded in onCreate so onResume can work out how long the placeholder has been visible.
   */
  private long startTime;
  /**
   * Tells onResume whether the real layout exists yet or the placeholder is still shown.
   */
  private boolean contentInflated = false;

  @Override
protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.startTime = System.currentTimeMillis();
		this.placeholderView = new ImageView(this);
		this.placeholderView.setScaleType(ImageView.ScaleType.FIT_XY);
		this.placeholderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
    // FIT_XY stretches the welcome bitmap to fill the whole screen, whatever its aspect ratio.
    this.placeholderView.setImageBitmap(CalendarUtil.createWelcomeBitmap(this));
		setContentView(this.placeholderView);
	}

	private void inflateContent() {
    final View contentView = getLayoutInflater().inflate(R.layout.main, null);

    this.calendarView = ((MonthlyCalendarView)contentView.findViewById(R.id.calendar_selector));
    this.calendarView.setOnDayChangedListener(new CalendarDateListener(this));

    this.addButton = ((Button)contentView.findViewById(R.id.title_right_btn));
    this.addButton.setBackgroundResource(R.drawable.calendar_title_add_icon_selector);
    this.addButton.setOnClickListener(this);
    this.addButton.setVisibility(View.VISIBLE);

    this.typeButton = ((Button)contentView.findViewById(R.id.title_left_btn));
    this.typeButton.setVisibility(View.VISIBLE);
    this.typeButton.setBackgroundResource(R.drawable.calendar_title_type_icon_selector);
    this.typeButton.setOnClickListener(this);

    this.eventList = ((SpringbackListView)contentView.findViewById(R.id.events));
    // Starts disabled; expandOverscroll enables it.
    this.eventList.setOverscrollUpEnabled(false);
    // The list stays empty until loadEvents supplies data.
    this.eventAdapter = new EventListAdapter(this, Collections.emptyList(), null);
    this.eventList.setAdapter(this.eventAdapter);
    this.eventList.setOnItemClickListener(new CalendarItemClickListener(this));

    this.eventList.setOnSpringbackListener(new CalendarCheckListener(this));
    this.gestureDetector = new GestureDetector(this, new CalendarGestureListener(this));

    // Registering happens before the sync broadcast goes out, so the receiver is already in place
    // for any reply.
    registerSyncReceiver();

    FestivalSyncManager.sendSyncBroadcast(this);

    setContentView(contentView);
    this.contentInflated = true;
    // The placeholder is no longer on screen, so the reference is dropped.
    this.placeholderView = null;
  }

  /**
   * The extra holds a time in milliseconds. It is removed after use so that a later call on the
   * same intent does not reset the user's selection.
   */
  private void applyIntentDate() {
    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();
    if (bundle != null) {
      Long date = (Long)bundle.get("EXTRA_KEY_DATE");
      if (date != null) {
        this.calendar.setTimeInMillis(date.longValue());
        this.calendarView.setCurrentDay(new Date(date.longValue()));

        intent.removeExtra("EXTRA_KEY_DATE");
      }
    }
  }

  @Override
protected void onDestroy() {
    super.onDestroy();

    // Unregisters the receiver that inflateContent registered.
    unregisterSyncReceiver();
  }

  @Override
public boolean dispatchTouchEvent(MotionEvent event) {
    // The detector is null until inflateContent runs, so touches on the placeholder go only to the
    // default dispatch.
    if (this.gestureDetector != null) {
      this.gestureDetector.onTouchEvent(event);
    }

    return super.dispatchTouchEvent(event);
  }

  @Override
public void onResume() {
    super.onResume();
    if (!this.contentInflated) {
      // Keep the placeholder on screen for at least one second after creation.
      long diff = System.currentTimeMillis() - this.startTime;
      // For example, a resume 300 ms after creation waits 700 ms, and a resume 1500 ms after
      // creation runs at once.
      this.handler.postDelayed(new CalendarRefreshTask(this), diff > 1000L ? 0L : 1000L - diff);
    } else {
      // Once the content exists, each later resume only refreshes the month view.
      this.calendarView.refresh();
    }
  }

  @Override
  public void onClick(View view) {
    if (view == this.addButton) {
      // The add menu is anchored under the add button and receives the selected date.
      new AddMenuDialog(this, R.style.transparent_dialog, this.calendar.getTime()).showAt(this.addButton);
    } else if (view == this.typeButton)
      startActivity(new Intent(this, CalendarTypeListActivity.class));
  }

  public void expandOverscroll()
  {
    if (!this.listOverscrolled) {
      this.eventList.setOverscrollUpEnabled(true);
      this.eventList.requestLayout();
      // The total is the negative calendar height, split into six steps; for a height of 600 px
      // that is -600 in steps of -100. Integer division truncates, so a height of 605 also gives
      // steps of -100.
      int totalHeight = -this.calendarView.getHeight();
      int perPix = totalHeight / 6;
      new HeaderSlideInTask(this, perPix, totalHeight).run();
    }
  }

  public void collapseOverscroll() {
    if (this.listOverscrolled) {
      this.eventList.setOverscrollUpEnabled(false);
      // Collapses in positive steps of one sixth of the calendar height, mirroring
      // expandOverscroll.
      int perPix = this.calendarView.getHeight() / 6;
      new HeaderSlideOutTask(this, perPix).run();
    }
  }

  /**
   * Today's events of all types go in as the first list. Anniversaries for the three later days
   * are merged in query order, nearest first. For a selected day of 10 March, the later days are
   * 11 March, 17 March and 9 April, since the add carries over into the next month.
   */
  private void loadEvents() {
    Calendar tmpCalendar = Calendar.getInstance();
    // A separate copy is used so that the additions below never move the selected day in
    // this.calendar.
    tmpCalendar.setTime(this.calendar.getTime());

    // The later steps of 1, 6 and 23 days query offsets of +1, +7 and +30 from the selected day.
    List todayEvents = Reminder.listByDate(this, tmpCalendar, ReminderType.REMINDER_TYPE_ALL);

    tmpCalendar.add(Calendar.DAY_OF_MONTH, 1);

    List tomorrowFestivals = Reminder.listByDate(this, tmpCalendar, ReminderType.REMINDER_TYPE_ANNIVERSARY);

    tmpCalendar.add(Calendar.DAY_OF_MONTH, 6);

    List sevenDayFestivals = Reminder.listByDate(this, tmpCalendar, ReminderType.REMINDER_TYPE_ANNIVERSARY);

    tmpCalendar.add(Calendar.DAY_OF_MONTH, 23);

    List thirtyDayFestivals = Reminder.listByDate(this, tmpCalendar, ReminderType.REMINDER_TYPE_ANNIVERSARY);

    List allFestivals = new ArrayList();
    allFestivals.addAll(tomorrowFestivals);
    allFestivals.addAll(sevenDayFestivals);
    allFestivals.addAll(thirtyDayFestivals);

    this.eventAdapter.updateData(todayEvents, allFestivals);
  }

  private void registerSyncReceiver() {
    // Both are created lazily, so repeated calls reuse the same receiver and filter.
    if (this.syncReceiver == null) {
      this.syncReceiver = new FestivalSyncReceiver(this);
    }
    if (this.syncFilter == null) {
      this.syncFilter = new IntentFilter();
      this.syncFilter.addAction("net.renrira.launcher.widget.calendar.festival.sync.success");
    }
    try
    {
      // Any exception from registering is swallowed, leaving the screen without sync updates.
      registerReceiver(this.syncReceiver, this.syncFilter);
    }
    catch (Exception e)
    {
    }
  }

  private void unregisterSyncReceiver() {
    try {
      // The null check skips the call when nothing was created; an exception, such as from a
      // receiver that was never registered, is swallowed.
      if (this.syncReceiver != null)
        unregisterReceiver(this.syncReceiver);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * These static methods let code outside the class run the private steps and read or set the
   * private fields.
   */
  public static void loadEventsFor(CalendarActivity activity)
  {
    activity.loadEvents();
  }

  public static EventListAdapter getEventAdapter(CalendarActivity activity) {
    return activity.eventAdapter;
  }

  public static MonthlyCalendarView getCalendarView(CalendarActivity activity) {
    return activity.calendarView;
  }

  public static Calendar getCalendar(CalendarActivity activity) {
    return activity.calendar;
  }

  public static Handler getHandler(CalendarActivity activity) {
    return activity.handler;
  }

  public static void setListOverscrolled(CalendarActivity activity, boolean isOverscrolled) {
    activity.listOverscrolled = isOverscrolled;
  }

  public static void setHeaderSliding(CalendarActivity activity, boolean headerSliding) {
    activity.headerSliding = headerSliding;
  }

  public static void inflateContentFor(CalendarActivity activity) {
    activity.inflateContent();
  }

  public static void applyIntentDateFor(CalendarActivity activity) {
    activity.applyIntentDate();
  }

  public static boolean isHeaderSliding(CalendarActivity activity) {
    return activity.headerSliding;
  }
}
