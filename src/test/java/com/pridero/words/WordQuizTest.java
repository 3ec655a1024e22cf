/*
 * Drives the k3 and k5 word shells through their quiz cards with a simulated finger. Each answer
 * must bring the judgement page and then the replay page, and afterwards the dir screen's
 * learned-word count is checked. A third test runs the daily time budget down to its dialog and
 * pay card. Each test seeds saved progress or a time counter, opens the course's dir screen with
 * Words.dir, taps a unit and lets Words.study pass the word preview before any card is awaited.
 * Servers.start runs before every test and Servers.stop after it.
 */
package com.pridero.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.example.mylibrary.View.PayBoxView;
import com.google.gson.Gson;
import com.pridero.host.Host;
import com.pridero.host.Servers;
import com.pridero.p21.R;
import com.pridero.p21.cardmods.c11_mod;
import com.pridero.p21.cardmods.c13_mod;
import com.pridero.p21.cardmods.c14_mod;
import com.pridero.p21.cardmods.c15_mod;
import com.pridero.p21.shellmods.k3_mod;
import com.pridero.zcw.domain.k3ProgressBean;
import com.pridero.zcw.fragment.VocaJudgeFragment;
import com.pridero.zcw.fragment.VocaProgressCompleteFragment;
import com.pridero.zcw.fragment.VocaReappearFragment;
import com.pridero.zcw.ui.view.JudgeView;
import com.pridero.zcw.utils.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The quiz stage of k3 (from d3) and k5 (from d5): c13/c14/c15 as the shells deal them, wrong
 * answers, the completion page and the progress back on the dir screen; the daily time budget.
 * (c16 is never dealt: both shells pick only c11/c17, c12 and c13–c15.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class WordQuizTest {
    /** Progress a learner left: words 2, 3 and 4 of five in the window at their last quiz stage. */
    private static final String LAST_STAGE = "{\"progList\":[{\"type\":\"4\",\"id\":\"2\"},{\"type\":\"4\",\"id\":\"3\"},"
            + "{\"type\":\"4\",\"id\":\"4\"}],\"prog\":0.7,\"realNextPointer\":0}";

    @Before
    public void setUp() throws Exception {
        Servers.start();
    }

    @After
    public void tearDown() {
        Servers.stop();
    }

    /**
     * Reads a TextView of the card's view by id; it throws if the id is not in the view, and it
     * needs a view, which Words.await guarantees before handing a card back.
     */
    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Whether a shown (perhaps shortened) meaning is one of the word's. */
    private static boolean meaning(VocaBean word, String shown) {
        // Shown meanings may be cut with "...", so the marker is dropped and the rest matched as a
        // prefix: a shown "ab..." matches a meaning "abc", but not "xabc".
        String s = shown.replace("...", "").trim();
        for (String m : StringUtils.getCnByString(word.getCn())) {
            if (m.trim().startsWith(s)) {
                return true;
            }
        }
        return false;
    }

    /** Answers a quiz card as a learner would: yes/no on c14, else drags a meaning onto the word. */
    private static VocaBean answer(Fragment card, boolean right) {
        // The card carries its word as the serializable vocaBean argument; the word is returned so
        // quiz can check the replay page against it.
        VocaBean word = (VocaBean) card.getArguments().getSerializable("vocaBean");
        if (card instanceof c14_mod) {
            // A c14 card shows one meaning with yes and no: yes is clicked when the meaning is the
            // word's and a right answer is wanted, or when neither holds; a foreign meaning with
            // right = true clicks no.
            boolean own = meaning(word, text(card, R.id.tv_cn));
            card.getView().findViewById(own == right ? R.id.iv_yes : R.id.iv_no).performClick();
            return word;
        }
        // c13 and c15 lay their options out in a JudgeView whose last child is taken as the drop
        // target, and each option's Bundle tag names its word.
        JudgeView judge = Words.find((ViewGroup) card.getView().findViewById(R.id.rl_judge), JudgeView.class);
        View center = judge.getChildAt(judge.getChildCount() - 1);
        for (int i = 0; i < judge.getChildCount() - 1; i++) {
            View option = judge.getChildAt(i);
            // A right answer drops the option naming the word, a wrong one the first option naming
            // another word; if no option fits, the loop ends in the AssertionError below.
            if (word.getEn().equals(((Bundle) option.getTag()).getString("word")) == right) {
                Words.dropOn(option, center);
                return word;
            }
        }
        throw new AssertionError("no option to drop");
    }

    /**
     * Answers the cards the shell deals until its completion page: all right, or each card type
     * wrong the first time and then right once; each answer is judged as given and shown again with the word's meaning.
     * A wrong answer keeps the word in the window at its stage (progress as saved before).
     */
    private static Fragment quiz(Activity shell, boolean wrongFirst, Consumer<VocaBean> afterWrong) {
        // seen holds the card types met so far and right the types already answered right;
        // right.add is true only once per type, so with wrongFirst a type goes wrong, right, then
        // wrong again on its third card.
        Set<Class<?>> seen = new HashSet<>();
        Set<Class<?>> right = new HashSet<>();
        // The completion page must come after exactly three right answers, one per word LAST_STAGE
        // saved at its last stage.
        int rights = 0;
        // Thirty cards bound the loop, so a shell that never completes fails with "no completion
        // page" instead of running on.
        for (int n = 0; n < 30; n++) {
            Fragment card = Words.await(shell, c13_mod.class, c14_mod.class, c15_mod.class, VocaProgressCompleteFragment.class);
            if (card instanceof VocaProgressCompleteFragment) {
                assertEquals(3, rights); // one for each word left
                return card;
            }
            boolean ok = !wrongFirst || (seen.contains(card.getClass()) && right.add(card.getClass()));
            seen.add(card.getClass());
            rights += ok ? 1 : 0;
            // Only the first three cards get a screenshot, named by card and shell class, such as
            // "c13-k3_mod".
            if (n < 3) {
                Host.snap(shell, card.getClass().getSimpleName().replace("_mod", "") + "-" + shell.getClass().getSimpleName());
            }
            VocaBean word = answer(card, ok);
            // The judgement page is awaited first and then the replay page, so a shell that skips
            // either, or shows them in the other order, fails inside Words.await.
            Fragment judge = Words.await(shell, VocaJudgeFragment.class);
            assertEquals(ok, judge.getArguments().getBoolean("result"));
            Fragment again = Words.await(shell, VocaReappearFragment.class);
            assertEquals(word.getEn(), text(again, R.id.tv_en));
            assertTrue(text(again, R.id.tv_cn), meaning(word, text(again, R.id.tv_cn)));
            // afterWrong runs once the replay page is up; k5 passes null together with wrongFirst
            // false, so it is never called there.
            if (!ok) {
                afterWrong.accept(word);
            }
        }
        throw new AssertionError("no completion page");
    }

    @Test
    public void k3QuizCardsJudgeRightAndWrongThenCompleteAndD3ShowsTheProgress() throws Exception {
        // k3's progress sits in SharedPreferences named after k3_mod's class, under a key built
        // from course 103 and unit 1031; seeding LAST_STAGE there makes d3 show 3 of 5 learned.
        final SharedPreferences saved = Host.app().getSharedPreferences(k3_mod.class.getName(), Context.MODE_PRIVATE);
        // commit writes synchronously, so the progress is stored before d3 opens.
        saved.edit().putString("103progJsonString1031", LAST_STAGE).commit();
        Activity d3 = Words.dir("103");
        assertNotNull(Words.text(d3.getWindow().getDecorView(), "共有5词，已学3词"));
        Intent request = Words.tap(d3, "第1031组");
        Activity k3 = Words.study(request);

        // After every wrong answer the saved progress must still list that word at type 4, as
        // LAST_STAGE had it.
        Fragment done = quiz(k3, true, word -> assertTrue(saved.getString("103progJsonString1031", "")
                .contains("{\"type\":\"4\",\"id\":\"" + word.getId() + "\"}")));
        // Completing the unit raises the saved prog from 0.7 to exactly 1, read back through
        // k3ProgressBean.
        assertEquals(1f, new Gson().fromJson(saved.getString("103progJsonString1031", ""), k3ProgressBean.class).getProg(), 0f);
        Host.snap(k3, "k3-complete");
        // The completion page's back button finishes the shell with result code 38, which d3 is
        // then given.
        done.getView().findViewById(R.id.tv_back).performClick();
        assertEquals(38, shadowOf(k3).getResultCode());

        // The shell's result reaches d3 through its shadow with the shell's own result intent;
        // Host.run then lets d3 redraw its count, now 5 of 5.
        shadowOf(d3).receiveResult(request, 38, shadowOf(k3).getResultIntent());
        Host.run(300);
        Host.snap(d3, "d3-after-k3");
        assertNotNull(Words.text(d3.getWindow().getDecorView(), "共有5词，已学5词"));
    }

    @Test
    public void k5QuizToTheCompletionPageAndD5ShowsTheProgress() throws Exception {
        // Storage is laid out before chengji writes the score record for course 105, unit 1051,
        // whose last field, after the "@" separators, is LAST_STAGE.
        Words.device();
        new chengji(SingleInstance.getInstance().getSdCardsList()).addCJ(105, 1051, "0.7@8@" + LAST_STAGE);
        Activity d5 = Words.dir("105");
        assertNotNull(Words.text(d5.getWindow().getDecorView(), "共有5词，已学3词"));
        // d5 labels its unit with a word, here apple, rather than with a group title.
        Intent request = Words.tap(d5, "apple");
        Activity k5 = Words.study(request);

        // Every answer is right here: three cards, one per remaining word, then the completion
        // page.
        Fragment done = quiz(k5, false, null);
        Host.snap(k5, "k5-complete");
        done.getView().findViewById(R.id.tv_back).performClick();
        assertEquals(38, shadowOf(k5).getResultCode());

        shadowOf(d5).receiveResult(request, 38, shadowOf(k5).getResultIntent());
        Host.run(300);
        assertNotNull(Words.text(d5.getWindow().getDecorView(), "共有5词，已学5词"));
    }

    /**
     * Searches the whole tree for a PayBoxView without checking visibility, so the card counts as
     * shown once it is in the tree.
     */
    private static boolean payCardShown(View v) {
        if (v instanceof PayBoxView) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (payCardShown(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static Dialog budgetDialog() {
        // The dialog Robolectric saw last must be showing and titled with the five-minute daily
        // budget; with no dialog yet this fails with a NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("每日5分钟", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        return dialog;
    }

    @Test
    public void whenTheDailyFiveMinutesRunOutTheDialogOffersThePayCardUntilARegistration() throws Exception {
        // two seconds of today's five minutes are left
        Host.app().getSharedPreferences("voca_counter", Context.MODE_PRIVATE).edit().putLong("currTime5", 2)
                .putInt("previousDay", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).commit();
        Activity d3 = Words.dir("103");
        Intent request = Words.tap(d3, "第1031组");
        Activity k3 = Words.study(request);
        Fragment c11 = Words.await(k3, c11_mod.class);
        // Three seconds pass, more than the two seeded, so the skip below meets a spent budget and
        // opens the dialog.
        Host.run(3000);
        c11.getView().findViewById(R.id.tv_skip).performClick();
        assertTrue(((android.support.v4.app.FragmentActivity) k3).getSupportFragmentManager().getFragments().contains(c11)); // the word stays
        Host.snap(k3, "k3-budget");
        // 获取更多时间: the shell closes with no time left
        budgetDialog().findViewById(R.id.tv_cancel).performClick();
        Host.run(300);
        assertTrue(k3.isFinishing());
        // The shell hands back currTime5 as -1, its count of no time left, which d3 then receives
        // with code 38.
        assertEquals(-1, shadowOf(k3).getResultIntent().getLongExtra("currTime5", 0));
        shadowOf(d3).receiveResult(request, 38, shadowOf(k3).getResultIntent());

        // d3 stays locked: a unit opens the dialog, whose 获取更多时间 shows the pay card
        assertNull(Words.tap(d3, "第1032组"));
        budgetDialog().findViewById(R.id.tv_cancel).performClick();
        Host.run(300);
        assertTrue(payCardShown(d3.getWindow().getDecorView()));
        Host.snap(d3, "d3-budget-pay");
        // s1 is not yet registered, which keeps the pay card and the limit in force.
        assertFalse(canshu.checkifreg("s1", SingleInstance.getInstance().getSdCardsList()));

        // bought (the test's own call): the pay card closes and the time limit is gone
        canshu.WriteRegFile("s1", SingleInstance.getInstance().getSdCardsList());
        // After the registration the pay card is closed by its exit image; 500 ms later a unit tap
        // must start k3_mod again.
        Words.find((ViewGroup) d3.getWindow().getDecorView(), PayBoxView.class).img_exit.performClick();
        Host.run(500);
        Intent opened = Words.tap(d3, "第1032组");
        assertEquals(k3_mod.class.getName(), opened.getComponent().getClassName());
    }
}
