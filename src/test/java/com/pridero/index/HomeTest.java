/*
 * Robolectric tests of the HomePagesActivity home screen. Each test opens it through Host.start,
 * then runs the host loop in short slices with Host.run until the first page's views reach the
 * expected state, bounded by wall-clock deadlines. Most tests start the stub servers first. The
 * retry test starts them only after the offline error has appeared. The @After method stops and
 * resets the servers after every test so server state set by one test is not seen by the next, and
 * started activities are read back through Host.nextStarted.
 */
package com.pridero.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridero.host.Host;
import com.pridero.host.Servers;
import com.pridero.index.activity.HomePagesActivity;
import com.pridero.index.fragment.HomeListViewFragment;
import com.pridero.p21.DirLoad;
import com.pridero.p21.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @After
    public void stopServers() {
        Servers.stop();
        Servers.reset();
    }

    private HomePagesActivity openHome() {
        return (HomePagesActivity) Host.start(new Intent(Host.app(), HomePagesActivity.class));
    }

    private static View firstPage(HomePagesActivity home) {
        // Index 0 is the first course package's page. The tests assume its fragment already has a
        // view when openHome returns.
        HomeListViewFragment page = home.homeFragment.mListData.get(0);
        return page.getView();
    }

    /**
     * Runs the host loop in 100 ms slices until the LinearLayout with the given id has at least
     * the given number of children, or until millis have passed. For example, (page, content, 6,
     * 10000) allows up to 10 s for six section rows.
     */
    private static boolean waitFor(View page, int id, int children, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (((LinearLayout) page.findViewById(id)).getChildCount() < children && System.currentTimeMillis() < end) {
            Host.run(100);
        }
        // Checks again after the loop instead of trusting why it stopped, so a timeout that
        // coincides with the last child arriving still counts as success.
        return ((LinearLayout) page.findViewById(id)).getChildCount() >= children;
    }

    @Test
    public void homeShowsCoursePackagesAndTheFirstPackagesSections() throws Exception {
        Servers.start();
        HomePagesActivity home = openHome();
        // One page per course package served by the stub server.
        assertEquals(2, home.homeFragment.mListData.size());
        View page = firstPage(home);
        // The package is loaded asynchronously, so the six section rows appear only after several
        // loop slices.
        assertTrue(waitFor(page, R.id.home_scrollview_content, 6, 10000));
        assertEquals(3, ((LinearLayout) page.findViewById(R.id.id_gallery)).getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.downloading_page).getVisibility());
        assertEquals("English Lessons",
                ((TextView) page.findViewById(R.id.homelist_item_couesename)).getText().toString());
    }

    @Test
    public void tappingACourseOpensDirLoad() throws Exception {
        Servers.start();
        HomePagesActivity home = openHome();
        View page = firstPage(home);
        assertTrue(waitFor(page, R.id.home_scrollview_content, 6, 10000));
        page.findViewById(R.id.content).performClick();
        // Returns the intent of the next activity started within the timeout, or null if none was
        // started.
        Intent next = Host.nextStarted(1000);
        assertEquals(DirLoad.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("Cid"));
    }

    @Test
    public void withoutTheServerTheDownloadPageOffersARetryThatLoadsThePage() throws Exception {
        // The servers are deliberately not started, so loading the package fails and the page
        // shows its network-error state.
        HomePagesActivity home = openHome();
        View page = firstPage(home);
        long end = System.currentTimeMillis() + 10000;
        while (page.findViewById(R.id.download_neterr_img).getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end) {
            Host.run(100);
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.download_neterr_img).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.download_restar).getVisibility());

        // The servers come up before the retry tap, so the reload the tap triggers can succeed.
        Servers.start();
        page.findViewById(R.id.download_restar).performClick();
        assertTrue(waitFor(page, R.id.home_scrollview_content, 6, 10000));
        assertEquals(View.GONE, page.findViewById(R.id.downloading_page).getVisibility());
    }

    @Test
    public void underReviewTheHomeOpensTheReviewCourse() throws Exception {
        Servers.start();
        // The test treats review status 0 as "under review".
        Servers.setReviewStatus(0);
        openHome();
        // the first start downloads the home package; the next start finds it unchanged and asks
        // for the review state at once
        File stamp = new File(android.os.Environment.getExternalStorageDirectory(),
                "Android/data/com.pridero.p21/Osstemp/homeTmp");
        long end = System.currentTimeMillis() + 10000;
        while (!stamp.exists() && System.currentTimeMillis() < end) {
            Host.run(100);
        }
        // Drains every queued start with timeout 0, so the nextStarted call below sees only what
        // the second openHome launches.
        while (Host.nextStarted(0) != null) {
        }
        openHome();
        Intent next = Host.nextStarted(8000);
        assertEquals(DirLoad.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("Cid"));
    }

    @Test
    public void backAsksBeforeLeavingAndYesEndsTheApp() {
        HomePagesActivity home = openHome();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button may throw SecurityException either during the click or while the
        // loop runs. In both cases the test goes on to check finishing and the exit status.
        try {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Host.run(0);
        } catch (SecurityException exited) {
            // the app ended its process (no scores to upload without a user)
        }
        assertTrue(home.isFinishing());
        // Exit status 0 is the status recorded when the app ends its process after "yes".
        assertEquals(Integer.valueOf(0), Host.exitStatus());
    }

    @Test
    public void meTabShowsTheSignInStateAndItsRowOpensLogin() {
        HomePagesActivity home = openHome();
        // Switching to the me tab commits a fragment change, and Host.run(0) lets it run before
        // the view is read.
        home.findViewById(R.id.ll_me).performClick();
        Host.run(0);
        View me = home.meFragment.getView();
        // The label expected when no user is signed in.
        assertEquals("未登录", ((TextView) me.findViewById(R.id.tv_me_name)).getText().toString());
        me.findViewById(R.id.ll_me_user).performClick();
        Intent next = Host.nextStarted(1000);
        assertEquals(com.example.mylibrary.Activity.LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
