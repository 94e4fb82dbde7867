/*
 * Opens the local SQLite database and, when it is first created, makes a phone table holding user
 * id, name and phone number as text.
 */
package torlatia.challengeapp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    // name, factory and version are ignored; the database is always "birthday", version 1
    public DBHelper(Context context, String name,
                    SQLiteDatabase.CursorFactory factory, int version) {
        super(context, "birthday", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run without error if the table is already there; all three
        // columns are VARCHAR and have no key or constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS phone"
                + "(user_id VARCHAR,name VARCHAR, phone_no VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
