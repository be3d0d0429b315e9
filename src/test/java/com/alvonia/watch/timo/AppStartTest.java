/*
 * Covers the first starts of SplashActivity. With need_guide unset it shows a three-page ViewPager
 * whose last page has a button that starts LoginActivity, finishes the splash and stores
 * need_guide false. With need_guide already false and no token, it goes straight to login.
 */
package com.alvonia.watch.timo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alvonia.watch.timo.ui.activity.LoginActivity;
import com.alvonia.watch.timo.ui.activity.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends StandInTestBase {

    @Test
    public void freshInstallShowsTheGuideWhoseLastPageOpensLogin() {
        assertTrue(app instanceof TntApplication);
        SplashActivity splash = launch(SplashActivity.class, null);
        ViewPager guide = (ViewPager) splash.findViewById(R.id.vp_guide);
        assertEquals(3, guide.getAdapter().getCount());
        guide.setCurrentItem(2, false);
        settle(100);
        View join = null;
        // The ViewPager also keeps neighbouring pages as children, so the button is found by its
        // visibility instead of by child index.
        for (int i = 0; i < guide.getChildCount(); i++) {
            View button = guide.getChildAt(i).findViewById(R.id.btn_complete);
            if (button.getVisibility() == View.VISIBLE) {
                join = button;
            }
        }
        assertTrue(click(join));
        waitForStarted(LoginActivity.class);
        assertTrue(splash.isFinishing());
        // The default passed here is true, so a missing key fails the check just as a stored true
        // would.
        assertFalse(app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("need_guide", true));
    }

    @Test
    public void afterTheGuideAStartWithoutTokenGoesToLogin() {
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("need_guide", false).commit();
        launch(SplashActivity.class, null);
        waitForStarted(LoginActivity.class);
    }
}
