/*
 * Tests buying course 101 from its dir screen: showing the VIP pay card, choosing its one product,
 * opening the pay-method screen paysel, and paying by WeChat with an outcome chosen per test
 * through WXAPIFactory.setNextPayPaid. dirScreen, openPaySel and pay run in that order, each using
 * what the step before produced. registered reads whether the purchase was recorded in storage.
 * Servers are started before each test and reset and stopped after it.
 */
package com.pridero.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseIndexActivity;
import com.example.mylibrary.Pay.paysel;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.View.PayBoxView;
import com.pridero.host.Host;
import com.pridero.host.Servers;
import com.pridero.p21.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The VIP pay card of a dir screen, the pay-method screen and WeChat pay (stand-in). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PayCardTest {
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

    /** Course 101's dir screen, started with the intent DirLoad builds (p entry [4] = d1). */
    private BaseIndexActivity dirScreen() {
        // The fifth entry, d1, is the one that also builds the activity class name
        // com.pridero.p21.dirmods.d1_mod.
        ArrayList<String> p = new ArrayList<String>();
        p.add("101"); p.add("Greetings"); p.add("101"); p.add("1"); p.add("d1");
        Intent intent = new Intent();
        intent.putExtra("verInfo", "1.0");
        intent.putExtra("Cid", "101");
        intent.putStringArrayListExtra("NowClass", p);
        intent.setClassName(Host.app(), "com.pridero.p21.dirmods."+"d1"+"_mod");
        return (BaseIndexActivity) Host.start(intent);
    }

    /** The list of the pay card shown in the activity's window, or null. */
    static ListView payList(View v) {
        // Depth-first search that returns the first pay card's list; it returns null when no
        // PayBoxView is shown, and openPaySel then fails on its list.
        if (v instanceof PayBoxView) {
            return ((PayBoxView) v).pay_list;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = payList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Shows course 101's pay card as a tap on a VIP-only unit does and taps its product. */
    private Intent openPaySel(BaseIndexActivity dir) {
        // as a tap on a VIP-only unit row does (NewConceptSelfLearnItemAdapterRV): anchored to a view of the screen
        dir.ShowPayCard(((ViewGroup) dir.findViewById(android.R.id.content)).getChildAt(0));
        // Gives the card's background work time to finish before the list is searched.
        Host.run(3000);
        ListView list = payList(dir.getWindow().getDecorView());
        // A row view is made from the adapter so that position 0, the card's only product, can be
        // clicked with id 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return Host.nextStarted(1000);
    }

    /** Pays on the pay-method screen: the WeChat stand-in answers through WXPayEntryActivity. */
    private void pay(boolean paidByWeChat) {
        // Must be set before the click, since it decides the answer the WeChat call gives for this
        // payment.
        WXAPIFactory.setNextPayPaid(paidByWeChat);
        // zhifu is a static field of paysel, so it is reached without the screen instance.
        paysel.zhifu.performClick();
        Intent wx = Host.nextStarted(5000);
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        if (paidByWeChat) {
            // The orders are marked paid before WXPayEntryActivity is started, so the server
            // already shows them paid when that screen runs.
            Servers.payWxOrders(); // WeChat's notice to the app server
        }
        Host.start(wx);
        Host.run(1500);
    }

    private boolean registered(String key) {
        // checkifreg looks the key up in the storage list held by SingleInstance.
        return canshu.checkifreg(key, SingleInstance.getInstance().getSdCardsList());
    }

    @Test
    public void payCardListsProductsAndOpensPaySel() {
        BaseIndexActivity dir = dirScreen();
        Intent sel = openPaySel(dir);
        Host.snap(dir, "paycard");
        // Course 101 offers exactly one product on the card.
        assertEquals(1, payList(dir.getWindow().getDecorView()).getAdapter().getCount());
        assertEquals(paysel.class.getName(), sel.getComponent().getClassName());
        assertEquals("101", sel.getStringExtra("pkey"));
        Activity pay = Host.start(sel);
        Host.snap(pay, "paysel");
        assertTrue(((TextView) pay.findViewById(com.example.mylibrary.R.id.classname_paysel)).getText().toString().contains("Greetings"));
        // The price text must read exactly 30.
        assertEquals("30", ((TextView) pay.findViewById(com.example.mylibrary.R.id.price_paysel)).getText().toString());
    }

    @Test
    public void unpaidWeChatPayRecordsNothing() {
        BaseIndexActivity dir = dirScreen();
        Intent sel = openPaySel(dir);
        Activity pay = Host.start(sel);
        pay(false);
        // An unpaid answer keeps paysel open.
        assertFalse(pay.isFinishing());
        assertEquals("确认支付", paysel.zhifu.getText().toString());
        // Leaving with back sets payStatus 0, which the dir screen receives by hand below and
        // which must record nothing.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, shadowOf(pay).getResultIntent().getIntExtra("payStatus", -1));
        shadowOf(dir).receiveResult(sel, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertFalse(registered("101"));
    }

    @Test
    public void paidWeChatPayIsRecordedAndOffersLogin() {
        BaseIndexActivity dir = dirScreen();
        Intent sel = openPaySel(dir);
        Activity pay = Host.start(sel);
        pay(true);
        assertTrue(pay.isFinishing());
        // 41 and 12 are the result code and payStatus this test expects after a paid order; the
        // dir screen gets 41 through receiveResult.
        assertEquals(41, shadowOf(pay).getResultCode());
        assertEquals(12, shadowOf(pay).getResultIntent().getIntExtra("payStatus", -1));
        shadowOf(dir).receiveResult(sel, 41, shadowOf(pay).getResultIntent());
        // The paid result must register key 101 in storage.
        assertTrue(registered("101"));
        // not logged in: the "buy recorded, log in to keep it" dialog
        assertEquals("购买成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
