/*
 * Drives the two purchase-restore screens against the stub servers after a phone sign-in. One
 * screen looks up an order number, shows the item and binds it; the other finds purchases by
 * WeChat sign-in or by a typed account and restores them. Each test records a purchase with
 * Servers, opens the screen through Host, clicks its buttons and waits for the answers. It then
 * checks the toast or dialog, the result intent carrying HuifuST 1 as the activity finishes, and
 * that course 101 now counts as registered in the storage list.
 */
package com.pridero.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mylibrary.Activity.QueryOrderActivity;
import com.example.mylibrary.Pay.huifu_pay;
import com.example.mylibrary.R;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.View.RestoreView;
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
import org.robolectric.shadows.ShadowToast;

/** Restoring a purchase by its order number (QueryOrderActivity) or by the account that paid
 * (huifu_pay), signed in by phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class RestoreTest {
    @Before
    public void up() throws Exception {
        Device.setUp();
        Servers.start(); // and https, for WeChat's sign-in server
        // Signing in first gives ProjectInfo a user id, which both helpers pass as the "uid"
        // extra.
        LoginTest.phoneLogin(LoginTest.loginScreenOnPhonePage(), null);
    }

    @After
    public void down() {
        // Resetting before stopping keeps one test's recorded orders and purchases from being
        // found by the next; unknownOrderFindsNothing relies on this.
        Servers.reset();
        Servers.stop();
    }

    /** The order screen as the pay card's "restore" (BasePayActivity.Restore) opens it. */
    private Activity queryOrder(String orderNo) {
        Activity q = Host.start(new Intent(Host.app(), QueryOrderActivity.class).putExtra("uid", ProjectInfo.getUserId()));
        ((EditText) q.findViewById(R.id.et_query_order)).setText(orderNo);
        q.findViewById(R.id.bt_query).performClick();
        // The query answers asynchronously, so the wait lets callers read the result fields or the
        // toast at once.
        Host.run(1500);
        return q;
    }

    @Test
    public void restoreByOrderNumber() {
        // The order number given to queryOrder must match this record, and "101" is the course id
        // checked later with checkifreg.
        Servers.recordOrder("20240001", "101", "Greetings and Introductions VIP", "30");
        Activity q = queryOrder("20240001");
        assertEquals("Greetings and Introductions VIP", ((TextView) q.findViewById(R.id.tv_query_name)).getText().toString());
        Host.snap(q, "query-order");
        q.findViewById(R.id.bt_query_bind).performClick();
        Host.run(1500);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(q.isFinishing());
        // The screen reports the binding to its opener through the result intent; reading 0 as the
        // default means a missing extra fails the check.
        assertEquals(1, shadowOf(q).getResultIntent().getIntExtra("HuifuST", 0));
        // The bound course must also appear in the storage list that SingleInstance holds.
        assertTrue(canshu.checkifreg("101", SingleInstance.getInstance().getSdCardsList()));
    }

    @Test
    public void unknownOrderFindsNothing() {
        Activity q = queryOrder("99999999");
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
        // With no match the bind button stays invisible, so nothing can be bound.
        assertEquals(android.view.View.INVISIBLE, ((Button) q.findViewById(R.id.bt_query_bind)).getVisibility());
    }

    /** The restore-by-account screen as PayBaseCompatClass.ReStore opens it, after checkbao. */
    private Activity huifu() {
        Activity h = Host.start(new Intent().setClass(Host.app(), huifu_pay.class).putExtra("uid", ProjectInfo.getUserId()));
        Host.run(1000);
        return h;
    }

    private static RestoreView restoreView(Activity a) {
        // The content frame's first child is the RestoreView, whose public fields the tests click
        // and read directly.
        return (RestoreView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void restoreByWeChatAccount() {
        // The purchase is stored under the openid the stub sign-in returns, so the WeChat search
        // finds exactly this one record.
        Servers.recordPurchase(Servers.WECHAT_OPENID, "101", "Greetings and Introductions VIP");
        Activity h = huifu();
        RestoreView v = restoreView(h);
        v.wx_re.performClick();
        // The button only starts another activity; the test launches that intent itself so the
        // sign-in round trip runs, and the longer wait covers its several requests.
        Host.start(Host.nextStarted(2000)); // WXEntryActivity: code -> access_token -> openid
        Host.run(2500);
        assertEquals("找到1条购买记录", v.search_info.getText().toString());
        Host.snap(h, "restore-account");
        v.bang_btn.performClick();
        Host.run(1500);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("恢复已购成功", shadowOf(done).getTitle().toString());
        // Confirming the success dialog is what finishes the activity with its result.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertTrue(h.isFinishing());
        assertEquals(1, shadowOf(h).getResultIntent().getIntExtra("HuifuST", 0));
        assertTrue(canshu.checkifreg("101", SingleInstance.getInstance().getSdCardsList()));
    }

    @Test
    public void unknownAccountFindsNothing() {
        RestoreView v = restoreView(huifu());
        // The typed-account path is chosen before the text is entered and searched.
        v.ali_re.performClick();
        v.ali_input.setText("nobody@example.com");
        v.search_btn.performClick();
        Host.run(1500);
        assertEquals("找到0条购买记录", v.search_info.getText().toString());
        // With zero records found the restore button stays disabled.
        assertEquals(false, v.bang_btn.isEnabled());
    }
}
