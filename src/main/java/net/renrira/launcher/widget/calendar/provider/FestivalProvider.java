/*
 * Serves a festival table from a database file shipped as a raw resource and copied into the app's
 * database directory. onCreate runs first and sets the static databasePath that installDatabase
 * and databaseExists read; it copies the bundled file when none exists or when the stored version
 * is lower than FestivalDatabaseHelper.DATABASE_VERSION, and only then creates the helper. The
 * CRUD methods match URIs through the shared static UriMatcher, turn a numeric id segment into an
 * extra "_id=" condition, and throw IllegalArgumentException for unknown URIs. Writes notify the
 * resolver, and query cursors watch the requested URI.
 */
package net.renrira.launcher.widget.calendar.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Date;

import net.renrira.launcher.widget.calendar.R;

import unnamed.CalendarUtil;
import unnamed.FestivalContract;
import unnamed.FestivalDatabaseHelper;

public class FestivalProvider extends ContentProvider {
	
	private FestivalDatabaseHelper dbHelper;
	/**
	 * Set in onCreate; installDatabase and databaseExists both read it, so neither works before
	 * onCreate has run.
	 */
	static String databasePath;
	
	private static UriMatcher uriMatcher = null;
	// 1: the whole festival table, 2: a single festival row by id
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("net.renrira.launcher.provider.festival", "festivals", 1);
		// The URI path is "festivals" while every query and write targets the table "festival".
		uriMatcher.addURI("net.renrira.launcher.provider.festival", "festivals/#", 2);
	}
	

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch(uriMatcher.match(uri)){
		case 1:
			count = db.delete("festival", selection,selectionArgs);
			break;
		case 2:
			// For festivals/3 with selection "recess=1" the where clause becomes "_id=3 AND
			// (recess=1)".
			String rowID = uri.getPathSegments().get(1);
			count = db.delete("festival", "_id=" + rowID+(!TextUtils.isEmpty(selection) ? " AND (" + selection +")":""),selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+ uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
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

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Supplies the year, month and day defaults from today: getYear counts from 1900 and
		// getMonth from 0, hence the +1900 and +1.
		Date date = new Date();
		if(!values.containsKey("display_weight")){
			values.put("display_weight", 3);
		}
		if(!values.containsKey("data_key")){
			values.put("data_key", "");
		}
		if(!values.containsKey("note")){
			values.put("note", "");
		}
		if(!values.containsKey("year")){
			values.put("year", date.getYear() + 1900);
		}
		if(!values.containsKey("month")){
			values.put("month", date.getMonth() + 1);
		}
		if(!values.containsKey("day")){
			values.put("day", date.getDate());
		}
		if(!values.containsKey("recess")){
			values.put("recess", 0);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = db.insert("festival", null, values);
		// A -1 from insert means failure and raises SQLException.
		if(rowId>0){
			Log.v("FestivalProvider", "Added festival rowId = "+rowId);
			Uri newUri = ContentUris.withAppendedId(FestivalContract.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(newUri,null);
			return newUri;
		}else{
			throw new SQLException("Failed to insert row ");
		}
	}

	@Override
	public boolean onCreate() {
		databasePath = getContext().getDatabasePath("calendar_db.db").getPath();
		if (!databaseExists()) {
			installDatabase(getContext());
			dbHelper = new FestivalDatabaseHelper(getContext());
		} else {
			// Opened only to read the stored SQLite version, and closed after the helper is built.
			SQLiteDatabase temp = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
			// Reinstall the bundled database when the existing one is older than version 20
			if (temp==null||FestivalDatabaseHelper.DATABASE_VERSION > temp.getVersion()) {
				installDatabase(getContext());
			}
			dbHelper = new FestivalDatabaseHelper(getContext());
			temp.close();
		}

		return true;
	}

	@Override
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
			c = db.query("festival", projection, selection, selectionArgs, null, null, orderBy);
			break;
		case 2:
			String rowID = uri.getPathSegments().get(1);
			c = db.query("festival", projection, "_id=" + rowID+(!TextUtils.isEmpty(selection) ? " AND (" + selection +")":""), selectionArgs, null, null, orderBy);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+uri);
		}
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch(uriMatcher.match(uri)){
		case 1:
			count = db.update("festival",values,selection,selectionArgs);
			break;
		case 2:
			String rowID = uri.getPathSegments().get(1);
			count = db.update("festival",values,"_id="+rowID+(!TextUtils.isEmpty(selection) ? " AND("+ selection+")":""),selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	
	public static void installDatabase(Context context){
		try {
			File f = new File(databasePath);
			// The database directory may not exist on first install, so it is created before the
			// copy.
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}
			// Any existing file is removed first so the copy replaces it entirely.
			if (f.exists()) {
				f.delete();
			}
			CalendarUtil.copyStream(
					context.getResources().openRawResource(R.raw.calendar_db), f);
		} catch (Exception e) {
			// Failures are only logged, so onCreate still returns true and goes on to build the
			// helper.
			Log.d("FestivalProvider", "create festivalDB failed", e);
		}
	}
	
	private static boolean databaseExists() {
		File f = new File(databasePath);
		// Counts as present only when both the parent directory and the file exist.
		if (f.getParentFile().exists() && f.exists()) {
			return true;
		}
		return false;
	}
}
