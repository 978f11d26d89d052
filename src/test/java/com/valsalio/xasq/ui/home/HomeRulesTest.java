/*
 * Checks two home-tab rules directly against their widgets. The first test builds RewardBeans from
 * JSON with Gson and hands them to the WaterView with a listener that records taps. It then reads
 * each drop's label and tap result by finding the child tagged with that exact bean. The second
 * test turns the rank list's adapter rows into a string of marks. It compares that string while
 * logged out, while logged in without a place, and while leading the invitation rank.
 */
package com.valsalio.xasq.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsalio.xasq.AppTest;
import com.valsalio.xasq.R;
import com.valsalio.xasq.phone.Phone;
import com.valsalio.xasq.ui.home.friendDetail.RewardBean;
import com.valsalio.xasq.ui.home.miningRank.MiningRankBean;
import com.valsalio.xasq.ui.login.LoginActivity;
import com.valsalio.xasq.ui.widget.WaterView;
import com.valsalio.xasq.utils.SpUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules under the home tab: how a drop shows and answers by its state, and the ranks' own row. */
public class HomeRulesTest extends AppTest {

    private static RewardBean bean(String json) {
        // Gson accepts the relaxed JSON the test writes, with unquoted names and single-quoted
        // strings.
        return new Gson().fromJson(json, RewardBean.class);
    }

    private static View shown(WaterView water, RewardBean bean) {
        for (int i = 0; i < water.getChildCount(); i++) {
            // Matches the tag by identity, so only the view shown for this very bean object is
            // found.
            if (water.getChildAt(i).getTag() == bean) {
                return water.getChildAt(i);
            }
        }
        throw new AssertionError("drop not shown");
    }

    private static String amount(View drop) {
        return ((TextView) drop.findViewById(R.id.tv_water_currency_count)).getText().toString();
    }

    @Test
    public void aDropShowsItsAmountAndAnswersATapByItsState() throws Exception {
        Phone phone = startAtMain();
        WaterView water = (WaterView) phone.find("WaterView");
        long now = System.currentTimeMillis();
        RewardBean btc = bean("{id:'1',currencyCode:'BTC',currencyQuantity:'0.00001234',status:1,code:''}");
        RewardBean usdt = bean("{id:'2',currencyCode:'USDT',currencyQuantity:'1.234567',status:1,code:''}");
        // 7,200,000 ms is two hours ahead, so after the 1.5 s wait the drop reads 01:59:58.
        // 108,000,000 ms is thirty hours ahead, and that drop shows the in-mining label instead of
        // a countdown.
        RewardBean soon = bean("{id:'3',currencyCode:'BTC',currencyQuantity:'0.00002',status:0,code:'',generateTime:" + (now + 7_200_000) + "}");
        RewardBean later = bean("{id:'4',currencyCode:'BTC',currencyQuantity:'0.00002',status:0,code:'',generateTime:" + (now + 108_000_000) + "}");
        RewardBean gone = bean("{id:'5',currencyCode:'BTC',currencyQuantity:'0.00002',status:2,code:''}");
        List<RewardBean> tapped = new ArrayList<>();
        // Removes the drops from the screen's own load, so only these five are shown.
        water.clearView();
        water.setWaters(new ArrayList<>(Arrays.asList(btc, usdt, soon, later, gone)), phone.top().findViewById(R.id.tv_btc),
                (view, bean) -> tapped.add(bean));
        phone.waitMs(1500);

        // 0.00001234 BTC is 1234 satoshi (0.00001234 × 100,000,000), shown with a sat suffix. The
        // USDT amount 1.234567 is shown as 1.2345, cut to four decimals and not rounded to 1.2346.
        assertEquals("1234sat", amount(shown(water, btc)));
        assertEquals("1.2345", amount(shown(water, usdt)));
        assertTrue(amount(shown(water, soon)).matches("01:59:\\d\\d"));
        assertEquals(phone.top().getString(R.string.in_mining), amount(shown(water, later)));

        // A status 2 drop does not call the listener.
        phone.click(shown(water, gone));
        assertTrue(tapped.isEmpty());
        // A ripe drop is collected by a logged-in user, and waits while that goes on; a logged-out
        // user is asked to log in.
        SpUtil.setUserId("10001");
        phone.click(shown(water, usdt));
        assertEquals(Arrays.asList(usdt), tapped);
        // The tapped drop is disabled right after the tap.
        assertTrue(!shown(water, usdt).isEnabled());
        // Clearing the user id is enough for the drop's tap to count as logged out.
        SpUtil.setUserId("");
        phone.click(shown(water, btc));
        assertTrue(phone.top() instanceof LoginActivity);
    }

    /** The rows of the shown rank list: "…" for the gap, "me" for the user's own. */
    private static String rows(Phone phone) {
        ListView list = (ListView) phone.find("list_view");
        ListAdapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            String userId = row instanceof MiningRankBean.UserMinedTimesRankBOListBean
                    ? ((MiningRankBean.UserMinedTimesRankBOListBean) row).getUserId()
                    : ((com.valsalio.xasq.ui.home.invitationRank.InvitationRankBean.UserInviteRankListBean) row).getUserId();
            rows.append(userId.isEmpty() ? "…" : userId.equals(SpUtil.getUserId()) ? "me" : "x");
        }
        return rows.toString();
    }

    @Test
    public void aRankShowsTheUsersOwnRowBelowOnlyWhenLoggedInAndOutsideTheList() throws Exception {
        Phone phone = startAtMain();
        phone.click("tl_power_rank");
        // Logged out, the power rank shows only its ten rows.
        assertTrue(phone.until(() -> rows(phone).equals("xxxxxxxxxx"), 5000));

        phone.click("ntv:2");
        signUp(phone, "ann@example.com", "abc12345", "");
        logIn(phone, "ann@example.com", "abc12345");
        String inviteCode = SpUtil.getInviteCode();
        phone.click("ntv:0");
        phone.click("tl_power_rank");
        // Logged in without a place in the top ten, the gap row and the user's own row are added
        // below.
        assertTrue(phone.until(() -> rows(phone).equals("xxxxxxxxxx…me"), 5000));

        // With one friend invited, the user leads the invitation rank: no row below.
        phone.click("ntv:3");
        phone.click("tv_exit_login");
        phone.click("btn_confirm");
        phone.click("ntv:2");
        signUp(phone, "bob@example.com", "abc12345", inviteCode);
        logIn(phone, "ann@example.com", "abc12345");
        phone.click("ntv:0");
        phone.click("tl_invitation_rank");
        // Ten rows with the user first, and nothing appended after them.
        assertTrue(phone.until(() -> rows(phone).equals("mexxxxxxxxx"), 5000));
    }
}
