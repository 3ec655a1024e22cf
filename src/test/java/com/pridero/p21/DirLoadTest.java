package com.pridero.p21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.pridero.host.Host;
import com.pridero.host.Servers;
import com.pridero.p21.dirmods.d1_mod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DirLoadTest {
    @Before
    public void setUp() throws Exception {
        CourseRun.device();
    }

    @After
    public void tearDown() {
        Servers.stop();
    }

    @Test
    public void downloadsTheModReadsPAndP2AndOpensTheScreenOfEntry4() {
        CourseRun.dirLoad("101");
        Intent next = Host.nextStarted(10000);
        assertEquals(d1_mod.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("Cid"));
        // p gives [cid, title, key, pay type, screen]; p2's value for this app replaces the pay type
        assertEquals(Arrays.asList("101", "Everyday English", "101", "2", "d1"), next.getStringArrayListExtra("NowClass"));
        assertTrue(new File(CourseRun.root(), "101/mod/dir.p").isFile());
    }

    @Test
    public void style0OpensTheWebDirectory() {
        CourseRun.dirLoad("100");
        Intent next = Host.nextStarted(10000);
        assertEquals(Dir.class.getName(), next.getComponent().getClassName());
        assertEquals("100", next.getStringExtra("Cid"));
    }

    @Test
    public void theWebDirectoryFollowsNoLinkToAForeignPage() {
        WebView web = (WebView) CourseRun.open("100").findViewById(R.id.webView1);
        String dir = shadowOf(web).getLastLoadedUrl();
        assertTrue(dir, dir.startsWith("file://") && dir.endsWith("/100/mod/dir.htm"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://foreign.example/a.htm"));
        assertEquals(dir, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aCourseTheServerDoesNotHoldEndsInTheNetworkErrorDialog() {
        CourseRun.dirLoad("199");
        assertNull(Host.nextStarted(3000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络故障", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void aFullDiskShowsTheDiskDialogAndDownloadsNothing() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 0, 0);
        CourseRun.dirLoad("101");
        assertNull(Host.nextStarted(2000));
        assertEquals("空间不足", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(!new File(CourseRun.root(), "101/mod/dir.p").exists());
    }
}
