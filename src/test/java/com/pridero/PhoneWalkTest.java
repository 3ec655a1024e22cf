/*
 * Runs the app in Robolectric on a 360 by 740 dp screen, from its start through a fixed list of
 * steps, and checks the views of every screen reached along with those of its dialogs. check
 * records each problem as a text in faults. The single assertion compares that set with an empty
 * one, so a failure lists every problem in the order it was met.
 */
package com.pridero;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridero.host.Host;
import com.pridero.host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashSet;
import java.util.Set;

/** The screens on a phone of 360 by 740 dp, reached by touch from the program's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneWalkTest {
    /**
     * A LinkedHashSet drops repeated messages and keeps them in the order they were found.
     */
    private final Set<String> faults = new LinkedHashSet<>();

    @Test
    public void eachScreenShowsItsControlsWhole() throws Exception {
        new Start() {
            @Override
            protected void onScreen(Activity screen) {
                check(screen.getWindow().getDecorView(), screen, false);
                for (Dialog dialog : Host.dialogs(screen)) {
                    check(dialog.getWindow().getDecorView(), screen, false);
                }
            }
        }.walk("ll_me", "ll_me_user", "mob_Go_login", "back", "ll_home", "content", "rl_item_lesson_container",
                "rl_listen", "back", "rl_item_lesson_container#3", "恢复已购", "取消", "back", "back", "不退出");
        assertEquals(new LinkedHashSet<String>(), faults);
    }

    /**
     * A shown text, picture or control must have a size; outside a scrolling view it must also lie
     * whole inside its window and its parents.
     */
    private void check(View v, Activity screen, boolean scrolled) {
        // A view that is not shown, itself or through an ancestor, is skipped together with its
        // whole subtree.
        if (!v.isShown()) {
            return;
        }
        // Only views that show something or take taps are checked; empty layouts may have any
        // size.
        boolean content = v.hasOnClickListeners()
                || v instanceof TextView && ((TextView) v).getText().length() > 0
                || v instanceof ImageView && ((ImageView) v).getDrawable() != null;
        Rect seen = new Rect();
        // Inside a scrolling ancestor clipping is expected, so only a zero size counts there.
        // Elsewhere, the part visible on screen must be as large as the view itself.
        if (content && (v.getWidth() == 0 || v.getHeight() == 0 || !scrolled && (!v.getGlobalVisibleRect(seen)
                || seen.width() < v.getWidth() || seen.height() < v.getHeight()))) {
            faults.add(screen.getClass().getSimpleName() + ": " + Host.place(v) + " shows " + seen.toShortString());
        }
        // Once true, the flag passes to every descendant, while a scrolling view itself is still
        // checked with its parent's flag.
        boolean scrolls = scrolled || v instanceof ScrollView || v instanceof HorizontalScrollView
                || v instanceof AdapterView || v instanceof ViewPager
                || v instanceof android.support.v7.widget.RecyclerView;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            check(((ViewGroup) v).getChildAt(i), screen, scrolls);
        }
    }
}
