/*
 * Defines the schema of the SQLite database "daigou" and opens it through one shared helper built
 * on the GoGoApp instance. A new database gets the account table seeded with one empty-token row,
 * plus the action and user tables. Any upgrade drops all three tables and rebuilds them,
 * discarding stored data.
 */
package com.valneria.daigou.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valneria.daigou.android.app.GoGoApp;
import com.zalvolor.app.sdk.business.log.LogHelper;

/**
 * database helper
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number runs onUpgrade on existing databases, which wipes the token, the user
     * and the actions.
     */
    private static final int DATABASE_VERSION = 3;

    private static DatabaseHelper instance = null;

    public static String accountTableName = "account_table";

    public static String userTableName = "user_table";

    public static String actionTableName = "public_action_table";

    private static final String createAccountSql = "create table "
            + accountTableName +
            " (_id INTEGER PRIMARY KEY AUTOINCREMENT, token text )";

    /**
     * Public so DatabaseAccess.resetActionTable can recreate the table the same way. rel is NOT
     * NULL UNIQUE, so a second insert with the same rel fails.
     */
    public static final String createActionSql = "create table "
            + actionTableName +
            " (_id INTEGER PRIMARY KEY AUTOINCREMENT, rel text NOT NULL UNIQUE,href text, page_title text)";

    /**
     * _id is text here, holding the user's own id, unlike the autoincrement keys of the other two
     * tables.
     */
    private static final String createUserSql = "create table "
            + userTableName +
            " (_id text PRIMARY KEY, username text, sex integer, mobile text, source text, head_url text, user_type integer )";

    private DatabaseHelper(Context context) {
        super(context, "daigou", null, DATABASE_VERSION);
    }

    /**
     * Takes its context from GoGoApp.getInstance(), so before GoGoApp.onCreate sets that instance,
     * a null context would be passed.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(GoGoApp.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogHelper.i("databse onCreate");
        db.execSQL(createAccountSql);
        db.execSQL("INSERT INTO " + accountTableName + " (token)  VALUES ('');");// one empty row for the token updates
        db.execSQL(createActionSql);
        db.execSQL(createUserSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.i("databse onUpgrade");
        // Dropping first lets onCreate's plain create table statements, which have no IF NOT
        // EXISTS, succeed.
        dropTables(db);
        onCreate(db);
    }

    private void dropTables(SQLiteDatabase db) {
        // Drop the tables
        db.execSQL("DROP TABLE IF EXISTS " + accountTableName);
        db.execSQL("DROP TABLE IF EXISTS " + actionTableName);
        db.execSQL("DROP TABLE IF EXISTS " + userTableName);
    }

}
