package com.pridero.p21.shellmods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.chengji;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Unit 1011 of course 101 in the k1 shell, opened as d1 opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class K1Test {
    private static final String[][] WORDS = {{"hello", "你好"}, {"name", "名字"}, {"meet", "遇见"}, {"today", "今天"}, {"fine", "好的"}};

    @Before
    public void up() throws Exception {
        Servers.start();
    }

    @After
    public void down() {
        Servers.stop();
    }

    private Activity open() throws Exception {
        Activity a = Lessons.open("101", 1011, "d1");
        Host.run(3000);
        return a;
    }

    private static View next(View box, String label) {
        TextView b = Lessons.text(box, label);
        assertNotNull(label + " in " + Lessons.texts(box), b);
        return b;
    }

    @Test
    public void vocabularyDrillSavesProgressThatIsReadBack() throws Exception {
        Activity a = open();
        assertEquals("Greetings", ((TextView) a.findViewById(R.id.tv_lesson_title)).getText().toString());
        TextView progress = (TextView) a.findViewById(R.id.tv_vocabulary_progress);
        assertEquals("0.0%", progress.getText().toString());
        View box = a.findViewById(R.id.FragBox);
        Map<String, String> answer = new HashMap<String, String>();
        for (String[] w : WORDS) {
            answer.put(w[0], w[1]);
            answer.put(w[1], w[0]);
        }
        // a word is learnt after two right answers, whichever of the three question forms it is asked in
        for (int i = 0; i < 6 && progress.getText().toString().equals("0.0%"); i++) {
            List<EditText> input = Lessons.views(box, EditText.class);
            if (!input.isEmpty()) {
                String question = ((TextView) box.findViewById(R.id.tv_question_blank)).getText().toString();
                input.get(0).setText(answer.get(question));
                next(box, "提交").performClick();
                assertNotNull(Lessons.text(box, "正确"));
            } else {
                String question = ((TextView) box.findViewById(R.id.tv_question)).getText().toString();
                ListView options = Lessons.views(box, ListView.class).get(0);
                for (int k = 0; k < options.getChildCount(); k++) {
                    TextView option = (TextView) options.getChildAt(k).findViewById(R.id.tv_selection);
                    if (option.getText().toString().equals(answer.get(question))) {
                        options.getChildAt(k).findViewById(R.id.ll_parent).performClick();
                    }
                }
            }
            Host.run(300);
            Host.snap(a, "k1-c1-answered");
            if (progress.getText().toString().equals("0.0%")) {
                next(box, "下一题").performClick();
                Host.run(300);
            }
        }
        assertEquals("20.0%", progress.getText().toString());
        chengji.cj_u_INFO saved = new chengji(SingleInstance.getInstance().getSdCardsList()).getCJ(101, 1011);
        assertTrue(saved.info, saved.info.contains("\"vocabulary\":1"));
        // the mark the directory screens look for to send the scores on
        assertTrue(new java.io.File(Lessons.root(), "chengjitemp").exists());
        a.finish();

        Activity again = open();
        assertEquals("20.0%", ((TextView) again.findViewById(R.id.tv_vocabulary_progress)).getText().toString());
    }

    @Test
    public void listeningCardsMarkWrongAnswers() throws Exception {
        Activity a = open();
        a.findViewById(R.id.rl_listen).performClick();
        Host.run(1500);
        View box = a.findViewById(R.id.FragBox);
        // the horn plays the sentence's part of the unit audio and is free again when that part ends
        View horn = box.findViewById(R.id.iv_reorder_listen_word);
        horn.performClick();
        Host.run(300);
        assertTrue(!horn.isEnabled());
        Host.run(3000);
        assertTrue(horn.isEnabled());
        // c2: "Nice to meet you." put together back to front
        View words = box.findViewById(R.id.alv_words);
        String[] order = {"you.", "meet", "to", "Nice"};
        for (String w : order) {
            Lessons.text(words, w).performClick();
            Host.run(100);
        }
        next(box, "提交").performClick();
        Host.run(300);
        assertEquals("错误", ((TextView) box.findViewById(R.id.tv_correct_or_not_blank)).getText().toString());
        assertEquals("Nice to meet you.", ((TextView) box.findViewById(R.id.tv_src_sentence_listen)).getText().toString());
        Host.snap(a, "k1-c2-wrong");
        next(box, "下一题").performClick();
        Host.run(1500);

        // c3: one word of "How are you today?" is blanked; a word not in the sentence is wrong
        assertTrue(((TextView) box.findViewById(R.id.tv_sentence_blank)).getText().toString().contains("____"));
        ((EditText) box.findViewById(R.id.et_sentence_blank)).setText("banana");
        next(box, "提交").performClick();
        Host.run(300);
        assertEquals("错误", ((TextView) box.findViewById(R.id.tv_correct_or_not_blank)).getText().toString());
        assertEquals("你今天好吗？", ((TextView) box.findViewById(R.id.tv_cn_blank)).getText().toString());
        Host.snap(a, "k1-c3-wrong");
        next(box, "下一题").performClick();
        Host.run(1500);

        // c4: choosing shows the sentence heard and its meaning
        ((View) Lessons.text(box, "你今天好吗？").getParent()).performClick();
        Host.run(300);
        assertEquals("How are you today?", ((TextView) box.findViewById(R.id.tv_sentence_selection)).getText().toString());
        Host.snap(a, "k1-c4");
        assertEquals("66.7%", ((TextView) a.findViewById(R.id.tv_listen_progress)).getText().toString());
    }

    @Test
    public void speakingCardsScoreTheWordsOfTheSentence() throws Exception {
        Activity a = open();
        a.findViewById(R.id.rl_tongue).performClick();
        Host.run(1500);
        View box = a.findViewById(R.id.FragBox);
        // without a network the recording is only kept on the device: nothing is scored
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Lessons.hold(box.findViewById(R.id.ll_record), 500);
        Host.run(1000);
        assertEquals(View.GONE, box.findViewById(R.id.rl_correct_or_not).getVisibility());
        assertTrue(!box.findViewById(R.id.tv_next).isEnabled());
        shadowOf(cm).setActiveNetworkInfo(online);
        // c5: say the sentence of the tip; the scorer answers for the words of "Hello, my name is Tom."
        Lessons.hold(box.findViewById(R.id.ll_record), 500);
        Host.run(1000);
        assertEquals("Hello, my name is Tom.", ((TextView) box.findViewById(R.id.tv_src_sentence)).getText().toString());
        assertNotNull(Lessons.text(box, "错误"));
        next(box, "下一题").performClick();
        Host.run(1500);
        // c6: repeat; each word of the sentence comes back with its score
        Lessons.hold(box.findViewById(R.id.ll_record), 500);
        Host.run(1000);
        String scored = Lessons.texts(box.findViewById(R.id.lv_sentence));
        assertTrue(scored, scored.contains("Nice") && scored.contains("meet") && scored.contains("you"));
        Host.snap(a, "k1-c6");
        // the scorer names a word as it was heard ("two"), not as written: it is left out, the rest are marked
        java.lang.reflect.Field f = com.example.mylibrary.BaseActivity.BaseStudyActivity.class.getDeclaredField("mEvaluatorListener");
        f.setAccessible(true);
        ((com.iflytek.cloud.EvaluatorListener) f.get(a)).onResult(new com.iflytek.cloud.EvaluatorResult("<xml_result><read_sentence><rec_paper>"
                + "<sentence content=\"Nice to meet you.\" total_score=\"5\"><word content=\"nice\" global_index=\"0\" total_score=\"5\"/>"
                + "<word content=\"two\" global_index=\"1\" total_score=\"5\"/><word content=\"meet\" global_index=\"2\" total_score=\"5\"/>"
                + "</sentence></rec_paper></read_sentence></xml_result>"), true);
        Host.run(1000);
        assertEquals("评分：100.0分", ((TextView) box.findViewById(R.id.tv_correct_or_not)).getText().toString());
        scored = Lessons.texts(box.findViewById(R.id.lv_sentence));
        assertTrue(scored, scored.contains("Nice") && scored.contains("meet") && scored.contains("you"));
        next(box, "下一题").performClick();
        Host.run(1500);
        // c7: read the sentence
        Lessons.hold(box.findViewById(R.id.ll_record), 500);
        Host.run(1000);
        assertEquals("I am fine, thank you.", ((TextView) box.findViewById(R.id.tv_src_sentence)).getText().toString());
        Host.snap(a, "k1-c7");
    }

    @Test
    public void textPanelPlaysTheUnitAudio() throws Exception {
        Activity a = open();
        a.findViewById(R.id.ll_context).performClick();
        Host.run(1500);
        View box = a.findViewById(R.id.FragBox);
        assertTrue(((TextView) box.findViewById(R.id.tv_context_main)).getText().toString().contains("Nice to meet you."));
        ((android.widget.CheckBox) box.findViewById(R.id.cb_play)).setChecked(true);
        Host.run(2500);
        String now = ((TextView) box.findViewById(R.id.tv_curr_time)).getText().toString();
        assertTrue(now, !now.equals("0:0") && !now.equals("00:00"));
        Host.snap(a, "k1-c8");
        // the progress poll runs on the UI thread: while that is busy (the player's clock moves on), the bar waits
        android.widget.SeekBar bar = (android.widget.SeekBar) box.findViewById(R.id.sb_progress);
        int shown = bar.getProgress();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        Thread.sleep(400);
        assertEquals(shown, bar.getProgress());
        Host.run(300);
        assertTrue(bar.getProgress() > shown);
    }

    @Test
    public void unitWhoseAudioIsMissingOpensAndPlaysNothing() throws Exception {
        open().finish();
        Host.run(500);
        new java.io.File(Lessons.root(), "101/abb/1011/1011/1011.mp3").delete();
        Activity a = open();
        a.findViewById(R.id.ll_context).performClick();
        Host.run(1500);
        TextView now = (TextView) a.findViewById(R.id.FragBox).findViewById(R.id.tv_curr_time);
        String shown = now.getText().toString();
        ((android.widget.CheckBox) a.findViewById(R.id.cb_play)).setChecked(true);
        Host.run(1500);
        assertEquals(shown, now.getText().toString());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void pageOfATypeWithNoCardIsSkipped() throws Exception {
        open().finish();
        Host.run(500);
        // a unit made for a newer app: its first listening page has a card type this app lacks
        java.nio.file.Path xml = new java.io.File(Lessons.root(), "101/abb/1011/1011.xml").toPath();
        java.nio.file.Files.write(xml, new String(java.nio.file.Files.readAllBytes(xml), "UTF-8").replace("s=\"c2\"", "s=\"c99\"").getBytes("UTF-8"));
        Activity a = open();
        a.findViewById(R.id.rl_listen).performClick();
        Host.run(1500);
        // no crash: the card shown before stays
        assertTrue(!a.isFinishing());
        assertTrue(((android.view.ViewGroup) a.findViewById(R.id.FragBox)).getChildCount() > 0);
    }

    @Test
    public void endDialogSendsTheDirectoryScreenToTheNextLesson() throws Exception {
        Activity a = open();
        ((com.example.mylibrary.BaseActivity.BaseStudyActivity) a).ShowEndDlg();
        AlertDialog end = (AlertDialog) ShadowDialog.getLatestDialog();
        end.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.run(200);
        assertTrue(a.isFinishing());
        assertEquals(35, shadowOf(a).getResultCode());
        assertEquals("1011", shadowOf(a).getResultIntent().getStringExtra("uid"));
    }

    @Test
    public void unitThatCannotBeFetchedShowsTheNetworkErrorAndGoesBack() throws Exception {
        // a unit of a course that is neither on the device nor on the server
        Lessons.placeMod("101");
        android.content.Intent intent = Lessons.unitIntent("101", 1011, "d1");
        intent.putExtra("Cid", "109");
        intent.putStringArrayListExtra("UnitInfo", new java.util.ArrayList<String>(java.util.Arrays.asList("1091", "Unit 1", "k1", "5", "1")));
        Activity a = Host.start(intent);
        Host.run(3000);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(error);
        assertEquals("网络故障", shadowOf(error).getTitle().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(200);
        assertTrue(a.isFinishing());
        assertEquals(41, shadowOf(a).getResultCode());
    }
}
