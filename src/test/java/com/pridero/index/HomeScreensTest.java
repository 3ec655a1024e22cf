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
import com.pridero.index.bean.AllCourseBean;
import com.pridero.index.bean.BuyedCoursebean;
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


/** The home screens the host starts directly (issue 8). */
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

    private static void assertOpens(Intent next, Class<?> type, String cid) {
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(cid, next.getStringExtra("Cid"));
    }

    /** The banner's page at position (1 = first ad), as the Banner pager holds it. */
    private static View bannerPage(Activity a, int position) {
        ViewGroup advs = a.findViewById(R.id.fl_advs);
        ViewPager pager = (ViewPager) ((Banner) advs.getChildAt(0)).getChildAt(0);
        return (View) pager.getAdapter().instantiateItem(pager, position);
    }

    private static int bannerPages(Activity a) {
        ViewGroup advs = a.findViewById(R.id.fl_advs);
        PagerAdapter adapter = ((ViewPager) ((Banner) advs.getChildAt(0)).getChildAt(0)).getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Test
    public void mainActivityTilesOpenDirLoad() {
        Activity a = start(MainActivity.class);
        Host.run(500);
        Host.snap(a, "i8-main");
        a.findViewById(R.id.k1).performClick();
        assertOpens(Host.nextStarted(2000), DirLoad.class, "25");
        ListView books = a.findViewById(R.id.fb_listview);
        books.performItemClick(books.getChildAt(1), 1, 1);
        assertOpens(Host.nextStarted(2000), DirLoad.class, "802");
    }

    @Test
    public void srcVocTabsSwitchPagesAndOpenListening() {
        Activity a = start(SrcVocActivity.class);
        Host.run(500);
        a.findViewById(R.id.index_two).performClick();
        Host.run(300);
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
        assertEquals("http://www.site.example/Public/cf2/today/today.htm", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void withoutNetworkThePageShowsWithoutBanner() {
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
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

    @Test
    public void allCourseListsCategoriesFromCanlistAndKn() {
        Activity a = start(AllCourseActivity.class);
        assertEquals("全部课程", ((TextView) a.findViewById(R.id.allcouse_title)).getText().toString());
        AllCourseBean all = new AllCourseBean("");   // what the screen builds when pay.xml is not had
        assertEquals(7, all.detailbean.size());
        assertEquals("Everyday English", all.detailbean.get(0).name);
        assertEquals("3", all.detailbean.get(0).count);
        assertEquals("Greetings and Introductions", all.detailbean.get(1).name);
        assertEquals("Words and Reading", all.temptitle.get(1));
    }

    @Test
    public void buyedCourseListsOnlyWhatWasBought() {
        start(BuyedCourseActivity.class);
        assertEquals(0, new BuyedCoursebean("").detailbean.size());
        FileUtils.writeStringFilePath("103", "/tmp.f");   // as the sign-in writes a user's purchases
        BuyedCoursebean bought = new BuyedCoursebean("");
        assertEquals(2, bought.detailbean.size());
        assertEquals("Core Vocabulary", bought.detailbean.get(0).name);
        assertEquals("103", bought.detailbean.get(1).id);
    }
}
