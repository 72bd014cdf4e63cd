/*
 * Robolectric tests of how the app starts, each driven by a fresh AppDriver built in setUp and
 * closed in tearDown. With nothing stored, the start shows the guide pager, and a swipe past its
 * last page leads to EntryJudgeActivity. Once false is stored under the current version name, the
 * same start goes straight to that screen.
 */
package com.hd.ytb;


import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.hd.ytb.activitys.activity_base.WelcomeActivity;
import com.hd.ytb.activitys.activity_login.EntryJudgeActivity;
import com.hd.ytb.utils.AppUtils;
import com.hd.ytb.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the guide pages on a version's first start, then the phone entry without a session. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void firstStartShowsGuideThenPhoneEntry() {
        driver.startApp();
        WelcomeActivity guide = driver.top(WelcomeActivity.class);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_welcome);
        // Passing false jumps to the last page without the scroll animation, so the next swipe has
        // no page left to reach.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        long now = SystemClock.uptimeMillis();
        // A drag from x=500 to x=300 within 50 ms is a 200 px leftward swipe beyond the last page,
        // and the test expects it to carry the app on to the phone entry.
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 300, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 300, 300, 0));
        driver.settle();
        driver.top(EntryJudgeActivity.class);
    }

    @Test
    public void laterStartWithoutSessionOpensPhoneEntry() {
        SPUtils.put(RuntimeEnvironment.getApplication(), AppUtils.getVersionName(RuntimeEnvironment.getApplication()), false);
        driver.startApp();
        driver.top(EntryJudgeActivity.class);
    }
}
