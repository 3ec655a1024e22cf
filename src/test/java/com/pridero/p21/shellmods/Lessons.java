/*
 * Shared helpers for the shell lesson tests. root reads the app's storage again and returns the
 * write volume, placeMod copies a course's stub mod under it, and unitIntent reads that course's
 * dir.p to build the intent for one unit, so placeMod must run before unitIntent. The view helpers
 * search only shown views, in layout order, and match text exactly; hold sends a press and a
 * release a set time apart.
 */
package com.pridero.p21.shellmods;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.host.Host;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** Test set-up shared by the lesson tests: a course's mod on storage, and a unit opened as its dir screen opens it. */
final class Lessons {
    private Lessons() {
    }

    /** The storage root the app's files live under (as the home screen has set canshu.Path_Main). */
    static File root() {
        // Must run before the list is cleared, because the list is read again from the storage set
        // up here.
        Host.storage();
        // each test is a fresh start of the app: its storage list is read again (the volume is new)
        SingleInstance.getInstance().SdCardsList = null;
        canshu.Path_Main = ProjectInfo.getDataPath();
        return new File(canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 5));
    }

    /** Places Pridero/class/<cid>/mod.zip's files in <root>/<cid>, where DirLoad unzips them. */
    static File placeMod(String cid) throws IOException {
        File to = new File(root(), cid);
        // Copied as a tree with existing files overwritten, so a second call for the same course
        // refreshes it.
        copy(new File("stubs/oss/Pridero/class/" + cid + "/mod.zip"), to);
        return to;
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File f : from.listFiles()) {
                copy(f, new File(to, f.getName()));
            }
        } else {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The intent d1_mod / d2_mod's LoadStudyPage builds for a unit of dir.p. */
    static Intent unitIntent(String cid, int uid, String from) throws IOException {
        // dir.p exists only after placeMod; open calls placeMod first, and K1Test's failure test
        // calls it directly.
        File dir = new File(root(), cid + "/mod/dir.p");
        loadDirP dirP = new loadDirP(new FileInputStream(dir), new android.os.Handler());
        // The unit's row from dir.p becomes UnitInfo, and its third field names the shell class:
        // for "k1" the class is <package>.shellmods.k1_mod.
        List<String> unitInfo = dirP.GetInfoFromID(uid).toArray();
        Intent intent = new Intent();
        intent.putExtra("verInfo", canshu.getVersionName());
        intent.putStringArrayListExtra("UnitInfo", (ArrayList<String>) unitInfo);
        intent.putExtra("Cid", cid);
        intent.putExtra("Uid", uid);
        intent.putExtra("from", from);
        intent.setClassName(Host.app(), Host.app().getPackageName() + ".shellmods." + unitInfo.get(2) + "_mod");
        return intent;
    }

    static Activity open(String cid, int uid, String from) throws IOException {
        placeMod(cid);
        return Host.start(unitIntent(cid, uid, from));
    }

    /** The shown views of a type under root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<T>();
        // A view that is not VISIBLE is skipped together with its whole subtree, so nothing inside
        // a hidden panel is ever returned.
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        // The root is added before its children, which gives depth-first layout order; text
        // therefore returns the first match in that order.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The shown TextView under root whose text is s, or null. */
    static TextView text(View root, String s) {
        for (TextView t : views(root, TextView.class)) {
            if (s.equals(t.getText().toString())) {
                return t;
            }
        }
        return null;
    }

    /** All shown texts under root, joined by "|". */
    static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : views(root, TextView.class)) {
            // Each text is followed by "|", so views "a" and "b" give "a|b|", and no views give
            // "".
            sb.append(t.getText()).append('|');
        }
        return sb.toString();
    }

    /** Presses and releases a view (what the record buttons listen to). */
    static void hold(View v, long millis) {
        // Both events carry the same down time t; the release is stamped with the uptime read
        // after Host.run(millis), so the press spans that wait.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Host.run(millis);
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
