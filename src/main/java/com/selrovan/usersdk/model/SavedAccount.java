/*
 * Keeps the accounts that have logged in as one preference string, read and written through
 * AccountPrefs. loadAll reads and sorts the entries. saveAccount merges one account into that list
 * by userName. saveAll writes the whole list back, replacing what was stored.
 */
package com.selrovan.usersdk.model;

import android.content.Context;
import android.text.TextUtils;

import app.account.AccountPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Saved logins are stored as one preference string, "user-type-time;user-type-time". The type and
 * time are read from the last two '-', so a userName may contain '-'; a ';' in a userName, or a '-'
 * or ';' in an accountType, breaks parsing of that entry.
 */
public class SavedAccount {

    public String userName;
    public String accountType;

    /** 上次登录的时间 */
    private long lastLoginTime;

    public SavedAccount(String userName, String accountType, long lastLoginTime) {
        this.userName = userName;
        this.accountType = accountType;
        this.lastLoginTime = lastLoginTime;
    }

    /**
     * load all input account information.<br>
     * the list in descending order according to the last login time.
     */
    public static List<SavedAccount> loadAll(Context context) {
        // An empty or missing preference gives null, not an empty list. A stored string whose
        // entries all fail to parse gives an empty list.
        String input = AccountPrefs.getString(context,
                "yyh_saved_input_account_info", "");
        if (!TextUtils.isEmpty(input)) {
            String[] entries = input.split(";");
            List<SavedAccount> data = new ArrayList<SavedAccount>();
            for (String entry : entries) {
                try {
                    int timeAt = entry.lastIndexOf('-');
                    // For "a-b-YYH-1700", timeAt is the last '-' and typeAt the one before it,
                    // giving userName "a-b", type "YYH" and time 1700. An entry with fewer than
                    // two '-' makes typeAt -1, so substring throws and the catch drops that entry.
                    int typeAt = entry.lastIndexOf('-', timeAt - 1);
                    // A non-numeric time throws and the entry is skipped.
                    SavedAccount a = new SavedAccount(entry.substring(0, typeAt),
                            entry.substring(typeAt + 1, timeAt), Long.valueOf(entry.substring(timeAt + 1)));
                    data.add(a);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Sorts most recent first. Collections.sort is stable, so equal times keep their
            // stored order.
            Collections.sort(data, new RecentFirstComparator());
            return data;
        }
        return null;
    }

    public static void saveAccount(Context context, SavedAccount account) {
        if (account == null) {
            return;
        }

        // Matching uses equals, which compares userName only, so a known user keeps one entry
        // whose time and type are replaced. An unknown user is appended at the end and takes its
        // sorted place on the next load.
        List<SavedAccount> all = loadAll(context);
        boolean saveNew = false;
        if (all == null || all.size() <= 0) {
            all = new ArrayList<SavedAccount>();
            saveNew = true;
        } else {
            saveNew = true;
            Iterator<SavedAccount> iterator = all.iterator();
            while (iterator.hasNext()) {
                SavedAccount e = iterator.next();
                if (account.equals(e)) {
                    e.lastLoginTime = account.lastLoginTime;
                    e.accountType = account.accountType;
                    saveNew = false;
                    break;
                }
            }
        }

        if (saveNew) {
            all.add(account);
        }
        // The whole preference is rewritten on each call, so any entry loadAll dropped as
        // unreadable is gone after this.
        saveAll(context, all);
    }

    public static void saveAll(Context context, List<SavedAccount> all) {
        StringBuilder sb = new StringBuilder();
        // A null or empty list stores an empty string, which loadAll then reports as null.
        if (all != null && all.size() > 0) {
            for (int i = 0; i < all.size(); i++) {
                SavedAccount a = all.get(i);
                sb.append(a.userName).append("-")
                        .append(a.accountType).append("-")
                        .append(a.lastLoginTime);
                if (i != all.size() - 1) {
                    sb.append(";");
                }
            }
        }
        AccountPrefs.putString(context,
                "yyh_saved_input_account_info",
                sb.toString());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SavedAccount) {
            // Needs a non-null userName on this object. accountType and lastLoginTime play no
            // part.
            return this.userName.equals(((SavedAccount) o).userName);
        }
        return super.equals(o);
    }

    /**
     * 以最近登录的时间, 作为优先比较条件
     * 
     */
    public static class RecentFirstComparator implements Comparator<SavedAccount> {

        @Override
        public int compare(SavedAccount lhs, SavedAccount rhs) {
            // Compares rather than subtracting, so large or negative times cannot overflow the int
            // result.
            if (lhs.lastLoginTime > rhs.lastLoginTime) {
                return -1;
            }
            if (lhs.lastLoginTime < rhs.lastLoginTime) {
                return 1;
            }
            return 0;
        }
    }
}
