/*
 * Keeps one row per login in a local SQLite table named userlogin, reached through a lazily
 * created singleton that wraps the database helper. Each public method opens the database, runs
 * one parameterised statement and closes it again, so no connection is held between calls.
 * Passwords never reach the table in plain form: saveUser stores the output of hashPassword
 * instead.
 */
package com.game.gzfx.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.game.gzfx.db.UserLoginDbHelper;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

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
			// The application context is used so the process-long singleton does not keep the
			// calling Activity alive.
			instance = new UserLoginStore(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 保存用户（密码只存加盐的 PBKDF2 摘要：盐:摘要，均为 Base64）
	 */
	public void saveUser(String username, String password) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("insert into userlogin(username,password) values(?,?)",
					new Object[] { username, hashPassword(password) });
		}
		db.close();
	}

	private static String hashPassword(String password) {
		try {
			byte[] salt = new byte[16];
			// A fresh 16-byte random salt per call means saving the same password twice yields two
			// different stored strings.
			new SecureRandom().nextBytes(salt);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			// The result looks like salt:hash. The 16 salt bytes encode to 24 Base64 characters
			// and the 256-bit (32-byte) hash to 44, giving 69 characters in all.
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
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
			// This is true as soon as one matching row exists; the row contents are never read.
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
