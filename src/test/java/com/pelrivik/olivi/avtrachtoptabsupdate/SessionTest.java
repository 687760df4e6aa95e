/*
 * Tests a training session: its timer, its per-sensor trigger counts, pause and resume, the
 * emailed report and the saved recipient. wait advances the main looper's clock, so the timer and
 * the report's timepoints follow from the seconds waited. Lines sent from the simulator, such as
 * F, C, D, P and Q, count or show only between the session's start and end buttons.
 */
package com.pelrivik.olivi.avtrachtoptabsupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The app's classes are instrumented here so that the clock that they read is the test's. */
@Config(instrumentedPackages = "com.pelrivik.olivi.avtrachtoptabsupdate")
public class SessionTest extends AppRun {

    /**
     * Runs the main looper tasks that fall due within the given seconds, moving the clock the app
     * reads forward by that much.
     */
    static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Opens the email dialog, types the address, saves it and closes the dialog, in that order.
     */
    void setRecipient(String address) {
        click(R.id.update_email_address_button);
        ((EditText) activity.findViewById(R.id.enter_email_here_textView)).setText(address);
        click(R.id.set_email_button);
        click(R.id.close_email_button);
    }

    @Test
    public void aWholeSessionIsTimedCountedAndEmailed() {
        start("Avtrach");
        setRecipient("trainer@example.com");
        click(R.id.refresh_3);
        // refresh_3 is expected to write @, the only write before the session starts.
        assertEquals(list("@"), written());
        click(R.id.start_session_button);
        wait(5);
        send("F");
        wait(60);
        // 5 s before the first F plus 60 s after it gives 1:05.
        assertEquals("1:05", text(R.id.timer_textView));
        send("C");
        send("F");
        assertEquals("2", text(R.id.faceplate_triggers_textView));
        assertEquals("1", text(R.id.carina_triggers_textView));

        // Start is refused while the session runs: the counts stay.
        click(R.id.start_session_button);
        assertEquals("2", text(R.id.faceplate_triggers_textView));

        click(R.id.pause_session_button);
        send("F");
        wait(30);
        click(R.id.resume_session_button);
        wait(2);
        // The 30 s of pause do not count: 1:05 plus the 2 s after resume gives 1:07, and the F
        // sent while paused is left out of the count.
        assertEquals("1:07", text(R.id.timer_textView));
        assertEquals("2", text(R.id.faceplate_triggers_textView));

        click(R.id.end_session_button);
        // Ending starts a chooser whose EXTRA_INTENT holds the email itself.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("trainer@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Avtrach Session Results", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String message = email.getStringExtra(Intent.EXTRA_TEXT);
        // The timepoints are those of the two counted F lines, 0:05 and 1:05; the C came at 1:05.
        assertTrue(message, message.contains("faceplate sensor 2 times at these timepoints: 0:05 1:05."));
        assertTrue(message, message.contains("carina sensor 1 time at 1:05."));
        assertTrue(message, message.contains("ended at 1:07."));
    }

    @Test
    public void sensorEventsCountOnlyDuringASession() {
        start("AvlineBase");
        send("D");
        send("P40");
        // Before any session these lines leave the counter and the pressure reading at 0.
        assertEquals("0", text(R.id.displacement_triggers_textView));
        assertEquals("0", text(R.id.pressure_reading_textView));

        click(R.id.start_session_button);
        wait(3);
        send("D");
        send("P40");
        send("P25");
        send("Q12");
        assertEquals("1", text(R.id.displacement_triggers_textView));
        // P40 followed by P25 still shows 40, and the time of that 40, 0:03, is kept in
        // highestPressureTime.
        assertEquals("40", text(R.id.pressure_reading_textView));
        assertEquals("12", text(R.id.portacath_reading_textView));
        assertEquals("0:03", MainActivity.highestPressureTime);

        // The next session starts from nothing.
        click(R.id.end_session_button);
        click(R.id.start_session_button);
        send("Q5");
        // Q5 shows in place of the previous session's 12.
        assertEquals("5", text(R.id.portacath_reading_textView));
    }

    @Test
    public void theRecipientIsKeptAcrossARestart() {
        start("Avtrach");
        setRecipient("trainer@example.com");
        // An empty address and the placeholder text are both expected to leave the saved recipient
        // unchanged.
        setRecipient("");
        setRecipient("Enter Email Here");
        // The first activity is paused, stopped and destroyed before the second start, so the
        // address must outlive that activity.
        controller.pause().stop().destroy();

        start("Avtrach");
        assertEquals("trainer@example.com", MainActivity.recipient);
        assertEquals("trainer@example.com", text(R.id.current_saved_email_textView));
    }
}
