package com.pelrivik.olivi.avtrachtoptabsupdate;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.CheckBox;

import org.junit.Test;

public class HeartTest extends AppRun {
    static final int[] BOXES = {R.id.checkBox0, R.id.checkBox1, R.id.checkBox1_5, R.id.checkBox2, R.id.checkBox3,
            R.id.checkBox4, R.id.checkBox4_5, R.id.checkBox5, R.id.checkBox6, R.id.checkBox6_5, R.id.checkBox7,
            R.id.checkBox8, R.id.checkBox8_5, R.id.checkBox9, R.id.checkBox10, R.id.checkBox11, R.id.checkBox12};

    /** The ids of the checked boxes, as their resource names' endings. */
    String checked() {
        StringBuilder checked = new StringBuilder();
        for (int id : BOXES) {
            if (((CheckBox) activity.findViewById(id)).isChecked()) {
                checked.append(activity.getResources().getResourceEntryName(id).substring(8)).append(' ');
            }
        }
        return checked.toString().trim();
    }

    @Test
    public void eachVolumeStepperSendsUpAndDown() {
        start("AvlinePlus");
        tap(R.id.upper_heart_volume_stepper, true);
        tap(R.id.upper_heart_volume_stepper, false);
        tap(R.id.mid_heart_volume_stepper, true);
        tap(R.id.mid_heart_volume_stepper, false);
        tap(R.id.mitral_volume_stepper, true);
        tap(R.id.mitral_volume_stepper, false);
        assertEquals(list("%", "&", bytes(207), bytes(208), bytes(209), bytes(210)), written());

        // After a reset to the start volume, 3, a step up from it is sent as up.
        tap(R.id.upper_heart_volume_stepper, true);
        tap(R.id.upper_heart_volume_stepper, true);
        written();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof Heart) {
                ((Heart) page).resetVolume();
            }
        }
        tap(R.id.upper_heart_volume_stepper, true);
        assertEquals(list("%"), written());
    }

    @Test
    public void aSoundCheckboxSendsItsCodeAndUnchecksItsGroup() {
        start("Avtrach");
        click(R.id.checkBox3);
        click(R.id.checkBox4_5);
        click(R.id.checkBox10);
        click(R.id.checkBox0);
        assertEquals(list(bytes(20), bytes(22), bytes(29), bytes(16)), written());
        assertEquals("0 4_5 10", checked());

        // Unchecking sends nothing.
        click(R.id.checkBox10);
        assertEquals(list(), written());
        assertEquals("0 4_5", checked());
    }

    @Test
    public void stopSilencesAndClearsTheSounds() {
        start("Avtrach");
        click(R.id.checkBox6);
        written();
        click(R.id.stop_2);
        assertEquals(list("z"), written());
        assertEquals("", checked());
    }

    @Test
    public void theReportSetsTheSteppersAndCheckboxesAndSendsNothing() {
        start("Avtone");
        // Upper volume 250 is 255 - 250 = 5; mid 16 is the top; mitral 0 the bottom.
        send("S3,1,1,3,1,1,250,17,21,16,28,23,0,31");
        assertEquals("1 4 5 8_5 11", checked());
        // At the top a step up, and at the bottom a step down, is refused; from 5 a step down goes.
        tap(R.id.mid_heart_volume_stepper, true);
        tap(R.id.mitral_volume_stepper, false);
        tap(R.id.upper_heart_volume_stepper, false);
        assertEquals(list("&"), written());

        // A code outside a group's own clears that group.
        send("S3,1,1,3,1,1,250,0,21,16,28,23,0,31");
        assertEquals("4 5 8_5 11", checked());
    }
}
