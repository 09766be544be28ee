package com.evsaza.bestface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The first start, as the launcher starts the app: splash, guide, then the login-or-register screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @After
    public void idle() {
        // ButterKnife's click debounce is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartShowsGuideThenLoginOrRegister() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ShadowActivity.IntentForResult toGuide = shadowOf(splash.get()).getNextStartedActivityForResult();
        assertNotNull(toGuide);
        assertEquals(GuideActivity.class.getName(), toGuide.intent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide.intent).setup().get();
        assertTrue(guide.findViewById(R.id.guideViewPager).isShown());
        // The start button sits on the last page.
        android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) guide.findViewById(R.id.guideViewPager);
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        User.tap(guide.findViewById(R.id.textStartExperience));
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

        shadowOf(splash.get()).receiveResult(toGuide.intent, Activity.RESULT_OK, null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(LoginOrRegistActivty.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
