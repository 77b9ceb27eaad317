/*
 * Stand-in for the Birthday Plus app's person provider (content://com.octinn.provider.Person/person),
 * which cannot be had: one SQLite table with the columns the calendar reads (year, month (negative =
 * lunar leap month), day, islunar, gender, name, photo, localid, oper). Queries pass projection,
 * selection, arguments and order straight to SQLite; an insert without localid takes the row id.
 */
package stubs.birthday;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class PersonProvider extends ContentProvider {
    private static final String TABLE = "person";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "birthdayplus_person.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE person (_id INTEGER PRIMARY KEY, year INTEGER DEFAULT 0,"
                        + " month INTEGER, day INTEGER, islunar INTEGER DEFAULT 0, gender INTEGER DEFAULT 0,"
                        + " name TEXT, photo TEXT, localid INTEGER, oper INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null,
                null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = db.insert(TABLE, null, values);
        if (id != -1 && !values.containsKey("localid")) {
            ContentValues localId = new ContentValues();
            localId.put("localid", id);
            db.update(TABLE, localId, "_id=?", new String[] { String.valueOf(id) });
        }
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/person";
    }
}
