package com.pridero.zcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pridero.host.Host;
import com.pridero.host.Servers;
import com.pridero.host.ServiceHost;
import com.pridero.index.fragment.D_fragment;
import com.pridero.p21.R;
import com.pridero.zcw.activity.ListeningMainCompatActivity;
import com.pridero.zcw.domain.LisLesDetailItemBean;
import com.pridero.zcw.service.MediaService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Observable;

/** The listening module: opened from D_fragment, lessons from the KuwoMusic/music folder, played by MediaService. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ListeningTest {
    private MediaService service;
    private ActivityController<? extends Activity> screen;
    private final File music = new File(Environment.getExternalStorageDirectory(), "KuwoMusic/music");

    @Before
    public void setUp() throws Exception {
        Servers.start();
        service = ServiceHost.start(MediaService.class);
        music.mkdirs();
    }

    @After
    public void tearDown() {
        Servers.stop();
    }

    /** The device holds the two sample lessons in its music folder. */
    private void layMusic() throws Exception {
        for (File f : new File("stubs/sdcard/KuwoMusic/music").listFiles()) {
            Files.copy(f.toPath(), new File(music, f.getName()).toPath());
        }
        Host.storage();
    }

    /** Opens the listening screen the way D_fragment does (its f1_img). */
    private ListeningMainCompatActivity open() {
        FragmentActivity holder = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        D_fragment d = D_fragment.newInstance("");
        holder.getSupportFragmentManager().beginTransaction().add(android.R.id.content, d).commitNow();
        d.getView().findViewById(R.id.f1_img).performClick();
        Intent next = Host.nextStarted(2000);
        assertEquals(ListeningMainCompatActivity.class.getName(), next.getComponent().getClassName());
        screen = Host.build(next).setup();
        ServiceHost.run(2000);
        return (ListeningMainCompatActivity) screen.get();
    }

    private static void tap(ListView lv, int position) {
        lv.performItemClick(lv.getChildAt(position), position, lv.getItemIdAtPosition(position));
        ServiceHost.run(1000);
    }

    @Test
    public void mainScreenShowsRecommendationsAndTabs() {
        ListeningMainCompatActivity a = open();
        Host.snap(a, "lis-1-recommend");
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_main)).getCount()); // getlistenlist lisdata
        ViewGroup tags = (ViewGroup) ((ViewGroup) a.findViewById(R.id.rl_tags_parent)).getChildAt(0);
        assertEquals(4, tags.getChildCount()); // and its tgs
        assertEquals(4, ((ListView) a.findViewById(R.id.lv_mine_main)).getCount());
        ListView category = (ListView) a.findViewById(android.R.id.list);
        assertEquals(4, category.getCount());
        a.findViewById(R.id.tv_category).performClick();
        for (int i = 0; i < 3; i++) { // the pager scrolls as frames are drawn; the slip block follows
            Host.snap(a, "lis-2-category");
            Host.run(400);
        }
        Host.snap(a, "lis-2-category");
    }

    /** Recommendation row, then the lesson at row (1 = first lesson below the header). */
    private ListeningMainCompatActivity openLesson(int row) throws Exception {
        layMusic();
        ListeningMainCompatActivity a = open();
        tap((ListView) a.findViewById(R.id.lv_main), 0);
        tap((ListView) a.findViewById(R.id.lv_les), row);
        return a;
    }

    @Test
    public void lessonListOpensPlayer() throws Exception {
        ListeningMainCompatActivity a = openLesson(1);
        ListView lessons = (ListView) a.findViewById(R.id.lv_les);
        assertEquals(3, lessons.getCount()); // header + the two lessons
        ServiceHost.run(1000);
        Host.snap(a, "lis-4-player");
        assertEquals(MediaService.play_play, service.play_state);
        String lesson = ((LisLesDetailItemBean) lessons.getItemAtPosition(1)).getLisLesTitle();
        assertEquals(lesson, a.getCurLesInfo().getLisLesTitle());
        a.findViewById(R.id.iv_play_pause).performClick();
        assertEquals(MediaService.play_pause, service.play_state);
        a.onBackPressed();
        Host.run(500);
        Host.snap(a, "lis-3-lessons");
    }

    @Test
    public void serviceGoesOnToNextLessonShownInFloatPlayer() throws Exception {
        ListeningMainCompatActivity a = openLesson(1);
        a.onBackPressed();
        Host.run(500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_bottom).getVisibility());
        TextView title = (TextView) a.findViewById(R.id.fl_bottom).findViewById(R.id.tv_les_title);
        String first = title.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500)); // the 3.1 s lesson ends
        Host.snap(a, "lis-5-float");
        assertEquals(1, a.getCurPlayPos());
        assertEquals(MediaService.play_play, service.play_state);
        assertNotEquals(first, title.getText().toString());
    }

    @Test
    public void closedScreenIsLetGoWhileTheServicePlaysOn() throws Exception {
        openLesson(1);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500)); // the 3.1 s lesson ends
        assertEquals(MediaService.play_play, service.play_state);
        assertEquals(0, ((Observable) serviceField("mObservable")).countObservers());
        assertNull(serviceField("onPlayProgressCallbackListener"));
    }

    private Object serviceField(String name) throws Exception {
        Field f = MediaService.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(service);
    }

    @Test
    public void emptyMusicFolderShowsNoLessons() {
        ListeningMainCompatActivity a = open();
        tap((ListView) a.findViewById(R.id.lv_main), 0);
        assertEquals(1, ((ListView) a.findViewById(R.id.lv_les)).getCount()); // header only
    }
}
