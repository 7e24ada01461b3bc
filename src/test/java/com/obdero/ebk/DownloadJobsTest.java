/*
 * Drives the app's material-download flows end to end under Robolectric: each test logs in, opens
 * a material's detail screen, taps download and runs the started MaterialDownloadService by hand,
 * then checks the outcome on the downloads screen. Audio downloads are queued with
 * DownloadManager, served here by the Downloads shadow, so tests finish them by writing the file
 * themselves and setting the request status. Video downloads are checked through the records
 * DatabaseUtils returns. The helpers chain as download, then myDownloads, then play and delete,
 * because the last two need the activity and list myDownloads yields. State shared across steps is
 * the fake server store, the ids under the "audios" key of the MaterialAudioDownload preferences,
 * and the shadow's request table.
 */
package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obdero.ebk.activity.IssueNewActivity;
import com.obdero.ebk.activity.MainActivity;
import com.obdero.ebk.activity.MaterialDownloadActivity;
import com.obdero.ebk.activity.NewMaterialDetailActivity;
import com.obdero.ebk.activity.PlayActivity;
import com.obdero.ebk.entity.DownloadBean;
import com.obdero.ebk.service.MaterialDownloadService;
import com.obdero.ebk.utils.DatabaseUtils;
import com.obdero.ebk.view.MyAliyunVodPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Downloading a material (file/audio by DownloadManager, video by the Aliyun downloader) and "My downloads". */
@Config(shadows = DownloadJobsTest.Downloads.class)
public class DownloadJobsTest extends AppTest {

