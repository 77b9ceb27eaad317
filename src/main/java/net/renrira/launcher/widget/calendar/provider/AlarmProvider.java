/*
 * Exposes the alarms table of the database opened through EventDbHelper as a content provider,
 * addressed either as the whole table or as one row by numeric id. Every method first maps the URI
 * through the shared static UriMatcher and throws IllegalArgumentException for anything else.
 * Writes notify the content resolver on the URI they touched, and query registers its cursor on
 * the requested URI, so open cursors on that URI are told to reload after a change. insert fills
 * absent columns with defaults before writing.
 */
package net.renrira.launcher.widget.calendar.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import net.renrira.launcher.widget.calendar.App;

import unnamed.AlarmUris;
import unnamed.EventDbHelper;

public class AlarmProvider extends ContentProvider {
	/**
	 * Built in the constructor from the application context and built again in onCreate from the
	 * provider's own context; all database access goes through whichever was assigned last.
	 */
	EventDbHelper dbHelper;
	
	private static UriMatcher uriMatcher = null;
	
	// 1: the whole alarms table, 2: a single alarm row by id
	static {
		// Every switch below branches on these match codes; "#" matches only numeric segments, so
		// code 2 always carries a number in path segment 1.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("net.renrira.launcher.provider.alarm", "alarms", 1);
		uriMatcher.addURI("net.renrira.launcher.provider.alarm", "alarms/#", 2);
	}
	
	public AlarmProvider() {
		dbHelper = new EventDbHelper(App.appContext);
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch(uriMatcher.match(uri)){
		case 1:
			count = db.delete("alarms", selection,selectionArgs);
			break;
		case 2:
			// The id from path segment 1 is ANDed with any caller selection, so alarms/5 with
			// "state=1" becomes "_id=5 AND (state=1)"; selectionArgs still bind only the caller's
			// placeholders.
			String rowID = uri.getPathSegments().get(1);
			count = db.delete("alarms", "_id=" + rowID+(!TextUtils.isEmpty(selection) ? " AND (" + selection +")":""),selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+ uri);
		}
		// The notification goes out even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	public String getType(Uri uri) {
		String mimeType = null;
		switch (uriMatcher.match(uri)){
		case 1:
			mimeType = "vnd.android.cursor.dir/vnd.androidbook.book";
			break;
		case 2:
			mimeType = "vnd.android.cursor.item/vnd.androidbook.book";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+ uri);
		}
		return mimeType;
	}

	public Uri insert(Uri uri, ContentValues values) {
		// Missing columns get defaults so a bare ContentValues still yields a complete row; begin
		// 0 and end Long.MAX_VALUE give an open-ended range.
		if (!values.containsKey("begin")) {
            values.put("begin", 0L);
        }

        if (!values.containsKey("end")) {
            values.put("end", Long.MAX_VALUE);
        }
        
        if (!values.containsKey("alarm_time")) {
            values.put("alarm_time", 0L);
        }

        if (!values.containsKey("notify_time")) {
            values.put("notify_time", 0L);
        }

        if (!values.containsKey("state")) {
            values.put("state", 0);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = db.insert("alarms", null, values);
		// SQLiteDatabase.insert returns -1 on failure, so only a positive id counts as success;
		// the returned URI is built on AlarmUris.CONTENT_URI, not on the URI passed in.
		if(rowId>0){
			Log.v("alarmProvider", "Added alarm rowId = "+rowId);
			Uri newUri = ContentUris.withAppendedId(AlarmUris.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(newUri,null);
			return newUri;
		}else{
			throw new SQLException("Failed to insert alarm row ");
		}
	}

	@Override
	public boolean onCreate() {
		dbHelper = new EventDbHelper(getContext());
		return true;
	}

	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String orderBy = null;
		// An empty or null sortOrder falls back to ascending row id.
		if(TextUtils.isEmpty(sortOrder)){
			orderBy = "_id ASC";
		}else{
			orderBy = sortOrder;
		}
		Cursor c ;
		switch(uriMatcher.match(uri)){
		case 1:
			c = db.query("alarms", projection, selection, selectionArgs, null, null, orderBy);
			break;
		case 2:
			String rowID = uri.getPathSegments().get(1);
			c = db.query("alarms", projection, "_id=" + rowID+(!TextUtils.isEmpty(selection) ? " AND (" + selection +")":""), selectionArgs, null, null, orderBy);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+uri);
		}
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	public int update(Uri uri, ContentValues values, String selection,String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch(uriMatcher.match(uri)){
		case 1:
			count = db.update("alarms",values,selection,selectionArgs);
			break;
		case 2:
			String rowID = uri.getPathSegments().get(1);
			count = db.update("alarms",values,"_id="+rowID+(!TextUtils.isEmpty(selection) ? " AND("+ selection+")":""),selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
