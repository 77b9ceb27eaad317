/*
 * SQLiteOpenHelper for the festival table: onCreate creates the schema when the database has no
 * version yet, and onUpgrade does nothing, so a version change keeps the existing tables and rows.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the festival database that FestivalProvider installs from R.raw.calendar_db; its version is
 * the user_version that file carries.
 */
public class FestivalDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "calendar_db.db";
	/**
	 * Passed to SQLiteOpenHelper, which compares it with the file's user_version to choose between
	 * onCreate and onUpgrade.
	 */
	public static final int DATABASE_VERSION = 20;

	public FestivalDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// week_of_month and day_of_week default to -1 when an insert leaves them out.
		db.execSQL("CREATE TABLE festival (_id INTEGER PRIMARY KEY, display_weight INTEGER, data_key TEXT,"
				+ " note TEXT, year INTEGER, month INTEGER, day INTEGER, week_of_month INTEGER DEFAULT -1,"
				+ " day_of_week INTEGER DEFAULT -1, all_day INTEGER, repeat_type INTEGER, recess INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
