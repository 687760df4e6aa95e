/*
 * Base class for Robolectric tests that run MainActivity beside a simulator device and check what
 * the app writes to it. Each test calls start first, which makes the simulator when a name is
 * given and then builds and resumes the activity. Helpers then click or tap views, send lines from
 * the simulator, and read back writes or text. After each action the main looper is idled, so
 * posted link callbacks and page updates have run before the test checks anything.
 */
package com.pelrivik.olivi.avtrachtoptabsupdate;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the app as a user would: beside a stand-in simulator, tapping the pages' own controls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    SimulatorDevice simulator;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void allowBluetoothAndEndSessions() {
        // These are the two permissions onResume asks for on API 31 and later; granting them lets
        // that check pass without a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // These flags are static, so resetting them stops a session started in one test from
        // affecting the next.
        MainActivity.IS_RECORDING_BUZZES = false;
        MainActivity.SESSION_IN_PROGRESS = false;
    }

    /** Starts the app beside a simulator with this name; null starts it with none. */
    MainActivity start(String simulatorName) {
        if (simulatorName != null) {
            // Made before the activity, so it exists by the time onResume starts scanning.
            simulator = new SimulatorDevice(simulatorName);
        }
        // setup() takes the activity through create, start and resume, so onResume runs here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Idling runs the posted callbacks, so the link can form before the test goes on.
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task queued on the main looper, including the ones MainActivity posts from
        // its link callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the right or left half of a view. */
    void tap(int id, boolean right) {
        View view = activity.findViewById(id);
        // x is a quarter of the width in from the chosen edge; y = 5 stays near the top.
        float x = right ? view.getWidth() * 0.75f : view.getWidth() * 0.25f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and place make a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
    }

    void send(String line) {
        simulator.send(line);
        idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Each write to the simulator, as its ISO-8859-1 characters; the list is emptied. */
    List<String> written() {
        // Emptying the list lets each check see only the writes made since the previous call.
        List<String> writes = new ArrayList<>();
        for (byte[] write : simulator.writes()) {
            writes.add(new String(write, StandardCharsets.ISO_8859_1));
        }
        simulator.writes().clear();
        return writes;
    }

    static List<String> list(String... writes) {
        return Arrays.asList(writes);
    }

    static String bytes(int... values) {
        StringBuilder text = new StringBuilder();
        for (int value : values) {
            // Each int becomes one char, the same char that ISO-8859-1 gives for a byte of that
            // value. So bytes(207) equals the text of a write of byte 207.
            text.append((char) value);
        }
        return text.toString();
    }
}
