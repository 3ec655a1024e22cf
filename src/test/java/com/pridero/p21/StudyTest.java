package com.pridero.p21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.host.Host;
import com.pridero.host.Servers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

/** The WebView lesson of course 100, opened as Dir opens it (its _xu_ command). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StudyTest {
    @Before
    public void up() throws Exception {
        Servers.start();
    }

    @After
    public void down() {
        Servers.stop();
    }

    private File root;

    /** Unit 1001 (two pages) of course 100 opened in Study; its course folder is root. */
    private Activity lesson() throws Exception {
        Host.storage();
        // a fresh start of the app: its storage list is read again (the volume is new)
        SingleInstance.getInstance().SdCardsList = null;
        canshu.Path_Main = ProjectInfo.getDataPath();
        root = new File(canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 5), "100");
        copy(new File("stubs/oss/Pridero/class/100/mod.zip"), root);
        Intent intent = new Intent(Host.app(), Study.class);
        intent.putExtra("name", "1001");
        intent.putExtra("Cid", "100");
        intent.putExtra("verInfo", canshu.getVersionName());
        intent.putExtra("ifReg", false);
        intent.putStringArrayListExtra("NowClass", new ArrayList<String>(Arrays.asList("100", "Picture Stories", "100", "1", "style0")));
        Activity a = Host.start(intent);
        Host.run(3000);
        return a;
    }

    /** A call of the page's script as the WebView makes it: on its bridge thread, not the main one. */
    static void bridge(Runnable call) throws Exception {
        Throwable[] err = new Throwable[1];
        Thread t = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                err[0] = e;
            }
        });
        t.start();
        t.join();
        if (err[0] != null) {
            throw new AssertionError(err[0]);
        }
        Host.run(300);
    }

    @Test
    public void lessonPagePlaysRecordsAndSavesTheScore() throws Exception {
        Activity a = lesson();

        // the unit was fetched and its first page (style 1) shown in the lesson page g1.htm
        WebView web = (WebView) a.findViewById(R.id.webView1);
        ShadowWebView page = shadowOf(web);
        assertEquals("file://" + root + "/mod/g1.htm", page.getLastLoadedUrl());
        // the page has loaded (Robolectric's WebView runs no page; this is the engine's callback)
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        assertEquals("javascript:getmainswip()", page.getLastLoadedUrl());

        // what the page's script sends through window.pridero
        Study.JsOPR js = (Study.JsOPR) page.getJavascriptInterface("pridero");
        js.jsCMD("http://_mp3_abb/1001/1001/1001.mp3");
        js.jsCanshu("2.849");
        js.jsCMD("http://_mp3play_");
        Host.run(600);
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:NowPlayTime("));
        js.jsCMD("http://_mp3pause_");
        Host.run(300);

        js.jsCanshu("abb/1001/1001/1001.mp3@8@Nice to meet you.");
        js.jsCMD("http://_fd_01");
        js.jsCMD("http://_fds_");
        js.jsCMD("http://_fde_");
        Host.run(300);
        String recall = page.getLastLoadedUrl();
        assertTrue(recall, recall.startsWith("javascript:Fd_recall(") && recall.contains("Nice") && recall.contains("meet"));

        js.jsCanshu("0.8@8@{\"0\":80}");
        js.jsCMD("http://_cj_");
        Host.run(100);
        assertEquals("javascript:AddFenOK()", page.getLastLoadedUrl());
        assertEquals(0.8f, new chengji(SingleInstance.getInstance().getSdCardsList()).getCJ(100, 1001).value, 0.001f);

        js.jsCanshu("my note");
        js.jsCMD("http://_input_");
        Host.run(300);
        assertEquals(View.VISIBLE, a.findViewById(R.id.inputbox).getVisibility());
        assertEquals("my note", ((EditText) a.findViewById(R.id.input)).getText().toString());
        a.findViewById(R.id.btn_inputok).performClick();
        Host.run(300);
        assertEquals("javascript:sysOutputText(\"my note\")", page.getLastLoadedUrl());
    }

    @Test
    public void bridgeCommandsReloadTurnPagesAndEndTheLessonWithItsDialog() throws Exception {
        WebView web = (WebView) lesson().findViewById(R.id.webView1);
        Study.JsOPR js = (Study.JsOPR) shadowOf(web).getJavascriptInterface("pridero");
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        bridge(() -> js.jsCMD("http://_rd_"));
        assertEquals("file://" + root + "/mod/g1.htm", shadowOf(web).getLastLoadedUrl());
        bridge(() -> js.jsCMD("http://_next_"));
        bridge(() -> js.jsCMD("http://_next_")); // from the last page
        assertEquals("完成本课学习", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aScoredWordNotInTheSentenceIsLeftOutAndTheOthersAreMarked() throws Exception {
        Study study = (Study) lesson();
        ShadowWebView page = shadowOf((WebView) study.findViewById(R.id.webView1));
        Study.JsOPR js = (Study.JsOPR) page.getJavascriptInterface("pridero");
        js.jsCanshu("abb/1001/1001/1001.mp3@8@Page 2 is here.");
        js.jsCMD("http://_fd_01");
        Field f = Study.class.getDeclaredField("mEvaluatorListener");
        f.setAccessible(true);
        // the scorer names the number as it was read: "two"
        ((EvaluatorListener) f.get(study)).onResult(new EvaluatorResult("<xml_result><read_sentence><rec_paper>"
                + "<sentence content=\"Page 2 is here.\" total_score=\"5\"><word content=\"page\" global_index=\"0\" total_score=\"5\"/>"
                + "<word content=\"two\" global_index=\"1\" total_score=\"5\"/><word content=\"is\" global_index=\"2\" total_score=\"5\"/>"
                + "<word content=\"here\" global_index=\"3\" total_score=\"5\"/></sentence></rec_paper></read_sentence></xml_result>"), true);
        String recall = page.getLastLoadedUrl();
        assertTrue(recall, recall.startsWith("javascript:Fd_recall(\"<span class=fne1>Page</span>")
                && recall.contains(" 2 <span class=fne1>is</span>") && recall.contains("<span class=fne1>here</span>"));
    }

    @Test
    public void longAudioStoppedByAPageChangeShowsItsProgressWhenPlayedAgain() throws Exception {
        ShadowWebView page = shadowOf((WebView) lesson().findViewById(R.id.webView1));
        Study.JsOPR js = (Study.JsOPR) page.getJavascriptInterface("pridero");
        js.jsCanshu("");
        for (int i = 0; i < 2; i++) {
            js.jsCMD("http://_mp3_abb/1001/1001/1001.mp3");
            js.jsCMD("http://_mp3play_");
            Host.run(300);
            String shown = page.getLastLoadedUrl();
            Host.run(500);
            assertTrue(shown, shown.startsWith("javascript:NowPlayTime(") && !shown.equals(page.getLastLoadedUrl()));
            js.jsCMD("http://_jump_1"); // the page changes: playback stops
            Host.run(300);
        }
        // a page whose long audio isn't there: its controls do nothing
        String shown = page.getLastLoadedUrl();
        bridge(() -> js.jsCMD("http://_mp3_abb/1001/1001/none.mp3"));
        bridge(() -> js.jsCMD("http://_mp3play_"));
        bridge(() -> js.jsCMD("http://_mp3jump_2)"));
        assertEquals(shown, page.getLastLoadedUrl());
    }

    static void copy(File from, File to) throws Exception {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File f : from.listFiles()) {
                copy(f, new File(to, f.getName()));
            }
        } else {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
