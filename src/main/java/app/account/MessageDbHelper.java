/*
 * Opens the SQLite database "msg_db" at schema version 2. When the file is first created, it
 * builds two tables that share the same core message columns. notify_tb adds title and nid, and
 * letter_tb adds sublink, mid and subtitle. The COLUMN_ constants serve both tables, so a constant
 * names a column in whichever table declares it. Code that reads or writes rows should pair these
 * constants with TABLE_NOTIFY or TABLE_LETTER.
 */
package app.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NOTIFY = "notify_tb";
    public static final String TABLE_LETTER = "letter_tb";

    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_MESSAGE = "message";
    public static final String COLUMN_HAS_DATA = "hasData";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_TICKET = "ticket";
    public static final String COLUMN_IS_READ = "isRead";
    public static final String COLUMN_IS_DELETE = "isDelete";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_NID = "nid";
    public static final String COLUMN_SUBLINK = "sublink";
    public static final String COLUMN_SUBTITLE = "subtitle";
    public static final String COLUMN_MID = "mid";
    /**
     * SQLite ignores the declared lengths. char(128) and varchar(128) give TEXT affinity, so
     * longer strings are kept whole. float(128) gives REAL affinity, so nid is stored as a
     * floating-point number.
     */
    private static final String CREATE_NOTIFY_TABLE_SQL = "" +
            "CREATE TABLE " + TABLE_NOTIFY + " (\n" +
            "  id integer PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
            "  " + COLUMN_MESSAGE + " varchar(128),\n" +
            "  " + COLUMN_HAS_DATA + " char(128),\n" +
            "  " + COLUMN_TICKET + " char(128),\n" +
            "  " + COLUMN_CONTENT + " char(128),\n" +
            "  " + COLUMN_TIME + " char(128),\n" +
            "  " + COLUMN_IS_READ + " char(128),\n" +
            "  " + COLUMN_IS_DELETE + " char(128),\n" +
            "  " + COLUMN_STATUS + " varchar(128),\n" +
            "  " + COLUMN_TITLE + " char(128),\n" +
            "  " + COLUMN_NID + " float(128)\n" +
            ");";

    private static final String CREATE_LETTER_TABLE_SQL = "" +
            "CREATE TABLE " + TABLE_LETTER + " (\n" +
            "  id integer PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
            "  " + COLUMN_MESSAGE + " varchar(128),\n" +
            "  " + COLUMN_HAS_DATA + " char(128),\n" +
            "  " + COLUMN_TICKET + " char(128),\n" +
            "  " + COLUMN_CONTENT + " char(128),\n" +
            "  " + COLUMN_TIME + " char(128),\n" +
            "  " + COLUMN_IS_READ + " char(128),\n" +
            "  " + COLUMN_IS_DELETE + " char(128),\n" +
            "  " + COLUMN_STATUS + " varchar(128),\n" +
            "  " + COLUMN_SUBLINK + " char(128),\n" +
            "  " + COLUMN_MID + " float(128),\n" +
            "  " + COLUMN_SUBTITLE + " char(128)\n" +
            ");";

    private static final String DATABASE_NAME = "msg_db";
    private static final int DATABASE_VERSION = 2;

    /**
     * SQLiteOpenHelper opens the database lazily, on the first getReadableDatabase or
     * getWritableDatabase call. The null argument selects the default cursor factory.
     */
    public MessageDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. SQLiteOpenHelper wraps this callback in
     * a transaction, so if either CREATE fails, neither table is kept.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_NOTIFY_TABLE_SQL);
        db.execSQL(CREATE_LETTER_TABLE_SQL);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
