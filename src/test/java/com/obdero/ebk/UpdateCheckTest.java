/*
 * Checks the startup version check against a newer release stored in the stub server. The release
 * is stored once before the tests run. The test then waits for the application to start
 * UpdateService with a non-forced Intent and runs that service by hand, because Robolectric only
 * records started services. The dialog it shows must carry the release notes and a decline button.
 */
package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.obdero.ebk.service.UpdateService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** With a newer release stored, the version check at the start offers it. */
public class UpdateCheckTest extends AppTest {

    /**
     * Runs before each test's application is created, so the startup check already finds this
     * release.
     */
    @BeforeClass
    public static void newerRelease() {
        JsonObject release = new JsonObject();
        release.addProperty("versionNum", 2);
        release.addProperty("versionUpdate", 2);
        release.addProperty("url", "http://api.example:8100/download/ebk2.apk");
        release.addProperty("explainState", "新增签到日历");
        server.getStore().add("versions", release);
    }

    @Test
    public void newerReleaseIsOffered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the Intent queued; the get on the next line consumes it.
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedService() != null));
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
        // Default true makes a missing "isForce" extra fail the check instead of passing as false.
        assertFalse(intent.getBooleanExtra("isForce", true));
        // Creates the service and runs onStartCommand with flags 0 and start id 1, which shows the
        // update dialog.
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新增签到日历", shadowOf(dialog).getMessage().toString());
        assertEquals("暂不更新", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }
}