    /** The download shadow with the columns and status filter the app queries. */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        /**
         * Builds a fresh cursor with the columns the app reads, filling each row from the stored
         * ShadowRequest, and keeps a row only when its status bit is in the query's filter.
         */
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // mStatusFlags is a private field of DownloadManager.Query, read by reflection; it
            // stays null unless a status filter was set, and then every request passes. Statuses
            // are single bits, so a filter of STATUS_PENDING|STATUS_RUNNING (1|2 = 3) matches a
            // running request (2) but not a successful one (8).
            Integer status = ReflectionHelpers.getField(query, "mStatusFlags");
            // The base query is used here only to walk the ids of the enqueued requests.
            Cursor all = super.query(query);
            // COLUMN_LOCAL_URI is filled from the request's destination, so the app finds the
            // target file of a finished download there.
            MatrixCursor out = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_TITLE,
                    DownloadManager.COLUMN_DESCRIPTION, DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI,
                    DownloadManager.COLUMN_MEDIA_TYPE, DownloadManager.COLUMN_STATUS});
            while (all.moveToNext()) {
                // Reading the request itself picks up any status a test set with setStatus.
                ShadowRequest r = Shadow.extract(getRequest(all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID))));
                if (status == null || (status & r.getStatus()) != 0) {
                    out.addRow(new Object[]{r.getId(), r.getTitle(), r.getDescription(), r.getUri(), r.getDestination(),
                            r.getMimeType(), r.getStatus()});
                }
            }
            return out;
        }
    }

    /** Opens the material's detail, taps download and runs the service the tap starts. */
    private static void download(int materialId) throws Exception {
        // The detail screen takes the material id as the MaterialID extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMaterialDetailActivity.class)
                .putExtra("MaterialID", materialId);
        NewMaterialDetailActivity detail = start(NewMaterialDetailActivity.class, intent);
        // Waiting for the title from the server store ensures the detail has loaded before the
        // download button is clicked.
        assertTrue(waitFor(() -> shows(detail, server.getStore().byId("materials", materialId).get("title").getAsString())));
        detail.findViewById(R.id.a_material_details_Download).performClick();
        // Robolectric only records the started service, so the intent is taken from the
        // application and checked to target MaterialDownloadService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MaterialDownloadService.class.getName(), service.getComponent().getClassName());
        // Runs onCreate, then onStartCommand with flags 0 and start id 1, in the test's own
        // thread.
        Robolectric.buildService(MaterialDownloadService.class, service).create().startCommand(0, 1);
    }

    /**
     * Reaches the downloads screen as a user would: the 'me' tab first, then the my-download
     * entry, whose view is waited for before it is clicked.
     */
    private static MaterialDownloadActivity myDownloads() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.ll_me_small).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.ll_my_download) != null));
        main.findViewById(R.id.ll_my_download).performClick();
        // The click's intent is only recorded, so the activity is started from it here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MaterialDownloadActivity.class.getName(), intent.getComponent().getClassName());
        return start(MaterialDownloadActivity.class, intent);
    }

    /** Plays the listed download and returns the file it plays. */
    private static File play(MaterialDownloadActivity downloads, ListView list) throws Exception {
        // Clicks the first row; the DownloadBean in the started PlayActivity intent gives the
        // local path returned to the caller.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(downloads).getNextStartedActivity();
        PlayActivity play = start(PlayActivity.class, intent);
        MyAliyunVodPlayerView video = play.findViewById(R.id.video_view);
        // Returns only after the player reports that it is playing.
        assertTrue(waitFor(video::isPlaying));
        return new File(((DownloadBean) intent.getSerializableExtra("downloadBean")).getLocalPath());
    }

    /** Deletes the first listed download through the screen's delete mode. */
    private static void delete(MaterialDownloadActivity downloads, ListView list) {
        // Idling the main looper after entering delete mode lets the rows redraw with their
        // checkboxes before the first one is ticked.
        downloads.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        // The second idle runs the work posted by the delete so the caller can assert on the list
        // count.
        downloads.findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void audioIsDownloadedListedPlayedAndDeleted() throws Exception {
        assertTrue(login("13800000001", "123456"));
        download(3);
        Downloads manager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        // With one audio queued the preference holds a single id, so the whole string parses as
        // one long; with several it is comma-separated, as the next test shows.
        long id = Long.parseLong(RuntimeEnvironment.getApplication().getSharedPreferences("MaterialAudioDownload", 0)
                .getString("audios", ""));
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(manager.getRequest(id));
        // The test fetches the request's URI itself and writes the bytes to the request's
        // destination.
        File target = new File(request.getDestination().getPath());
        // Files.copy needs the parent directory to exist, hence the mkdirs.
        target.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, target.toPath());
        }
        // The status is set before the completion broadcast because the app reads it back through
        // the shadow's query.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertTrue(waitFor(() -> "大班儿歌：数字歌已下载完成,请到\"我的下载\"中查看".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Stand-in file material3.mp3\n", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
        // The service's download also reaches the server: the stored count for material 3 reads 31
        // afterwards.
        assertEquals(31, server.getStore().byId("materials", 3).get("downloadQuantity").getAsInt());

        MaterialDownloadActivity downloads = myDownloads();
        // The storage summary is asserted on the screen as soon as it opens.
        assertTrue(shows(downloads, "总空间") && shows(downloads, "剩余"));
        ViewPager pager = downloads.findViewById(R.id.view_pager);
        // Page 1 of the pager holds the audio list; page 0 holds videos, as the video test uses.
        pager.setCurrentItem(1);
        ListView list = (ListView) pager.getChildAt(1);
        assertTrue(waitFor(() -> shows(downloads, "大班儿歌：数字歌")));
        assertEquals(target, play(downloads, list));
        delete(downloads, list);
        assertEquals(0, list.getCount());
        // Deleting the row also removes the request from DownloadManager, leaving none.
        assertEquals(0, manager.getRequestCount());
    }

    @Test
    public void deletingOneAudioKeepsTheOtherAudio() throws Exception {
        assertTrue(login("13800000001", "123456"));
        for (String name : new String[]{"clap", "stomp"}) {
            // Two copies of material 3 with their own titles and file addresses are added to the
            // store and downloaded, giving two queued requests.
            JsonObject song = server.getStore().byId("materials", 3).deepCopy();
            song.addProperty("title", name);
            song.addProperty("address", "http://api.example:8100/files/" + name + ".mp3");
            download(server.getStore().add("materials", song).get("id").getAsInt());
        }
        Downloads manager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        // The two ids come comma-joined from the preference; each request is marked successful so
        // both appear in the list.
        for (String id : RuntimeEnvironment.getApplication().getSharedPreferences("MaterialAudioDownload", 0)
                .getString("audios", "").split(",")) {
            ((ShadowDownloadManager.ShadowRequest) Shadow.extract(manager.getRequest(Long.parseLong(id))))
                    .setStatus(DownloadManager.STATUS_SUCCESSFUL);
        }
        MaterialDownloadActivity downloads = myDownloads();
        ViewPager pager = downloads.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        ListView list = (ListView) pager.getChildAt(1);
        // Both rows must be laid out as children before the first is deleted.
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        delete(downloads, list);
        assertEquals(1, list.getCount());
        // Only the deleted audio's request is removed from DownloadManager.
        assertEquals(1, manager.getRequestCount());
    }

    @Test
    public void videoIsDownloadedListedPlayedAndDeleted() throws Exception {
        assertTrue(login("13800000001", "123456"));
        download(2);
        // The video download leaves one record in the database; the wait allows it to appear.
        assertTrue(waitFor(() -> new DatabaseUtils(RuntimeEnvironment.getApplication()).queryAll().size() == 1));
        assertEquals("vid-material2", new DatabaseUtils(RuntimeEnvironment.getApplication()).queryAll().get(0).getVid());

        MaterialDownloadActivity downloads = myDownloads();
        // Page 0 of the pager holds the video list.
        ListView list = (ListView) ((ViewPager) downloads.findViewById(R.id.view_pager)).getChildAt(0);
        assertTrue(waitFor(() -> shows(downloads, "中班语言课件：四季")));
        File file = play(downloads, list);
        assertTrue(file.exists());
        delete(downloads, list);
        assertEquals(0, list.getCount());
        assertTrue(new DatabaseUtils(RuntimeEnvironment.getApplication()).queryAll().isEmpty());
        // Deleting the video also deletes its file from disk.
        assertTrue(!file.exists());
    }

    @Test
    public void audioStillDownloadingIsNotQueuedAgain() throws Exception {
        assertTrue(login("13800000001", "123456"));
        // A new copy of material 3 under a fresh id is downloaded twice.
        int material = server.getStore().add("materials", server.getStore().byId("materials", 3).deepCopy()).get("id").getAsInt();
        download(material);
        Downloads manager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        long id = Long.parseLong(RuntimeEnvironment.getApplication().getSharedPreferences("MaterialAudioDownload", 0)
                .getString("audios", ""));
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(manager.getRequest(id))).setStatus(DownloadManager.STATUS_RUNNING);
        // A second tap while the first request is running only shows a toast, so the request count
        // stays at 1.
        download(material);
        assertEquals("该素材正在下载中", ShadowToast.getTextOfLatestToast());
        assertEquals(1, manager.getRequestCount());
    }

    @Test
    public void onlyMembersPublishPrepareLessonsAndDownload() throws Exception {
        // This account is refused each member action below.
        assertTrue(login("13800000002", "123456"));
        IssueNewActivity issue = start(IssueNewActivity.class, null);
        issue.findViewById(R.id.cv_material).performClick();
        assertEquals("无权限", ShadowToast.getTextOfLatestToast());
        issue.findViewById(R.id.cv_lessons).performClick();
        assertEquals("无权限", ShadowToast.getTextOfLatestToast());
        // Neither refused action started a screen.
        assertNull(shadowOf(issue).getNextStartedActivity());

        NewMaterialDetailActivity detail = start(NewMaterialDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMaterialDetailActivity.class).putExtra("MaterialID", 3));
        assertTrue(waitFor(() -> shows(detail, "大班儿歌：数字歌")));
        detail.findViewById(R.id.a_material_details_Download).performClick();
        assertEquals("您没有下载权限", ShadowToast.getTextOfLatestToast());
        // The refused download started no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
