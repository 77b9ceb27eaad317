/*
 * Content provider for the events table of the database opened through EventDbHelper, reachable as
 * the whole table or as one row by numeric id. Each method matches the URI against the shared
 * static UriMatcher and throws IllegalArgumentException when nothing matches. insert fills absent
 * columns with defaults and returns a URI under EventColumns.CONTENT_URI; delete and update notify
 * the URI they were given, and query registers its cursor on the requested URI so it hears those
 * changes. Unsorted queries come back in ascending event_time order.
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

import unnamed.EventColumns;
import unnamed.EventDbHelper;

public class EventProvider extends ContentProvider {
	/**
	 * Assigned in the constructor from the application context and replaced in onCreate by one
	 * built on the provider's context.
	 */
	EventDbHelper dbHelper;
	
	private static UriMatcher uriMatcher = null;
	
	// 1: the whole events table, 2: a single event row by id
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("net.renrira.launcher.provider.event", "events", 1);
		uriMatcher.addURI("net.renrira.launcher.provider.event", "events/#", 2);
	}
	
	public EventProvider() {
		dbHelper = new EventDbHelper(App.appContext);
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch(uriMatcher.match(uri)){
		case 1:
			count = db.delete("events", selection,selectionArgs);
			break;
		case 2:
			// Single-row form: the numeric id from path segment 1 is ANDed with the caller's
			// selection, so events/7 with "has_alarm=1" gives "_id=7 AND (has_alarm=1)".
			String rowID = uri.getPathSegments().get(1);
			count = db.delete("events", "_id=" + rowID+(!TextUtils.isEmpty(selection) ? " AND (" + selection +")":""),selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+ uri);
		}
		// Sent even when count is 0.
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
		// Absent columns default to zero or an empty string, so a bare ContentValues still
		// produces a complete row.
		if (!values.containsKey("event_type")) {
            values.put("event_type", 0L);
        }

        if (!values.containsKey("title")) {
            values.put("title", "");
        }

        if (!values.containsKey("note")) {
            values.put("note", "");
        }

        if (!values.containsKey("event_time")) {
            values.put("event_time", 0L);
        }

        if (!values.containsKey("has_alarm")) {
            values.put("has_alarm", 0);
        }

        if (!values.containsKey("state")) {
            values.put("state", 0);
        }
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = db.insert("events", null, values);
		// insert returns -1 on failure, so anything not positive becomes an SQLException and no
		// notification is sent.
		if(rowId>0){
			Log.v("alarmProvider", "Added event rowId = "+rowId);
			Uri newUri = ContentUris.withAppendedId(EventColumns.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(newUri,null);
			return newUri;
		}else{
			throw new SQLException("Failed to insert row ");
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
		if(TextUtils.isEmpty(sortOrder)){
			orderBy = "event_time ASC";
		}else{
			orderBy = sortOrder;
		}
		Cursor c ;
		switch(uriMatcher.match(uri)){
		case 1:
			c = db.query("events", projection, selection, selectionArgs, null, null, orderBy);
			break;
		case 2:
			String rowID = uri.getPathSegments().get(1);
			c = db.query("events", projection, "_id=" + rowID+(!TextUtils.isEmpty(selection) ? " AND (" + selection +")":""), selectionArgs, null, null, orderBy);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+uri);
		}
		// Lets the cursor be told of notifyChange calls on this URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	public int update(Uri uri, ContentValues values, String selection,String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch(uriMatcher.match(uri)){
		case 1:
			count = db.update("events",values,selection,selectionArgs);
			break;
		case 2:
			String rowID = uri.getPathSegments().get(1);
			// Same id-plus-selection combination as delete and query.
			count = db.update("events",values,"_id="+rowID+(!TextUtils.isEmpty(selection) ? " AND("+ selection+")":""),selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
