/*
 * Exercises the home tab of MainActivity through the Phone driver. It covers the header before and
 * after login, the reward drops in the WaterView and their collect, the task blocks sharing that
 * view, banners, the notice flipper, activity icons, shortcut tabs, header shortcuts and the
 * latest feed. Drops are found through their RewardBean tags with drop and a predicate, where ripe
 * means status 1 and an empty code. Web destinations are checked through the url extra of the top
 * activity's intent. One test reaches HomeFragment's presenter by reflection and replays the
 * task-block request, so that its reply is the last to arrive.
 */
package com.valsalio.xasq.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valsalio.xasq.AppTest;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseFragment;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.phone.Phone;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.home.friendDetail.RewardBean;
import com.valsalio.xasq.ui.home.mine.MapActivity2;
import com.valsalio.xasq.ui.home.msgNotification.MsgNotificationActivity;
import com.valsalio.xasq.ui.home.powerRecord.PowerRecordActivity;
import com.valsalio.xasq.ui.login.LoginActivity;
import com.valsalio.xasq.ui.main.MainActivity;
import com.valsalio.xasq.ui.my.userInfo.UserInfoActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.function.Predicate;

/** The home tab: header, banner, notices, shortcuts, reward drops and the feed. */
public class HomeTest extends AppTest {

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    private static String url(Phone phone) {
        // Web pages open MyWebViewActivity with the target in the url extra, and this reads that
        // extra from whichever screen is on top.
        return phone.top().getIntent().getStringExtra("url");
    }

    /** The shown drop whose bean matches, once the drops have come. */
    private static View drop(Phone phone, Predicate<RewardBean> which) throws Exception {
        // The loop stops at the first match. The poll result is not asserted, so a timeout is
        // reported by assertNotNull instead.
        View[] found = new View[1];
        phone.until(() -> {
            ViewGroup drops = (ViewGroup) phone.find("WaterView");
            for (int i = 0; i < drops.getChildCount() && found[0] == null; i++) {
                Object bean = drops.getChildAt(i).getTag();
                if (bean instanceof RewardBean && which.test((RewardBean) bean)) {
                    found[0] = drops.getChildAt(i);
                }
            }
            return found[0] != null;
        }, 5000);
        assertNotNull(found[0]);
        return found[0];
    }

    private static boolean ripe(RewardBean bean) {
        // A ripe drop is collectable: status 1 and no task code.
        return bean.getStatus() == 1 && bean.getCode().isEmpty();
    }

    @Test
    public void headerShowsTheLoginPromptThenTheUsersSummary() throws Exception {
        Phone phone = startAtMain();
        assertTrue(phone.find("tv_login").isShown());

        // A fresh logged-in Phone replaces the first one. home is an unchanging copy for the
        // lambdas, which cannot capture the reassigned phone.
        phone = loggedIn("ann@example.com");
        phone.click("ntv:0");
        Phone home = phone;
        assertTrue(phone.until(() -> home.top().findViewById(R.id.tv_level).isShown(), 5000));
        assertEquals("Lv1", text(phone, "tv_level"));
        assertEquals("Power 0", text(phone, "tv_power"));
        assertTrue(phone.find("iv_level").isShown());
        // A new account shows a zero BTC total with eight decimals and one unread message.
        assertTrue(phone.until(() -> "0.00000000".equals(text(home, "tv_btc")), 5000));
        assertTrue(phone.until(() -> "1".equals(text(home, "tv_msg_num")), 5000));
    }

    @Test
    public void aRipeDropFliesToTheBtcTotalWhichGrowsByIt() throws Exception {
        Phone phone = loggedIn("ann@example.com");
        phone.click("ntv:0");
        View drop = drop(phone, HomeTest::ripe);
        String quantity = ((RewardBean) drop.getTag()).getCurrencyQuantity();
        phone.click(drop);
        // Starting from zero, the total must equal the drop's quantity. The values are compared as
        // BigDecimal, so 0.0001 and 0.00010000 count as equal.
        assertTrue(phone.until(() -> new BigDecimal(text(phone, "tv_btc")).compareTo(new BigDecimal(quantity)) == 0, 5000));
        assertTrue(phone.until(() -> drop.getParent() == null, 5000));
    }

