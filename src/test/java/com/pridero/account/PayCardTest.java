package com.pridero.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.mylibrary.BaseActivity.BaseIndexActivity;
import com.example.mylibrary.Pay.paysel;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.View.PayBoxView;
import com.pridero.host.Host;
import com.pridero.host.Servers;
import com.pridero.p21.dirmods.d1_mod;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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

    @Test
    public void payCardListsProductsAndOpensPaySel() {
        BaseIndexActivity dir = dirScreen();
        // as a tap on a VIP-only unit row does (NewConceptSelfLearnItemAdapterRV): anchored to a view of the screen
        dir.ShowPayCard(((ViewGroup) dir.findViewById(android.R.id.content)).getChildAt(0));
        Host.run(3000);
        ListView list = payList(dir.getWindow().getDecorView());
        assertEquals(1, list.getAdapter().getCount());
        Host.snap(dir, "paycard");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent sel = Host.nextStarted(1000);
        assertEquals(paysel.class.getName(), sel.getComponent().getClassName());
        assertEquals("101", sel.getStringExtra("pkey"));
        Activity pay = Host.start(sel);
        Host.snap(pay, "paysel");
    }
}
