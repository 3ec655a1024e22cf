/*
 * Checks that a score recorded on storage survives an upload and a download through the stub
 * servers after a phone sign-in. The test writes a score, builds the temporary score file and
 * posts it, then deletes the course's local scores and downloads them back. Both callbacks must
 * report success and the value must return. Files under target/oss-put outlive a test, so teardown
 * removes this user's file.
 */
package com.pridero.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.mylibrary.Tool.HttpRequestCenter;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.chengji;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.global.tools.ChengjiManager;
import com.pridero.host.Host;
import com.pridero.host.Servers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Scores go up to User_CJ/<uid>/data on the OSS replacement and come back after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ScoreSyncTest {
    @Before
    public void up() throws Exception {
        Device.setUp();
        Servers.start(80);
        LoginTest.phoneLogin(LoginTest.loginScreenOnPhonePage(), null);
    }

    @After
    public void down() {
        // user ids start again at 10001 after reset: the next sign-in must find no scores
        new File("target/oss-put/User_CJ/" + ProjectInfo.getUserId() + "/data").delete();
        Servers.reset();
        Servers.stop();
    }

    /**
     * Each callback appends "ok" or "failed" with its message, so one list shows the order and
     * outcome of both requests, and a failure's message shows in the assertion.
     */
    private static HttpRequestCenter.httpCenterCallBack into(final List<String> results) {
        return new HttpRequestCenter.httpCenterCallBack() {
            public void successCallback(String s) {
                results.add("ok");
            }

            public void failureCallback(String s) {
                results.add("failed " + s);
            }
        };
    }

    @Test
    public void scoresUploadAndDownload() {
        List<String> sd = SingleInstance.getInstance().getSdCardsList();
        // as a shell records a finished page
        new chengji(sd).addCJ(101, 1011, "80.0@8@Unit 1");
        // The temporary file must be built from the stored scores before postChengji sends it.
        ChengjiManager.createTempChengjiFile();
        List<String> results = new ArrayList<String>();
        ChengjiManager.postChengji(into(results));
        Host.run(1500);
        assertEquals("[ok]", results.toString());
        assertTrue(new File("target/oss-put/User_CJ/" + ProjectInfo.getUserId() + "/data").isFile());

        // Clearing course 101 locally proves the later value comes from the download, not from
        // what was left on storage.
        new chengji(sd).deleteCJCID(101);
        HttpRequestCenter.getChenhengji(into(results));
        Host.run(1500);
        // The list keeps the upload's entry, so two successes read as [ok, ok].
        assertEquals("[ok, ok]", results.toString());
        assertEquals(80f, new chengji(sd).getCJ(101, 1011).value, 0.01f);
        // the downloaded file takes further scores
        new chengji(sd).addCJ(101, 1012, "60.0@8@Unit 2");
        // Adding unit 1012 to the downloaded file must leave unit 1011's 80 in place.
        assertEquals(80f, new chengji(sd).getCJ(101, 1011).value, 0.01f);
    }
}