    @Test
    public void unripeDropsSayImmatureAndEveryOneCountsDown() throws Exception {
        Phone phone = loggedIn("ann@example.com");
        phone.click("ntv:0");
        // Picks the drops by time left at the moment of lookup: the first ripens within a minute,
        // the second later.
        View first = drop(phone, bean -> bean.getStatus() == 0 && bean.getGenerateTime() - System.currentTimeMillis() < 60_000);
        View second = drop(phone, bean -> bean.getStatus() == 0 && bean.getGenerateTime() - System.currentTimeMillis() > 60_000);
        phone.click(first);
        assertEquals(phone.top().getString(R.string.immature), ShadowToast.getTextOfLatestToast());
        String countdown = "\\d\\d:\\d\\d:\\d\\d";
        // After two seconds, the unripe drop's label is an hh:mm:ss countdown.
        phone.waitMs(2000);
        assertTrue(((TextView) first.findViewById(R.id.tv_water_currency_count)).getText().toString().matches(countdown));

        // Once the first has ripened, the second shows the time it has still to go.
        phone.waitMs(40_000);
        assertTrue(((TextView) second.findViewById(R.id.tv_water_currency_count)).getText().toString().matches(countdown));
    }

    @Test
    public void aFailedCollectReEnablesTheDropAndSaysWhy() throws Exception {
        Phone phone = loggedIn("ann@example.com");
        phone.click("ntv:0");
        View drop = drop(phone, HomeTest::ripe);
        // Stopping the backend makes the collect request fail.
        backend.stop();
        phone.click(drop);
        String offline = phone.top().getString(R.string.no_network_please_checkout);
        // The offline toast and the re-enabled drop must hold in the same poll.
        assertTrue(phone.until(() -> offline.equals(ShadowToast.getTextOfLatestToast()) && drop.isEnabled(), 5000));
    }

    @Test
    public void aTaskBlockOpensItsTask() throws Exception {
        Phone phone = loggedIn("ann@example.com");
        phone.click("ntv:0");
        // The block with code 1011 opens the mining map.
        phone.click(drop(phone, bean -> "1011".equals(bean.getCode())));
        await(phone, MapActivity2.class);
    }

