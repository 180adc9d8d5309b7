/*
 * Tests the splash routing with Robolectric. runSplash builds and sets up StartActivity, then
 * advances the main looper past the 3 s delay so the routing runs before the assertions. The first
 * test expects a fresh install to put GuideFragment in the start_main container. The second runs
 * the splash twice and expects the second run, with no token, to start LoginActivity.
 */
package com.ixnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.hike.libary.config.PrefsHelper;
import com.ixnodor.activity.LoginActivity;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.StartActivity;
import com.ixnodor.view.fragment.StartSplashFragment;
import com.ixnodor.view.guide.GuideFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** The splash routes after 3 s to the guide, login or main. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private StartActivity runSplash() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        // 3500 ms covers the 3 s delay with margin; idling less would assert before the routing
        // happens.
        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
        return controller.get();
    }

    @Test
    public void freshInstallShowsGuideAfterThreeSeconds() {
        StartActivity activity = runSplash();
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.start_main);
        assertTrue(top instanceof GuideFragment);
    }

    @Test
    public void knownVersionWithoutTokenGoesToLogin() {
        StartActivity first = runSplash(); // stores the version code
        first.finish();
        // This second splash sees the state stored by the first run, so it takes the known-version
        // branch.
        StartActivity activity = runSplash();
        // If no activity was started this is null, and the next line throws NullPointerException
        // rather than failing the assertion.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
