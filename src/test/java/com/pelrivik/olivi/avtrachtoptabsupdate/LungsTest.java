/*
 * Tests the lung sound pads, four groups of four toggle buttons, and the two volume steppers.
 * Clicks are checked against the writes they cause, and S lines are checked for how they choose
 * one pad per group, colour it, remove its click listener and cap a stepper, all without writing
 * anything back.
 */
package com.pelrivik.olivi.avtrachtoptabsupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.ToggleButton;

import org.junit.Test;

public class LungsTest extends AppRun {
    /**
     * Rows follow the ids UL, UR, LL and LR, which are groups 0 to 3 for chosen and for the S
     * line; columns are pad indexes 0 to 3.
     */
    static final int[][] PADS = {
            {R.id.toggleButtonUL0, R.id.toggleButtonUL1, R.id.toggleButtonUL2, R.id.toggleButtonUL3},
            {R.id.toggleButtonUR0, R.id.toggleButtonUR1, R.id.toggleButtonUR2, R.id.toggleButtonUR3},
            {R.id.toggleButtonLL0, R.id.toggleButtonLL1, R.id.toggleButtonLL2, R.id.toggleButtonLL3},
            {R.id.toggleButtonLR0, R.id.toggleButtonLR1, R.id.toggleButtonLR2, R.id.toggleButtonLR3}};

    ToggleButton pad(int group, int index) {
        return activity.findViewById(PADS[group][index]);
    }

    /** The pads of the group that are chosen, by index. */
    String chosen(int group) {
        String chosen = "";
        // Appends each checked index as a digit, so checked pads 0 and 2 give "02" and no checked
        // pad gives "", which lets one assertion show that exactly one pad is chosen.
        for (int index = 0; index < 4; index++) {
            if (pad(group, index).isChecked()) {
                chosen += index;
            }
        }
        return chosen;
    }

    @Test
    public void aPadSendsItsSoundAndLeavesOnePadOfItsGroupChosen() {
        start("Avtrach");
        click(R.id.toggleButtonUL1);
        // Each pad click is expected to write bytes(10) and bytes(11) before its own letter: g for
        // UL1, f for UL2.
        assertEquals(list(bytes(10), bytes(11), "g"), written());
        click(R.id.toggleButtonUL2);
        assertEquals(list(bytes(10), bytes(11), "f"), written());
        // Choosing UL2 unchecks UL1, leaving only index 2 in group 0.
        assertEquals("2", chosen(0));

        // The chosen pad sends nothing again.
        click(R.id.toggleButtonUL2);
        assertEquals(list(), written());
    }

    @Test
    public void volumeStepsSendUpAndDown() {
        start("Avtrach");
        // Up on the upper stepper is expected to write u, and down on the lower one x.
        tap(R.id.upper_volume_stepper, true);
        tap(R.id.lower_volume_stepper, false);
        assertEquals(list("u", "x"), written());
    }

    @Test
    public void stopSilencesAndClearsThePads() {
        start("Avtrach");
        click(R.id.toggleButtonLR3);
        // Called only for its effect, so that the next check of the writes covers the stop alone.
        written();
        click(R.id.stop_1);
        assertEquals(list("z"), written());
        assertEquals("", chosen(3));
    }

    @Test
    public void theReportChoosesOnePadInEachGroupAndSendsNothing() {
        start("Avtrach");
        // Upper left 3 is pad 1, upper right 4 pad 2, lower left 250 is 255 - 250 = 5, pad 3,
        // lower right 2 pad 0.
        send("S16,3,4,7,250,2,3,16,19,3,26,23,3,29");
        assertEquals("1", chosen(0));
        assertEquals("2", chosen(1));
        assertEquals("3", chosen(2));
        assertEquals("0", chosen(3));
        // The chosen pad is painted PelrivikBlue with white text and loses its click listener,
        // while an unchosen pad of the same group keeps one.
        assertEquals(activity.getResources().getColor(R.color.PelrivikBlue),
                ((ColorDrawable) pad(0, 1).getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.white), pad(0, 1).getCurrentTextColor());
        assertFalse(pad(0, 1).hasOnClickListeners());
        assertTrue(pad(0, 0).hasOnClickListeners());
        assertEquals(list(), written());
        // The upper volume now stands at its top, 16, so a step up is refused.
        tap(R.id.upper_volume_stepper, true);
        assertEquals(list(), written());

        // 1 clears its group and 0 leaves it as it is.
        send("S16,1,0,7,0,0,3,16,19,3,26,23,3,29");
        assertEquals("", chosen(0));
        assertEquals("2", chosen(1));
    }
}
