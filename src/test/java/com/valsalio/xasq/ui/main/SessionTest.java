/*
 * Checks three things about the session that SpUtil stores: it survives a fresh start, the My
 * tab's logout clears it, and it is dropped once the test backend ends all sessions. The loggedIn
 * helper from the base class supplies an already logged-in phone. Results are polled, because user
 * details load from the server.
 */
package com.valsalio.xasq.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valsalio.xasq.AppTest;
import com.valsalio.xasq.R;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.phone.Phone;
import com.valsalio.xasq.ui.login.LoginActivity;
import com.valsalio.xasq.utils.SpUtil;

import org.junit.Test;

/** A session: kept across a restart of the app, ended by logging out or by the server. */
public class SessionTest extends AppTest {

    @Test
    public void aLoginIsKeptAcrossARestart() throws Exception {
        loggedIn("ann@example.com");
        String token = SpUtil.getAccessToken();

        // A second start reuses the saved token and opens main without another login; the token
        // must be unchanged and the name filled in.
        Phone again = start();
        await(again, MainActivity.class);
        again.click("ntv:3");
        assertEquals(token, SpUtil.getAccessToken());
        assertTrue(again.until(() -> "ann@example.com".equals(((TextView) again.find("tv_name")).getText().toString()), 5000));
    }

    @Test
    public void loggingOutOnTheMyTabForgetsTheSession() throws Exception {
        Phone phone = loggedIn("ann@example.com");
        // The person looks at the tab until its user details have come, then logs out.
        Constants.userNickName = null;
        phone.click("ntv:3");
        assertTrue(phone.until(() -> Constants.userNickName != null && phone.find("tv_level").isShown(), 5000));
        phone.click("tv_exit_login");
        phone.click("btn_confirm");
        String login = phone.top().getString(R.string.login);
        // After logout, the same view's text becomes the login label, and the test waits for that
        // before checking storage.
        assertTrue(phone.until(() -> login.equals(((TextView) phone.find("tv_exit_login")).getText().toString()), 5000));
        assertTrue(SpUtil.getUserId().isEmpty());
        assertTrue(SpUtil.getAccessToken().isEmpty());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsOutToLogin() throws Exception {
        Phone phone = loggedIn("ann@example.com");
        assertFalse(SpUtil.getUserId().isEmpty());
        // Opening the My tab makes a request with the token the server no longer knows, and that
        // reply is expected to clear the user id and open LoginActivity.
        backend.endSessions();
        phone.click("ntv:3");
        await(phone, LoginActivity.class);
        assertTrue(SpUtil.getUserId().isEmpty());
    }
}
