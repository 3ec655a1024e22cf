/*
 * Opens the home screens the host starts directly and checks where their tiles, lists and banners
 * lead, against the stub servers. Each test starts an activity through Host and waits for its
 * layout or network data. It then clicks a view and reads the intent that was started, usually a
 * DirLoad with the expected Cid. Helpers reach into the Banner's pager to count and click ad
 * pages, and courseList polls until the course list has an adapter or shows its empty view. Some
 * tests switch off the network or write a purchase file first, so a screen can be checked in
 * another state.
 */
package com.pridero.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridero.global.tools.FileUtils;
import com.pridero.host.Host;
import com.pridero.host.Servers;
import com.pridero.index.activity.AllCourseActivity;
import com.pridero.index.activity.BuyedCourseActivity;
import com.pridero.index.activity.CommercialEnActivity;
import com.pridero.index.activity.MainActivity;
import com.pridero.index.activity.QVocActivity;
import com.pridero.index.activity.SrcVocActivity;
import com.pridero.p21.DirLoad;
import com.pridero.p21.R;
import com.pridero.zcw.activity.BannerWebViewCompatActivity;
import com.pridero.zcw.activity.ListeningMainCompatActivity;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/** The home screens the host starts directly. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreensTest {

    @Before
    public void setUp() throws Exception {
        Servers.start();
    }

    @After
    public void tearDown() {
        Servers.stop();
    }

    private static Activity start(Class<?> type) {
        return Host.start(new Intent(Host.app(), type));
    }

    /**
     * Most taps here open DirLoad, so checking the Cid extra as well as the class tells the
     * courses apart.
     */
    private static void assertOpens(Intent next, Class<?> type, String cid) {
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(cid, next.getStringExtra("Cid"));
    }

    /** The banner's page at position (1 = first ad), as the Banner pager holds it. */
    private static View bannerPage(Activity a, int position) {
        // The Banner is the frame's first child and its pager the Banner's first child; these
        // helpers depend on that layout.
        ViewGroup advs = a.findViewById(R.id.fl_advs);
        ViewPager pager = (ViewPager) ((Banner) advs.getChildAt(0)).getChildAt(0);
        // instantiateItem supplies the page view for that position, so it can be clicked without
        // scrolling the pager.
        return (View) pager.getAdapter().instantiateItem(pager, position);
    }

    private static int bannerPages(Activity a) {
        ViewGroup advs = a.findViewById(R.id.fl_advs);
        PagerAdapter adapter = ((ViewPager) ((Banner) advs.getChildAt(0)).getChildAt(0)).getAdapter();
        // Until the banner data arrives the pager has no adapter, which counts as zero pages.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Test
    public void mainActivityTilesOpenDirLoad() {
        Activity a = start(MainActivity.class);
        Host.run(500);
        Host.snap(a, "i8-main");
        a.findViewById(R.id.k1).performClick();
        // The tile opens course 25 through DirLoad.
        assertOpens(Host.nextStarted(2000), DirLoad.class, "25");
        ListView books = a.findViewById(R.id.fb_listview);
        // performItemClick goes straight to the list's item listener, with position 1 and id 1
        // here, the row for course 802.
        books.performItemClick(books.getChildAt(1), 1, 1);
        assertOpens(Host.nextStarted(2000), DirLoad.class, "802");
    }

    @Test
    public void srcVocTabsSwitchPagesAndOpenListening() {
        Activity a = start(SrcVocActivity.class);
        Host.run(500);
        a.findViewById(R.id.index_two).performClick();
        Host.run(300);
        // Tapping the second tab moves the pager to index 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.main_viewpager)).getCurrentItem());
        Host.snap(a, "i8-srcvoc");
        a.findViewById(R.id.f1_img).performClick();
        Intent next = Host.nextStarted(2000);
        assertNotNull(next);
        assertEquals(ListeningMainCompatActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void qvocBannerComesFromServerAndOpensItsTarget() {
        Activity a = start(QVocActivity.class);
        // Polls up to 40 times, 100 ms apart (about 4 s), until the server's answer gives the
        // banner an adapter.
        for (int i = 0; i < 40 && bannerPages(a) == 0; i++) {
            Host.run(100);
        }
        assertEquals(4, bannerPages(a));   // two ads, looped
        Host.snap(a, "i8-qvoc");
        bannerPage(a, 1).performClick();   // adv_tp 2: a course
        assertOpens(Host.nextStarted(2000), DirLoad.class, "12");
        bannerPage(a, 2).performClick();   // adv_tp 0: a web page
        Intent web = Host.nextStarted(2000);
        assertEquals(BannerWebViewCompatActivity.class.getName(), web.getComponent().getClassName());
        WebView page = Host.start(web).findViewById(R.id.wv_banner);
        // The web intent carries the ad's address, which the WebView then loads.
        assertEquals("http://www.site.example/Public/cf2/today/today.htm", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void withoutNetworkThePageShowsWithoutBanner() {
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the banner never fills, yet all 13 library entries still show.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity a = start(QVocActivity.class);
        Host.run(1500);
        assertEquals(0, bannerPages(a));
        assertEquals(13, ((ViewGroup) a.findViewById(R.id.ll_lib_container)).getChildCount());
        Host.snap(a, "i8-qvoc-offline");
    }

    @Test
    public void commercialEnTilesOpenTheirCourses() {
        Activity a = start(CommercialEnActivity.class);
        Host.run(500);
        Host.snap(a, "i8-commercial");
        assertEquals("商务英语", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        a.findViewById(R.id.ll_trade).performClick();
        assertOpens(Host.nextStarted(2000), DirLoad.class, "9");
        Host.run(400);   // xUtils drops a second tap within 300 ms
        a.findViewById(R.id.ll_xgl_2).performClick();
        assertOpens(Host.nextStarted(2000), DirLoad.class, "802");
    }

    /** The course list once the pay.xml request has answered (or failed) and the list task has run. */
    private static ListView courseList(Activity a) {
        ListView list = a.findViewById(R.id.buyed_course_list);
        // Polls up to 50 times, 100 ms apart, stopping once an adapter is set or the no-data view
        // shows; the extra 200 ms lets the rows lay out before they are read.
        for (int i = 0; i < 50 && list.getAdapter() == null
                && a.findViewById(R.id.buyed_nodataview).getVisibility() != View.VISIBLE; i++) {
            Host.run(100);
        }
        Host.run(200);
        return list;
    }

    /** The text of a list row's first child (header rows: title; course rows: name). */
    private static String row(ListView list, int position) {
        // getChildAt counts only laid-out rows, so a position past the visible ones would give
        // null.
        return ((TextView) ((ViewGroup) list.getChildAt(position)).getChildAt(0)).getText().toString();
    }

    @Test
    public void allCourseListsCategoriesFromCanlistAndKn() {
        Activity a = start(AllCourseActivity.class);
        ListView list = courseList(a);
        Host.snap(a, "i8-allcourse");
        assertEquals("全部课程", ((TextView) a.findViewById(R.id.allcouse_title)).getText().toString());
        assertEquals(7, list.getAdapter().getCount());   // canlist: 2 categories, 5 courses, named by kn.txt
        assertEquals("Everyday English", ((TextView) a.findViewById(R.id.buyed_header_title)).getText().toString());
        assertEquals("(3课程)", ((TextView) a.findViewById(R.id.buyed_header_count)).getText().toString());
        // The first header at 0 is followed by its three courses at 1 to 3, so position 4 is the
        // second category's header.
        assertEquals("Greetings and Introductions", row(list, 1));
        assertEquals("Words and Reading", row(list, 4));
    }

    @Test
    public void buyedCourseListsOnlyWhatWasBought() {
        Activity none = start(BuyedCourseActivity.class);
        courseList(none);
        assertEquals(View.VISIBLE, none.findViewById(R.id.buyed_nodataview).getVisibility());
        // Course 103 is written as bought before the screen is started again.
        FileUtils.writeStringFilePath("103", "/tmp.f");   // as the sign-in writes a user's purchases
        Activity a = start(BuyedCourseActivity.class);
        ListView list = courseList(a);
        Host.snap(a, "i8-buyedcourse");
        // The single purchase gives two rows, its header and the course, both showing the same
        // name.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Core Vocabulary", row(list, 0));
        assertEquals("Core Vocabulary", row(list, 1));
    }
}
