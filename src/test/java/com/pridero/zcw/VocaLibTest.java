/*
 * Writes a two-entry dc.db under the storage path that VocaLibActivity is given in its cInfo
 * bundle, then opens the activity and picks the second row. That pick must finish the activity
 * with result code 39 and the chosen id in nextLesId.
 */
package com.pridero.zcw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.host.Host;
import com.pridero.p21.R;
import com.pridero.zcw.activity.VocaLibActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The vocabulary library lists home/dblist/dc.db and hands the chosen id back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class VocaLibTest {
    @Test
    public void listsLibrariesAndReturnsChosenId() throws Exception {
        // the storage list the course screens carry: [volume root, free MB]
        ArrayList<String> sd = new ArrayList<String>(Arrays.asList(Environment.getExternalStorageDirectory().getPath(), "1024"));
        // The same list goes into cInfo as NowSdPath, so getFilePath yields the file the activity
        // reads.
        File db = new File(canshu.getFilePath(sd, "/home/dblist/dc.db"));
        db.getParentFile().mkdirs();
        Files.write(db.toPath(), ("{\"kn\":[{\"id\":\"103\",\"name\":\"Everyday Words\",\"key\":\"E\"},"
                + "{\"id\":\"105\",\"name\":\"Travel Words\",\"key\":\"T\"}]}").getBytes(StandardCharsets.UTF_8));
        Bundle cInfo = new Bundle();
        cInfo.putSerializable("NowSdPath", sd);
        Activity a = Host.start(new Intent(Host.app(), VocaLibActivity.class).putExtra("cInfo", cInfo));
        Host.run(300);
        Host.snap(a, "vocalib");
        ListView lv = (ListView) a.findViewById(R.id.lv_voca_lib);
        assertEquals(2, lv.getCount());
        // Position 1 is the second entry, id 105; the item id passed is 1 too.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertEquals(39, shadowOf(a).getResultCode());
        assertEquals("105", shadowOf(a).getResultIntent().getStringExtra("nextLesId"));
    }
}
