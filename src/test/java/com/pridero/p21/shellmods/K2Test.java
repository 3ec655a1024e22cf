package com.pridero.p21.shellmods;

import android.app.Activity;

import com.pridero.host.Host;
import com.pridero.host.Servers;
import com.pridero.p21.R;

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
public class K2Test {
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
        Activity a = Lessons.open("102", 1021, "d2");
        Host.run(4000);
        Host.snap(a, "k2-tab1");
        int[] tabs = {R.id.ll_tab2, R.id.ll_tab3, R.id.ll_tab4};
        for (int i = 0; i < 3; i++) {
            a.findViewById(tabs[i]).performClick();
            Host.run(2500);
            Host.snap(a, "k2-tab" + (i + 2));
        }
    }
}
