/*
 * Tests three standalone screens. The today page's jsCMD link opens a course and then finishes the
 * page. PlanChengji lists per-course progress computed from recorded scores. adActivity lists
 * recommended apps whose icons are fetched from the stub server. Servers are started before and
 * stopped after each test.
 */
package com.pridero.p21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mylibrary.Tool.chengji;
import com.pridero.host.Host;
import com.pridero.host.Servers;
import com.pridero.p21.ad.adActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        Servers.start();
    }

    @After
    public void tearDown() {
        Servers.stop();
    }

    @Test
    public void todayPageOpensACourse() throws Exception {
        today page = (today) Host.start(new Intent(Host.app(), today.class)
                .putExtra("verInfo", "1.0").putExtra("Baoid", "1"));
        WebView web = (WebView) page.findViewById(R.id.webView1);
        // The page is loaded from the site over HTTP, not from a local package.
        assertEquals("http://www.site.example/Public/cf2/today/today.htm", shadowOf(web).getLastLoadedUrl());
        // the page's link: pridero.jsCMD('http://_class_100')
        Object opr = shadowOf(web).getJavascriptInterface("pridero");
        Method m = opr.getClass().getMethod("jsCMD", String.class);
        m.setAccessible(true);
        m.invoke(opr, "http://_class_100");
        Intent dir = Host.nextStarted(2000);
        // From this page a _class_ command opens Dir directly, without going through DirLoad as
        // Home does.
        assertEquals(Dir.class.getName(), dir.getComponent().getClassName());
        assertEquals("100", dir.getStringExtra("Cid"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void planChengjiShowsProgressPerCourse() {
        Home home = HomeTest.startHome(); // its update lays down home/db.tmp/kn.txt
        // Records a full score of 1 for unit 1011 of course 101, in the format "<score>@8@<text>".
        new chengji(new sdcard(home).GetInitDir()).addCJ(101, 1011, "1@8@ok");
        PlanChengji plan = (PlanChengji) Host.start(new Intent(Host.app(), PlanChengji.class));
        Host.run(200);
        ListView list = (ListView) plan.findViewById(R.id.list1);
        // Only the course with a recorded score is listed.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Everyday English", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // 33.3% is 1 / 3, the same ratio that gives 16.7% for a 0.5 score in DirScreensTest.
        assertEquals("33.3%", ((TextView) row.findViewById(R.id.info)).getText().toString());
        Host.snap(plan, "planchengji");
    }

    private static int iconWidth(View row) {
        Object d = ((ImageView) row.findViewById(R.id.iv_icon)).getDrawable();
        // Returns -1 while the icon is not yet a bitmap, so callers can keep waiting.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    @Test
    public void adActivityListsRecommendedApps() {
        adActivity ad = (adActivity) Host.start(new Intent(Host.app(), adActivity.class));
        ListView list = (ListView) ad.findViewById(R.id.lv_main);
        long end = System.currentTimeMillis() + 5000;
        // Waits until a first row exists and its icon is 120 px wide, which means the downloaded
        // image has replaced the placeholder.
        while ((list.getChildCount() == 0 || iconWidth(list.getChildAt(0)) != 120) && System.currentTimeMillis() < end) {
            Host.run(100);
        }
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Pridero English", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(120, iconWidth(row)); // the server's img/app1.png, not the placeholder
        Host.snap(ad, "ad");
        // The back button finishes adActivity.
        ad.findViewById(R.id.iv_back).performClick();
        assertTrue(ad.isFinishing());
    }
}
