/*
 * A launcher calendar widget that shows one month at a time, either as a day grid or as a reminder
 * list. The host calls init once the child views exist; init binds the views, applies the skin
 * stored for the calendar id, sets up swipe detection and sends a festival sync broadcast. Each
 * month change edits currentDate and then calls refreshDisplay, which rewrites the header and
 * reloads the grid and the list adapter. Touch input is sorted into swipe directions in
 * onInterceptTouchEvent, and onFling moves one month only when the fling agrees with that
 * direction. The public static helpers that take an instance expose private state and methods, and
 * animationState is the flag that keeps a second month/list transition from starting.
 */
package net.renrira.launcher.widget.calendar.widgetview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.launcher.view.LinearLayout;

import java.util.Calendar;

import net.renrira.launcher.widget.calendar.R;
import net.renrira.launcher.widget.calendar.util.MonthlyLineLayout;

import unnamed.CalendarDateUtils;
import unnamed.CalendarItem;
import unnamed.CalendarPrefs;
import unnamed.CalendarThemeProvider;
import unnamed.CalendarUtil;
import unnamed.CalendarEventReceiver;
import unnamed.DaySelectListener;
import unnamed.FestivalSyncManager;
import unnamed.FlingDetector;
import unnamed.FlingListener;
import unnamed.MonthDayClickListener;
import unnamed.MonthReminderAdapter;
import unnamed.MonthScrollDownTask;
import unnamed.MonthScrollUpTask;
import unnamed.SyncPreferences;

public class MonthCalendarWidgetView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, CalendarItem, FlingListener {

	/**
	 * Static, so every instance shares it. Both animation starters reset it to 0, and
	 * completeTransition uses its value as the step count before resetting it.
	 */
	private static int pendingOffset = 0;
	
	public static int getPendingOffset(){
		return pendingOffset;
	}

	public static void setPendingOffset(int pendingOffset){
		MonthCalendarWidgetView.pendingOffset = pendingOffset;
	}

	private IntentFilter intentFilter;
	private BroadcastReceiver receiver;
	
	private final Context hostContext;
	private Context contextRef;
	
	private TextView titleText;
	private TextView dateText;
	private Button todayButton;
	private Button freshButton;
	private Button lastMonthButton;
	private Button nextMonthButton;
	private Button addButton;
	private Button contentTypeButton;
	private MonthlyLineLayout monthlyLayout;
	private android.widget.LinearLayout monthlyContainer;
	private ListView reminderList;
	private Calendar currentDate;
	private MonthReminderAdapter adapter;
	private int animationState = 0;
	private long calendarId;
	private CalendarThemeProvider theme;
	private String themeName;
	private int touchSlop;
	private float downX;
	private float downY;
	
	private boolean updating = false;
	
	private boolean touchEnabled = true;
	
	private FlingDetector swipeDetector;

	/**
	 * Static accessors over private fields. Code holding an instance can read or write widget
	 * state through them without subclassing.
	 */
	public static void setAnimationState(MonthCalendarWidgetView monthCalendarWidgetView, int animationState){
		monthCalendarWidgetView.animationState = animationState;
	}

	public static Context getHostContext(MonthCalendarWidgetView monthCalendarWidgetView){
		return monthCalendarWidgetView.hostContext;
	}

	public static void setUpdating(MonthCalendarWidgetView monthCalendarWidgetView, boolean updating){
		monthCalendarWidgetView.updating = updating;
	}

	public static boolean isUpdating(MonthCalendarWidgetView monthCalendarWidgetView){
		return monthCalendarWidgetView.updating;
	}

	public static void setTouchEnabled(MonthCalendarWidgetView monthCalendarWidgetView, boolean touchEnabled){
		monthCalendarWidgetView.touchEnabled = touchEnabled;
	}

	public static boolean isTouchEnabled(MonthCalendarWidgetView monthCalendarWidgetView){
		return monthCalendarWidgetView.touchEnabled;
	}

	public static MonthlyLineLayout getMonthlyLayout(MonthCalendarWidgetView monthCalendarWidgetView){
		return monthCalendarWidgetView.monthlyLayout;
	}

	public static android.widget.LinearLayout getMonthlyContainer(MonthCalendarWidgetView monthCalendarWidgetView){
		return monthCalendarWidgetView.monthlyContainer;
	}

