package com.obdero.ebk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.obdero.ebk.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.Store;

/** Steps the job tests take through the app's screens, as a user's taps would. */
public abstract class JobTest extends AppTest {
    /** Starts the screen the app asked for (waits for it; other started intents are passed over). */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] found = new Intent[1];
        assertTrue("not started: " + type.getSimpleName(), waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        }));
        return start(type, found[0]);
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    static void back(Activity child, Activity parent) {
        assertTrue(ShadowToast.getTextOfLatestToast(), child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A tap, then the main looper runs (ButterKnife's click debouncing re-arms there). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a field the user can see. */
    static void type(View field, String text) {
        assertTrue(field.isShown());
        ((EditText) field).setText(text);
    }

    /** The shown row of a list (laid out first). */
    static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    /** The popup window shown last. */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The server's rows of the user in a table. */
    static List<JsonObject> own(String table, int userId) {
        return server.getStore().table(table).stream().filter(r -> Store.num(r, "userId") == userId)
                .collect(Collectors.toList());
    }

    /** The launcher screen with its Me tab shown. */
    static MainActivity meTab() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.ll_me_small).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.rl_bugcar) != null));
        return main;
    }
}
