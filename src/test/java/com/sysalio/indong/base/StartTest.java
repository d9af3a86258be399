/*
 * Runs the app's first-start flow twice in one Robolectric test. A fresh GuideActivity pages
 * through three guide pages, and its enter button starts SplashActivity, finishes the guide and
 * stores "1" in preferences. A second GuideActivity built later in the same test shares those
 * preferences, so it finishes at once with an empty pager and goes straight to the splash.
 */
package com.sysalio.indong.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.sysalio.indong.R;
import com.zenvirix.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A first run shows the three guide pages; entering opens the splash, and a second start skips the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void guideShownOnceThenSkipped() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HuahanApplication);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide_pages);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ll_indicator_container).getVisibility());
        // Index 2 is the last of the three pages, and the indicator row must be hidden there.
        pager.setCurrentItem(2);
        assertEquals(View.GONE, guide.findViewById(R.id.ll_indicator_container).getVisibility());
        guide.findViewById(R.id.tv_enter).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertEquals("1", PreferenceUtils.getString(guide, ""));

        // This activity is built after the click, so it reads the preference the first guide
        // saved; a pager with no children shows that no guide page was added.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(0, ((ViewPager) again.findViewById(R.id.vp_guide_pages)).getChildCount());
        assertEquals(SplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
