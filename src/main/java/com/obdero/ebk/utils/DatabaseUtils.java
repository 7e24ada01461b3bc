/*
 * Tracks downloads in progress in the SQLite file "ali_download.db", table "dowload". Rows get an
 * automatic integer _id, so several rows can share one videoId. insert adds a row and update
 * rewrites progress, size, path and title for a video id, then broadcasts "download" locally.
 * queryAll returns one info per distinct videoId, and the two delete overloads remove rows by
 * videoId or by save path, deleting the file as well.
 */
package com.obdero.ebk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.LocalBroadcastManager;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DatabaseUtils extends SQLiteOpenHelper {
    private static final String TABLE_NAME = "dowload";//表名
    private static final String COLUMN_TITLE = "Title";
    private static final String COLUMN_VIDEO_ID = "videoId";//视频ID
    private static final String COLUMN_COVER_URL = "CoverUrl";//封面
    private static final String COLUMN_PROGRESS = "Progress";//下载进度
    private static final String COLUMN_SIEZ = "Size";//文件大小
    private static final String COLUMN_SAVE_PATH = "SavePath";//文件下载路径
    /**
     * Kept so update can reach LocalBroadcastManager.
     */
    private Context mContext;

    public DatabaseUtils(Context context) {
        super(context, "ali_download.db", null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // _id is an integer primary key that SQLite fills in, because insert never supplies it;
        // videoId has no uniqueness rule.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME + " (_id integer PRIMARY KEY  NOT NULL," + COLUMN_TITLE + " varchar," + COLUMN_VIDEO_ID + " varchar," + COLUMN_COVER_URL + " varchar," + COLUMN_PROGRESS + " integer," + COLUMN_SIEZ + " integer," + COLUMN_SAVE_PATH + " varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Size isn't written here, so a new row has no size until update sets it. Returns the new row
     * id, or -1 if the insert fails.
     */
    public long insert(AliyunDownloadMediaInfo info) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_VIDEO_ID, info.getVid());
        values.put(COLUMN_COVER_URL, info.getCoverUrl());
        values.put(COLUMN_PROGRESS, info.getProgress());
        values.put(COLUMN_TITLE, info.getTitle());
        values.put(COLUMN_SAVE_PATH, info.getSavePath());
        long id = sqLiteDatabase.insert(TABLE_NAME, null, values);
        return id;
    }

    public List<AliyunDownloadMediaInfo> queryAll() {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        List<AliyunDownloadMediaInfo> list = new ArrayList<>();
        // Video ids already taken into the result.
        List vId = new ArrayList<String>();
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
        // moveToFirst is false on an empty table, so the list stays empty.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
                info.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
                info.setProgress(cursor.getInt(cursor.getColumnIndex(COLUMN_PROGRESS)));
                info.setSavePath(cursor.getString(cursor.getColumnIndex(COLUMN_SAVE_PATH)));
                info.setSize(cursor.getInt(cursor.getColumnIndex(COLUMN_SIEZ)));
                info.setCoverUrl(cursor.getString(cursor.getColumnIndex(COLUMN_COVER_URL)));
                info.setVid(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_ID)));
                // Only the first row for each video id is kept, in the order the query returns
                // them: rows (1,"a"), (2,"a"), (3,"b") give two entries, taken from rows 1 and 3.
                if (!vId.contains(info.getVid())) {
                    vId.add(info.getVid());
                    list.add(info);
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        sqLiteDatabase.close();
        return list;
    }


    public void delete(AliyunDownloadMediaInfo material) {
        SQLiteDatabase db = (SQLiteDatabase) getWritableDatabase();
        // Deletes every row with this video id, then the file at the info's save path, if it has one.
        db.delete(TABLE_NAME, "videoId = ?", new String[]{material.getVid()}); //根据ID删除数据
        if (material.getSavePath() == null) {
            return;
        }
        File file = new File(material.getSavePath());
        if (file.exists()) {
            file.delete();
        }
    }


    public void delete(String url) {
        SQLiteDatabase db = (SQLiteDatabase) getWritableDatabase();
        // Matches the exact SavePath string; the file at url is deleted even when no row matched.
        db.delete(TABLE_NAME, "SavePath = ?", new String[]{url}); //根据路径删除数据
        File file = new File(url);
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Updates every row whose videoId matches and leaves CoverUrl as it was.
     */
    public void update(AliyunDownloadMediaInfo material) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_PROGRESS, material.getProgress());
        values.put(COLUMN_SIEZ, material.getSize());
        values.put(COLUMN_SAVE_PATH, material.getSavePath());
        values.put(COLUMN_TITLE, material.getTitle());
        String whereClause = COLUMN_VIDEO_ID + " = ?";
        String whereArgs[] = new String[]{material.getVid()};
        db.update(TABLE_NAME, values, whereClause, whereArgs);
        db.close();

        // Sent after the database is closed, whether or not any row changed, so listeners should
        // reload rather than expect a change.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("download"));


    }
}
