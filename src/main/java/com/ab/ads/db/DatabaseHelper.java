/*
 * A SQLite open helper that runs a single SQL statement in onCreate on the first open. On upgrade
 * it only prints the new version number. The shortest constructor falls back to the static version
 * of 1, and the other constructors pass the CursorFactory and version straight through to
 * SQLiteOpenHelper.
 */
package com.ab.ads.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.StringDecoder;
import com.bellalor.commonlib.utils.LogUtils;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static Integer version = 1;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name) {
        this(context, name, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.d(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), true);
        db.execSQL(StringDecoder.decode(new byte[]{}, ""));


    }

    /**
     * Upgrades leave the existing schema and data untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println(StringDecoder.decode(new byte[]{}, "") + newVersion);
    }

}
