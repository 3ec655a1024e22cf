/*
 * A stack of activity controllers, topmost first, and a map from each activity to the request code
 * it was started with are shared by every step, so open, back and endFinishedBelow must keep them
 * in step. After each command, follow repeats until the app starts nothing new and the top
 * activity is not finishing: it opens each newly started activity, drops finished ones beneath the
 * top, and pops a finished top activity with back. The press method briefly wraps the click
 * listener that should take the tap, then puts the old one back, so that it can throw when a
 * dispatched touch never reaches that listener. A find search by id falls back to the activity's
 * own window when a dialog hides the view, and text matching applies only to taps that type
 * nothing.
 */
package com.pridero.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The start command (README): runs the program in its host as a device would. Starts the stand-in
 * servers, creates the application from the manifest, starts the launcher activity and then each
 * activity the app opens (pausing and stopping the one below), lets each run, and saves a PNG of
 * every screen shown to target/screens/. When the top activity finishes, the one below comes back:
 * restarted, handed the result when it started the finished one for a result, and resumed.
 * -Dtaps=a,b,... then acts, one after another, on the screen shown (its top dialog first):
 * "back" presses the back key; "name=text" types text into the field with that id name ("@sms":
 * the code of the last SMS the app server's replacement sent); "name" taps the view with that id
 * name, or else the view whose text it is ("name#2": the second such view shown); a view in a
 * list's row taps that row when no click listener on the way takes the tap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class Start {
    /** How long each step lets the app run (-Dsettle=ms). */
    private static final long SETTLE = Long.getLong("settle", 3000);
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private int shots;

    @Test
    public void run() throws Exception {
        walk(System.getProperty("taps", "").split(","));
    }

    /** Runs the program from its start and then acts on its screens with the given taps. */
    public void walk(String... taps) throws Exception {
        Servers.start();
        try {
            // the app's services answer binds, as on a device
            for (android.content.pm.ServiceInfo service : Host.app().getPackageManager().getPackageInfo(
                    Host.app().getPackageName(), android.content.pm.PackageManager.GET_SERVICES).services) {
                ServiceHost.start(Class.forName(service.name).asSubclass(android.app.Service.class));
            }
            open(Host.launchIntent());
            snap();
            follow();
            for (String tap : taps) {
                if (tap.trim().isEmpty() || stack.isEmpty()) {
                    continue;
                }
                act(tap.trim());
                Host.run(SETTLE);
                if (!shown().isFinishing()) {
                    snap();
                }
                follow();
            }
        } finally {
            Servers.stop();
        }
    }

    private Activity shown() {
        return stack.peek().get();
    }

    /** Starts the activity an intent names on top of the shown one, which is paused and stopped. */
    private void open(Intent intent) {
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        Integer code = null;   // the request code it was started with, when the one below started it
        ShadowActivity.IntentForResult started;
        while (below != null && (started = shadowOf(below.get()).getNextStartedActivityForResult()) != null) {
            code = started.intent == intent ? Integer.valueOf(started.requestCode) : code;
        }
        ActivityController<? extends Activity> next = Host.build(intent).setup();
        stack.push(next);
        requestCodes.put(next.get(), code);
        if (below != null) {
            below.saveInstanceState(new android.os.Bundle()).stop();
        }
        Host.run(SETTLE);
    }

    /**
     * Follows the app: starts each activity it opens, ends those that finished, returns to the
     * one below a finished top activity, and snaps every screen shown.
     */
    private void follow() {
        while (!stack.isEmpty()) {
            Intent next = Host.nextStarted(Long.getLong("wait", 5000));
            endFinishedBelow();
            if (next != null) {
                open(next);
                snap();
            } else if (shown().isFinishing()) {
                back();
                snap();
            } else {
                return;
            }
        }
        System.out.println("the app has no screen left");
    }

    private void endFinishedBelow() {
        Iterator<ActivityController<? extends Activity>> below = stack.iterator();
        below.next();
        while (below.hasNext()) {
            ActivityController<? extends Activity> c = below.next();
            if (c.get().isFinishing()) {
                requestCodes.remove(c.get());
                c.destroy();
                below.remove();
            }
        }
    }

    /** Ends the finished top activity and brings back the one below, with its result. */
    private void back() {
        ActivityController<? extends Activity> done = stack.pop();
        done.pause();
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.restart();
            Activity finished = done.get();
            Integer code = requestCodes.remove(finished);
            if (code != null && code >= 0) {
                shadowOf(below.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
            }
            below.resume().postResume().topActivityResumed(true).windowFocusChanged(true);
        }
        done.stop().destroy();
        Host.run(SETTLE);
    }

    private void act(String tap) throws ReflectiveOperationException {
        Activity screen = shown();
        List<Dialog> dialogs = Host.dialogs(screen);
        View top = dialogs.isEmpty() ? screen.getWindow().getDecorView()
                : dialogs.get(dialogs.size() - 1).getWindow().getDecorView();
        if (tap.equals("back")) {
            long t = SystemClock.uptimeMillis();
            top.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            top.dispatchKeyEvent(new KeyEvent(t, t + 80, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
            return;
        }
        int eq = tap.indexOf('=');
        String name = eq < 0 ? tap : tap.substring(0, eq);
        int nth = 1;
        if (name.matches(".*#\\d+")) {
            nth = Integer.parseInt(name.substring(name.lastIndexOf('#') + 1));
            name = name.substring(0, name.lastIndexOf('#'));
        }
        int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
        List<View> found = new ArrayList<>();
        if (id != 0) {
            find(top, id, null, found);
            if (found.isEmpty() && !dialogs.isEmpty()) {
                find(screen.getWindow().getDecorView(), id, null, found);
            }
        }
        if (found.isEmpty() && eq < 0) {
            find(top, 0, name, found);
        }
        if (found.size() < nth) {
            throw new IllegalArgumentException("no view '" + tap + "' on " + screen.getClass().getName());
        }
        View view = found.get(nth - 1);
        if (eq >= 0) {
            String text = tap.substring(eq + 1);
            ((TextView) view).setText(text.equals("@sms") ? AppApi.lastSms() : text);
        } else {
            press(view);
        }
    }

    /** The shown views under root with that id, or (id 0) whose text it is, in drawing order, that show
     * in their window (not on a page scrolled away). */
    private static void find(View root, int id, String text, List<View> found) {
        if (!root.isShown()) {
            return;
        }
        if ((id != 0 ? root.getId() == id
                : root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text))
                && root.getGlobalVisibleRect(new android.graphics.Rect())) {
            found.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            find(((ViewGroup) root).getChildAt(i), id, text, found);
        }
    }

    /**
     * A finger's tap at the view's centre, sent to its window: the first click listener from the view
     * up takes it, or the list row it is in. Fails when the touch doesn't reach that click (the view
     * is covered, 0 px or off its window).
     */
    private static void press(View view) throws ReflectiveOperationException {
        View clicker = null;
        AdapterView<?> list = null;
        for (View v = view; v != null && clicker == null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                clicker = v;
            } else if (v.getParent() instanceof AdapterView && ((AdapterView<?>) v.getParent()).getOnItemClickListener() != null) {
                clicker = v;
                list = (AdapterView<?>) v.getParent();
            }
        }
        boolean[] reached = {clicker == null};
        View target = clicker;
        Object info = null;
        Field listener = null;
        View.OnClickListener click = null;
        AdapterView.OnItemClickListener itemClick = null;
        Object wrapper = null;
        if (list != null) {
            itemClick = list.getOnItemClickListener();
            AdapterView.OnItemClickListener old = itemClick;
            AdapterView.OnItemClickListener counted = (parent, row, position, id) -> {
                reached[0] |= row == target;
                old.onItemClick(parent, row, position, id);
            };
            list.setOnItemClickListener(counted);
            wrapper = counted;
        } else if (clicker != null) {
            Field f = View.class.getDeclaredField("mListenerInfo");
            f.setAccessible(true);
            info = f.get(clicker);
            listener = info.getClass().getDeclaredField("mOnClickListener");
            listener.setAccessible(true);
            click = (View.OnClickListener) listener.get(info);
            View.OnClickListener old = click;
            wrapper = (View.OnClickListener) v -> {
                reached[0] = true;
                old.onClick(v);
            };
            listener.set(info, wrapper);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
        Host.run(200);   // a list performs a row's click after the pressed state's time
        if (list != null && list.getOnItemClickListener() == wrapper) {
            list.setOnItemClickListener(itemClick);
        } else if (listener != null && listener.get(info) == wrapper) {
            listener.set(info, click);
        }
        if (!reached[0]) {
            throw new IllegalStateException("a touch at (" + x + ", " + y + ") doesn't reach " + view);
        }
    }

    /** Called with each screen shown, after its picture is saved. */
    protected void onScreen(Activity screen) {
    }

    private void snap() {
        if (stack.isEmpty()) {
            return;
        }
        shots++;
        Host.snap(shown(), shots + "-" + shown().getClass().getSimpleName());
        onScreen(shown());
        System.out.println("screen " + shots + ": " + shown().getClass().getName());
    }
}
