/*
 * Abstract activity that presents itself as a dialog. onCreate applies the dialog theme, sets the
 * dialog layout and caches its three buttons, the content panel and an inflater. Subclasses fill
 * the content panel through createListView or setPanelView, reveal buttons with showButton and
 * receive clicks in onButtonClicked, to which onClick passes an index derived from the clicked
 * view's id.
 */
package com.qihoo360.launcher.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.StyleRes;

/**
 * Base activity that shows its content in a dialog layout
 */
public abstract class DialogActivity extends Activity implements
View.OnClickListener{

	private LinearLayout contentPanel;
	

	
	private Button neutralButton;
	private Button negativeButton;
	private Button positiveButton;
	
	/**
	 * Kept protected so subclasses can inflate their own views for setPanelView; createListView
	 * uses it as well.
	 */
	protected LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so that the window and the
		// inflated views pick it up.
		this.setTheme(StyleRes.DialogActivity);
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutRes.dialog_activity);
		
		initViews();
	}
	
	private void initViews() {
		positiveButton= (Button) findViewById(IdRes.button_positive);
		positiveButton.setOnClickListener(this);

		negativeButton= (Button) findViewById(IdRes.button_negative);
		negativeButton.setOnClickListener(this);

		neutralButton= (Button) findViewById(IdRes.button_neutral);
		neutralButton.setOnClickListener(this);

		contentPanel= (LinearLayout) findViewById(IdRes.contentPanel);
		
		inflater= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Replaces whatever the content panel held with a freshly inflated list bound to the adapter,
	 * and returns the list so the subclass can attach listeners.
	 */
	protected ListView createListView( BaseAdapter adapter){
		ListView listView = 
				(ListView) inflater.inflate(LayoutRes.list_activity_list, null);
		
		contentPanel.removeAllViews();
		contentPanel.addView(listView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		listView.setAdapter(adapter);

		return listView;
	}
	/**
	 * Each call drops all earlier content, so the panel holds only this view.
	 */
	protected void setPanelView( View view){
		contentPanel.removeAllViews();
		contentPanel.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// Icon id 0 leaves the icon view untouched, and the cast requires the title to be a String
		// instance.
		setTitleWithIcon(0, (String) title);
	}
	protected void setTitleWithIcon(int iconId,String title){
		// Only a positive id shows the icon; otherwise the icon view keeps its current image and
		// visibility.
		if(iconId>0){
			ImageView iconView = (ImageView) findViewById(IdRes.icon);
			iconView.setImageResource(iconId);
			iconView.setVisibility(View.VISIBLE);
		}
		
		TextView titleView=(TextView) findViewById(IdRes.alertTitle);
		titleView.setText(title);
	}
	

	@Override
	public void onClick(View view) {
		int viewId =view.getId();
		
		// Button indexes: 0 positive, 1 negative, 2 neutral
		if(viewId==IdRes.button_positive){
			onButtonClicked(0);
		}else if(viewId==IdRes.button_negative){
			onButtonClicked(1);
		}else if(viewId==IdRes.button_neutral){
			onButtonClicked(2);
		}
	}
	/**
	 * Does nothing by default; subclasses override it to react to the index onClick passes.
	 */
	public void onButtonClicked(int buttonIndex){
		
	}
	/**
	 * Makes the button bar and the chosen button visible, sets the caption and returns that
	 * button. Any index other than 0, 1 or 2 returns null and shows nothing, and no button is
	 * hidden again here.
	 */
	protected Button showButton(int buttonIndex, CharSequence caption) {
		Button button=null;
		
		if(buttonIndex==0){
			showButtonPanel();
			
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setText(caption);
			
			button=positiveButton;
			
		}else if(buttonIndex==1){
			showButtonPanel();
			
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(caption);
			
			button=negativeButton;
		}else if(buttonIndex==2){
			showButtonPanel();
			
			neutralButton.setVisibility(View.VISIBLE);
			neutralButton.setText(caption);
			
			button=neutralButton;
		}
		return button;
	}
	private void showButtonPanel() {
		View buttonPanelView=findViewById(IdRes.buttonPanel);
		buttonPanelView.setVisibility(View.VISIBLE);
	}
	
	

}
