/*
 * Builds and fills an alert-style dialog window. Callers first store title, message, icon, custom
 * view, list and button settings through setters, then call installContent once; it inflates the
 * dialog layout into the window and runs setupDialogPanels. That method wires the message and list
 * into the content panel, then the buttons, then the title and icon into the top panel, then the
 * custom view into its frame, and finally attaches the adapter. Title, message and icon setters
 * also update live views once installContent has found them; other settings only count if set
 * before it runs.
 */
package com.qihoo360.launcher.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.AlertButtonClickListener;
import unnamed.ButtonHandler;
import unnamed.IdRes;
import unnamed.LayoutRes;

public class AlertController {
	private final Context context;
	private final DialogInterface dialogInterface;
	private final Window window;

	private CharSequence title;
	private CharSequence message;
	private View customTitleView;
	private View view;
	/**
	 * True only when setViewWithPadding supplied the custom view; setupDialogPanels then applies
	 * the four padding values to the custom frame, otherwise the frame keeps its layout padding.
	 */
	private boolean viewSpacingSpecified = false;
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;

	private CharSequence positiveText;
	private Message positiveMessage;
	private Button positiveButton;
	private CharSequence negativeText;
	private Message negativeMessage;
	private Button negativeButton;
	
	private CharSequence neutralText;
	private Message neutralMessage;
	private Button neutralButton;
	
	private Drawable icon;
	/**
	 * -1 means no resource icon was chosen; a positive id is shown, and 0 hides the icon (in
	 * setupTitle it also shifts the icon's padding onto the title).
	 */
	private int iconId = -1;

	private ListView listView;
	private ListAdapter adapter;
	/**
	 * Row to check and scroll to in the list; the default -1 means none.
	 */
	private int checkedItem = -1;
	private boolean forceInverseBackground;

	private ScrollView scrollView;
	/**
	 * Background resource for the inflated root; 0 or below, including the default -1, keeps the
	 * layout's own background.
	 */
	private int viewBackgroundResource = -1;
	private boolean fullScreen;

	/**
	 * One listener shared by all three buttons; setupButtons attaches it to each button, whether
	 * shown or hidden.
	 */
	View.OnClickListener buttonHandler = new AlertButtonClickListener(this);
	
	private TextView titleView;
	private TextView messageView;
	private ImageView iconView;
	
	private final Handler handler;
	
	
	/**
	 * These static accessors expose private state to code that holds a controller; the button
	 * getters return null until installContent has run setupButtons.
	 */
	public static Button getPositiveButton(AlertController alert) {
		return alert.positiveButton;
	}
	
	public static Message getPositiveMessage(AlertController alert) {
		return alert.positiveMessage;
	}

	public static Button getNegativeButton(AlertController alert) {
		return alert.negativeButton;
	}
	public static Message getNegativeMessage(AlertController alert) {
		return alert.negativeMessage;
	}
	
	public static Button getNeutralButton(AlertController alert) {
		return alert.neutralButton;
	}
	public static Message getNeutralMessage(AlertController alert) {
		return alert.neutralMessage;
	}

	public static DialogInterface getDialog(AlertController alert) {
		return alert.dialogInterface;
	}

	/**
	 * Adapter, checked row and list view only take effect if set before installContent, because
	 * setupMessage, setupDialogPanels and setupListView read them once.
	 */
	public static void setListAdapter(AlertController alert, ListAdapter adapter) {
		alert.adapter = adapter;
	}

	public static void setCheckedItem(AlertController alert, int checkItem) {
		alert.checkedItem = checkItem;
	}

	public static void setListView(AlertController alert, ListView listView){
		alert.listView=listView;
	}

	public static Handler getHandler(AlertController alert) {
		return alert.handler;
	}


	public AlertController(Context context, DialogInterface di, Window window) {
		this.context = context;
		this.dialogInterface = di;
		this.window = window;
		
		// setButton obtains the messages for listener-based buttons from this handler.
		handler = new ButtonHandler(di);
	}

	/**
	 * Returns true if the view itself reports being a text editor; otherwise it searches a
	 * ViewGroup's children from last to first, recursing into nested groups. For example, a group
	 * of 3 plain children checks indices 2, 1, 0 and returns false once i reaches 0. A view that
	 * is neither a group nor an editor returns false.
	 */
	static boolean hasTextEditor(View view) {
		boolean result = true;
		if (!view.onCheckIsTextEditor()) {
			if (view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view;
				int i = vg.getChildCount();
				do {
					if (i <= 0) return false;
				} while (!hasTextEditor(vg.getChildAt(--i)));
				return result;
			}
			result = false;
		}
		return result;
	}

