/*
 * Tests the Assets tab for a user, Ann, who signs up, gets balances credited on the test backend
 * and then logs in. The helpers read the wallet rows on screen, a dialog's message and which web
 * page opened. Most checks wait with until, because the rows and totals fill in as replies arrive.
 * The tests cover the totals and their cache across launches, search and zero-balance filtering,
 * hidden amounts, the display currency, the records pages, and the two conditions withdrawal
 * checks in order.
 */
package com.valsalio.xasq.ui.assets.asset1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalio.xasq.AppTest;
import com.valsalio.xasq.R;
import com.valsalio.xasq.phone.Phone;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.main.MainActivity;
import com.valsalio.xasq.ui.my.accountSet.authInfo.AuthInfoActivity;
import com.valsalio.xasq.ui.my.accountSet.setPayPwd.SetPayPwdActivity;
import com.valsalio.xasq.ui.my.moneyAccount.MoneyAccountActivity;
import com.valsalio.xasq.utils.SpUtil;

import org.junit.Test;

/** The Assets tab: the wallet, its search and filters, the display currency, records and withdraw. */
public class AssetsTest extends AppTest {

    private static final String ANN = "ann@example.com";

    /** Ann, with these balances (currency, amount, ...), logged in on the Assets tab. */
    private Phone atAssets(String... balances) throws Exception {
        Phone phone = startAtMain();
        phone.click("ntv:2");
        signUp(phone, ANN, "abc12345", "");
        for (int i = 0; i < balances.length; i += 2) {
            backend.credit(ANN, balances[i], balances[i + 1]);
        }
        logIn(phone, ANN, "abc12345");
        phone.click("ntv:2");
        return phone;
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** The wallet rows on screen: currency, amount and value of each. */
    private static String rows(Phone phone) {
        // Only rows the list has laid out as children are read, so a long list is cut to the rows
        // on screen.
        ListView list = (ListView) phone.find("lv_assets");
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[] {R.id.tv_currency, R.id.tv_currency_number, R.id.tv_money}) {
                rows.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(' ');
            }
        }
        return rows.toString().trim();
    }

    /** Whether a dialog asks this. */
    private static boolean asks(Phone phone, int message) {
        // An IllegalArgumentException from the lookup counts as no dialog shown.
        try {
            return phone.top().getString(message).equals(text(phone, "tv_content"));
        } catch (IllegalArgumentException notShown) {
            return false;
        }
    }

    private static boolean opened(Phone phone, String url) {
        // Matches on the url extra the screen was started with, not on what its view loaded.
        return phone.top() instanceof MyWebViewActivity && url.equals(phone.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void theWalletShowsEachBalanceWithItsValueAndTotalsAndKeepsThemForTheNextLaunch() throws Exception {
        Phone phone = atAssets("BTC", "0.5", "ETH", "2");
        // 0.5 BTC at $21625.25 plus 2 ETH at $4560.80 gives $26186.05; divided by $43250.50 for 1
        // BTC, that is about 0.60545080 BTC.
        assertTrue(phone.until(() -> "$26186.05".equals(text(phone, "tv_value")), 5000));
        assertEquals("≈ 0.60545080 BTC", text(phone, "tv_currency_number"));
        String wallet = "BTC 0.50000000 ≈ $21625.25 ETH 2.0000 ≈ $4560.80";
        assertTrue(phone.until(() -> rows(phone).startsWith(wallet), 3000));

        // With the backend stopped, a new launch must show the same total and rows from the stored
        // cache.
        backend.stop();
        Phone again = start();
        await(again, MainActivity.class);
        again.click("ntv:2");
        assertEquals("$26186.05", text(again, "tv_value"));
        assertTrue(again.until(() -> rows(again).startsWith(wallet), 3000));
    }

    @Test
    public void theWalletIsSearchedByCurrencyFilteredToNonZeroBalancesAndItsAmountsHidden() throws Exception {
        // ADA is added to the backend's currencies, and Ann holds none of it.
        backend.listCurrency("ADA");
        Phone phone = atAssets("BTC", "0.5");
        assertTrue(phone.until(() -> rows(phone).startsWith("BTC 0.50000000 ≈ $21625.25"), 5000));
        // Search ignores case: "e" finds ETH and EOS, and "ada" finds ADA.
        phone.text("tv_search_currency", "e");
        assertTrue(phone.until(() -> "ETH 0.0000 ≈ $0.00 EOS 0.0000 ≈ $0.00".equals(rows(phone)), 3000));
        // A currency the server sends with no icon still gets its row.
        phone.text("tv_search_currency", "ada");
        assertTrue(phone.until(() -> "ADA 0.0000 ≈ $0.00".equals(rows(phone)), 3000));
        phone.text("tv_search_currency", "");
        // Hiding zero balances leaves only BTC.
        phone.click("tv_hide_balance_0");
        assertTrue(phone.until(() -> "BTC 0.50000000 ≈ $21625.25".equals(rows(phone)), 3000));

        // The eye toggle masks the total, the BTC figure and every row's amount and value as
        // "***"; a second tap restores them.
        phone.click("iv_show_or_hide_money");
        assertEquals("***", text(phone, "tv_value"));
        assertEquals("***", text(phone, "tv_currency_number"));
        assertTrue(phone.until(() -> "BTC *** ***".equals(rows(phone)), 3000));
        phone.click("iv_show_or_hide_money");
        assertEquals("$21625.25", text(phone, "tv_value"));
        assertTrue(phone.until(() -> "BTC 0.50000000 ≈ $21625.25".equals(rows(phone)), 3000));
    }

    @Test
    public void theChosenDisplayCurrencyIsTickedStoredAndUsedForTheTotals() throws Exception {
        Phone phone = atAssets("BTC", "1");
        assertTrue(phone.until(() -> "$43250.50".equals(text(phone, "tv_value")), 5000));
        phone.click("ntv:3");
        phone.click("tv_money_of_account");
        await(phone, MoneyAccountActivity.class);
        ListView currencies = (ListView) phone.find("list_view");
        // The account screen lists six currencies, with USD ticked on a fresh install.
        assertTrue(phone.until(() -> currencies.getChildCount() == 6, 5000));
        for (int i = 0; i < 6; i++) {
            View row = currencies.getChildAt(i);
            assertEquals(i == 0, row.findViewById(R.id.iv_choice).isShown());
            assertEquals(new String[] {"USD", "CNY", "EUR", "PHP", "JPY", "KRW"}[i], ((TextView) row.findViewById(R.id.tv_currency)).getText().toString());
        }

        // Picking EUR, the third row, returns to the main screen and stores it, and the totals and
        // rows switch to the € sign and the backend's EUR figure.
        phone.click("list_view:2");
        await(phone, MainActivity.class);
        assertEquals("EUR", SpUtil.getCurrCurrency());
        phone.click("ntv:2");
        assertTrue(phone.until(() -> "€39790.46".equals(text(phone, "tv_value")), 5000));
        assertTrue(phone.until(() -> rows(phone).startsWith("BTC 1.00000000 ≈ €39790.46"), 3000));
    }

    @Test
    public void theRecordsIconOrACurrencyRowOpensItsPaymentRecords() throws Exception {
        Phone phone = atAssets();
        phone.click("iv_payments_records");
        // The icon opens the records page with no currency; a row adds its own currency, here ETH
        // in the second row.
        assertTrue(phone.until(() -> opened(phone, "http://mo.sample-app.example/#/webView/shouzhi"), 3000));
        phone.back();
        await(phone, MainActivity.class);
        assertTrue(phone.until(() -> rows(phone).startsWith("BTC"), 5000));
        phone.click("lv_assets:1");
        assertTrue(phone.until(() -> opened(phone, "http://mo.sample-app.example/#/webView/shouzhi?currency=ETH"), 3000));
    }

    @Test
    public void aUserWithAFundPasswordAndIdentityOpensTheWithdrawPage() throws Exception {
        Phone phone = atAssets();
        // The fund password and auth level are set on the backend; the wait after opening the
        // fourth tab checks that the stored user has caught up to level 1.
        backend.secure(ANN, "123456", 1);
        phone.click("ntv:3");
        assertTrue(phone.until(() -> SpUtil.readUserBean().getAuthLevel() == 1, 5000));
        phone.click("ntv:2");
        assertTrue(phone.until(() -> phone.find("tv_extract_money").isShown(), 5000));
        phone.click("tv_extract_money");
        assertTrue(phone.until(() -> opened(phone, "http://mo.sample-app.example/#/webView/tibi/choose"), 5000));

        // Where the server no longer allows withdrawal, the page stays closed.
        phone.back();
        // Once the backend stops withdrawals, the tap must leave the main screen on top.
        backend.stopWithdrawals();
        phone.click("tv_extract_money");
        phone.waitMs(1000);
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void theValueTotalAddsEachRowRoundedToCentsWhileTheBtcTotalIsExact() throws Exception {
        // Each 0.01 balance's row rounds to cents, and the total adds the two rows to $0.02; the
        // BTC figure is checked to eight decimals.
        Phone phone = atAssets("XRP", "0.01", "EOS", "0.01");
        assertTrue(phone.until(() -> "$0.02".equals(text(phone, "tv_value")), 5000));
        assertEquals("≈ 0.00000032 BTC", text(phone, "tv_currency_number"));
    }

    @Test
    public void hidingZeroBalancesKeepsTinyOnesAndWorksOnTheCachedList() throws Exception {
        // 0.00000001 BTC is worth $0.00 but is not zero, so hiding zero balances must keep it,
        // even when the list comes from the cache while the backend is stopped.
        Phone phone = atAssets("BTC", "0.00000001");
        assertTrue(phone.until(() -> rows(phone).startsWith("BTC 0.00000001 ≈ $0.00"), 5000));
        backend.stop();
        Phone again = start();
        await(again, MainActivity.class);
        again.click("ntv:2");
        again.click("tv_hide_balance_0");
        assertTrue(again.until(() -> "BTC 0.00000001 ≈ $0.00".equals(rows(again)), 3000));
    }

    @Test
    public void withdrawAsksForTheFundPasswordFirstThenForIdentity() throws Exception {
        Phone phone = atAssets();
        assertTrue(phone.until(() -> phone.find("tv_extract_money").isShown(), 5000));
        phone.click("tv_extract_money");
        // Without a fund password the first dialog asks to set one, and its confirm opens
        // SetPayPwdActivity.
        assertTrue(phone.until(() -> asks(phone, R.string.you_no_set_pay_ped), 5000));
        phone.click("btn_confirm");
        await(phone, SetPayPwdActivity.class);
        phone.back();

        // With the password set and auth level 0, the next dialog asks for identity and leads to
        // AuthInfoActivity.
        backend.secure(ANN, "123456", 0);
        phone.click("ntv:3");
        assertTrue(phone.until(() -> SpUtil.readUserBean().isExistFundPassWord(), 5000));
        phone.click("ntv:2");
        phone.click("tv_extract_money");
        assertTrue(phone.until(() -> asks(phone, R.string.frist_set_Id_auth), 5000));
        phone.click("btn_confirm");
        await(phone, AuthInfoActivity.class);
    }
}
