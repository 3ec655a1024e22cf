package com.pridero.p21.shellmods;

import android.app.Activity;

import com.pridero.host.Host;
import com.pridero.host.Servers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class K1Test {
    @Before
    public void up() throws Exception {
        Servers.start();
    }

    @After
    public void down() {
        Servers.stop();
    }

    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity a = Lessons.open("101", 1011, "d1");
        Host.run(4000);
        Host.snap(a, "k1-probe0");
        a.findViewById(com.pridero.p21.R.id.rl_listen).performClick();
        Host.run(2000);
        Host.snap(a, "k1-probe");
        java.lang.reflect.Method m = com.example.mylibrary.BaseActivity.BaseStudyActivity.class.getDeclaredMethod("LoadNowPage", int.class);
        m.setAccessible(true);
        for (int i = 1; i < 8; i++) {
            ((k1_mod) a).setNowPage(i);
            m.invoke(a, com.pridero.p21.R.id.FragBox);
            Host.run(1500);
            Host.snap(a, "k1-page" + i);
        }
    }
}
