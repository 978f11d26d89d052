/*
 * Walks the launch path from the splash screen. On first run it goes through GuidePageActivity, on
 * later runs straight to MainActivity, and leaving the splash early must start no screen
 * afterwards. SpUtil's first-time flag picks the branch, so tests that skip the guide clear the
 * flag before start. The tab test uses assertShown to check fragment visibility and tab
 * highlighting together, and checks that the assets tab diverts to login while logged out.
 */
package com.valsalio.xasq.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valsalio.xasq.AppTest;
import com.valsalio.xasq.phone.Phone;
import com.valsalio.xasq.ui.guide.GuidePageActivity;
import com.valsalio.xasq.ui.login.LoginActivity;
import com.valsalio.xasq.utils.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Splash, first-run guide and the main screen's tabs, from the app's start. */
public class StartTest extends AppTest {

    @Test
    public void firstLaunchGoesFromSplashThroughTheGuideToMain() throws Exception {
        Phone phone = start();
        assertTrue(phone.until(() -> phone.top() instanceof GuidePageActivity, 8000));
        phone.command("swipe guide_page_vp 2");
        phone.click("guide_page_button");
        assertTrue(phone.top() instanceof MainActivity);
        // Finishing the guide opens main and clears the first-time flag, so the next launch skips
        // the guide.
        assertFalse(SpUtil.getFirstTimeLogin());
    }

    @Test
    public void laterLaunchGoesStraightToMain() throws Exception {
        SpUtil.setFirstTimeLogin(false);
        Phone phone = start();
        assertTrue(phone.until(() -> phone.top() instanceof MainActivity, 8000));
    }

    @Test
    public void leavingTheSplashBeforeItsJumpOpensNoOtherScreen() throws Exception {
        SpUtil.setFirstTimeLogin(false);
        Phone phone = start();
        // The splash is still up after 3500 ms, and leaving it then must cancel its pending jump;
        // the further 4000 ms would let any jump still scheduled run, which getNextStartedActivity
        // would then report.
        phone.waitMs(3500);
        phone.back();
        phone.waitMs(4000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void tabsSwitchAndAssetsSendsALoggedOutUserToLogin() throws Exception {
        SpUtil.setFirstTimeLogin(false);
        Phone phone = start();
        phone.until(() -> phone.top() instanceof MainActivity, 8000);
        phone.click("ntv:1");
        assertShown(phone, "mFindFragment", 1);
        phone.click("ntv:3");
        assertShown(phone, "mMyFragment", 3);

        // While logged out, the assets tab opens LoginActivity instead of its fragment, and
        // backing out returns to the My tab still selected.
        phone.click("ntv:2");
        assertTrue(phone.top() instanceof LoginActivity);
        phone.back();
        assertShown(phone, "mMyFragment", 3);
        phone.click("ntv:0");
        assertShown(phone, "mHomeFragment", 0);
    }

    /** Only this tab's fragment shows, and only its tab is highlighted. */
    private static void assertShown(Phone phone, String tag, int tab) {
        FragmentActivity main = (FragmentActivity) phone.top();
        for (String each : new String[] {"mHomeFragment", "mFindFragment", "mAssetsFragment", "mMyFragment"}) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(each);
            // The tag is the failure message, so a failure names the fragment; a fragment not yet
            // added counts as not visible.
            assertEquals(each, each.equals(tag), fragment != null && fragment.isVisible());
        }
        ViewGroup tabs = (ViewGroup) phone.find("ntv");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Tabs are matched by child index, so tab must equal the index used in the ntv click.
            assertEquals(i == tab, tabs.getChildAt(i).isSelected());
        }
    }
}
