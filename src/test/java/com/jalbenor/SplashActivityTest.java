/*
 * Checks the splash screen. When the ad loads it fills the container and back presses are ignored,
 * and after 5 s of looper time the splash finishes with RESULT_OK. When the splash unit id is
 * empty the load fails and the splash finishes right away with the same result.
 */
package com.jalbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends GameTestBase {
    @Test
    public void showsAdInContainerAndFinishesWithResultOkWhenItCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        FrameLayout container = splash.findViewById(R.id.layout_container);
        assertEquals(1, container.getChildCount());

        splash.onBackPressed();
        // Back is ignored while the ad is showing.
        assertFalse(splash.isFinishing());

        // Moves the main looper's clock forward 5 s so that the ad's own timing runs until it
        // closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
    }

    @Test
    public void failedLoadFinishesWithResultOk() {
        // Set before the build so the activity reads the empty id when it is created.
        metaData().putString("SplashId", "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();

        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
    }
}
