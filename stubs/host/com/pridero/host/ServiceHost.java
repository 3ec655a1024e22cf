/*
 * Builds services with Robolectric and hands them queued startService intents during run; only
 * services made by start receive binds or starts.
 */
package com.pridero.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

/**
 * What Android does with the app's own services. Robolectric only records startService and
 * answers bindService with no binder; here start(type) creates the service (as the app's first
 * bind or start would) and answers binds to it with its binder, and run() lets time pass like
 * Host.run while handing each startService request to that service's onStartCommand.
 */
public final class ServiceHost {
    private static final Map<String, ServiceController<? extends Service>> running =
            new HashMap<String, ServiceController<? extends Service>>();
    private static int startId;

    private ServiceHost() {
    }

    /** Creates the service the manifest declares and makes binds to it answer with its binder. */
    public static <T extends Service> T start(Class<T> type) {
        Intent intent = new Intent(Host.app(), type);
        ServiceController<T> controller = Robolectric.buildService(type, intent).create();
        running.put(type.getName(), controller);
        shadowOf(Host.app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                intent.getComponent(), controller.get().onBind(intent));
        return controller.get();
    }

    /** Host.run, delivering the app's startService requests to the services started here. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            Intent next;
            while ((next = shadowOf(Host.app()).peekNextStartedService()) != null
                    && next.getComponent() != null && running.containsKey(next.getComponent().getClassName())) {
                shadowOf(Host.app()).getNextStartedService();
                // startId counts across all services; Android counts per service.
                running.get(next.getComponent().getClassName()).withIntent(next).startCommand(0, ++startId);
            }
            Host.run(50);
        } while (System.currentTimeMillis() < end);
    }
}
