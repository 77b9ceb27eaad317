/*
 * Saves the application Context in a static field when the process starts, for code that has none.
 */
package net.renrira.launcher.widget.calendar;

import android.app.Application;
import android.content.Context;

public class App extends Application { 
	 
	public static Context appContext;
	
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}
}
