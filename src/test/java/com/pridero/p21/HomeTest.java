package com.pridero.p21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.example.mylibrary.Activity.SettingActivity;
import com.pridero.host.Host;
import com.pridero.host.Servers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        Servers.start();
    }

    @After
    public void tearDown() {
        Servers.stop();
    }

    /** Starts Home as the host does and waits for its home update (downfile) to load the new package. */
    public static Home startHome() {
        Home home = (Home) Host.start(new Intent(Host.app(), Home.class));
        ShadowWebView web = shadowOf((WebView) home.findViewById(R.id.webView1));
        long end = System.currentTimeMillis() + 15000;
        while (!web.getLastLoadedUrl().endsWith("/Android/data/com.pridero.p21/home/dir.htm")
                && System.currentTimeMillis() < end) {
            Host.run(100);
        }
        return home;
    }

    /** What the page's script does: pridero.jsCMD(url). */
    static void js(Home home, String url) throws Exception {
        Object opr = shadowOf((WebView) home.findViewById(R.id.webView1)).getJavascriptInterface("pridero");
        Method m = opr.getClass().getMethod("jsCMD", String.class);
        m.setAccessible(true);
        m.invoke(opr, url);
    }

    @Test
    public void homeUpdatesItsPackageAndPassesTheReviewCheck() {
        Home home = startHome();
        String url = shadowOf((WebView) home.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///") && url.endsWith("/Android/data/com.pridero.p21/home/dir.htm"));
        // the categories strip is read from the new package, the start logo is gone (getappapi said 1)
        assertEquals(2, ((android.widget.LinearLayout) home.findViewById(R.id.flist)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.logoImage).getVisibility());
        Host.snap(home, "home");
    }

    @Test
    public void pageCommandsOpenCourseLoginSettingsAndAppDownload() throws Exception {
        Home home = startHome();
        js(home, "http://_class_101");
        Intent dir = Host.nextStarted(2000);
        assertEquals(DirLoad.class.getName(), dir.getComponent().getClassName());
        assertEquals("101", dir.getStringExtra("Cid"));

        js(home, "http://_login_");
        assertEquals(Login.class.getName(), Host.nextStarted(2000).getComponent().getClassName());

        home.findViewById(R.id.setBtn).performClick();
        assertEquals(SettingActivity.class.getName(), Host.nextStarted(2000).getComponent().getClassName());

        js(home, "http://_appstore_");
        ShadowDownloadManager dm = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
        long end = System.currentTimeMillis() + 3000;
        while (dm.getRequestCount() == 0 && System.currentTimeMillis() < end) {
            Host.run(100);
        }
        assertEquals(1, dm.getRequestCount());
        android.database.Cursor c = ((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE))
                .query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        assertEquals("http://www.app-host.example/ios2/upapk.php?id=1",
                c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));

        // the download ends with a file that isn't a whole package: it is thrown away
        String page = shadowOf((WebView) home.findViewById(R.id.webView1)).getLastLoadedUrl();
        java.io.File apk = new java.io.File(page.substring("file://".length(), page.length() - "home/dir.htm".length()), "fy.apk");
        java.nio.file.Files.write(apk.toPath(), "PK broken".getBytes());
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Host.run(300);
        assertTrue(!apk.exists() && !home.isFinishing());
    }

    @Test
    public void pagesWithTheBridgeFollowNoLinkToAForeignPage() {
        WebView web = (WebView) startHome().findViewById(R.id.webView1);
        String home = shadowOf(web).getLastLoadedUrl();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://foreign.example/a.htm"));
        assertEquals(home, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/home/dir.htm");
        assertEquals("file:///android_asset/home/dir.htm", shadowOf(web).getLastLoadedUrl());

        // today shows its page from the app's site
        web = (WebView) Host.start(new Intent(Host.app(), today.class)).findViewById(R.id.webView1);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://foreign.example/a.htm");
        assertEquals("http://www.site.example/Public/cf2/today/today.htm", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.site.example/Public/cf2/today/b.htm");
        assertEquals("http://www.site.example/Public/cf2/today/b.htm", shadowOf(web).getLastLoadedUrl());
    }
}
