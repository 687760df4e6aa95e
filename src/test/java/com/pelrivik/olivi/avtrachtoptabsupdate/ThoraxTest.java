/*
 * Tests the thorax conditions and custom pages: a spinner choice sends its command, while
 * calibrate, inch up and the custom form write only after the simulator reports Y and not after N.
 * The custom form's four fields are checked for how they turn into one sequence framed by 0xAA
 * bytes, and bad values for being refused with a toast and no writes.
 */
package com.pelrivik.olivi.avtrachtoptabsupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ThoraxTest extends AppRun {
    /**
     * The conditions page's wait text has no simulator name in it, unlike the custom page's text,
     * which names Avthor.
     */
    static final String WAIT = "Wait until is ready before sending breath commands";

    /**
     * Fills the custom form in argument order; values are given as text so that empty and overlong
     * input can be tried.
     */
    void fill(String pressure, String breaths, String fluid, String minutes) {
        ((EditText) activity.findViewById(R.id.pressure_editText)).setText(pressure);
        ((EditText) activity.findViewById(R.id.breaths_editText)).setText(breaths);
        ((EditText) activity.findViewById(R.id.fluid_release_editText)).setText(fluid);
        ((EditText) activity.findViewById(R.id.over_time_editText)).setText(minutes);
    }

    @Test
    public void aChoiceFromTheListSendsItsCommand() {
        start("Avthor");
        click(R.id.choose_breath_pattern_button);
        ((Spinner) activity.findViewById(R.id.throax_conditions_spinner)).setSelection(5);
        // Spinner selections reach their listener through the main looper, so it must run before
        // the writes are read.
        idle();
        // Position 5 is expected to write l and show Tension Pneumothorax as the current choice.
        assertEquals(list("l"), written());
        assertEquals("Tension Pneumothorax", text(R.id.current_choice_textView));
    }

    @Test
    public void calibrateWaitsUntilTheSimulatorIsReady() {
        start("Avthor");
        click(R.id.calibrate_button_conditions);
        // Before Y, calibrate writes nothing and shows the wait text instead.
        assertEquals(list(), written());
        assertEquals(WAIT, text(R.id.wait_textView_conditions));

        send("Y");
        assertEquals("Ready", text(R.id.ready_textView_conditions));
        // Y clears the wait text to a single space, and both calibrate buttons then write h.
        assertEquals(" ", text(R.id.wait_textView_conditions));
        click(R.id.calibrate_button_conditions);
        click(R.id.calibrate_custom_button);
        assertEquals(list("h", "h"), written());

        send("N");
        assertEquals("Not ready", text(R.id.ready_textView_custom));
        click(R.id.inch_up_button);
        // N takes the ready state back, so inch up writes nothing again.
        assertEquals(list(), written());
    }

    @Test
    public void stoppingTheSoundsResetsTheCurrentChoice() {
        start("Avthor");
        ((Spinner) activity.findViewById(R.id.throax_conditions_spinner)).setSelection(1);
        idle();
        click(R.id.blood_start_button);
        click(R.id.blood_stop_button);
        assertEquals("None", text(R.id.current_choice_textView));
        click(R.id.stop_thorax_conditions_button);
        // Position 1, the two blood buttons and stop are expected to write s, a, d, d and z in
        // that order, and the blood stop leaves None as the current choice.
        assertEquals(list("s", "a", "d", "d", "z"), written());
    }

    @Test
    public void theCustomFormIsSentAsOneFramedSequenceWhenReady() {
        start("Avthor");
        fill("4", "15", "400", "30");
        click(R.id.start_custom_button);
        // Without Y, start writes nothing and the custom page shows its wait text.
        assertEquals(list(), written());
        assertEquals("Wait until Avthor is ready before sending breath commands", text(R.id.wait_textView_custom));

        send("Y");
        click(R.id.start_custom_button);
        // 60 * 4 / 15 = 16 breaths' worth: segments 0 and 16, end flows 0 and 200; 400 mL as 255 + 145.
        assertEquals(list(bytes(0xAA), "4", "0", "0", "16", "200", "255", "145", "30", bytes(0xAA), "y"), written());
        click(R.id.stop_thorax_custom_button);
        // The custom stop is expected to write only z.
        assertEquals(list("z"), written());

        // 60 * 3 / 13 = 13.85 lies between 8 and 16: 16 - 13.85 = 2.15 of 8 parts, rounded, to the first end flow.
        fill("3", "13", "200", "30");
        click(R.id.start_custom_button);
        // 2.15 of 8 parts of 200 is 53.75, rounded to 54, and 146 makes up the rest; 200 mL fits
        // in one byte, so the second fluid byte is 0.
        assertEquals(list(bytes(0xAA), "3", "8", "54", "16", "146", "200", "0", "30", bytes(0xAA), "y"), written());
    }

    @Test
    public void aBadCustomFieldIsRefused() {
        start("Avthor");
        send("Y");
        // Three forms, each with a bad field: pressure 6, fluid 501 with empty minutes, and
        // minutes past the int range; each must raise its own toast and none may write.
        fill("6", "15", "400", "30");
        click(R.id.start_custom_button);
        fill("4", "15", "501", "");
        click(R.id.start_custom_button);
        fill("4", "15", "400", "99999999999");
        click(R.id.start_custom_button);
        assertEquals(list(), written());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Check your inputs"));
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
