package com.pridero.p21;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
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

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StudyTest {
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
        Host.storage();
        canshu.Path_Main = ProjectInfo.getDataPath();
        File root = new File(canshu.GetWriteSdCard(SingleInstance.getInstance().getSdCardsList(), 5), "100");
        copy(new File("stubs/oss/Pridero/class/100/mod.zip"), root);
        Intent intent = new Intent(Host.app(), Study.class);
        intent.putExtra("name", "1001");
        intent.putExtra("Cid", "100");
        intent.putExtra("verInfo", canshu.getVersionName());
        intent.putExtra("ifReg", false);
        intent.putStringArrayListExtra("NowClass", new ArrayList<String>(Arrays.asList("100", "Picture Stories", "100", "1", "style0")));
        Activity a = Host.start(intent);
        Host.run(4000);
        WebView web = (WebView) a.findViewById(R.id.webView1);
        System.out.println("PROBE url " + shadowOf(web).getLastLoadedUrl());
        Host.snap(a, "study");
    }

    static void copy(File from, File to) throws Exception {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File f : from.listFiles()) {
                copy(f, new File(to, f.getName()));
            }
        } else {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