	public static void setCurrentDate(MonthCalendarWidgetView monthCalendarWidgetView, Calendar currentDate){
		monthCalendarWidgetView.currentDate = currentDate;
	}

	public static Calendar getCurrentDate(MonthCalendarWidgetView monthCalendarWidgetView){
		return monthCalendarWidgetView.currentDate;
	}

	public static CalendarThemeProvider getTheme(MonthCalendarWidgetView monthCalendarWidgetView){
		return monthCalendarWidgetView.theme;
	}

	// 0: none, 1: horizontal, 2: down, 3: up
	private int swipeDirection = 0;
	
	/**
	 * Field initializers run before the rest of the constructor body, so this listener receives a
	 * view whose hostContext is not yet assigned.
	 */
	private final DaySelectListener itemClickListener =new MonthDayClickListener(this);
	
	/**
	 * Only stores the context and layout params. No child views are looked up here, so init must
	 * run before any method that touches the view fields.
	 */
	public MonthCalendarWidgetView(Context context , AttributeSet attrs){
		super(context,attrs);
		this.hostContext = context;
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
	}

	/**
	 * The Long argument is unboxed when assigned, so a null calendarId throws
	 * NullPointerException.
	 */
	public void init(Long calendarId, Context context) {
		this.contextRef = context;
		this.calendarId = calendarId;
		// The theme and skin lookups are keyed by calendarId. The same key is later used to clear
		// the skin when the widget is removed for a reload.
		this.theme = new CalendarThemeProvider(hostContext);
		theme.setCalendarId(calendarId);
		// Kept so that onResume can detect a skin change by comparing against this name.
		themeName = CalendarPrefs.getSkin(hostContext, this.calendarId);
		initViews();

		final ViewConfiguration configuration = ViewConfiguration.get(getContext());

		// Half the platform touch slop decides when a move counts as a swipe
		touchSlop = configuration.getScaledTouchSlop() / 2;

		// The detector reports flings back to onFling, because this view registers itself as the
		// listener.
		swipeDetector = new FlingDetector(configuration);

		swipeDetector.setFlingListener(this);
		FestivalSyncManager.sendSyncBroadcast(hostContext);
	}
	
	/**
	 * Pins the date to day 1 so that repeated month steps never drift. From the 31st, Calendar.add
	 * clamps to the 28th in February and then stays on the 28th; from the 1st, the day is the same
	 * in every month.
	 */
	private void initViews(){
		currentDate = Calendar.getInstance();
		currentDate.set(Calendar.DATE, 1);
		
		titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText(R.string.wiget_view_44_my_calendar);
		updateTitleVisibility();
		
		addButton = (Button)findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
		
		contentTypeButton = (Button)findViewById(R.id.change_content_type);
		contentTypeButton.setOnClickListener(this);
		
		todayButton= (Button)findViewById(R.id.btn_today);
		todayButton.setOnClickListener(this);
		
		freshButton = (Button)findViewById(R.id.btn_fresh);
		freshButton.setOnClickListener(this);
		
		monthlyContainer = (android.widget.LinearLayout)findViewById(R.id.monthly_calendar_container);
		monthlyLayout = (MonthlyLineLayout)findViewById(R.id.monthly_calendar);
		monthlyLayout.setOnItemClickListener(itemClickListener);
		monthlyLayout.setOnLongClickListener(this);
		
		reminderList = (ListView)findViewById(R.id.monthly_list);
		reminderList.setVisibility(View.GONE);
		reminderList.setOnLongClickListener(this);
		// Calendar.MONTH is zero-based, and the adapter receives it unchanged.
		adapter = new MonthReminderAdapter(this, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH));
		reminderList.setAdapter(adapter);
	
		// This order matters. applyTheme dereferences monthlyLayout and adapter, which are set
		// above, and refreshDisplay writes to dateText, which is only set by initDatePicker.
		reapplyTheme();
		initDatePicker();
		refreshDisplay(true);
		
		// The refresh button is shown only when the server reports newer data than the widget
		// holds.
		if(SyncPreferences.hasServerNewData(hostContext)){
			setFreshVisible(true);
		}else{
			setFreshVisible(false);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(monthlyLayout != null){
			monthlyLayout.dispatchConfigurationChanged(newConfig);
		}
		updateTitleVisibility();
		findViewById(R.id.title_container).setBackgroundResource(R.drawable.widget_view_44_title_bg);
		initDatePicker();
		refreshDisplay(false);
	}
	
