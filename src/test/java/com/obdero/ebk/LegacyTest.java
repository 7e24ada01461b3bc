package com.obdero.ebk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Base of the tests of screens nothing in the running app opens: hosts a fragment no activity of the app holds. */
public abstract class LegacyTest extends AppTest {

    /** Frames at a device's pace: some of these screens lay their images out again on every frame. */
    @Before
    public void deviceFrames() {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs what the last clicks left on the looper (ButterKnife re-enables clicks there, in a static flag),
     * then destroys the hosts and opened screens, whose receivers and listeners sit in static registries.
     */
    @After
    public void finishScreens() {
        idle();
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    /** Starts the screen like start(), to be destroyed after the test. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type,
                intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Runs what is due on the main looper (dialog button clicks, ButterKnife's re-enabling of clicks). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next screen of the type to be started, skipping screens started before it (the queue is shared). */
    static Intent started(Class<?> type) throws Exception {
        Intent[] found = {null};
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Shows the fragment in a plain activity, in a frame with id "parent" (where its popups anchor). */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = open(FragmentActivity.class, null);
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(R.id.parent);
        activity.setContentView(frame);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.parent, fragment).commitNow();
        return activity;
    }
}
