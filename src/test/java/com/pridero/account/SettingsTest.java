/*
 * Exercises the settings screen as the home screen opens it. It covers the signed-in user shown,
 * the restore button going to the order query with the user id or to a sign-in prompt when signed
 * out, logging out, and the downloaded-course list with its size, delete and repair actions.
 * settings() asks the home screen to open settings, checks and launches the started intent and
 * waits for the course list; view() takes the SettingView from the content frame so tests can use
 * its fields. Only userNameRestoreAndLogout signs in, so courseSizeDeleteAndRepair sees the
 * signed-out prompt.
 */
package com.pridero.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.Activity.QueryOrderActivity;
import com.example.mylibrary.Activity.SettingActivity;
import com.example.mylibrary.View.SettingView;
import com.example.mylibrary.View.VlistView;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.host.Host;
import com.pridero.host.Servers;
import com.pridero.p21.DirLoad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** The settings screen as the home screen's "me" entry opens it (HomePagesActivity.isSettingCallBack). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SettingsTest {
    @Before
    public void up() throws Exception {
        Device.setUp();
        Servers.start(80);
    }

    @After
    public void down() {
        Servers.reset();
        Servers.stop();
    }

    private static File root() {
        // Course folders and the name file are resolved under the app's data path on external
        // storage.
        return new File(Environment.getExternalStorageDirectory(), ProjectInfo.getDataPath());
    }

    private static Activity settings() {
        // The intent the home screen starts is caught, checked to be SettingActivity and then
        // launched by hand.
        LoginTest.home().isSettingCallBack(ProjectInfo.getUserId());
        Intent open = Host.nextStarted(1000);
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        Activity s = Host.start(open);
        Host.run(500); // the course list is built off the UI thread
        return s;
    }

    private static SettingView view(Activity a) {
        return (SettingView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void userNameRestoreAndLogout() {
        LoginTest.phoneLogin(LoginTest.loginScreenOnPhonePage(), null);
        Activity s = settings();
        SettingView v = view(s);
        // After a phone sign-in the name field shows the phone number.
        assertEquals(LoginTest.PHONE, v.classname.getText().toString());
        Host.snap(s, "settings-user");
        v.btn_restore.performClick();
        Intent restore = Host.nextStarted(1000);
        assertEquals(QueryOrderActivity.class.getName(), restore.getComponent().getClassName());
        // The order query receives the signed-in id as its uid extra.
        assertEquals(ProjectInfo.getUserId(), restore.getStringExtra("uid"));
        // After btn1 is clicked, the name reverts, the button hides and the stored user id becomes
        // empty.
        v.btn1.performClick();
        assertEquals("未登录", v.classname.getText().toString());
        assertEquals(View.GONE, v.btn1.getVisibility());
        assertEquals("", ProjectInfo.getUserId());
        // logged out: restoring asks to log in again
        v.btn_restore.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未登录", shadowOf(ask).getTitle().toString());
        // No activity starts while the prompt is up; the short wait bounds how long the test
        // looks.
        assertNull(Host.nextStarted(300));
        ask.dismiss();
    }

    @Test
    public void courseSizeDeleteAndRepair() throws Exception {
        // course 101 downloaded as the home screen opens it; the home package's course names
        Host.start(new Intent(Host.app(), DirLoad.class).putExtra("Cid", "101").putExtra("verInfo", "1.0"));
        // DirLoad's next start is the sign that course 101 is on storage; the long wait covers the
        // download.
        Host.nextStarted(10000);
        File kn = new File(root(), "home/db.tmp/kn.txt");
        kn.getParentFile().mkdirs();
        // The home package's name file is copied in so the course row can be titled.
        Files.copy(new File("stubs/oss/Pridero/home/home.zip/home/db.tmp/kn.txt").toPath(), kn.toPath());
        Activity s = settings();
        SettingView v = view(s);
        ListView list = v.list1;
        assertEquals(1, list.getAdapter().getCount());
        VlistView row = (VlistView) list.getAdapter().getView(0, null, list);
        assertEquals("Greetings and Introductions", row.title.getText().toString());
        // The size is shown in megabytes with two decimals, for example "3.25 M".
        assertTrue(row.info.getText().toString().matches("\\d+\\.\\d\\d M"));
        Host.snap(s, "settings-courses");
        // not logged in: restoring asks to log in first
        v.btn_restore.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未登录", shadowOf(ask).getTitle().toString());
        // Confirming the prompt starts the sign-in screen.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
        // Clearing the only row deletes course 101's folder and empties the list.
        row.btn_clear.performClick();
        Host.run(500);
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(new File(root(), "101").exists());
        // After btn2 the repair dialog shows and the copied name file no longer exists.
        v.btn2.performClick();
        assertEquals("修复课程", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(kn.exists());
    }
}
