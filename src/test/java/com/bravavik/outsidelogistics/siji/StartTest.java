/*
 * Drives the app from its launcher through three start paths: a first run goes through the guide
 * pager to login, a non-first run without a token goes straight to login, and a logged-in run
 * reaches the main screen and records the push alias. Every test starts from AppRun.fresh(), so
 * each path depends only on what that test sets before launching.
 */
package com.bravavik.outsidelogistics.siji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bravavik.outsidelogistics.siji.activity.LoginActivity;
import com.bravavik.outsidelogistics.siji.activity.StartActivity;
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** Jobs 1 and 2, from the launcher the manifest declares: the splash routes by first run and token; the guide leads to login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        // Runs before each test, so the first-run flag and the login that a test sets never carry
        // over into the next test.
        AppRun.fresh();
    }

    @Test
    public void firstRunShowsTheGuideThenLogin() {
        StartActivity guide = AppRun.follow(AppRun.launcher(), StartActivity.class);
        ViewPager pager = guide.findViewById(R.id.view_pager);
        // The start button is expected to stay invisible on the first page and to appear only once
        // the pager is set to index 2; idle(10) lets the page change run before visibility is
        // checked again.
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.rtv_start).getVisibility());
        pager.setCurrentItem(2);
        AppRun.idle(10);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.rtv_start).getVisibility());
        guide.findViewById(R.id.rtv_start).performClick();
        AppRun.follow(guide, LoginActivity.class);
        // Leaving the guide through the start button must clear the first-run flag, so that a
        // later launch skips the guide.
        assertFalse(SharedPreferencesWraper.isFirst());
    }

    @Test
    public void withoutATokenTheSplashOpensLogin() {
        SharedPreferencesWraper.setNotFirst();
        AppRun.follow(AppRun.launcher(), LoginActivity.class);
    }

    @Test
    public void withATokenTheSplashOpensMainAndSetsThePushAlias() {
        // The phone passed to loggedIn must come back unchanged as the alias recorded for push.
        AppRun.loggedIn("13800000001");
        AppRun.follow(AppRun.launcher(), MainActivity.class);
        assertEquals("13800000001", JPushInterface.getRecordedAlias(RuntimeEnvironment.getApplication()));
    }
}
