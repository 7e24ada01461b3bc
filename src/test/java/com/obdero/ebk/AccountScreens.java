package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obdero.ebk.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Steps the account, profile, settings, messages and sign-in tests take on the app's screens. */
abstract class AccountScreens extends AppTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** The intent the app started last, checked to open the given screen. */
    static Intent started(Activity from, Class<? extends Activity> type) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        assertEquals(type.getName(), found[0] == null ? null : found[0].getComponent().getClassName());
        return found[0];
    }

    /** The screen the app started last, created from the app's own intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return start(type, started(from, type));
    }

    static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The start screen with the Me tab chosen; the controller stands for coming back to it. */
    static ActivityController<MainActivity> meTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.ll_me_small);
        return controller;
    }
}