	private void updateTitleVisibility() {
		if(CalendarUtil.isPortrait(hostContext)){
			titleText.setVisibility(View.VISIBLE);
		}else{
			titleText.setVisibility(View.GONE);
		}
	}	
	
	/**
	 * Both containers use the same child ids, so each lookup is scoped to the visible container v.
	 * After a rotation, dateText and the month buttons point at the views in the new container.
	 */
	private void initDatePicker(){
		if(CalendarUtil.isPortrait(hostContext)){
			findViewById(R.id.date_picker_container_land).setVisibility(View.GONE);
			View v = findViewById(R.id.date_picker_container);
			v.setVisibility(View.VISIBLE);
			
			dateText = (TextView)v.findViewById(R.id.today_date);
			dateText.setOnClickListener(this);
			
			lastMonthButton = (Button)v.findViewById(R.id.last_month);
			lastMonthButton.setOnClickListener(this);
			
			nextMonthButton = (Button)v.findViewById(R.id.next_month);
			nextMonthButton.setOnClickListener(this);			
		}else{
			findViewById(R.id.date_picker_container).setVisibility(View.GONE);
			View v = findViewById(R.id.date_picker_container_land);
			v.setVisibility(View.VISIBLE);
			
			dateText = (TextView)v.findViewById(R.id.today_date);
			dateText.setOnClickListener(this);
			
			lastMonthButton = (Button)v.findViewById(R.id.last_month);
			lastMonthButton.setOnClickListener(this);
			
			nextMonthButton = (Button)v.findViewById(R.id.next_month);
			nextMonthButton.setOnClickListener(this);						
		}
	}
	
	/**
	 * A static wrapper that lets code holding only an instance reach the private refresh.
	 */
	public static void refreshDisplayStatic(MonthCalendarWidgetView monthCalendarWidgetView, boolean needRefreshContent){
		monthCalendarWidgetView.refreshDisplay(needRefreshContent);
	}
	
