/*
 * Checks the Bluetooth link to the simulator through the interface: the five tabs' status labels
 * before, during and after a connection, the request to turn Bluetooth on, which readings show for
 * each simulator type, and the battery line on three tabs. Each test calls start with a simulator
 * name or null, then drives the activity with clicks and incoming lines and reads back labels,
 * flags and writes.
 */
package com.pelrivik.olivi.avtrachtoptabsupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

public class LinkTest extends AppRun {
    /**
     * One status label per tab, in tab order; PagesTest reuses this array for its large-screen
     * text size check.
     */
    static final int[] BLUETOOTH_STATUS = {R.id.bluetooth_textView_1, R.id.bluetooth_textView_2,
            R.id.bluetooth_textView_3, R.id.bluetooth_textView_thorax_conditions, R.id.bluetooth_textView_thorax_custom};

    @Test
    public void startsWithFiveTabsEachShowingTheBluetoothStatus() {
        start(null);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("Thorax Custom", pager.getAdapter().getPageTitle(4));
        for (int id : BLUETOOTH_STATUS) {
            assertEquals("Not connected", text(id));
        }
    }

    @Test
    public void connectsToTheSimulatorAndDisconnects() {
        start("Avtrach 07");
        for (int id : BLUETOOTH_STATUS) {
            assertEquals("Connected to Avtrach 07", text(id));
        }
        // A whole S line is sent so that the app reports valid data, which the disconnect that
        // follows must clear.
        send("S3,1,1,3,1,1,3,16,19,3,26,23,3,29");
        assertTrue(MainActivity.getRX_hasValidData());

        click(R.id.disconnect_2);
        for (int id : BLUETOOTH_STATUS) {
            assertEquals("Disconnected", text(id));
        }
        assertFalse(MainActivity.getRX_hasValidData());
        // Stop is clicked after the disconnect and is expected to write nothing.
        click(R.id.stop_1);
        assertEquals(list(), written());
    }

    @Test
    public void connectsOnlyToASimulatorName() {
        // A name that is not a simulator's leaves the first tab at its starting status.
        start("Headphones");
        assertEquals("Not connected", text(R.id.bluetooth_textView_1));
    }

    @Test
    public void asksToTurnBluetoothOnWhenItIsOff() {
        start(null);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void fitsThePagesToTheSimulatorType() {
        start("AvlineBase");
        // AvlineBase hides the battery and faceplate labels but shows the portacath reading.
        assertEquals(View.GONE, activity.findViewById(R.id.battery_textView_1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.faceplate_triggers_textView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.portacath_reading_textView).getVisibility());
    }

    @Test
    public void showsTheBatteryLine() {
        start("Avtrach");
        // The percentage after B is expected as is on all three battery labels, which become
        // visible.
        send("B85%");
        assertEquals("85%", text(R.id.battery_textView_1));
        assertEquals("85%", text(R.id.battery_textView_2));
        assertEquals("85%", text(R.id.battery_textView_3));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.battery_textView_1).getVisibility());
    }
}
