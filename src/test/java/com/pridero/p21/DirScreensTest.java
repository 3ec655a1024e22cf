package com.pridero.p21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.example.mylibrary.View.PayBoxView;
import com.pridero.host.Host;
import com.pridero.host.Servers;
import com.pridero.zcw.ui.view.ZoomListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Each directory screen as DirLoad opens it: its units, scores and VIP locks, and what a tap starts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DirScreensTest {
    @Before
    public void setUp() throws Exception {
        CourseRun.device();
    }

    @After
    public void tearDown() {
        Servers.stop();
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView(), new ArrayList<String>());
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Taps the clickable view that shows text, as a finger on it would. */
    private static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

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

    private static void assertShell(String shell, int uid) {
        Intent next = Host.nextStarted(1000);
        assertEquals("com.pridero.p21.shellmods." + shell + "_mod", next.getComponent().getClassName());
        assertEquals(uid, next.getIntExtra("Uid", 0));
        assertEquals(uid, Integer.parseInt(next.getStringArrayListExtra("UnitInfo").get(0)));
    }

    private static void assertVipLock(Activity screen, String text) {
        tap(screen, text);
        assertNull(Host.nextStarted(300));
        assertTrue(payCardShown(screen.getWindow().getDecorView()));
    }

    /** A batch download asked for: it ran when a unit finished (end dialog) or failed (toast). */
    private static void assertBatchRan() {
        Host.run(3000);
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("网络不太稳定，请稍后重试".equals(ShadowToast.getTextOfLatestToast())
                || (end != null && "下载完毕".equals(shadowOf(end).getTitle().toString())));
    }

    private static void score(int cid, int uid, float value) {
        new chengji(SingleInstance.getInstance().getSdCardsList()).addCJ(cid, uid, value + "@8@ ");
    }

    @Test
    public void d1GroupsLessonsByDir2WithTheScoreAndOpensK1OrThePayCard() {
        score(101, 1011, 0.5f);
        Activity d1 = CourseRun.open("101");
        Host.snap(d1, "d1_mod");
        // the lessons end where the download bar begins
        assertEquals(d1.getResources().getDisplayMetrics().heightPixels,
                d1.findViewById(R.id.fl_zlv_container).getHeight() + d1.findViewById(R.id.rl_download_bar).getHeight());
        List<String> t = texts(d1);
        assertTrue(t.toString(), t.containsAll(List.of("Part 1 Meeting people", "Greetings", "At School", "Part 2 Out and about", "16.7%")));
        tap(d1, "Greetings");
        assertShell("k1", 1011);
        assertVipLock(d1, "Shopping");
    }

    @Test
    public void d1PulledDownAtTheTopShowsTheRefreshHeaderUntilTheRefreshEnds() {
        Activity d1 = CourseRun.open("101");
        ZoomListView list = (ZoomListView) ((ViewGroup) d1.findViewById(R.id.fl_zlv_container)).getChildAt(0);
        View part1 = list.getChildAt(1);
        int x = part1.getWidth() / 2, y = part1.getTop() + 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + 400, 0));
        Host.run(300);
        View header = d1.findViewById(R.id.rl_refresh_header);
        assertTrue(header.isShown());
        assertEquals(150, header.getHeight());
        // d1's refresh takes two seconds, then the header closes again
        Host.run(2500);
        assertEquals(0, header.getHeight());
    }

    @Test
    public void d2ListsTheNewsAndOffersTheBatchDownloadOnlyWhenRegistered() {
        score(102, 1022, 0.25f);
        Activity d2 = CourseRun.open("102");
        Host.snap(d2, "d2_mod");
        assertTrue(texts(d2).containsAll(List.of("English News", "City Parks Open Longer Hours", "2024-03-08", "学习进度：25.0%")));
        tap(d2, "Students Plant a School Garden");
        assertShell("k2", 1022);
        assertVipLock(d2, "New Train Line Links Two Cities");
        tap(d2, "下载");
        assertEquals("离线学习", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aRegisteredCourseHasNoLocksAndDownloadsAllUnits() {
        canshu.WriteRegFile("102", SingleInstance.getInstance().getSdCardsList()); // bought earlier
        Activity d2 = CourseRun.open("102");
        tap(d2, "New Train Line Links Two Cities");
        assertShell("k2", 1023);
        tap(d2, "下载");
        assertBatchRan();
    }

    @Test
    public void d3ShowsGroupNamesCountsAndTheVipBadgeAndOpensK3() {
        Activity d3 = CourseRun.open("103");
        Host.snap(d3, "d3_mod");
        List<String> t = texts(d3);
        assertTrue(t.toString(), t.containsAll(List.of("Core Vocabulary", "第1031组", "共有5词，已学0词", "VIP")));
        assertEquals(1, t.stream().filter("VIP"::equals).count());
        tap(d3, "第1032组");
        assertShell("k3", 1032);
    }

    @Test
    public void d5ShowsWordCardsOpensK5OrThePayCardAndDownloadsWhenRegistered() {
        Activity d5 = CourseRun.open("105");
        Host.snap(d5, "d5_mod");
        assertTrue(texts(d5).containsAll(List.of("第1051组", "apple", "共有5词，已学0词")));
        tap(d5, "cat");
        assertShell("k5", 1052);
        assertVipLock(d5, "red");
        tap(d5, "全部下载");
        assertEquals("离线学习", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void d5BatchDownloadRunsWhenRegistered() {
        canshu.WriteRegFile("105", SingleInstance.getInstance().getSdCardsList());
        Activity d5 = CourseRun.open("105");
        tap(d5, "全部下载");
        assertBatchRan();
    }

    @Test
    public void dirLoadsDirHtmAndRunsItsCommands() throws Exception {
        Activity dir = CourseRun.open("100");
        WebView web = (WebView) dir.findViewById(R.id.webView1);
        assertEquals("file://" + CourseRun.root() + "/100/mod/dir.htm", shadowOf(web).getLastLoadedUrl());
        // the page has loaded (the WebView engine's call; Robolectric renders no HTML)
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dir.findViewById(R.id.Down_view).getVisibility());
        Object page = shadowOf(web).getJavascriptInterface("pridero");
        java.lang.reflect.Method cmd = page.getClass().getDeclaredMethod("jsCMD", String.class);
        cmd.setAccessible(true);
        cmd.invoke(page, "http://_xu_1002"); // a unit tapped on the page
        Intent next = Host.nextStarted(1000);
        assertEquals(Study.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("name"));
        cmd.invoke(page, "http://_pay_");
        assertTrue(shadowOf(Host.app()).getLatestPopupWindow().isShowing()); // the pay card
        cmd.invoke(page, "http://_back_");
        assertTrue(dir.isFinishing());
        assertEquals(41, shadowOf(dir).getResultCode());
    }
}
