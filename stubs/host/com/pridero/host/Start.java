package com.pridero.host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the program in its host. Starts the stand-in servers, creates
 * the application from the manifest, starts the launcher activity and then each activity the app
 * opens, letting each run, and saves a PNG of every screen shown to target/screens/.
 * -Dtaps=a,b,... then taps, one after another, the view with each id name on the screen shown
 * ("back" presses back), as a person would, following every screen the app opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {
    private int shots;

    @Test
    public void run() throws Exception {
        Servers.start();
        try {
            // the app's services answer binds, as on a device
            for (android.content.pm.ServiceInfo service : Host.app().getPackageManager().getPackageInfo(
                    Host.app().getPackageName(), android.content.pm.PackageManager.GET_SERVICES).services) {
                ServiceHost.start(Class.forName(service.name).asSubclass(android.app.Service.class));
            }
            Activity screen = follow(Host.launch());
            for (String tap : System.getProperty("taps", "").split(",")) {
                if (tap.trim().isEmpty()) {
                    continue;
                }
                if (tap.trim().equals("back")) {
                    screen.onBackPressed();
                } else {
                    int id = screen.getResources().getIdentifier(tap.trim(), "id", screen.getPackageName());
                    View view = screen.findViewById(id);
                    if (view == null) {
                        throw new IllegalArgumentException("no view '" + tap + "' on " + screen.getClass().getName());
                    }
                    view.performClick();
                }
                Host.run(Long.getLong("settle", 3000));
                screen = follow(screen);
            }
        } finally {
            Servers.stop();
        }
    }

    /** Starts each activity the app opens from here on, and snaps every screen shown. */
    private Activity follow(Activity screen) {
        snap(screen);
        Intent next;
        while ((next = Host.nextStarted(Long.getLong("wait", 5000))) != null) {
            screen = Host.start(next);
            Host.run(Long.getLong("settle", 3000));
            snap(screen);
        }
        return screen;
    }

    private void snap(Activity screen) {
        shots++;
        Host.snap(screen, shots + "-" + screen.getClass().getSimpleName());
        System.out.println("screen " + shots + ": " + screen.getClass().getName());
    }
}
