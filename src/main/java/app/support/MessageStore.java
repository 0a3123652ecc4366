/*
 * Stores notices and private letters in two SQLite tables, notify_tb and letter_tb, through one
 * shared MessageDbHelper. Insert and read methods stamp or filter rows with the current account's
 * userName, taken from AccountManager on each call, in a column named ticket. With no account,
 * they insert nothing and return nothing or an empty list. Read and delete state is kept in 0/1
 * columns. The mark methods set these by message id. The list methods skip rows flagged deleted,
 * while the latest-row getters do not.
 */
package app.support;

import app.account.AccountManager;
import app.account.MessageDbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.CpNotice;
import com.selrovan.usersdk.model.NoticeBase;
import com.selrovan.usersdk.model.PrivateMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageStore {

    private MessageDbHelper dbHelper;

    /**
     * Process-wide instance; the first caller's context builds the helper.
     */
    private static MessageStore instance;

    private MessageStore(Context context) {
        this.dbHelper = new MessageDbHelper(context);
    }

    /**
     * Later calls return the existing instance whatever context they pass.
     */
    public static MessageStore getInstance(Context context) {
        if (instance == null)
            instance = new MessageStore(context);
        return instance;
    }

    /**
     * Returns -1 when no account is signed in, otherwise 0 without looking at what insert
     * returned; the new row starts unread and not deleted.
     */
    int insertNotify(CpNotice notice) {
        int result = 0;

        final Account account = AccountManager.getAccount();
        if (account == null) {
            result = -1;
        } else {
            // The account's userName, not its ticket, goes into the ticket column, and every
            // reader matches on userName.
            String ticket = account.userName;

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("ticket", ticket);
            values.put("isRead", 0);
            values.put("isDelete", 0);

            values.put("content", notice.content);
            values.put("title", notice.title);
            values.put("nid", notice.id);
            values.put("time", notice.time);

            // id is the null-column hack SQLite needs for an empty row; these values always hold
            // at least ticket, isRead and isDelete.
            db.insert("notify_tb", "id", values);
        }
        return result;
    }

    /**
     * Same contract as insertNotify for letter_tb, with link and title stored in sublink and
     * subtitle.
     */
    int insertLetter(PrivateMessage letter) {
        int result = 0;
        final Account account = AccountManager.getAccount();
        if (account == null) {
            result = -1;
        } else {
            String ticket = account.userName;

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("ticket", ticket);
            values.put("isRead", 0);
            values.put("isDelete", 0);

            values.put("content", letter.content);
            values.put("sublink", letter.link);
            values.put("subtitle", letter.title);
            values.put("mid", letter.id);
            values.put("time", letter.time);
            db.insert("letter_tb", "id", values);
        }
        return result;
    }

    /**
     * Builds a CpNotice from the last row the query returns for this account. No ordering is
     * requested, and rows flagged deleted or read are not skipped. Returns null with no account or
     * no matching rows.
     */
    CpNotice getLatestNotify() {
        CpNotice notice = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Account account = AccountManager.getAccount();
        if (account != null) {
            Cursor cursor = db.query("notify_tb", null, "ticket=?",
                    new String[]{account.userName}, null, null, null);
            if (cursor.moveToLast()) {
                notice = new CpNotice();
                notice.content = cursor.getString(cursor
                        .getColumnIndex("content"));
                notice.title = cursor.getString(cursor.getColumnIndex("title"));
                notice.id = cursor.getLong(cursor.getColumnIndex("nid"));
                notice.time = cursor.getString(cursor.getColumnIndex("time"));
                notice.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
                notice.isDelete = cursor.getInt(cursor
                        .getColumnIndex("isDelete"));
            }
            cursor.close();
        }
        return notice;
    }

    /**
     * Letter counterpart of getLatestNotify, reading title and link back from subtitle and
     * sublink.
     */
    PrivateMessage getLatestLetter() {
        PrivateMessage letter = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Account account = AccountManager.getAccount();
        if (account != null) {
            Cursor cursor = db.query("letter_tb",
                    null, "ticket=?", new String[]{account.userName}, null,
                    null, null);
            if (cursor.moveToLast()) {
                letter = new PrivateMessage();

                letter.content = cursor.getString(cursor
                        .getColumnIndex("content"));
                letter.title = cursor.getString(cursor
                        .getColumnIndex("subtitle"));
                letter.link = cursor.getString(cursor
                        .getColumnIndex("sublink"));

                letter.id = cursor.getLong(cursor.getColumnIndex("mid"));
                letter.time = cursor.getString(cursor
                        .getColumnIndex("time"));

                letter.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
                letter.isDelete = cursor.getInt(cursor
                        .getColumnIndex("isDelete"));
            }
            cursor.close();
        }
        return letter;
    }

    /**
     * Matches on mid only, so every letter row with that id is flagged, whatever its account. The
     * id is bound as text, so 42 becomes "42". Returns the number of rows changed, which is 0 when
     * none match.
     */
    public int markLetterDeleted(NoticeBase msg) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isDelete", 1);
        return db.update("letter_tb", values, "mid=?",
                new String[]{"" + msg.id});
    }

    /**
     * Same pattern as markLetterDeleted; the four mark methods differ only in table, id column and
     * flag.
     */
    public int markNotifyRead(NoticeBase msg) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        return db.update("notify_tb", values, "nid=?",
                new String[]{"" + msg.id});
    }

    public int markNotifyDeleted(NoticeBase msg) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isDelete", 1);
        return db.update("notify_tb", values, "nid=?",
                new String[]{"" + msg.id});
    }

    public int markLetterRead(NoticeBase msg) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        return db.update("letter_tb", values, "mid=?",
                new String[]{"" + msg.id});
    }

    /**
     * Reads every notify_tb row and filters in Java rather than in SQL. A row is kept only when
     * its ticket equals the current userName, both non-empty, and isDelete is not 1. For example,
     * rows (alice,0), (bob,0), (alice,1) give user alice one notice.
     */
    public List<NoticeBase> listNotifications() {
        List<NoticeBase> notifications = new ArrayList<NoticeBase>();

        Account acc = AccountManager.getAccount();
        if (acc != null) {
            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
            Cursor queryCursor = readableDatabase.query("notify_tb", null, null, null,
                    null, null, null);
            while (queryCursor.moveToNext()) {
                String ticket = queryCursor.getString(queryCursor
                        .getColumnIndex("ticket"));
                String userName = acc.userName;
                if (TextUtils.isEmpty(ticket) || TextUtils.isEmpty(userName)
                        || !TextUtils.equals(ticket, userName))
                    continue;
                NoticeBase msg = new CpNotice();
                msg.content = queryCursor.getString(queryCursor
                        .getColumnIndex("content"));
                msg.title = queryCursor.getString(queryCursor
                        .getColumnIndex("title"));
                msg.id = queryCursor.getLong(queryCursor.getColumnIndex("nid"));
                msg.time = queryCursor.getString(queryCursor
                        .getColumnIndex("time"));

                msg.isRead = queryCursor.getInt(queryCursor
                        .getColumnIndex("isRead"));
                msg.isDelete = queryCursor.getInt(queryCursor
                        .getColumnIndex("isDelete"));
                // Read rows stay in the list; only isDelete 1 removes a row.
                if (msg.isDelete != 1)
                    notifications.add(msg);
            }
            queryCursor.close();
        }
        return notifications;
    }

    /**
     * Letter counterpart of listNotifications with the same filtering, building PrivateMessage
     * objects from subtitle and sublink.
     */
    public List<NoticeBase> listLetters() {
        List<NoticeBase> letters = new ArrayList<NoticeBase>();

        Account acc = AccountManager.getAccount();
        if (acc != null) {
            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
            Cursor queryCursor = readableDatabase.query("letter_tb", null, null, null, null, null, null);
            while (queryCursor.moveToNext()) {
                String ticket = queryCursor.getString(queryCursor
                        .getColumnIndex("ticket"));
                String userName = acc.userName;
                if (TextUtils.isEmpty(ticket) || TextUtils.isEmpty(userName)
                        || !TextUtils.equals(ticket, userName))
                    continue;
                NoticeBase msg = new PrivateMessage();
                msg.content = queryCursor.getString(queryCursor
                        .getColumnIndex("content"));
                msg.title = queryCursor.getString(queryCursor
                        .getColumnIndex("subtitle"));
                msg.link = queryCursor.getString(queryCursor
                        .getColumnIndex("sublink"));

                msg.id = queryCursor.getLong(queryCursor.getColumnIndex("mid"));
                msg.time = queryCursor.getString(queryCursor
                        .getColumnIndex("time"));

                msg.isRead = queryCursor.getInt(queryCursor
                        .getColumnIndex("isRead"));
                msg.isDelete = queryCursor.getInt(queryCursor
                        .getColumnIndex("isDelete"));
                if (msg.isDelete != 1)
                    letters.add(msg);
            }
            queryCursor.close();
        }
        return letters;
    }
}
