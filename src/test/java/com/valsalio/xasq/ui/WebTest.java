/*
 * Drives MyWebViewActivity in a simulated phone, reached from the register agreement link and the
 * home banners. The view draws nothing, so loaded() stands in for the engine finishing a page and
 * post() for the page calling the bridge. answer() reads back the script the app last evaluated in
 * reply. The tests cover the title, the URL, pull-to-refresh, back navigation, bridge messages by
 * name, tokens and user data given only to the app's own pages, sharing, the language parameter
 * and the logo-tap environment switch.
 */
package com.valsalio.xasq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.valsalio.xasq.AppTest;
import com.valsalio.xasq.R;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.phone.Phone;
import com.valsalio.xasq.ui.login.LoginActivity;
import com.valsalio.xasq.ui.main.MainActivity;
import com.valsalio.xasq.ui.register.RegisterActivity;
import com.valsalio.xasq.utils.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/**
 * The in-app web page, its JS bridge and the hidden environment switch. Robolectric's web view draws
 * no page: a test plays the page (its bridge calls) and the web engine (a page loaded, history).
 */
public class WebTest extends AppTest {

    private static ShadowWebView web(Phone phone) {
        return shadowOf((WebView) phone.find("web_view"));
    }

    /** The web engine has loaded the page the app asked for, and put it in the view's history. */
    private static void loaded(Phone phone) {
        WebView view = (WebView) phone.find("web_view");
        WebHistoryItem shown = view.copyBackForwardList().getCurrentItem();
        // Adds the current URL to history only when it is not already the current entry, so
        // calling this twice adds one entry.
        if (shown == null || !shown.getUrl().equals(view.getUrl())) {
            shadowOf(view).pushEntryToHistory(view.getUrl());
        }
        // Reports full progress to the app's chrome client, as the engine would at the end of a
        // load.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
    }

    /** The page posts a message through nativeBridge.postMessage; returns the call's return value. */
    private static String post(Phone phone, String name, int callbackId, String data) throws Exception {
        Object bridge = web(phone).getJavascriptInterface("nativeBridge");
        // Called through reflection because the bridge object is the app's own; setAccessible lets
        // the call through when its class is not public.
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        // For example, post(phone, "getToken", 2, "{}") sends
        // {"bridgeName":"getToken","callbackId":2,"data":{}}; data goes in raw, so it must itself
        // be JSON.
        String value = (String) post.invoke(bridge, "{\"bridgeName\":\"" + name + "\",\"callbackId\":" + callbackId + ",\"data\":" + data + "}");
        // Gives any work the bridge hands to the main thread time to run before the answer is
        // read.
        phone.waitMs(50);
        return value;
    }

    /** What the app last answered the page through window.JSBridge.receiveMessage. */
    private static String answer(Phone phone) {
        return web(phone).getLastEvaluatedJavascript();
    }

    private static String reply(int callbackId, String data) {
        return "window.JSBridge.receiveMessage({\"callbackId\":" + callbackId + ",\"data\":" + data + "})";
    }

    @Test
    public void aPageOpensWithItsTitleAndUrlRefreshesOnPullGoesBackAndCloses() throws Exception {
        Phone phone = startAtMain();
        phone.click("ntv:2");
        phone.click("tv_new_register");
        phone.click("tv_register_agreement");
        await(phone, MyWebViewActivity.class);
        assertEquals(phone.top().getString(R.string.register_agreement), ((TextView) phone.find("tv_title")).getText().toString());
        assertEquals("http://m.sample-app.example/server/index.html?language=en-us", web(phone).getLastLoadedUrl());

        loaded(phone);
        // Pulling down the refresh view must reload the page exactly once.
        phone.drag("refreshView", 0.1f, 0.9f);
        assertTrue(phone.until(() -> web(phone).getReloadInvocations() == 1, 3000));

        // With an earlier entry in history, back goes back inside the page instead of closing it;
        // the close button then returns to the register screen.
        web(phone).pushEntryToHistory(ApiUrl.htmlServerUrl + "#privacy");
        phone.back();
        assertEquals(1, web(phone).getGoBackInvocations());
        phone.click("img_btn_back");
        await(phone, RegisterActivity.class);
    }

