/*
 * Tests the Login screen reached from Home's avatar, covering phone-code sign-in, wrong-code
 * refusal and WeChat sign-in. openLogin starts Home through HomeTest.startHome, captures the
 * intent Home launches for Login and starts it itself. It keeps both Home and that intent so the
 * login result can be handed back to Home. Success is checked through the stub server's user
 * records and the files Login writes under Login.NowSdPath.
 */
package com.pridero.p21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.host.Host;
import com.pridero.host.Servers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LoginTest {
    /**
     * Used both as the typed phone number and as the key for the server's issued code and user id.
     */
    private static final String PHONE = "13800138000";
    /**
     * Set by openLogin and used afterwards to deliver Login's result back to Home.
     */
    private Home home;
    private Intent loginIntent;

    @Before
    public void setUp() throws Exception {
        Servers.start();
        // Reset at the start of each test so server state from earlier tests does not carry over.
        Servers.reset();
    }

    @After
    public void tearDown() {
        Servers.stop();
    }

    /** Home (after its update) opens Login from the avatar; Login asks checkbao for WeChat keys. */
    private Login openLogin() {
        home = HomeTest.startHome();
        home.findViewById(R.id.txImg).performClick();
        loginIntent = Host.nextStarted(2000);
        assertEquals(Login.class.getName(), loginIntent.getComponent().getClassName());
        Login login = (Login) Host.start(loginIntent);
        // wx_Go becomes visible only after the WeChat-keys request has answered.
        waitFor(login, R.id.wx_Go);
        return login;
    }

    /**
     * Returns quietly on timeout after 5 s. A later step in the test then fails instead.
     */
    private static void waitFor(Activity a, int id) {
        long end = System.currentTimeMillis() + 5000;
        while (a.findViewById(id).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Host.run(100);
        }
    }

    /**
     * Same pattern, with up to 10 s for the sign-in round trip to finish Login.
     */
    private static void waitFinished(Activity a) {
        long end = System.currentTimeMillis() + 10000;
        while (!a.isFinishing() && System.currentTimeMillis() < end) {
            Host.run(100);
        }
    }

    /** Phone page: code requested from getcheckcode, then the given code typed and sent. */
    private void phoneLogin(Login login, boolean rightCode) {
        login.findViewById(R.id.mob_Go).performClick();
        ((EditText) login.findViewById(R.id.mob_input)).setText(PHONE);
        login.findViewById(R.id.yanzheng_btn).performClick();
        long end = System.currentTimeMillis() + 5000;
        // Waits until the code button becomes disabled, which the test takes as the sign that the
        // code request went out.
        while (login.findViewById(R.id.yanzheng_btn).isEnabled() && System.currentTimeMillis() < end) {
            Host.run(100);
        }
        // The code the stub server issued for this phone. It must exist before it can be typed.
        String code = Servers.codeFor(PHONE);
        assertNotNull(code);
        ((EditText) login.findViewById(R.id.yanzheng_input)).setText(rightCode ? code : "x" + code);
        Host.snap(login, rightCode ? "login-phone" : "login-wrong-code");
        login.findViewById(R.id.moblogin_btn).performClick();
    }

    @Test
    public void phoneLoginSignsInAndHomeShowsTheUser() {
        Login login = openLogin();
        phoneLogin(login, true);
        waitFinished(login);
        assertTrue(login.isFinishing());
        String uid = Servers.userId(PHONE);
        // After sign-in, no_err holds the server's user id and tu_err holds the phone number.
        assertEquals(uid, canshu.getStrFromFile(Login.NowSdPath, "/no_err"));
        assertEquals(PHONE, canshu.getStrFromFile(Login.NowSdPath, "/tu_err"));
        Intent result = shadowOf(login).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // loginST 1 marks a successful sign-in in the result.
        assertEquals(1, result.getIntExtra("loginST", -1));
        // back on Home: the user's picture (the package's sj.png copied to /im_err) is shown
        shadowOf(home).receiveResult(loginIntent, Activity.RESULT_OK, result);
        Host.run(200);
        assertTrue(((ImageView) home.findViewById(R.id.txImg)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void wrongCodeIsRefused() {
        Login login = openLogin();
        phoneLogin(login, false);
        Host.run(1000);
        // The toast Login shows for a wrong code. The screen stays open.
        assertEquals("请填写正确的验证码！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(Servers.userId(PHONE));
        // No user id is written when the code is refused, so no_err reads back empty.
        assertEquals("", canshu.getStrFromFile(Login.NowSdPath, "/no_err"));
    }

    @Test
    public void wechatLoginSignsInWithTheOpenid() {
        Login login = openLogin();
        login.findViewById(R.id.wx_Go).performClick();
        Intent wx = Host.nextStarted(2000);
        assertEquals("com.pridero.p21.wxapi.WXEntryActivity", wx.getComponent().getClassName());
        // what the WeChat callback hands to the login screen: the account's openid, then wx_end
        Login.wx_openID = "o_pridero_test";
        // Pressing the static end button is the step that sends the stored openid to the server.
        Login.btn_WX_end.performClick();
        waitFinished(login);
        assertTrue(login.isFinishing());
        // The server keys a WeChat user by its openid, just as a phone user is keyed by the
        // number.
        assertEquals(Servers.userId("o_pridero_test"), canshu.getStrFromFile(Login.NowSdPath, "/no_err"));
    }
}
