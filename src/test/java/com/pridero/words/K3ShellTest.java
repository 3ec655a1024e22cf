/*
 * Walks the k3 word shell on unit 1031 of course 103 from the word preview through the first
 * word's stages and into the second word. It then checks the saved progress and the back-key
 * result. Each stage waits for its fragment with Words.await before touching its view, because the
 * card fragments replace one another as the word advances: c11, then c12, then the judge and
 * reappear fragments, then c11 for the next word.
 */
package com.pridero.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pridero.host.Host;
import com.pridero.host.Servers;
import com.pridero.index.cview.PreViewWord_View;
import com.pridero.p21.R;
import com.pridero.p21.cardmods.c11_mod;
import com.pridero.p21.cardmods.c12_mod;
import com.pridero.p21.shellmods.k3_mod;
import com.pridero.zcw.domain.k3ProgressBean;
import com.pridero.zcw.fragment.VocaJudgeFragment;
import com.pridero.zcw.fragment.VocaReappearFragment;
import com.pridero.zcw.ui.view.BlurView;
import com.pridero.zcw.ui.view.MagicView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** k3 (opened from d3 on a lesson 1031.xml whose p0 items carry a1..a5): preview, c11, c12, judge, reappear, progress. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class K3ShellTest {
    @Before
    public void setUp() throws Exception {
        Servers.start();
    }

    @After
    public void tearDown() {
        Servers.stop();
    }

    @Test
    public void previewsThenTrainsEachWordThroughItsStages() throws Exception {
        Activity k3 = Words.open("103", "1031", "k3", "d3");
        PreViewWord_View preview = Words.find((ViewGroup) k3.findViewById(R.id.rl_parent), PreViewWord_View.class);
        assertNotNull("word preview", preview);
        ListView list = (ListView) preview.findViewById(R.id.preword_list);
        // The adapter count is five words plus one footer row, 6 in all.
        assertEquals(5 + 1, list.getAdapter().getCount()); // five words and the footer
        Host.snap(k3, "k3-preview");
        // Clicking preword_text leaves the preview and starts the first word.
        preview.findViewById(R.id.preword_text).performClick();

        // stage 0: c11, wipe the blurred map to reveal the meaning, then next
        Fragment c11 = Words.await(k3, c11_mod.class);
        assertEquals("hello", ((TextView) c11.getView().findViewById(R.id.tv_word)).getText().toString());
        Host.run(800);
        BlurView map = Words.find((ViewGroup) c11.getView().findViewById(R.id.rl_lap1), BlurView.class);
        // The card is given 800 ms to settle before the blurred map is scratched; the next button
        // must then be visible.
        Words.scratch(map);
        Host.run(500);
        View next = c11.getView().findViewById(R.id.lll_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        Host.snap(k3, "k3-c11");
        next.performClick();

        // stage 1: c12, put the fragments of the word together on the line
        Fragment c12 = Words.await(k3, c12_mod.class);
        MagicView magic = Words.find((ViewGroup) c12.getView(), MagicView.class);
        Host.snap(k3, "k3-c12");
        // The MagicView's last child is the line; every child before it is a piece whose Bundle
        // tag carries its "word".
        View line = magic.getChildAt(magic.getChildCount() - 1);
        String done = "";
        // Greedy build: each pass drops the first shown piece (width above 0) whose word extends
        // the built prefix, so pieces "he" and "llo" would give "", then "he", then "hello". If no
        // piece fits, the assertion fails instead of the loop running forever.
        while (!done.equals("hello")) {
            boolean moved = false;
            for (int i = 0; i < magic.getChildCount() - 1 && !moved; i++) {
                View piece = magic.getChildAt(i);
                String w = ((Bundle) piece.getTag()).getString("word");
                if (piece.getWidth() > 0 && "hello".startsWith(done + w)) {
                    Words.dropOn(piece, line);
                    done += w;
                    moved = true;
                    Host.run(300);
                }
            }
            assertTrue("a piece that fits " + done, moved);
        }
        // The finished word must reach the judge fragment with result true before the reappear
        // fragment follows.
        Fragment judge = Words.await(k3, VocaJudgeFragment.class);
        assertTrue(judge.getArguments().getBoolean("result"));
        Words.await(k3, VocaReappearFragment.class);
        Host.snap(k3, "k3-reappear");

        // hello has passed its two learning cards; the next word starts at c11
        Fragment second = Words.await(k3, c11_mod.class);
        assertEquals("goodbye", ((TextView) second.getView().findViewById(R.id.tv_word)).getText().toString());

        // progress is kept where d3 reads it (prefs of k3_mod, key cid + "progJsonString" + uid)
        String json = k3.getSharedPreferences(k3_mod.class.getName(), Context.MODE_PRIVATE).getString("103progJsonString1031", "");
        // The expected progress is 0.5 / 5 = 0.1, to within 0.001.
        assertEquals(0.5f / 5, new Gson().fromJson(json, k3ProgressBean.class).getProg(), 0.001f);

        // back leaves the shell with result 38 and the unit's id, which d3 refreshes from
        k3.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(k3.isFinishing());
        assertEquals(38, Shadows.shadowOf(k3).getResultCode());
        assertEquals("1031", Shadows.shadowOf(k3).getResultIntent().getStringExtra("uid"));
    }
}
