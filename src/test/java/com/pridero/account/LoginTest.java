/*
 * Tests sign-in as reached from the home screen's "me" entry, both by phone with an SMS code and
 * by WeChat with phone binding. Servers are started before each test and reset and stopped after
 * it. loginScreen, loginScreenOnPhonePage and phoneLogin are static helpers that build on each
 * other: the first opens the login screen from the home activity, the second switches to the phone
 * page, and the third requests and enters a code. The Host.run calls give the app's background
 * requests and timers time to answer before each assertion.
 */
package com.pridero.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.mylibrary.Activity.BindPhoneEmActivity;
import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.R;
import com.example.mylibrary.View.LoginView;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.host.Host;
import com.pridero.host.Servers;
import com.pridero.index.activity.HomePagesActivity;
import com.pridero.p21.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Sign-in from the home screen's "me" entry: phone (SMS code) and WeChat (stand-in). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LoginTest {
    /**
     * An 11-digit number starting with 1, which the login screen accepts; Servers.codeFor and
     * Servers.userId are looked up by it.
     */
    static final String PHONE = "13800000000";

    @Before
    public void up() throws Exception {
        Device.setUp();
        Servers.start(); // and https, for WeChat's sign-in server
    }

    @After
    public void down() {
        Servers.reset();
        Servers.stop();
    }

    /** The home screen's activity (not drawn: its course lists are HomeTest's), whose "me"
     * entries build the login and settings intents. */
    static HomePagesActivity home() {
        // get returns the activity without calling onCreate, so its layout is never built.
        return Robolectric.buildActivity(HomePagesActivity.class).get();
    }

    /** The login screen as the home screen's "me" entry opens it (not logged in). */
    static Activity loginScreen() {
        // Called with the current user id, which is empty before any login, this starts the login
        // screen, as the assertion below requires.
        home().isLoginCallBack(ProjectInfo.getUserId());
        Intent open = Host.nextStarted(1000);
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        return Host.start(open);
    }

    static LoginView view(Activity a) {
        // The LoginView is taken to be the first child of the content frame, so a layout that
        // wraps it differently breaks every test here.
        return (LoginView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The login screen switched to its phone page. */
    static Activity loginScreenOnPhonePage() {
        Activity login = loginScreen();
        view(login).mob_go.performClick();
        return login;
    }

    /** Phone sign-in on an open login screen: code request, then the code the SMS brought. */
    static void phoneLogin(Activity login, String code) {
        LoginView v = view(login);
        v.mod_input.setText(PHONE);
        v.yanzheng_btn.performClick();
        Host.run(1500);
        // A null code means the one Servers issued for PHONE; any other value is typed as given.
        v.yanzheng_input.setText(code == null ? Servers.codeFor(PHONE) : code);
        v.moblogin_btn.performClick();
        Host.run(2500);
    }

    @Test
    public void phoneLoginWithSmsCode() {
        Activity login = loginScreen();
        LoginView v = view(login);
        v.mob_go.performClick();
        v.mod_input.setText(PHONE);
        v.yanzheng_btn.performClick();
        Host.run(2500);
        // the 60 s countdown holds the button
        assertFalse(v.yanzheng_btn.isEnabled());
        // After about 2.5 s of a 60 s countdown the label shows between 59 and 50 seconds, hence a
        // 5 followed by one digit.
        assertTrue(v.yanzheng_btn.getText().toString().matches("5\\d秒后重发"));
        Host.snap(login, "login-phone");
        v.yanzheng_input.setText(Servers.codeFor(PHONE));
        v.moblogin_btn.performClick();
        Host.run(2500);
        assertTrue(login.isFinishing());
        assertEquals(1, shadowOf(login).getResultIntent().getIntExtra("loginST", -1));
        assertEquals(Servers.userId(PHONE), ProjectInfo.getUserId());
        assertEquals(PHONE, ProjectInfo.getUserName());
        // the daily task of the user, from User_MRGX/<uid>/data on the OSS replacement
        File task = new File(ProjectInfo.NowSdPath.get(0) + ProjectInfo.getDataPath() + "/rwfile");
        // Equal lengths of the downloaded rwfile and the served data file stand for the file
        // having been fetched whole.
        assertEquals(new File("stubs/oss/User_MRGX/" + Servers.userId(PHONE) + "/data").length(), task.length());
    }

    @Test
    public void wrongPhoneOrCodeIsRefused() {
        Activity login = loginScreenOnPhonePage();
        LoginView v = view(login);
        v.mod_input.setText("12345");
        v.yanzheng_btn.performClick();
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        // The code typed is not the one issued, so the login must be refused and the user id must
        // stay empty.
        phoneLogin(login, "000000x");
        assertEquals("请填写正确的验证码！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", ProjectInfo.getUserId());
    }

    @Test
    public void wechatLoginBindsPhoneAndWritesUserFiles() throws Exception {
        Activity login = loginScreen();
        Host.run(1500); // checkbao: the package's WeChat keys show the WeChat button
        view(login).wx_go.performClick();
        Intent wx = Host.nextStarted(2000);
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        Host.start(wx); // code -> access_token -> userinfo -> picture -> getusermsg
        // The WeChat chain makes several requests in turn, hence the longer wait; the bind screen
        // must receive the openID the servers gave.
        Intent bind = Host.nextStarted(8000);
        assertEquals(BindPhoneEmActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(Servers.WECHAT_OPENID, bind.getStringExtra("openID"));
        Activity b = Host.start(bind);
        ((EditText) b.findViewById(R.id.et_bind_pe)).setText(PHONE);
        // With the servers stopped, the code request gets no answer and must end in the failure
        // toast; the servers are restarted for the next request.
        Servers.stop();
        b.findViewById(R.id.bt_bind_ma).performClick(); // no answer
        Host.run(1500);
        assertEquals("验证码获取失败", ShadowToast.getTextOfLatestToast());
        Servers.start();
        b.findViewById(R.id.bt_bind_ma).performClick();
        Host.run(1500);
        ((EditText) b.findViewById(R.id.et_bind_ma)).setText("x");
        // The toast is checked straight after this click without Host.run, so a wrong code must be
        // refused without waiting on a request.
        b.findViewById(R.id.bt_bind_login).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) b.findViewById(R.id.et_bind_ma)).setText(Servers.codeFor(PHONE));
        Host.snap(b, "bind-phone");
        b.findViewById(R.id.bt_bind_login).performClick();
        Host.run(1500);
        assertTrue(b.isFinishing());
        // Robolectric does not hand a finished activity's result to its caller, so the bind
        // screen's result is delivered to the login screen here.
        shadowOf(login).receiveResult(bind, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        Host.run(2500);
        assertTrue(login.isFinishing());
        assertEquals(1, shadowOf(login).getResultIntent().getIntExtra("loginST", -1));
        // one user for the WeChat account and the phone bound to it
        assertEquals(Servers.userId(Servers.WECHAT_OPENID), ProjectInfo.getUserId());
        assertEquals(Servers.userId(PHONE), ProjectInfo.getUserId());
        assertEquals("WeChat User", ProjectInfo.getUserName());
        // The WeChat head picture is stored under the name im_err, and equal lengths stand for it
        // having been saved whole.
        assertEquals(new File("stubs/srv/img/wxhead.png").length(),
                new File(ProjectInfo.NowSdPath.get(0) + ProjectInfo.getDataPath() + "/im_err").length());
    }
}
