/*
 * Checks the sex choice screen: clicking one option swaps which of two option views is visible,
 * and confirming stores sex "1" and starts the main screen.
 */
package com.sysalio.indong.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.helper.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chosen sex is stored and the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class ChooseSexTest {
    @Test
    public void choiceIsStoredAndMainOpens() {
        ChooseSexActivity page = Robolectric.buildActivity(ChooseSexActivity.class).setup().get();
        // ll_lesbian starts hidden. Clicking ll_gay hides ll_gay and shows ll_lesbian, so the
        // visible view marks the current choice.
        assertEquals(View.GONE, page.findViewById(R.id.ll_lesbian).getVisibility());
        page.findViewById(R.id.ll_gay).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.ll_gay).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_lesbian).getVisibility());
        page.findViewById(R.id.tv_confirm).performClick();
        // Confirm stores "1" for this choice, read back through UserPrefs, and then starts
        // MainActivity.
        assertEquals("1", UserPrefs.getSex(page));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
