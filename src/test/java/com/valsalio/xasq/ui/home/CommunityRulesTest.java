/*
 * Checks two rules: how the sign-in reward grows as the backend's clock is moved forward day by
 * day, and which screen each task code opens. The second calls TaskUtil.jumpActivity straight from
 * the main activity and reads each started intent and request code from Robolectric's shadow, one
 * at a time.
 */
package com.valsalio.xasq.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valsalio.xasq.AppTest;
import com.valsalio.xasq.R;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.phone.Phone;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.home.mine.MapActivity2;
import com.valsalio.xasq.ui.home.mine.OpenMineActivity;
import com.valsalio.xasq.ui.home.miner.MinerActivity;
import com.valsalio.xasq.ui.home.task.TaskActivity;
import com.valsalio.xasq.ui.home.task.TaskUtil;
import com.valsalio.xasq.ui.my.accountSet.authInfo.AuthInfoActivity;
import com.valsalio.xasq.ui.my.accountSet.bindEmail.BindEmailActivity;
import com.valsalio.xasq.ui.my.accountSet.bindPhone.BindPhoneActivity;
import com.valsalio.xasq.ui.my.userInfo.ChangeNicknameActivity;
import com.valsalio.xasq.ui.my.userInfo.UserInfoActivity;
import com.valsalio.xasq.ui.register.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Clock;
import java.time.Duration;

/** The rules under sign-in and tasks: the sign-in reward by day, and where each task code leads. */
public class CommunityRulesTest extends AppTest {

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void theSignInRewardFollowsTheStreakWhichRestartsAfterAWeekOrAMissedDay() throws Exception {
        Phone phone = loggedIn("ann@example.com");
        phone.click("ntv:0");
        // Parallel arrays: the reward rises by 5 a day from 5 to 30, is 50 on day 7, restarts at 5
        // on day 8 after the full week, and is again 5 on day 10 after day 9 is skipped.
        int[] days = {1, 2, 3, 4, 5, 6, 7, 8, 10};
        int[] rewards = {5, 10, 15, 20, 25, 30, 50, 5, 5};
        for (int i = 0; i < days.length; i++) {
            // Day 1 is an offset of zero, so the first sign-in falls on today.
            backend.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(days[i] - 1));
            phone.click("ll_top_tab_3");
            // TaskActivity is opened anew each day, so it asks again for that day's offer.
            await(phone, TaskActivity.class);
            String offered = String.format(phone.top().getString(R.string.today_sign_in), rewards[i]);
            assertTrue("day " + days[i], phone.until(() -> text(phone, "tv_power").equals(offered), 5000));
            phone.click("tv_daily_sign");
            String gained = "+" + rewards[i];
            assertTrue("day " + days[i], phone.until(() -> gained.equals(text(phone, "tv_get_power")), 5000));
            // Closing the reward dialog and going back returns to the home screen, where the next
            // day starts.
            phone.click("iv_close");
            phone.back();
        }
    }

    @Test
    public void eachTaskCodeLeadsWhereTaskUtilSendsIt() throws Exception {
        Phone phone = startAtMain();
        Activity main = phone.top();
        Object[][] routes = {{"1001", MinerActivity.class}, {"1004", MapActivity2.class}, {"1009", AuthInfoActivity.class},
                {"7001", TaskActivity.class}, {"1012", MyWebViewActivity.class}, {"3001", RegisterActivity.class},
                {"3002", BindPhoneActivity.class}, {"3003", BindEmailActivity.class}, {"3004", UserInfoActivity.class},
                {"3005", ChangeNicknameActivity.class}, {"2001", MyWebViewActivity.class}, {"3012", OpenMineActivity.class},
                {"3011", OpenMineActivity.class}};
        for (Object[] route : routes) {
            TaskUtil.jumpActivity(main, (String) route[0]);
            // Each call takes the next queued intent off the shadow, so every check reads the jump
            // it just made.
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            Intent intent = started.intent;
            assertEquals(route[0].toString(), ((Class<?>) route[1]).getName(), intent.getComponent().getClassName());
            // Code 1012 is started with request code 10; every other code here uses 30.
            assertEquals(route[0].toString(), route[0].equals("1012") ? 10 : 30, started.requestCode);
        }
        TaskUtil.jumpActivity(main, "1012");
        assertEquals(ApiUrl.htmlCommunityUrl, shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("url"));
        TaskUtil.jumpActivity(main, "2001");
        assertEquals("2001", shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("taskShareCode"));
        TaskUtil.jumpActivity(main, "3002");
        assertTrue(shadowOf(main).getNextStartedActivityForResult().intent.getBooleanExtra("isBindPhoneActivity", false));
        TaskUtil.jumpActivity(main, "3012");
        assertEquals(false, shadowOf(main).getNextStartedActivityForResult().intent.getBooleanExtra("isOpen", true));

        // A task done on the home screen itself: the Find tab.
        TaskUtil.jumpActivity(main, "1003");
        // A short wait lets the tab switch run before visibility is checked.
        phone.waitMs(10);
        assertTrue(phone.find("hsv_tab").isShown());
    }
}
