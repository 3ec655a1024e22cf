/*
 * Drives an app under Robolectric as a device would: build prepares storage and the running-task
 * list before the activity is created, run and nextStarted advance the main looper in 50 ms steps
 * alongside real sleeps, and snap lays out, draws and describes a window and its dialogs into
 * target/screens. A static block sets the SAX parser factory and a security manager before any of
 * this runs.
 */
package com.pridero.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host's part of a run under Robolectric (what Android itself does for the app, not the app's
 * code): start the launcher activity from the manifest, start each activity the app asks for, let
 * the main looper and real time run, and save a PNG of a screen.
 */
public final class Host {
    public static final File SCREENS = new File("target/screens");
    /** The status of the app's last System.exit call, or null. */
    public static Integer exitStatus() {
        return Integer.getInteger("host.exit");
    }

    static {
        // Android's XML parser reports element local names by default (see AndroidSaxParserFactory).
        System.setProperty("javax.xml.parsers.SAXParserFactory", AndroidSaxParserFactory.class.getName());
        // On a device System.exit ends only the app's process; here it would end the host's JVM.
        // The host keeps running and records the call instead.
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(java.security.Permission perm) {
                }

                @Override
                public void checkPermission(java.security.Permission perm, Object context) {
                }

                @Override
                public void checkExit(int status) {
                    // Only an exit called from classes in the com.pridero.p21 or com.pridero.index
                    // packages is stopped and recorded; any other caller exits the JVM as usual,
                    // and every permission check passes.
                    for (StackTraceElement e : new Throwable().getStackTrace()) {
                        if (e.getClassName().startsWith("com.pridero.p21")
                                || e.getClassName().startsWith("com.pridero.index")) {
                            System.setProperty("host.exit", String.valueOf(status));
                            throw new SecurityException("the app's process ends here (status " + status + ")");
                        }
                    }
                }
            });
        }
    }

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the manifest names as the launcher. */
    public static Activity launch() {
        return start(launchIntent());
    }

    /** The intent that starts the app from the launcher (-Dlog=true: the app's log to the output). */
    public static Intent launchIntent() {
        if (Boolean.getBoolean("log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** The device: one mounted storage volume (the external storage directory), and a media
     * framework that knows each MP3 file's play length (Robolectric's MediaPlayer plays a file
     * only when told it). */
    public static void storage() {
        Media.install();
        android.os.storage.StorageManager sm = app().getSystemService(android.os.storage.StorageManager.class);
        if (sm.getStorageVolumes().isEmpty()) {
            File dir = android.os.Environment.getExternalStorageDirectory();
            dir.mkdirs();
            shadowOf(sm).addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("primary", dir,
                    "storage", android.os.Process.myUserHandle(), android.os.Environment.MEDIA_MOUNTED)
                    .setIsPrimary(true).build());
            // the volume's sizes, as this machine's disk reports them
            org.robolectric.shadows.ShadowStatFs.registerStats(dir, (int) (dir.getTotalSpace() / org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE),
                    (int) (dir.getFreeSpace() / org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE), (int) (dir.getUsableSpace() / org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE));
        }
    }

    /** Starts the activity an intent names, as the system would. */
    public static Activity start(Intent intent) {
        return build(intent).setup().get();
    }

    /** The activity an intent names, not yet created, with the task list reporting it on top. */
    public static ActivityController<? extends Activity> build(Intent intent) {
        storage();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // the task list the system reports (ActivityManager.getRunningTasks): this activity on top
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = intent.getComponent();
            task.baseActivity = intent.getComponent();
            shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                    .setTasks(Collections.singletonList(task));
            return Robolectric.buildActivity(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper and real time run for the given milliseconds. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs until the app asks for another activity, at most the given milliseconds; null if none. */
    public static Intent nextStarted(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null || System.currentTimeMillis() > end) {
                return next;
            }
            run(50);
        }
    }

    /**
     * Draws the activity's window, and the dialogs it shows over it, into target/screens/NAME.png,
     * as a device's next frame would: at the frame time of now (view animations read it from the
     * window's AttachInfo, which no frame sets here), and without the views that finished their
     * exit animation.
     */
    public static File snap(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // When the window has not been laid out yet, 360x640 is used as the screen size, whereas a
        // device measures the window to its own display.
        int w = root.getWidth() > 0 ? root.getWidth() : 360;
        int h = root.getHeight() > 0 ? root.getHeight() : 640;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(root, canvas);
        StringBuilder views = new StringBuilder();
        describe(root, "", views);
        for (Dialog dialog : dialogs(activity)) {
            View window = dialog.getWindow().getDecorView();
            // Each dialog is drawn centred over a fixed dim colour rather than at the place and
            // dim amount its window's attributes ask for.
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((w - window.getWidth()) / 2f, (h - window.getHeight()) / 2f);
            draw(window, canvas);
            canvas.restore();
            describe(window, "", views.append("dialog\n"));
        }
        SCREENS.mkdirs();
        try {
            java.nio.file.Files.write(new File(SCREENS, name + ".txt").toPath(), views.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** The dialogs shown over the activity, the top one last. */
    public static List<Dialog> dialogs(Activity activity) {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context c = dialog.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c == activity && dialog.isShowing() && !shown.contains(dialog)) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** A view's class, id name, place in its window, size and (for a text) its text. */
    public static String place(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        String id = "";
        if (v.getId() > 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                id = " #" + v.getId();
            }
        }
        String text = v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : "";
        return v.getClass().getSimpleName() + id + " at " + at[0] + "," + at[1] + " " + v.getWidth() + "x"
                + v.getHeight() + text;
    }

    /** Each shown view under root, a line each: its class, id, place in its window, size and text. */
    private static void describe(View v, String indent, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        out.append(indent).append(place(v)).append('\n');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            describe(((ViewGroup) v).getChildAt(i), indent + "  ", out);
        }
    }

    private static void draw(View root, Canvas canvas) {
        clearDisappearing(root);
        try {
            Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attach = info.get(root);
            if (attach != null) {
                Field time = attach.getClass().getDeclaredField("mDrawingTime");
                time.setAccessible(true);
                time.setLong(attach, SystemClock.uptimeMillis());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        root.draw(canvas);
    }

    private static void clearDisappearing(View v) {
        if (v instanceof ViewGroup) {
            ((ViewGroup) v).clearDisappearingChildren();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clearDisappearing(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
