/*
 * Process-wide access object for the database defined by DatabaseHelper, holding one writable
 * SQLiteDatabase opened at construction. It reads and writes three tables: the single token row,
 * the user row, and the action list looked up by rel. Token and user writes update every row with
 * no where clause, relying on each table holding one row.
 */
package com.valneria.daigou.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.logo.AccountDomain;
import com.valneria.daigou.domain.logo.UserDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * user data database access
 * 
 */
public class DatabaseAccess {
    private static DatabaseAccess instance = null;
    DatabaseHelper helper;
    SQLiteDatabase database = null;
    Context context;

    /**
     * Opening the writable database here runs DatabaseHelper.onCreate or onUpgrade when needed.
     * DatabaseHelper.getInstance needs GoGoApp to have been created.
     */
    public DatabaseAccess(Context context) {
        this.context = context.getApplicationContext();
        helper = DatabaseHelper.getInstance();
        database = helper.getWritableDatabase();
    }

    /**
     * Synchronized so concurrent first calls create only one instance. The context from the first
     * call is the one kept, as its application context.
     */
    public static synchronized DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    // ############################## token
    public long saveToken(AccountDomain account) {
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(account.token)) {
            values.put("token", account.token);

            AppState.token = account.token;

        }
        if (values.size() == 0)
            return 0;
        return database.update(DatabaseHelper.accountTableName, values, null, null);
    }

    /**
     * Writes an empty string, not null, into every token. AppState.token is left as it was.
     */
    public long clearToken() {
        ContentValues values = new ContentValues();
        values.put("token", "");
        return database.update(DatabaseHelper.accountTableName, values, null, null);
    }

    /**
     * @return AccountDomain
     */
    public AccountDomain loadAccount() {
        AccountDomain account = null;
        Cursor cursor = database.query(
                DatabaseHelper.accountTableName,
                new String[] { "token" },
                null, // selection
                null, // selectionArgs
                null, // groupBy
                null, // having
                null); // orderBy
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String token = cursor.getString(0);
                account = new AccountDomain(token);
            }
            cursor.close();
        }
        if (account == null) {
            account = new AccountDomain();
        }
        return account;
    }

    // ############################## user
    public long insertUser(UserDomain user) {
        if (user == null)
            return -1;
        ContentValues values = new ContentValues();
        values.put("_id", user.id);
        values.put("username", user.username);
        values.put("sex", user.sex);
        values.put("mobile", user.mobile);
        values.put("source", user.source);
        values.put("head_url", user.head_url);
        values.put("user_type", user.user_type);
        return database.insert(DatabaseHelper.userTableName, null, values);
    }

    /**
     * Updates all rows, so it assumes at most one stored user. With no row it returns 0 and stores
     * nothing; insertUser must have run first.
     */
    public long updateUser(UserDomain user) {
        if (user == null)
            return -1;
        ContentValues values = new ContentValues();
        values.put("_id", user.id);
        values.put("username", user.username);
        values.put("sex", user.sex);
        values.put("mobile", user.mobile);
        values.put("source", user.source);
        values.put("head_url", user.head_url);
        values.put("user_type", user.user_type);
        return database.update(DatabaseHelper.userTableName, values, null, null);
    }

    /**
     * @return UserDomain
     */
    public UserDomain loadUser() {
        UserDomain user = null;
        Cursor cursor = database.query(DatabaseHelper.userTableName,
                new String[] { "_id", "username", "sex", "user_type", "mobile", "source", "head_url" },
                null, // selection
                null, // selectionArgs
                null, // groupBy
                null, // having
                null); // orderBy
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String id = cursor.getString(0);
                String username = cursor.getString(1);
                int sex = cursor.getInt(2);
                int user_type = cursor.getInt(3);
                String mobile = cursor.getString(4);
                String source = cursor.getString(5);
                String head_url = cursor.getString(6);
                user = new UserDomain(id, username, sex, user_type, mobile, source, head_url);
            }
            cursor.close();
        }
        return user;
    }

    /**
     * Returns the number of user rows removed.
     */
    public long deleteUsers() {
        return database.delete(DatabaseHelper.userTableName, null, null);// 第二、三个参数，删除的条件语句，跟在sql语句where后面，若删除全部把这两个参数设为null了
    }

    // ############################## public action

    public long insertActions(List<ActionDomain> actions) {
        long result = 0;
        if (actions != null) {
            for (ActionDomain action : actions) {
                result += insertAction(action);
            }
            return result;
        }
        return result;
    }

    public long insertAction(ActionDomain action) {
        ContentValues values = new ContentValues();
        values.put("rel", action.rel);
        values.put("href", action.href);
        values.put("page_title", action.page_title);
        return database.insert(DatabaseHelper.actionTableName, null, values);
    }

    /**
     * Drops and recreates only the action table with DatabaseHelper's own SQL, emptying it while
     * keeping account and user data.
     */
    public void resetActionTable() {
        database.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.actionTableName);
        database.execSQL(DatabaseHelper.createActionSql);
    }

    /**
     * Returns every row in query order. The result is an empty list, never null, when there are
     * none.
     */
    public List<ActionDomain> loadActions() {
        List<ActionDomain> actions = new ArrayList<ActionDomain>();
        Cursor cursor = database.query(DatabaseHelper.actionTableName,
                new String[] { "rel", "href", "page_title" },
                null, // selection
                null, // selectionArgs
                null, // groupBy
                null, // having
                null); // orderBy
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String rel = cursor.getString(0);
                String href = cursor.getString(1);
                String page_title = cursor.getString(2);
                actions.add(new ActionDomain(rel, href, page_title));
            }
            cursor.close();
        }
        return actions;
    }

    /**
     * rel is UNIQUE, so at most one row matches; returns null when none does. String.valueOf turns
     * a null rel into the text "null".
     */
    public ActionDomain findAction(String rel) {
        ActionDomain action = null;
        Cursor cursor = database.query(DatabaseHelper.actionTableName,
                new String[] { "href", "page_title" },
                "rel = ?", // selection
                new String[] { String.valueOf(rel) }, // selectionArgs
                null, // groupBy
                null, // having
                null); // orderBy
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String href = cursor.getString(0);
                String page_title = cursor.getString(1);
                action = new ActionDomain(rel, href, page_title);
            }
            cursor.close();
        }
        return action;
    }

}