	/**
	 * The header shows the year and a 1-based month, so a MONTH value of 2 (March) is displayed as
	 * "<year> - 3". The grid and the adapter reload only when needRefreshContent is true.
	 */
	private void refreshDisplay(boolean needRefreshContent){
		String dateString = currentDate.get(Calendar.YEAR)+ " - " + (currentDate.get(Calendar.MONTH)+1);
		dateText.setText(dateString);
		if(needRefreshContent){
			monthlyLayout.setMonth(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), -1, false, false);
			if(adapter != null){
				adapter.refresh(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH));
			}
		}
		// The Today button is hidden when the displayed month is the current month, since pressing
		// it there would change nothing.
		if(CalendarDateUtils.isSameYear(currentDate, Calendar.getInstance()) 
				&& CalendarDateUtils.isSameMonth(currentDate, Calendar.getInstance())){
			todayButton.setVisibility(View.GONE);
		}else{
			todayButton.setVisibility(View.VISIBLE);
		}
	}	
	
	public void onAdded(boolean reloading) {
		registerEventReceiver();
	}

	/**
	 * The receiver is unregistered on every removal. The skin stored under calendarId is cleared
	 * only when the removal is a reload.
	 */
	public void onRemoved(boolean reloading) {
		unregisterEventReceiver();
		if(reloading){
			CalendarPrefs.clearSkin(hostContext, calendarId);
		}
	}

	public void onDestroy() {
	}

	public void onPause() {
	}

	/**
	 * themeName must be non-null, or the equals call throws. The theme is reapplied only when the
	 * stored skin name has changed, but the content is always reloaded.
	 */
	public void onResume() {
		if(!themeName.equals(CalendarPrefs.getSkin(hostContext, calendarId))){
			themeName = CalendarPrefs.getSkin(hostContext, calendarId);
			reapplyTheme();
		}
		refreshDisplay(true);
	}

	/**
	 * A null package name falls back to the current themeName. This method needs monthlyLayout and
	 * adapter to be set, and notifyDataSetChanged makes the list rows redraw with the new theme.
	 */
	public void applyTheme(String themePackageName) {
		if(theme != null){
			if(themePackageName == null){
				themePackageName = themeName;
			}
			theme.setThemePackage(themePackageName);
			
			setBackgroundDrawable(theme.getWidgetBackground(hostContext));
			
			ImageView tailImg = (ImageView) findViewById(R.id.widget_tail_img);
			tailImg.setBackgroundDrawable(theme.getHighlightBackground(hostContext));
			
			monthlyLayout.applyTheme(theme);
			adapter.notifyDataSetChanged();
		}
	}
	
	private void reapplyTheme(){
		applyTheme(themeName);
	}

	public void onScreenOn() {
	}

	public void onScreenOff() {
	}

	public void onScreenOut() {
	}

	public void onScreenIn() {
	}	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_add:
			Calendar today=Calendar.getInstance();
			// If the shown month is in a different year from today, the dialog is seeded with the
			// shown month's first day; otherwise it is seeded with today.
			showChooseReminderTypeDialog(hostContext, contextRef,  !CalendarDateUtils.isSameYear(currentDate, today)?currentDate:today);
			break;
		case R.id.btn_today:
			currentDate = Calendar.getInstance();
			currentDate.set(Calendar.DATE, 1);
			refreshDisplay(true);
			break;
		case R.id.last_month:
			// Because the day is always 1, stepping back from January moves to December of the
			// previous year without clamping.
			currentDate.add(Calendar.MONTH, -1);
			refreshDisplay(true);
			break;
		case R.id.next_month:
			currentDate.add(Calendar.MONTH, 1);
			refreshDisplay(true);
			break;
		case R.id.change_content_type:
			animateOutMonthView();
			break;
		case R.id.today_date:
			// FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on a Context that is
			// not an Activity. The chosen date is passed as epoch milliseconds.
			Intent i = new Intent(hostContext,ChooseDateActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("calendar_intent_choose_date", currentDate.getTimeInMillis());
			contextRef.startActivity(i);
			break;	
		case R.id.btn_fresh:
			Intent intent = new Intent(hostContext,ConfirmUpdateActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contextRef.startActivity(intent);
			break;				
		default:
			performClick();
			break;
		}
	
	}
	
	public static void triggerSyncStatic(MonthCalendarWidgetView monthCalendarWidgetView){
		monthCalendarWidgetView.requestSync();
	}
	
	/**
	 * Sets the updating flag before the start broadcast goes out. This method never clears the
	 * flag again; it is set back to false only through setUpdating.
	 */
	private void requestSync(){
		updating = true;
		Toast.makeText(hostContext, R.string.updating_data, Toast.LENGTH_SHORT).show();
		hostContext.sendBroadcast(new Intent("net.renrira.launcher.widget.calendar.festival.sync.start"));
	}
	
	public static void setFreshVisibleStatic(MonthCalendarWidgetView monthCalendarWidgetView, boolean visible){
		monthCalendarWidgetView.setFreshVisible(visible);
	}
	
	private void setFreshVisible(boolean visible){
		freshButton.setVisibility(visible?View.VISIBLE:View.GONE);
	}
	
	public static void showMonthViewStatic(MonthCalendarWidgetView monthCalendarWidgetView){
		monthCalendarWidgetView.showMonthView();
	}
	
	private void showMonthView(){
		reminderList.setVisibility(View.GONE);
		monthlyLayout.setVisibility(View.VISIBLE);
		contentTypeButton.setBackgroundResource(R.drawable.widget_view_type_listview_btn_selector);
		titleText.setText(R.string.wiget_view_44_my_calendar);
		completeTransition();
	}
	
	
	public static void showReminderListStatic(MonthCalendarWidgetView monthCalendarWidgetView){
		monthCalendarWidgetView.showReminderList();
	}
	
	/**
	 * The adapter is refreshed before the list is made visible, so the list never shows a stale
	 * month. Both view switches end in completeTransition.
	 */
	private void showReminderList(){
		adapter.refresh(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH));
		reminderList.setVisibility(View.VISIBLE);
		monthlyLayout.setVisibility(View.GONE);
		contentTypeButton.setBackgroundResource(R.drawable.widget_view_type_monthlyview_btn_selector);
		titleText.setText(R.string.wiget_view_44_my_reminders);
		completeTransition();	
	}
	
	
	/**
	 * Runs only when no transition is active. It consumes the pending offset as the step count and
	 * marks the state active before posting the scroll-up task. If touch is disabled, the tail
	 * image is shown first.
	 */
	private void completeTransition(){
		if(animationState == 0){
			if(!touchEnabled){
				setTailVisible(true);
			}
			int steps = MonthCalendarWidgetView.getPendingOffset();
			MonthCalendarWidgetView.setPendingOffset(0);
			animationState = 1;
			monthlyContainer.getHandler().post(new MonthScrollUpTask(this, steps));
		}
	}

	/**
	 * Integer division drops any remainder, so a 310px container also takes 10 steps. Setting
	 * animationState to 1 blocks both starters until it is set back to 0 through
	 * setAnimationState.
	 */
	private void animateOutMonthView(){
		if(animationState == 0){
			int h = monthlyContainer.getHeight();
			// The height is covered in steps of 30px, one per tick. For example, a 300px container
			// takes 10 steps.
			int steps = h/30;
			MonthCalendarWidgetView.setPendingOffset(0);
			animationState = 1;
			monthlyContainer.getHandler().postDelayed(new MonthScrollDownTask(this, steps), 10);
		}
	}
	
	public static void setTailVisibleStatic(MonthCalendarWidgetView monthCalendarWidgetView, boolean visible){
		monthCalendarWidgetView.setTailVisible(visible);
	}
	
	private void setTailVisible(boolean visible){
		findViewById(R.id.widget_tail_img).setVisibility(visible?View.VISIBLE:View.GONE);
	}
	
	@Override
	public boolean onLongClick(View view) {
		return performLongClick();
	}
	
	/**
	 * Only the year, month and day are copied onto a Calendar for the current moment, so the time
	 * of day in the extra comes from now, not from cd.
	 */
	public static void showChooseReminderTypeDialog(Context context, Context contextRef, Calendar cd){
		Intent i = new Intent(context, ChooseAddTypeActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Calendar c=Calendar.getInstance();
		c.set(cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DATE));
		i.putExtra("intent_extra_remidner_time", c.getTimeInMillis());
		contextRef.startActivity(i);
	}
	
	/**
	 * The receiver and the filter are created once and reused on each later add. Any exception
	 * from registration is swallowed, so a failure leaves the widget without these broadcasts.
	 */
	private void registerEventReceiver(){
		if(receiver == null){
			receiver = new CalendarEventReceiver(this);
		}
		if(intentFilter == null){
			intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
			intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			intentFilter.addAction("calendar_intent_choose_date");
			intentFilter.addAction("net.renrira.launcher.widget.calendar.festival.server.updated");
			intentFilter.addAction("net.renrira.launcher.widget.calendar.festival.sync.fail");
			intentFilter.addAction("net.renrira.launcher.widget.calendar.festival.sync.success");
			intentFilter.addAction("user_confirm_update");
		}
		try{
			getContext().registerReceiver(receiver, intentFilter);
		}catch (final Exception e){
		}
	}
	
	private void unregisterEventReceiver(){
		try{
			if(receiver != null){
				getContext().unregisterReceiver(receiver);
			}
		}catch (Exception e){
		}
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(swipeDetector != null && touchEnabled){
			swipeDetector.processTouch(event);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(!touchEnabled){
			return super.onInterceptTouchEvent(event);
		}
		final int action = event.getAction();
		if ((action == MotionEvent.ACTION_MOVE) && (swipeDirection != 0)) {
			return true;
		}

		final float x = event.getX();
		final float y = event.getY();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:{
			final int xDiff = (int) Math.abs(x - downX);
			final int yDiff = (int) Math.abs(y - downY);

			final boolean xMoved = xDiff > touchSlop;
			final boolean yMoved = yDiff > touchSlop;

			if (!xMoved && yMoved) {
				swipeDirection = y > downY ? 2 : 3;
			} else if (xMoved || yMoved) {
				swipeDirection = 1;
			} else {
				swipeDirection = 0;
			}
			break;
		}
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			swipeDirection = 0;
			break;
		case MotionEvent.ACTION_UP:
			swipeDirection = 0;
			break;
		}

		// Returning true takes the rest of the gesture away from the child views, and it is then
		// delivered to onTouchEvent.
		return swipeDirection != 0;
	}	
	
	@Override
	public void onFling(int direction, int velX, int velY) {
		if(direction == 3 && swipeDirection == 3){
			currentDate.add(Calendar.MONTH, 1);
			refreshDisplay(true);
		}else if(direction == 4 && swipeDirection == 2){
			currentDate.add(Calendar.MONTH, -1);
			refreshDisplay(true);
		}
	}
}
