/*
 * Tests page-level behaviour: the help button of the page in view turns grey while its dialog
 * shows that page's help text and orange again once the dialog is dismissed, and large screens get
 * larger status text.
 */
package com.pelrivik.olivi.avtrachtoptabsupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class PagesTest extends AppRun {

    /**
     * Returns the drawable resource id that Robolectric's shadow records for the view's
     * background, so backgrounds are compared by resource, not by pixels.
     */
    int background(int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void helpShowsThePageInViewAndTheButtonTurnsBackWhenItCloses() {
        start("Avtrach");
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        // The pager is on item 2, so the dialog must carry entry 2 of help_texts.
        click(R.id.help3_button);
        assertEquals(R.drawable.grey_rounded_button, background(R.id.help3_button));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getResources().getStringArray(R.array.help_texts)[2],
                shadowOf(dialog).getMessage().toString());

        dialog.dismiss();
        idle();
        assertEquals(R.drawable.orange_rounded_button, background(R.id.help3_button));
        assertEquals(list(), written());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletsEnlargeTheText() {
        start(null);
        // 30 sp converted to pixels for this display; each status label must match it within 0.01.
        float enlarged = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,
                activity.getResources().getDisplayMetrics());
        for (int id : LinkTest.BLUETOOTH_STATUS) {
            assertEquals(enlarged, ((TextView) activity.findViewById(id)).getTextSize(), 0.01);
        }
    }
}
