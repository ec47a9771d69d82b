package com.game.gzfx.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.game.gzfx.db.UserLoginDbHelper;

/**
 * 用户帐号数据持久化保存（本地化数据库存储）
 * 
 */
public class UserLoginStore {
	// SQLite数据库访问对象
	private UserLoginDbHelper helper = null;

	private static UserLoginStore instance;

	private UserLoginStore(Context context) {
		helper = new UserLoginDbHelper(context, "userlogin.db", null, 1);
	}

	/**
	 * 获取单例
	 */
	public static UserLoginStore getInstance(Context context) {
		if (instance == null) {
			instance = new UserLoginStore(context);
		}
		return instance;
	}

	/**
	 * 保存用户
	 */
	public void saveUser(String username, String password) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("insert into userlogin(username,password) values(?,?)",
					new Object[] { username, password });
		}
		db.close();
	}

	/**
	 * 查询是否含有这个用户
	 */
	public boolean hasUser(String username) {
		SQLiteDatabase db = helper.getReadableDatabase();
		boolean hasData = false;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(
					"select * from userlogin where username=?",
					new String[] { username });
			hasData = cursor.moveToNext();
			cursor.close();
		}
		db.close();
		return hasData;
	}

	/**
	 * 根据username删除用户
	 */
	public void deleteUser(String username) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("delete from userlogin where username=?",
					new String[] { username });
		}
		db.close();
	}
}
