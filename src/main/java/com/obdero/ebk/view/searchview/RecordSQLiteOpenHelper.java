/*
 * Creates version 1 of a search-history database with two tables of the same shape: an
 * autoincrement id and a name declared varchar(200). onCreate runs only when the database file
 * does not exist yet.
 */
package com.obdero.ebk.view.searchview;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Search history: records holds type 0 searches and records2 all other types, as Search_View reads
 * them.
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {

    public RecordSQLiteOpenHelper(Context context) {
        super(context, "search_records.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table records(id integer primary key autoincrement, name varchar(200))");
        db.execSQL("create table records2(id integer primary key autoincrement, name varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
