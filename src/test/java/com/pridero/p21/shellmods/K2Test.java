/*
 * Runs the k2 shell on news unit 1021 of course 102 against local servers, switching tabs and
 * checking what each one shows. open places the course mod, starts the unit with from set to "d2"
 * and waits 3000 ms; text reads a TextView under the fragment box by its id. Each tab click is
 * followed by a 1500 or 2000 ms pause before its content is read.
 */
package com.pridero.p21.shellmods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pridero.host.Host;
import com.pridero.host.Servers;
import com.pridero.p21.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** News unit 1021 of course 102 in the k2 shell, opened as d2 opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class K2Test {
    @Before
    public void up() throws Exception {
        Servers.start();
    }

    @After
    public void down() {
        Servers.stop();
    }

    private Activity open() throws Exception {
        Activity a = Lessons.open("102", 1021, "d2");
        Host.run(3000);
        return a;
    }

    /**
     * The id must name a TextView under box.
     */
    private static String text(View box, int id) {
        return ((TextView) box.findViewById(id)).getText().toString();
    }

    @Test
    public void newsTabsShowTextDictationAndWords() throws Exception {
        Activity a = open();
        View box = a.findViewById(R.id.FragBox);
        // 泛听: the whole text (c8)
        assertTrue(text(box, R.id.tv_context_main).contains("Families can walk there until ten at night."));
        Host.snap(a, "k2-fanting");
        // 精听: one sentence at a time with words left out (c10)
        a.findViewById(R.id.ll_tab2).performClick();
        Host.run(1500);
        assertEquals("今年夏天城市公园将延长开放时间。", text(box, R.id.tv_cn));
        assertTrue(text(box, R.id.tv_en).length() > 0);
        // iv_next moves to the next sentence, so the Chinese line must change to the text's second
        // sentence.
        box.findViewById(R.id.iv_next).performClick();
        Host.run(1500);
        assertEquals("家人们可以在那里散步到晚上十点。", text(box, R.id.tv_cn));
        Host.snap(a, "k2-jingting");
        // 词汇: the vocabulary drill on the unit's words (c1)
        a.findViewById(R.id.ll_tab3).performClick();
        Host.run(1500);
        String shown = Lessons.texts(box);
        // Passes if any one of the unit's words, in English or Chinese, appears among the shown
        // texts joined by "|".
        assertTrue(shown, shown.matches(".*(park|summer|family|hour|公园|夏天|家庭|小时).*"));
        Host.snap(a, "k2-cihui");
    }

    @Test
    public void testTabMarksAWrongBlank() throws Exception {
        Activity a = open();
        a.findViewById(R.id.ll_tab4).performClick();
        Host.run(2000);
        View box = a.findViewById(R.id.FragBox);
        // c9: "Families can walk there ..." with two blanks; the distractor goes in first
        View words = box.findViewById(R.id.fl_words);
        Lessons.text(words, "swim").performClick();
        Host.run(800);
        Lessons.text(words, "walk").performClick();
        Host.run(800);
        Lessons.text(box, "提交").performClick();
        Host.run(300);
        assertEquals("错误", text(box, R.id.tv_correct));
        Host.snap(a, "k2-ceshi-wrong");
        assertNotNull(Lessons.text(box, "下一题"));
    }
}
