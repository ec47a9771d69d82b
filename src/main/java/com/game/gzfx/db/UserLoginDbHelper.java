/*
 * Creates the SQLite schema for stored accounts: a single userlogin table with text username and
 * password columns, built the first time the database is opened.
 */
package com.game.gzfx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户帐号数据库：表 userlogin(username, password)
 */
public class UserLoginDbHelper extends SQLiteOpenHelper {

    public UserLoginDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or unique constraint is declared, so whoever writes here decides whether an
        // account gets one row or several.
        db.execSQL("create table userlogin(username text, password text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