    @Test
    public void thePageGetsItsAnswersLogsTheUserInAndItsShareCreditsTheShareTask() throws Exception {
        Phone phone = startAtMain();
        phone.click("ntv:2");
        // Ann signs up but does not log in yet, so the first getToken answers with an empty token.
        signUp(phone, "ann@example.com", "abc12345", "");
        phone.back();
        phone.command("swipe banner 1");
        phone.click("banner");
        await(phone, MyWebViewActivity.class);
        // getLanguage answers both as the call's return value and through receiveMessage.
        assertEquals("en-us", post(phone, "getLanguage", 1, "{}"));
        assertEquals(reply(1, "\"en-us\""), answer(phone));
        post(phone, "getToken", 2, "{}");
        assertEquals(reply(2, "{\"token\":\"\"}"), answer(phone));

        // A login call with no session opens the login screen; the answer for callbackId 3 arrives
        // only after the user logs in and the page is back on top.
        post(phone, "login", 3, "{}");
        await(phone, LoginActivity.class);
        phone.text("et_phone_or_email", "ann@example.com");
        phone.text("et_pwd", "abc12345");
        phone.click("tv_login");
        await(phone, MyWebViewActivity.class);
        assertEquals(reply(3, "{\"token\":\"" + SpUtil.getAccessToken() + "\"}"), answer(phone));
        post(phone, "login", 4, "{}");
        assertEquals(reply(4, "{\"token\":\"" + SpUtil.getAccessToken() + "\"}"), answer(phone));
        post(phone, "getUserInfo", 5, "{}");
        assertTrue(answer(phone).contains("ann@example.com"));

        // A secure page loads no plain-HTTP parts, and another site the page goes to gets neither the session nor the user.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) phone.find("web_view")).getSettings().getMixedContentMode());
        String last = answer(phone);
        // Once the page has moved to a site that is not the app's, getToken returns an empty
        // string, and login and getUserInfo leave the last answer unchanged.
        post(phone, "gotoWebview", 50, "{\"page\":\"http://elsewhere.example/\",\"target\":\"_self\"}");
        assertEquals("", post(phone, "getToken", 51, "{}"));
        post(phone, "login", 52, "{}");
        post(phone, "getUserInfo", 53, "{}");
        assertEquals(last, answer(phone));

        post(phone, "goBack", 6, "{}");
        await(phone, MainActivity.class);
        phone.click("ntv:0");
        phone.command("swipe banner 0");
        phone.click("banner");
        await(phone, MyWebViewActivity.class);
        assertEquals(ApiUrl.webViewInviteUrl, web(phone).getLastLoadedUrl());
        // toShare opens a chooser whose inner share intent carries the given URL as its text.
        post(phone, "toShare", 7, "{\"url\":\"http://mo.sample-app.example/#/static/invite?code=1\"}");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://mo.sample-app.example/#/static/invite?code=1", share.getStringExtra(Intent.EXTRA_TEXT));
        // The person shares in the app they chose and comes back.
        phone.back();
        phone.waitMs(500);
        // The first back leaves the chooser and the second leaves the web page; the main screen
        // must then show tv_power updated, here to "Power 20".
        phone.back();
        await(phone, MainActivity.class);
        assertTrue(phone.until(() -> "Power 20".equals(((TextView) phone.find("tv_power")).getText().toString()), 5000));
    }

    @Test
    public void moreThanTwentyTapsOnTheLogoSwitchTheEnvironmentWhoseServerStillAnswers() throws Exception {
        Phone phone = startAtMain();
        phone.click("ntv:2");
        // Twenty taps on the logo open nothing; the popup appears only on the twenty-first.
        for (int i = 0; i < 20; i++) {
            phone.click("iv_wsc");
        }
        assertFalse(phone.tree().contains("lv_pop"));
        phone.click("iv_wsc");
        assertTrue(phone.tree().contains("Current environment: Production"));
        // Choosing the third entry stores the test environment's three base URLs and rebuilds the
        // ApiUrl addresses on them, such as the login URL on port 7007.
        phone.click("lv_pop:2");
        assertEquals(ApiUrl.DEF_URL_TEST, SpUtil.getCurrEnvironmentUrl());
        assertEquals(ApiUrl.DEF_HTML_URL_TEST, SpUtil.getCurrEnvironmentHtmlUrl());
        assertEquals(ApiUrl.DEF_WEBVIEW_URL_TEST, SpUtil.getCurrEnvironmentWebViewUrl());
        assertEquals("http://test.mobile.sample-app.example:7007/api/user/login/", ApiUrl.loginUrl);
        assertEquals("http://test.m.sample-app.example:7022/server/index.html?", ApiUrl.htmlServerUrl);
        assertEquals("http://test.m.sample-app.example:7033/#/static/invite", ApiUrl.webViewInviteUrl);

        signUp(phone, "ann@example.com", "abc12345", "");
        logIn(phone, "ann@example.com", "abc12345");
    }

    @Test
    public void theBridgeActsByTheMessagesName() throws Exception {
        Phone phone = startAtMain();
        phone.command("swipe banner 1");
        phone.click("banner");
        await(phone, MyWebViewActivity.class);
        loaded(phone);
        assertNull(post(phone, "noSuchCall", 1, "{}"));
        assertNull(answer(phone));

        // refresh with clearCache "1" clears the cache and reloads once.
        post(phone, "refresh", 2, "{\"clearCache\":\"1\"}");
        assertTrue(web(phone).wasClearCacheCalled());
        assertEquals(1, web(phone).getReloadInvocations());

        // A _blank target still loads in the same view, and goBack then goes back inside the view
        // rather than closing the screen.
        post(phone, "gotoWebview", 3, "{\"page\":\"http://mo.sample-app.example/#/webView/dongtai\",\"target\":\"_blank\"}");
        assertEquals("http://mo.sample-app.example/#/webView/dongtai", web(phone).getLastLoadedUrl());
        loaded(phone);
        post(phone, "goBack", 4, "{}");
        assertEquals(1, web(phone).getGoBackInvocations());
        assertTrue(phone.top() instanceof MyWebViewActivity);

        // gotoNative with page "3001" opens the register screen.
        post(phone, "gotoNative", 5, "{\"page\":\"3001\"}");
        await(phone, RegisterActivity.class);
    }

    @Test
    public void thePageIsGivenItsUrlWithTheAppsLanguageWhereItsCallerAsks() throws Exception {
        // With Chinese chosen, the page URL gets language=zh-cn and getLanguage answers with the
        // same code.
        SpUtil.setAppLanguage("zh");
        Phone phone = startAtMain();
        phone.command("swipe banner 1");
        phone.click("banner");
        await(phone, MyWebViewActivity.class);
        assertEquals(ApiUrl.htmlCommunityUrl + "language=zh-cn", web(phone).getLastLoadedUrl());
        assertEquals("zh-cn", post(phone, "getLanguage", 1, "{}"));
        phone.back();
        phone.command("swipe banner 3");
        phone.click("banner");
        await(phone, MyWebViewActivity.class);
        assertEquals("http://m.sample-app.example/mining/index.html?", web(phone).getLastLoadedUrl());
    }
}
