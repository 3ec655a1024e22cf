package com.pridero.host;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the program in its host. Starts the stand-in servers, creates
 * the application from the manifest, starts the launcher activity and then each activity the app
 * opens, letting each run, and saves a PNG of every screen shown to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {
    @Test
    public void run() throws Exception {
        Servers.start();
        try {
            Activity screen = Host.launch();
            int n = 1;
            Host.snap(screen, n + "-" + screen.getClass().getSimpleName());
            Intent next;
            while ((next = Host.nextStarted(Long.getLong("wait", 5000))) != null) {
                screen = Host.start(next);
                Host.run(Long.getLong("settle", 3000));
                n++;
                Host.snap(screen, n + "-" + screen.getClass().getSimpleName());
                System.out.println("screen " + n + ": " + screen.getClass().getName());
            }
            Host.snap(screen, n + "-" + screen.getClass().getSimpleName() + "-later");
        } finally {
            Servers.stop();
        }
    }
}
