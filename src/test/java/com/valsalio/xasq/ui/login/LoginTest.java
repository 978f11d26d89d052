/*
 * Drives the login screen end to end through Phone, then checks what SpUtil stored after each way
 * in. Each test starts at the main screen and reaches login through the tab that sends a
 * logged-out user there. Where a test needs an existing account, it creates one with the inherited
 * signUp helper. It then asserts on toasts, the screen on top, and the saved user id, email or
 * token. Server replies arrive asynchronously, so results are awaited with until or await rather
 * than asserted right after a click.
 */
package com.valsalio.xasq.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.widget.Button;

import com.valsalio.xasq.AppTest;
import com.valsalio.xasq.R;
import com.valsalio.xasq.phone.Phone;
import com.valsalio.xasq.ui.main.MainActivity;
import com.valsalio.xasq.utils.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The ways in: password, new-device code, verification code, Facebook and Twitter. */
public class LoginTest extends AppTest {

    /**
     * Tab 2 is the one that StartTest shows opening LoginActivity for a logged-out user, so the
     * returned phone is on the login screen.
     */
    private Phone atLogin() throws Exception {
        Phone phone = startAtMain();
        phone.click("ntv:2");
        return phone;
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAndAWrongPasswordThenLogsIn() throws Exception {
        Phone phone = atLogin();
        signUp(phone, "ann@example.com", "abc12345", "");
        // With both fields empty, the account field is checked first; the password prompt appears
        // only after an account is typed.
        phone.click("tv_login");
        assertEquals(phone.top().getString(R.string.input_phone_or_email), ShadowToast.getTextOfLatestToast());
        phone.text("et_phone_or_email", "ann@example.com");
        phone.click("tv_login");
        assertEquals(phone.top().getString(R.string.input_pwd), ShadowToast.getTextOfLatestToast());

        phone.text("et_pwd", "abc99999");
        phone.click("tv_login");
        // The wrong-password reply comes from the server, so the toast is polled for rather than
        // read at once, and no user id may have been stored.
        assertTrue(phone.until(() -> "The password is wrong".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(SpUtil.getUserId().isEmpty());

        logIn(phone, "ann@example.com", "abc12345");
        assertFalse(SpUtil.getUserId().isEmpty());
        assertEquals("ann@example.com", SpUtil.readUserBean().getEmail());
    }

    @Test
    public void aNewDeviceLogsInWithTheCodeSentToTheAccount() throws Exception {
        Phone phone = atLogin();
        signUp(phone, "9171234567", "abc12345", "");
        // A device id other than the one used at sign-up makes the next password login ask for a
        // verification code instead of finishing.
        SpUtil.setDeviceId("another-phone");
        phone.text("et_phone_or_email", "9171234567");
        phone.text("et_pwd", "abc12345");
        phone.click("tv_login");
        assertTrue(phone.until(() -> phone.top().findViewById(R.id.ll_verification_code).isShown(), 5000));

        phone.click("btn_get_verification_code");
        // The code is read back from the test backend once it has recorded one for this account,
        // then typed in as a person would.
        assertTrue(phone.until(() -> backend.code("9171234567", "user_6") != null, 5000));
        phone.text("et_verification_code", backend.code("9171234567", "user_6"));
        phone.click("tv_login");
        await(phone, MainActivity.class);
        assertFalse(SpUtil.getUserId().isEmpty());
    }

    @Test
    public void codeLoginRefusesAWrongCodeThenLeadsANewAccountToSetItsPassword() throws Exception {
        Phone phone = atLogin();
        phone.click("tv_quick_login");
        phone.text("et_phone_or_email", "bob@example.com");
        Button send = (Button) phone.find("btn_get_verification_code");
        phone.click("btn_get_verification_code");
        // The send button turning disabled marks the start of the resend countdown, so the test
        // waits for both the code and the disabled button.
        assertTrue(phone.until(() -> backend.code("bob@example.com", "user_7") != null && !send.isEnabled(), 5000));
        // The phone sleeps through the countdown; a code asked for again counts down again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        // A short phone wait lets the tasks that fell due during the clock jump run before the
        // button is checked again.
        phone.waitMs(10);
        assertTrue(send.isEnabled());
        phone.click("btn_get_verification_code");
        assertTrue(phone.until(() -> !send.isEnabled(), 5000));
        // A wrong code is refused and leaves no loading dialog up.
        phone.text("et_verification_code", backend.code("bob@example.com", "user_7") + "0");
        // The typed code is the real one with a 0 appended, so it cannot match.
        phone.click("tv_login");
        assertTrue(phone.until(() -> "The verification code is wrong".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        phone.text("et_verification_code", backend.code("bob@example.com", "user_7"));
        phone.click("tv_login");
        // A correct code for an account that did not exist before leads to SetLoginPwdActivity
        // rather than straight to main; only after a password is set does the test expect main and
        // a stored token.
        await(phone, SetLoginPwdActivity.class);

        phone.text("et_new_pwd", "abc12345");
        phone.click("tv_confirm");
        await(phone, MainActivity.class);
        assertEquals("bob@example.com", SpUtil.readUserBean().getEmail());
        assertFalse(SpUtil.getAccessToken().isEmpty());
    }

    @Test
    public void anUnboundFacebookAccountIsBoundToAnAccountByItsPassword() throws Exception {
        Phone phone = atLogin();
        signUp(phone, "ann@example.com", "abc12345", "");
        // Facebook login with no account bound opens OtherLoginBindActivity, where an existing
        // account's credentials bind it.
        phone.click("iv_login_facebook");
        await(phone, OtherLoginBindActivity.class);
        phone.text("et_phone_or_email", "ann@example.com");
        phone.text("et_pwd", "abc12345");
        phone.click("tv_confirm_bind");
        await(phone, MainActivity.class);
        assertEquals("ann@example.com", SpUtil.readUserBean().getEmail());
    }

    @Test
    public void aBoundTwitterAccountLogsStraightIn() throws Exception {
        Phone phone = atLogin();
        signUp(phone, "ann@example.com", "abc12345", "");
        phone.click("iv_login_twitter");
        await(phone, OtherLoginBindActivity.class);
        phone.text("et_phone_or_email", "ann@example.com");
        phone.text("et_pwd", "abc12345");
        phone.click("tv_confirm_bind");
        await(phone, MainActivity.class);
        // Logging out from the My tab with confirm clears the user id and leaves the Twitter
        // binding made above.
        phone.click("ntv:3");
        phone.click("tv_exit_login");
        phone.click("btn_confirm");
        assertTrue(SpUtil.getUserId().isEmpty());

        phone.click("ntv:2");
        // The second Twitter login skips the bind screen because the account was bound in the
        // first pass.
        phone.click("iv_login_twitter");
        await(phone, MainActivity.class);
        assertEquals("ann@example.com", SpUtil.readUserBean().getEmail());
    }
}
