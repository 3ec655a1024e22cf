/*
 * Checks that launching the app opens the splash screen, that the splash starts the home screen,
 * and that the splash is finishing soon after.
 */
package com.pridero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.pridero.global.baseClass.SplashActivity;
import com.pridero.host.Host;
import com.pridero.index.activity.HomePagesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensHomePages() {
        Activity splash = Host.launch();
        assertTrue(splash instanceof SplashActivity);
        Intent next = Host.nextStarted(5000);
        // A null here means the splash started nothing within the wait given to Host.nextStarted.
        assertNotNull(next);
        assertEquals(HomePagesActivity.class.getName(), next.getComponent().getClassName());
        Host.run(100);   // the timer thread finishes the splash right after starting the home screen
        assertTrue(splash.isFinishing());
    }
}
