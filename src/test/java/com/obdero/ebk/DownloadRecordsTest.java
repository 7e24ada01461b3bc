/*
 * Runs DatabaseUtils against a real SQLite database: two inserts of the same vid yield one listed
 * record, update rewrites progress and size and sends a local "download" broadcast, and delete
 * drops the record together with its file.
 */
package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.obdero.ebk.utils.DatabaseUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The "My downloads" records in ali_download.db, on SQLite. */
public class DownloadRecordsTest extends AppTest {
    @Test
    public void recordsAreListedOncePerVideoUpdatedAndDeletedWithTheirFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file is created so that delete's removal of it can be observed.
        File file = new File(app.getFilesDir(), "v1.mp4");
        file.createNewFile();
        DatabaseUtils db = new DatabaseUtils(app);
        db.insert(info("v1", file.getPath()));
        db.insert(info("v1", file.getPath()));
        db.insert(info("v2", "/none"));
        // A one-element array lets the anonymous receiver count broadcasts.
        final int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("download"));

        List<AliyunDownloadMediaInfo> all = db.queryAll();
        // Three inserts but two vids give two listed records.
        assertEquals(2, all.size());

        // done is a new object that shares only vid, title and path with the stored row, so update
        // has to find the row from those fields.
        AliyunDownloadMediaInfo done = info("v1", file.getPath());
        done.setProgress(100);
        done.setSize(2048);
        db.update(done);
        // LocalBroadcastManager delivers on the main looper, so it is idled before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, broadcasts[0]);
        // The first listed record is the v1 row, which is the one carrying the progress and size
        // just written.
        AliyunDownloadMediaInfo first = db.queryAll().get(0);
        assertEquals(100, first.getProgress());
        assertEquals(2048, first.getSize());

        db.delete(first);
        assertEquals(1, db.queryAll().size());
        // Deleting v1 removed its record and its file; v2 remains.
        assertFalse(file.exists());
    }

    /**
     * Builds a record with the given vid and save path and a title derived from the vid.
     */
    private static AliyunDownloadMediaInfo info(String vid, String path) {
        AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
        info.setVid(vid);
        info.setTitle("title " + vid);
        info.setSavePath(path);
        return info;
    }
}
