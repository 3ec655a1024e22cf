/*
 * Helpers the word-trainer tests share: they lay out device storage, copy course files from the
 * project's stubs/oss tree, build and start the intents the dir screens send, and act as a finger
 * through dispatched MotionEvents. device must run before any storage path is read, since it drops
 * the cached storage list and sets canshu.Path_Main; dir and open call it themselves. After every
 * start, Host.run is given time so loading can finish before a view is searched.
 */
package com.pridero.words;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.host.Host;
import com.pridero.p21.DirLoad;
import com.pridero.p21.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the word-trainer tests share: the device state a shell opens in, and a finger. */
final class Words {
    private Words() {
    }

    /** The host's part (storage, audio) and the state the home screens leave (data path, storage list). */
    static void device() {
        Host.storage();
        // Setting the list to null drops whatever list an earlier test left behind.
        SingleInstance.getInstance().SdCardsList = null;
        canshu.Path_Main = ProjectInfo.getDataPath();
    }

    /** The course's mod on storage, as DirLoad's download of mod.zip leaves it. */
    static void mod(String cid) throws IOException {
        // mod.zip is a folder here, already unpacked; when it is absent or not a folder, only the
        // empty mod directory is made.
        final Path from = new File("stubs/oss/Pridero/class/" + cid + "/mod.zip").toPath();
        final Path to = new File(canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 5) + "/" + cid).toPath();
        Files.createDirectories(to.resolve("mod"));
        if (Files.isDirectory(from)) {
            // Files.walk yields from itself first, which relativizes to an empty path and resolves
            // back to to; later entries keep their layout, so from/mod/x lands at to/mod/x.
            for (Path p : (Iterable<Path>) Files.walk(from)::iterator) {
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(q);
                } else {
                    Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** The intent d3_mod / d5_mod LoadStudyPage builds for a unit of dir.p (kid, ktitle, shell, kstime, kfree). */
    static Intent unit(String cid, String uid, String shell, String from) {
        Intent intent = new Intent();
        intent.putExtra("verInfo", (String) null);
        intent.putStringArrayListExtra("UnitInfo", new ArrayList<String>(Arrays.asList(uid, "5", shell, "hello", "1")));
        intent.putExtra("Cid", cid);
        intent.putExtra("Uid", Integer.parseInt(uid));
        intent.putExtra("from", from);
        // The shell is started by class name: shell k3 starts the package's shellmods.k3_mod.
        intent.setClassName(Host.app(), Host.app().getPackageName() + ".shellmods." + shell + "_mod");
        return intent;
    }

    /** Opens a unit's shell as its dir screen does and lets the unit download and load. */
    static Activity open(String cid, String uid, String shell, String from) throws IOException {
        // device comes before mod, because mod's target path is built from the storage list that
        // device resets; the 1500 ms let the unit load.
        device();
        mod(cid);
        Activity a = Host.start(unit(cid, uid, shell, from));
        Host.run(1500);
        return a;
    }

    /** The course's dir screen as DirLoad opens it, started as the home screen does (with its dc.db). */
    static Activity dir(String cid) throws IOException {
        device();
        // dc.db goes under home/dblist of the write storage, copied from the unpacked home.zip, as
        // the home screen would leave it.
        Path dc = new File(canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 5) + "/home/dblist/dc.db").toPath();
        Files.createDirectories(dc.getParent());
        Files.copy(new File("stubs/oss/Pridero/home/home.zip/home/dblist/dc.db").toPath(), dc, StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent();
        intent.putExtra("Cid", cid);
        intent.putExtra("verInfo", canshu.getVersionName());
        intent.setClass(Host.app(), DirLoad.class);
        Host.start(intent);
        // DirLoad only launches the dir screen: the intent it starts, caught within 10000 ms, is
        // started again through Host to get that screen.
        Activity screen = Host.start(Host.nextStarted(10000));
        Host.run(1500);
        return screen;
    }

    /** Taps the clickable view that shows text; the activity it starts, or null. */
    static Intent tap(Activity a, String text) {
        View v = text(a.getWindow().getDecorView(), text);
        // Climbs from the matching text to its first clickable ancestor, as a tap on a label lands
        // on its row; a text not shown anywhere gives null here and a NullPointerException.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // null when the click started nothing within 1000 ms, which tests use to prove a unit
        // stayed locked.
        return Host.nextStarted(1000);
    }

    /**
     * Depth-first, first match wins; only a shown TextView whose whole text equals text counts, so
     * hidden copies of a label are skipped.
     */
    static View text(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = text(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Starts the shell a dir screen asked for, lets its unit load and begins after the word preview. */
    static Activity study(Intent shell) {
        Activity a = Host.start(shell);
        Host.run(1500);
        ViewGroup parent = (ViewGroup) a.findViewById(R.id.rl_parent);
        // The shell opens on a word preview, and clicking its preword_text begins the cards; with
        // no PreViewWord_View under rl_parent, find gives null and this throws.
        find(parent, com.pridero.index.cview.PreViewWord_View.class).findViewById(R.id.preword_text).performClick();
        return a;
    }

    /** The card the shell shows now. */
    static Fragment card(Activity a) {
        List<Fragment> list = ((FragmentActivity) a).getSupportFragmentManager().getFragments();
        // The last fragment the manager lists is taken as the card on screen; null when there is
        // none.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Runs until the shell shows a card of one of the given types (at most 8 s). */
    static Fragment await(Activity a, Class<?>... types) {
        // The 8 s are real time from System.currentTimeMillis, while each pass gives Host.run 100
        // ms.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            Fragment f = card(a);
            for (Class<?> t : types) {
                // A card counts only once its view exists; the extra 300 ms let it settle before
                // the caller touches it.
                if (t.isInstance(f) && f.getView() != null) {
                    Host.run(300);
                    return f;
                }
            }
            Host.run(100);
        }
        // The failure names the expected types and the card actually shown.
        throw new AssertionError("no " + Arrays.toString(types) + " but " + card(a));
    }

    static <T extends View> T find(ViewGroup g, Class<T> type) {
        // Pre-order search: each child is tested, then its subtree, before the next sibling; g
        // itself is not tested, and the result is null when nothing matches.
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (type.isInstance(v)) {
                return type.cast(v);
            }
            if (v instanceof ViewGroup) {
                T t = find((ViewGroup) v, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** A finger pressed on v, moved by (dx, dy) in steps and lifted. */
    static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The press starts at v's centre in window coordinates: a view 100 wide at x 20 starts at
        // x 70.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View window = v.getRootView(); // the touch comes in at the window, as on a device
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 16 ms apart cover the offset in tenths, so dx 50 moves 5 per step and the view
        // sees a steady drag.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        // The lift comes at the full offset, 200 ms after the press.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Drags one child of a judge/magic view so its centre lands on another's. */
    static void dropOn(View v, View target) {
        // The offsets run between centres in parent coordinates (getX/getY), so v and target must
        // share a parent: v at x 0, 40 wide, onto a target at x 100, 60 wide, gives dx 130 - 20 =
        // 110.
        drag(v, target.getX() + target.getWidth() / 2f - v.getX() - v.getWidth() / 2f,
                target.getY() + target.getHeight() / 2f - v.getY() - v.getHeight() / 2f);
    }

    /** A finger wiping across the middle of a scratch view. */
    static void scratch(View v) {
        long t = SystemClock.uptimeMillis();
        // The press lands at the left edge, mid-height, and is sent to the view itself, not the
        // window.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, v.getHeight() / 2f, 0));
        for (int i = 1; i <= 20; i++) {
            // Twenty moves reach the right edge while y swings between 20% and 80% of the height,
            // a zigzag across the middle band.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, v.getWidth() * i / 20f,
                    v.getHeight() * (i % 2 == 0 ? 0.2f : 0.8f), 0));
        }
        // the frame that erases: as on a device, it first lays out what the touch asked for (the hint hides)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        // The bitmap is thrown away; only the draw pass matters, and it runs before the finger
        // lifts.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        // The lift lands at the right edge, 400 ms after the press.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, v.getWidth(), v.getHeight() / 2f, 0));
    }
}
