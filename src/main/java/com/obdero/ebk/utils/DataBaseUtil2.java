/*
 * Keeps finished downloads in the SQLite file "material_download.db", with one row per video id in
 * table "dowload2". insert stores an AliyunDownloadMediaInfo as a completed row. queryAll rebuilds
 * a map from video id to info, marking each entry Complete. delete removes the row and the file at
 * its save path. Each method goes through the static mHelper.
 */
package com.obdero.ebk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

import java.io.File;
import java.util.HashMap;

public class DataBaseUtil2 extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "dowload2";//表名
    private static final String COLUMN_FILENAME = "material";//素材名字
    private static final String COLUMN_IMAGE = "imagePath";//封面
    private static final String COLUMN_IS_OVER = "isOver";//是否下载完成
    private static final String COLUMN_LOCAL_PATH = "localPath";//文件下载路径
    private static final String COLUMN_FILE_SIEZ = "fileSize";//文件大小
    /**
     * Static, and reassigned by every constructor call, so all instances use the helper built
     * last.
     */
    private static SQLiteOpenHelper mHelper;


    public DataBaseUtil2(Context context) {
        super(context, "material_download.db", null, 1);
        mHelper = DataBaseUtil2.this;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // _id holds the video id as a varchar primary key, so a second insert with the same vid
        // fails.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME + " (_id varchar PRIMARY KEY  NOT NULL," + COLUMN_FILENAME + " varchar," + COLUMN_IMAGE + " varchar," + COLUMN_LOCAL_PATH + " varchar," + COLUMN_FILE_SIEZ + " " + "integer," + COLUMN_IS_OVER + " integer)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public long insert(AliyunDownloadMediaInfo material) {
        // -100 is returned when an exception is thrown; db.insert itself returns the new row id,
        // or -1 when the insert fails, for example on a duplicate _id.
        long i = -100;
        try {
            SQLiteDatabase db = (SQLiteDatabase) mHelper.getReadableDatabase();
            ContentValues v = new ContentValues();
            v.put(COLUMN_FILENAME, material.getTitle());
            v.put(COLUMN_IMAGE, material.getCoverUrl());
            // Rows are always stored as finished; queryAll doesn't read this column.
            v.put(COLUMN_IS_OVER, 1);
            v.put(COLUMN_LOCAL_PATH, material.getSavePath());
            v.put(COLUMN_FILE_SIEZ, material.getSize());
            v.put("_id", material.getVid());
            i = db.insert(TABLE_NAME, null, v);
            db.close();//关闭并释放相关的所有资源
        } catch (Exception e) {
            i = -100;
        }

        return i;
    }

    public HashMap<String, AliyunDownloadMediaInfo> queryAll() {
        SQLiteDatabase db = (SQLiteDatabase) mHelper.getReadableDatabase();
        HashMap<String, AliyunDownloadMediaInfo> list = new HashMap<>();
        Cursor rawQuery = (Cursor) db.query(TABLE_NAME, null, null, null, null, null, null);

        // The cursor starts before the first row, so an empty table yields an empty map.
        while (rawQuery.moveToNext()) {
            AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
            info.setTitle(rawQuery.getString(rawQuery.getColumnIndex(COLUMN_FILENAME)));
            info.setCoverUrl(rawQuery.getString(rawQuery.getColumnIndex(COLUMN_IMAGE)));
            info.setVid(rawQuery.getString(rawQuery.getColumnIndex("_id")));
            // Status isn't stored, so every loaded entry is set to Complete.
            info.setStatus(AliyunDownloadMediaInfo.Status.Complete);
            info.setSavePath(rawQuery.getString(rawQuery.getColumnIndex(COLUMN_LOCAL_PATH)));
            info.setSize(rawQuery.getInt(rawQuery.getColumnIndex(COLUMN_FILE_SIEZ)));
            // Keys are the primary-key values, so each row gets its own entry.
            list.put(rawQuery.getString(rawQuery.getColumnIndex("_id")), info);
        }
        rawQuery.close();
        db.close();

        return list;
    }

    public void delete(AliyunDownloadMediaInfo material) {
        SQLiteDatabase db = (SQLiteDatabase) mHelper.getWritableDatabase();
        // Matches on _id, the video id; the file is then deleted whether or not a row matched.
        db.delete(TABLE_NAME, " _id = ?", new String[]{material.getVid() + ""}); //根据ID删除数据
        File file = new File(material.getSavePath());
        if (file.exists()) {
            file.delete();
        }
    }

}