	public void installContent() {
		// requestFeature has to come before setContentView below, since features cannot be
		// requested once content is set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		
		// The flag is set when there is no custom view or none of its views edits text, changing
		// how this window relates to the soft input method; a custom view with an editor keeps the
		// default.
		if (this.view == null || !hasTextEditor(view)) {
			window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}

		View view = LayoutInflater.from(context).inflate(
				LayoutRes.dialog_alert_dialog, null);
		
		if(viewBackgroundResource>0){
			view.setBackgroundResource(viewBackgroundResource);
		}
		
		window.setContentView(view);
		// With fullScreen the window is stretched to its parent after the content is set;
		// otherwise it keeps the layout's size.
		if (fullScreen) {
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		
		// Panels are wired only after the layout is in the window, because setupDialogPanels finds
		// all its views through window.findViewById.
		setupDialogPanels();
	}

	public void setViewBackgroundResource(int id) {
		viewBackgroundResource = id;
	}

	/**
	 * Before installContent titleView is null, so the title is only stored for setupTitle.
	 * titleView stays null when the dialog was installed with a custom title or without title
	 * text, so later calls then change nothing visible.
	 */
	public void setTitle(CharSequence title) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setTitleRes(int titleResId) {
		setTitle(context.getText(titleResId));
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	/**
	 * Applies the theme to the dialog's own themed context, which installContent inflates with.
	 */
	public void setTheme(int themeResId) {
		context.setTheme(themeResId);
	}

	/**
	 * When set, setupTitle adds this view to the top panel and hides the standard title template,
	 * so title text and icon are not used.
	 */
	public void setCustomTitle(View customTitleView) {
		this.customTitleView = customTitleView;
	}
	
	public void setMessage(CharSequence message) {
		this.message = message;
		if (messageView != null) {
			messageView.setText(message);
		}
	}


	/**
	 * Clears the padding flag so a view set here after setViewWithPadding does not inherit the
	 * earlier padding.
	 */
	public void setView(View view) {
		this.view = view;
		viewSpacingSpecified = false;
	}

	public void setViewWithPadding(View view, int paddingLeft, int paddingTop,
			int paddingRight, int paddingBottom) {
		this.view = view;
		viewSpacingSpecified = true;
		this.paddingLeft = paddingLeft;
		this.paddingTop = paddingTop;
		this.paddingRight = paddingRight;
		this.paddingBottom = paddingBottom;
	}
	
	/**
	 * With no message but a listener, a message is obtained whose what is the button constant and
	 * whose obj is the listener; a caller-supplied message is kept as is. A second call for the
	 * same button replaces its text and message, and an unknown constant throws
	 * IllegalArgumentException. Only the text decides visibility in setupButtons, so a button with
	 * empty text stays hidden even if it has a listener.
	 */
	public void setButton(final int whichButton, CharSequence text,
			DialogInterface.OnClickListener listener, Message msg) {
		
		if (msg == null && listener != null) {
			msg = handler.obtainMessage(whichButton, listener);
		}
		
		switch (whichButton) {

		case DialogInterface.BUTTON_POSITIVE:
			positiveText = text;
			positiveMessage = msg;
			break;
			
		case DialogInterface.BUTTON_NEGATIVE:
			negativeText = text;
			negativeMessage = msg;
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			neutralText = text;
			neutralMessage = msg;
			break;

		default:
			throw new IllegalArgumentException("Button does not exist");
		}
	}

	/**
	 * Once installContent has found the icon view, a positive id is shown, 0 hides the view and a
	 * negative id leaves it unchanged; before that the id is only stored.
	 */
	public void setIcon(int resId) {
		iconId = resId;
		if (iconView != null) {
			if (iconId > 0) {
				iconView.setImageResource(iconId);
			}else if(iconId == 0){
				iconView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * A null drawable is stored but does not clear an image that is already shown.
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
		if ( (iconView != null) && (this.icon != null)) {
			iconView.setImageDrawable(icon);
		}
	}

	public void setForceInverseBackground(boolean forceInverseBackground) {
		this.forceInverseBackground = forceInverseBackground;
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * Both key methods forward the event to the message scroll view and ignore keyCode; before
	 * installContent there is no scroll view and they return false.
	 */
	public boolean onKeyDownScroll(int keyCode, KeyEvent event) {
		return scrollView != null && scrollView.executeKeyEvent(event);
	}

	public boolean onKeyUpScroll(int keyCode, KeyEvent event) {
		return scrollView != null && scrollView.executeKeyEvent(event);
	}

	private void setupDialogPanels() {
		// setupMessage runs first because it may move the list view into the content panel, which
		// setupListView later fills.
		LinearLayout contentPanel = (LinearLayout) window
				.findViewById(IdRes.contentPanel);
		setupMessage(contentPanel);
		
		LinearLayout topPanel = (LinearLayout) window
				.findViewById(IdRes.topPanel);

		boolean hasButtons = setupButtons();

		// The styled attributes are handed to setupListView and recycled at the end of this
		// method, so nothing may keep them past it.
		TypedArray a = context
				.obtainStyledAttributes(null, new int[] { android.R.attr.fullDark, android.R.attr.topDark,
						android.R.attr.centerDark, android.R.attr.bottomDark, android.R.attr.fullBright,
						android.R.attr.topBright, android.R.attr.centerBright, android.R.attr.bottomBright,
						android.R.attr.bottomMedium, android.R.attr.centerMedium, android.R.attr.layout },
						android.R.attr.alertDialogStyle, 0);

		boolean hasTitle = setupTitle(topPanel);

		View buttonPanel = window.findViewById(IdRes.buttonPanel);
		// When no button has text, the whole button bar is hidden.
		if (!hasButtons) {
			buttonPanel.setVisibility(View.GONE);
		}

		FrameLayout customPanel = null;
		if (view != null) {
			customPanel = (FrameLayout) window
					.findViewById(IdRes.customPanel);
			FrameLayout custom = (FrameLayout) window
					.findViewById(IdRes.custom);
			custom.addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (viewSpacingSpecified) {
				custom.setPadding(paddingLeft, paddingTop, paddingRight,
						paddingBottom);
			}
			// When a list is also present, weight 0 stops the custom panel from taking extra
			// height, leaving it to the content panel that holds the list.
			if (listView != null) {
				((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
			}
		} else {
			// customPanel stays null on this path, so setupListView receives null for it.
			window.findViewById(IdRes.customPanel).setVisibility(
					View.GONE);
		}

		setupListView(topPanel, contentPanel, customPanel, hasButtons, a,
				hasTitle, buttonPanel);

		a.recycle();
	}

	/**
	 * Returns false only when there is neither a custom title view nor title text; in that case
	 * the title template and the icon are hidden.
	 */
	private boolean setupTitle(LinearLayout topPanel) {
		boolean hasTitle = true;

		if (customTitleView != null) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			topPanel.addView(customTitleView, lp);
			View titleTemplate = window.findViewById(IdRes.title_template);
			titleTemplate.setVisibility(View.GONE);
		} else {
			boolean hasTextTitle = !TextUtils.isEmpty(title);
			iconView = (ImageView) window.findViewById(IdRes.icon);
			
			if (hasTextTitle) {
				titleView = (TextView) window.findViewById(IdRes.alertTitle);
				titleView.setText(title);

				// A positive resource id takes precedence over a drawable; id 0 with no drawable
				// hides the icon and moves its padding onto the title. With the defaults (id -1
				// and no drawable) the icon view keeps whatever the layout gives it.
				if (iconId > 0) {
					iconView.setImageResource(iconId);
				} else if (icon != null) {
					iconView.setImageDrawable(icon);
				} else if (iconId == 0) {
					titleView.setPadding(iconView.getPaddingLeft(),
							iconView.getPaddingTop(),
							iconView.getPaddingRight(),
							iconView.getPaddingBottom());
					iconView.setVisibility(View.GONE);
				}
			} else {
				// Hide the title template
				View titleTemplate = window.findViewById(IdRes.title_template);
				titleTemplate.setVisibility(View.GONE);
				iconView.setVisibility(View.GONE);
				hasTitle = false;
			}
		}

		return hasTitle;
	}

	private void setupMessage(LinearLayout contentPanel) {
		// scrollView is kept for the key-scroll methods and made non-focusable.
		scrollView = (ScrollView) window
				.findViewById(IdRes.scrollView);
		scrollView.setFocusable(false);

		// Special case for users that only want to display a String
		messageView = (TextView) window.findViewById(IdRes.message);
		// If the layout has no message view, the content panel is left as inflated.
		if (messageView == null)
			return;

		if (message != null) {
			messageView.setText(message);
		}else{
			messageView.setVisibility(View.GONE);
			
			scrollView.removeView(messageView);
			
			// With no message but a list, the scroll view is swapped for the list, and the content
			// panel gets height 0 with weight 1 so it fills the space the other panels leave. With
			// neither a message nor a list, the content panel is hidden.
			if (listView != null) {
				contentPanel.removeView(window
						.findViewById(IdRes.scrollView));
				contentPanel.addView(listView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				contentPanel.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
			} else {
				contentPanel.setVisibility(View.GONE);
			}
		}

	}

	private boolean setupButtons() {
		
		// Bit flags record which buttons have text. For example, positive plus negative gives 1|2
		// = 3, which matches no single flag, so nothing is centered; positive alone gives 1 and is
		// centered.
		int BIT_BUTTON_POSITIVE = 1;
		int BIT_BUTTON_NEGATIVE = 2;
		int BIT_BUTTON_NEUTRAL = 4;
		
		int whichButtons = 0;

		positiveButton = (Button) window
				.findViewById(IdRes.button1);
		// Each button gets the shared listener before its visibility is decided, so hidden buttons
		// carry it too.
		positiveButton.setOnClickListener(buttonHandler);

		if (TextUtils.isEmpty(positiveText)) {
			positiveButton.setVisibility(View.GONE);
		} else {
			positiveButton.setText(positiveText);
			
			positiveButton.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
		}

		negativeButton = (Button) window
				.findViewById(IdRes.button2);
		negativeButton.setOnClickListener(buttonHandler);

		if (TextUtils.isEmpty(negativeText)) {
			negativeButton.setVisibility(View.GONE);
		} else {
			negativeButton.setText(negativeText);

			negativeButton.setVisibility(View.VISIBLE);

			whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
		}
		
		neutralButton = (Button) window
				.findViewById(IdRes.button3);
		
		neutralButton.setOnClickListener(buttonHandler);

		if (TextUtils.isEmpty(neutralText)) {
			neutralButton.setVisibility(View.GONE);
		} else {
			neutralButton.setText(neutralText);

			neutralButton.setVisibility(View.VISIBLE);

			whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
		}

		// A single visible button is centered between the spacers
		if (whichButtons == BIT_BUTTON_POSITIVE) {
			centerButton(positiveButton);
		} else if (whichButtons == BIT_BUTTON_NEGATIVE) {
			centerButton(negativeButton);
		}
		else if (whichButtons == BIT_BUTTON_NEUTRAL) {
			centerButton(neutralButton);
		}

		// True when at least one button has text; setupDialogPanels hides the button bar
		// otherwise.
		return whichButtons == 0 ? false : true;
	}

	private void centerButton(final Button button) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button
				.getLayoutParams();
		// Weight 0.5 together with the two visible spacers places the lone button in the middle of
		// the bar.
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.weight = 0.5f;
		button.setLayoutParams(params);

		View leftSpacer = window.findViewById(IdRes.leftSpacer);
		leftSpacer.setVisibility(View.VISIBLE);
		View rightSpacer = window.findViewById(IdRes.rightSpacer);
		rightSpacer.setVisibility(View.VISIBLE);
	}

	private void setupListView(LinearLayout topPanel,
			LinearLayout contentPanel, View customPanel, boolean hasButtons,
			TypedArray a, boolean hasTitle, View buttonPanel) {

		// The list view and the adapter must both be set. With checkedItem -1 the check step is
		// skipped, while a value of 2 checks row 2 and scrolls to it.
		if (listView != null && adapter != null) {
			listView.setAdapter(adapter);
			if (checkedItem > -1) {
				listView.setItemChecked(checkedItem, true);
				listView.setSelection(checkedItem);
			}
		}

	}

	/**
	 * ListView whose recycleOnMeasure hook returns the public recycleEnabled flag, which is true
	 * by default, so its owner can switch that behaviour off.
	 */
	public static class RecycleListView extends ListView {

		public boolean recycleEnabled = true;

		public RecycleListView(Context context) {
			super(context);
		}

		public RecycleListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public RecycleListView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		@Override
		protected boolean recycleOnMeasure() {
			return recycleEnabled;
		}
	}

}