    /** The drops and the task blocks share one tap listener: the one whose reply came last. */
    @Test
    public void theStrategyBlockIsCreditedWhenTheBlocksComeAfterTheDrops() throws Exception {
        Phone phone = loggedIn("ann@example.com");
        phone.click("ntv:0");
        // Waiting for a ripe drop first means the drops' reply has been handled before the
        // strategy block is looked up.
        drop(phone, HomeTest::ripe);
        Predicate<RewardBean> strategy = bean -> "1012".equals(bean.getCode());
        View shown = drop(phone, strategy);
        // The blocks' reply comes once more, now surely after the drops'.
        Field presenter = BaseFragment.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        for (Fragment fragment : ((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                ((HomePresenter) presenter.get(fragment)).getReqTaskBlock();
            }
        }
        // The repeated reply replaces the blocks, so the old strategy view leaves the layout and a
        // fresh one is looked up.
        assertTrue(phone.until(() -> shown.getParent() == null, 5000));
        phone.click(drop(phone, strategy));
        await(phone, MyWebViewActivity.class);
        // The strategy block, code 1012, opens the community page.
        assertEquals(ApiUrl.htmlCommunityUrl, url(phone));
        phone.back();
        await(phone, MainActivity.class);
        // Switching tabs away and back reloads home. Once block 1011 is shown again, no child may
        // carry code 1012.
        phone.click("ntv:1");
        phone.click("ntv:0");
        drop(phone, bean -> "1011".equals(bean.getCode()));
        ViewGroup drops = (ViewGroup) phone.find("WaterView");
        for (int i = 0; i < drops.getChildCount(); i++) {
            assertNotEquals("1012", ((RewardBean) drops.getChildAt(i).getTag()).getCode());
        }
    }

    @Test
    public void bannersFollowTheirLinksAndTheGatedOnesAskForLogin() throws Exception {
        Phone phone = startAtMain();
        // The default picture is the one page until the banners come.
        phone.command("swipe banner 3");
        // Page 0 needs login, page 1 opens the community page, and page 3 opens its own mining
        // page.
        phone.command("swipe banner 0");
        phone.click("banner");
        assertTrue(phone.top() instanceof LoginActivity);
        phone.back();
        phone.command("swipe banner 1");
        phone.click("banner");
        assertTrue(phone.top() instanceof MyWebViewActivity);
        assertEquals(ApiUrl.htmlCommunityUrl, url(phone));
        phone.back();
        phone.command("swipe banner 3");
        phone.click("banner");
        assertEquals("http://m.sample-app.example/mining/index.html?", url(phone));
    }

    /** In real graphics, as in the start, the screen's window is shown, so the notice flipper turns. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void noticesTurnThroughUpToThreeTitlesThatOpenTheirPages() throws Exception {
        Phone phone = startAtMain();
        // Waits for the notice bar. The first title then opens the detail page with id 3.
        assertTrue(phone.until(() -> phone.top().findViewById(R.id.ll_notice).isShown(), 5000));
        assertEquals("Mining map: private mines are open to everyone", text(phone, "tv_notice"));
        phone.click("tv_notice");
        assertEquals("http://mo.sample-app.example/#/webView/notice/detail?id=3", url(phone));
        phone.back();
        // The flipper turns to the next title by itself.
        assertTrue(phone.until(() -> "Daily sign-in now gives more power".equals(text(phone, "tv_notice")), 8000));
        phone.click("tv_notice");
        assertEquals("http://mo.sample-app.example/#/webView/notice/detail?id=2", url(phone));
        phone.back();
        // The list icon opens the notice list page.
        phone.click("iv_notice_list");
        assertEquals(ApiUrl.webViewNoticeListUrl, url(phone));
    }

    @Test
    public void activityIconsAndShortcutTabsFollowTheirLinks() throws Exception {
        Phone phone = startAtMain();
        // Two activity icons are expected, and the second opens its own page.
        assertTrue(phone.until(() -> ((ListView) phone.find("lv_activity")).getCount() == 2, 5000));
        phone.click("lv_activity:1");
        assertEquals("http://mo.sample-app.example/#/webView/activity/newcomer", url(phone));
        phone.back();
        // A tap on a tab's title is a tap on the tab.
        assertTrue(phone.until(() -> !text(phone, "tv_top_tab_5").isEmpty(), 5000));
        phone.click("tv_top_tab_5");
        assertEquals(ApiUrl.webViewInviteUrl, url(phone));
        phone.back();
        // Logged out, the second tab asks for login.
        phone.click("tv_top_tab_2");
        assertTrue(phone.top() instanceof LoginActivity);
    }

    @Test
    public void headerShortcutsOpenTheirScreens() throws Exception {
        Phone phone = loggedIn("ann@example.com");
        phone.click("ntv:0");
        // Waits for the header to fill before any shortcut is tapped.
        phone.until(() -> phone.top().findViewById(R.id.tv_power).isShown(), 5000);
        // Each pair is a header view id and the screen it must open. After each tap the test backs
        // out and waits for MainActivity, so the next tap lands on home.
        Object[][] shortcuts = {{"civ_icon", UserInfoActivity.class}, {"iv_msg", MsgNotificationActivity.class},
                {"tv_power", PowerRecordActivity.class}, {"iv_help", MyWebViewActivity.class}, {"ll_mining_area", MapActivity2.class}};
        for (Object[] shortcut : shortcuts) {
            phone.click((String) shortcut[0]);
            await(phone, (Class<?>) shortcut[1]);
            phone.back();
            await(phone, MainActivity.class);
        }
    }

    @Test
    public void theLatestFeedFillsOverHttpAndItsItemsFollowTheirType() throws Exception {
        Phone phone = loggedIn("ann@example.com");
        phone.click("ntv:0");
        View drop = drop(phone, HomeTest::ripe);
        String quantity = ((RewardBean) drop.getTag()).getCurrencyQuantity();
        phone.click(drop);
        // The feed is fetched once the collect has been recorded.
        assertTrue(phone.until(() -> new BigDecimal(text(phone, "tv_btc")).compareTo(new BigDecimal(quantity)) == 0, 5000));
        // Switching to the power rank and back to the latest tab shows the feed as it stands after
        // the collect.
        phone.click("tl_power_rank");
        phone.click("tl_last_new");
        assertTrue(phone.until(() -> text(phone, "tv_content").startsWith("ann@example.com collected "), 5000));
        // A finance item leads to the Find tab.
        ListView feed = (ListView) phone.find("list_view");
        // The last feed item is expected to be a finance item, and tapping it shows the Find tab's
        // hsv_tab.
        phone.click("list_view:" + (feed.getCount() - 1));
        assertTrue(phone.find("hsv_tab").isShown());
    }

    @Test
    public void afterLogoutTheHomeScreenIsLoggedOutAgain() throws Exception {
        Phone phone = loggedIn("ann@example.com");
        phone.click("ntv:3");
        phone.click("tv_exit_login");
        phone.click("btn_confirm");
        phone.click("ntv:0");
        // After logout, the login prompt is back and the level is hidden.
        assertTrue(phone.find("tv_login").isShown());
        assertTrue(!phone.top().findViewById(R.id.tv_level).isShown());
    }
}
