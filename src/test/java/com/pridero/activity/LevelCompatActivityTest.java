/*
 * Builds a two-group learning plan for course 101 the way the directory screen writes it, then
 * opens the plan screen and follows it. openPlan starts the home screen to get storage roots and
 * gives a score to each unit it is passed. It then parses the plist course plan and writes the
 * plan with LearnUtils.WriteHashMap to the all-levels path, handing that file's text to
 * LevelCompatActivity. One test opens today's first unit through StudyLoad into the shell its
 * entry names. The other shows that once both units of the first group have scores, the plan moves
 * on to the second group.
 */
package com.pridero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.google.gson.Gson;
import com.pridero.Learnplan.LearnUtils;
import com.pridero.Learnplan.Path;
import com.pridero.bean.Learn;
import com.pridero.host.Host;
import com.pridero.host.Servers;
import com.pridero.index.bean.Dirpcopy;
import com.pridero.p21.Home;
import com.pridero.p21.HomeTest;
import com.pridero.p21.R;
import com.pridero.p21.StudyLoad;
import com.pridero.p21.sdcard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LevelCompatActivityTest {
    // course 101's dir.p (sample course plan)
    private static final String DIR_P = "<plist><array>"
            + "<array><string>1011</string><string>Unit 18@8Greetings8@8问候</string><string>k1</string><string>5</string><string>1</string></array>"
            + "<array><string>1012</string><string>Unit 28@8At School8@8在学校</string><string>k1</string><string>5</string><string>1</string></array>"
            + "<array><string>1013</string><string>Unit 38@8Shopping8@8购物</string><string>k1</string><string>5</string><string>0</string></array>"
            + "</array></plist>";
    /**
     * Storage roots from the started home screen; openPlan sets them, and the tests reuse them to
     * find downloaded units and update stamps, so openPlan must run first.
     */
    private List<String> sd;

    @Before
    public void setUp() throws Exception {
        // Only the stub servers start here; no device setup or sign-in is done.
        Servers.start();
    }

    @After
    public void tearDown() {
        Servers.stop();
    }

    /** Course 101 with the plan "1011,1012 1013" chosen, written as the directory screen writes it;
     * then the learning plan screen started with /plan/all.plan. */
    private LevelCompatActivity openPlan(int... doneUnits) {
        Home home = HomeTest.startHome();
        sd = new sdcard(home).GetInitDir();
        chengji cj = new chengji(sd);
        // A score marks a unit as finished; passing 1011 and 1012 completes the first group.
        for (int uid : doneUnits) {
            cj.addCJ(101, uid, "1@8@ok");
        }
        // The plist holds three units, 1011 to 1013, each naming the k1 shell.
        loadDirP dirP = new loadDirP(new ByteArrayInputStream(DIR_P.getBytes(StandardCharsets.UTF_8)), null);
        Dirpcopy copy = new Dirpcopy();
        copy.setDirArray(dirP.DirArray);
        // Commas join units of one group and a space separates groups, so "1011,1012 1013" is two
        // rounds, 1011 and 1012 then 1013, matching courseNum 2.
        Learn learn = new Gson().fromJson(
                "{\"uid\":\"1011,1012 1013\",\"theme\":\"Two rounds\",\"time\":\"每次10分钟\",\"courseNum\":\"2\"}", Learn.class);
        LearnUtils.WriteHashMap(learn, Arrays.asList("101", "Everyday English", "101", "1", "d1"),
                new chengji(sd).getCJarray(101), 0, 101, sd, Path.ALL_LEVELPATH, dirP.DirArray, 0, copy, "1.0");
        // The plan screen receives the file's text, not its path, as all_txt.
        String all = canshu.getStrFromFile(sd, Path.ALL_LEVELPATH);
        LevelCompatActivity plan = (LevelCompatActivity) Host.start(
                new Intent(Host.app(), LevelCompatActivity.class).putExtra("all_txt", all));
        Host.run(300);
        return plan;
    }

    private static ListView units(LevelCompatActivity plan) {
        // Each plan row holds its own nested unit list; the tests look only at the first row, the
        // current group.
        View row = ((ListView) plan.findViewById(R.id.today_listview)).getChildAt(0);
        return (ListView) row.findViewById(R.id.T_Z_View);
    }

    @Test
    public void todaysUnitOpensThroughStudyLoadIntoItsShell() {
        LevelCompatActivity plan = openPlan();
        View row = ((ListView) plan.findViewById(R.id.today_listview)).getChildAt(0);
        // "1 / 2" means the first of two groups is current, and its two units are listed.
        assertEquals("Everyday English(1 / 2)", ((TextView) row.findViewById(R.id.T_title)).getText().toString());
        ListView units = units(plan);
        assertEquals(2, units.getAdapter().getCount());
        Host.snap(plan, "learning-plan");
        // The first unit, 1011, is started and handed to StudyLoad.
        units.getChildAt(0).findViewById(R.id.btn_start).performClick();
        Intent load = Host.nextStarted(2000);
        assertEquals(StudyLoad.class.getName(), load.getComponent().getClassName());
        assertEquals("1011", load.getStringExtra("Uid"));

        // StudyLoad downloads the unit from OSS, then opens the shell its dir entry names (k1)
        StudyLoad study = (StudyLoad) Host.start(load);
        // The long wait covers the unit download before the shell starts.
        Intent shell = Host.nextStarted(10000);
        assertEquals("com.pridero.p21.shellmods.k1_mod", shell.getComponent().getClassName());
        assertEquals("101", shell.getStringExtra("Cid"));
        // A non-empty path from CheckFilePath is taken to mean the unit's xml is on storage.
        assertTrue(!canshu.CheckFilePath("/101/abb/1011/1011.xml", sd).equals(""));

        // opened again, the unit on storage starts the shell at once; the update check after it
        // (the stamp gone, so the unit is fetched again) starts nothing more
        for (File stamp : new File(canshu.CheckFilePath("/Osstemp", sd)).listFiles()) {
            if (stamp.getName().startsWith("101_1011_")) {
                stamp.delete();
            }
        }
        Host.start(load);
        // The shell starts within the short wait because the unit is already on storage.
        assertEquals("com.pridero.p21.shellmods.k1_mod", Host.nextStarted(2000).getComponent().getClassName());
        // Null after five seconds shows the refetch started no second shell.
        assertNull(Host.nextStarted(5000));
    }

    @Test
    public void aFinishedGroupMovesThePlanToTheNextGroup() {
        LevelCompatActivity plan = openPlan(1011, 1012);
        View row = ((ListView) plan.findViewById(R.id.today_listview)).getChildAt(0);
        // With 1011 and 1012 scored the plan shows group 2 of 2, with only 1013 left.
        assertEquals("Everyday English(2 / 2)", ((TextView) row.findViewById(R.id.T_title)).getText().toString());
        ListView units = units(plan);
        assertEquals(1, units.getAdapter().getCount());
        assertEquals("Shopping 购物", ((TextView) units.getChildAt(0).findViewById(R.id.uid_text)).getText().toString());
        // txt_all switches to the list of all plans, titled with the plan's theme.
        plan.findViewById(R.id.txt_all).performClick();
        Host.run(300);
        View all = ((ListView) plan.findViewById(R.id.all_listview)).getChildAt(0);
        assertEquals("Two rounds", ((TextView) all.findViewById(R.id.learnallTitle)).getText().toString());
        Host.snap(plan, "learning-plan-all");
    }
}
