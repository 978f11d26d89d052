/*
 * Drives the account settings screen through Phone and checks the bound account, social links,
 * login and fund passwords, and email or phone binding against toasts and screen text. Each test
 * starts from atSettings, which logs an account in and opens settings. Views are tapped and typed
 * into by their id names. Results that arrive later are polled with until, which waits up to 5000
 * ms and returns false on timeout. Verification codes are never guessed: code presses the request
 * button and reads the sent code back from backend, so its target and template must match the code
 * the screen asked for.
 */
package com.valsalio.xasq.ui.my.accountSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalio.xasq.AppTest;
import com.valsalio.xasq.R;
import com.valsalio.xasq.phone.Phone;
import com.valsalio.xasq.ui.my.accountSet.bindEmail.BindEmailActivity;
import com.valsalio.xasq.ui.my.accountSet.bindPhone.BindPhoneActivity;
import com.valsalio.xasq.ui.my.accountSet.changePwd.ChangePwdActivity;
import com.valsalio.xasq.ui.my.accountSet.setPayPwd.SetPayPwdActivity;
import com.valsalio.xasq.ui.register.phoneNumArea.PhoneNumAreaActivity;
import com.valsalio.xasq.ui.register.phoneNumArea.PhoneNumAreaBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Account settings: contacts, fund password, Facebook/Twitter links, passwords, bindings. */
public class AccountSetTest extends AppTest {

    @Test
    public void settingsShowTheAccountAndLinkAndUnlinkFacebookAndTwitter() throws Exception {
        // A phone-number account shows the number itself in the phone row, no_bind in the email
        // row, and set_pay_pwd because no fund password exists yet.
        Phone phone = atSettings("9171234567");
        String notBound = phone.top().getString(R.string.no_bind);
        String bound = phone.top().getString(R.string.binded_invite);
        assertEquals("9171234567", text(phone, "tv_bind_phone"));
        assertEquals(notBound, text(phone, "tv_email"));
        assertEquals(phone.top().getString(R.string.set_pay_pwd), text(phone, "tv_set_or_change_pay_pwd"));
        // The Facebook row is polled rather than read at once, because its text may not be filled
        // in yet when the screen opens.
        assertTrue(phone.until(() -> notBound.equals(text(phone, "tv_facebook")), 5000));

        // Each link call taps a row, confirms its dialog and waits for the new text, so Facebook
        // is linked, then Twitter is linked, then Facebook is unlinked.
        link(phone, "ll_bind_facebook", "tv_facebook", bound);
        link(phone, "ll_bind_twitter", "tv_bind_twitter", bound);
        link(phone, "ll_bind_facebook", "tv_facebook", notBound);
        // Leaving and reopening settings checks that the last states are shown again on a fresh
        // screen: Twitter linked, Facebook unlinked.
        phone.back();
        phone.click("tv_account_set");
        assertTrue(phone.until(() -> bound.equals(text(phone, "tv_bind_twitter")), 5000));
        assertEquals(notBound, text(phone, "tv_facebook"));
    }

    @Test
    public void aFacebookAccountLinkedToAnotherUserIsRefusedAndTheRowStaysUnlinked() throws Exception {
        Phone phone = atSettings("ann@example.com");
        // Waiting for any text makes sure the Facebook state has loaded before the row is tapped.
        assertTrue(phone.until(() -> !text(phone, "tv_facebook").isEmpty(), 5000));
        link(phone, "ll_bind_facebook", "tv_facebook", phone.top().getString(R.string.binded_invite));
        phone.back();
        phone.click("tv_exit_login");
        phone.click("btn_confirm");
        phone.click("tv_exit_login");
        // Bob is a new account with no invite code, so his Facebook row starts unlinked.
        signUp(phone, "bob@example.com", "abc12345", "");
        logIn(phone, "bob@example.com", "abc12345");
        phone.click("tv_account_set");
        assertTrue(phone.until(() -> !text(phone, "tv_facebook").isEmpty(), 5000));
        phone.click("ll_bind_facebook");
        phone.click("btn_confirm");
        // The refusal is matched on the server's exact message, and the row must stay no_bind
        // instead of switching to linked.
        assertTrue(phone.until(() -> "This FACEBOOK account is bound to another user".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(phone.top().getString(R.string.no_bind), text(phone, "tv_facebook"));
    }

    @Test
    public void theLoginPasswordIsChangedByAnEmailCodeAndThenLogsIn() throws Exception {
        Phone phone = atSettings("ann@example.com");
        phone.click("rl_change_login_pwd");
        await(phone, ChangePwdActivity.class);
        // The change screen shows the account that the code goes to, here the email address.
        assertEquals("ann@example.com", text(phone, "tv_login_type_value"));
        // The code is requested under template user_12 for the email address, and the returned
        // code is typed in so verification passes.
        phone.text("et_verification_code", code(phone, "btn_get_verification_code", "ann@example.com", "user_12"));
        phone.text("et_new_pwd", "xyz98765");
        phone.text("et_confirm_new_pwd", "xyz98765");
        phone.click("tv_confirm_pwd");
        await(phone, AccountSetActivity.class);

        // Logging out and back in with xyz98765 is the real check that the new password took
        // effect.
        phone.back();
        phone.click("tv_exit_login");
        phone.click("btn_confirm");
        phone.click("tv_exit_login");
        logIn(phone, "ann@example.com", "xyz98765");
    }

    @Test
    public void passwordsOutsideTheRulesOrUnconfirmedAreRefusedOnTheScreens() throws Exception {
        Phone phone = atSettings("9171234567");
        phone.click("rl_change_login_pwd");
        phone.text("et_verification_code", "123456");
        // With a code already typed, each of these is refused on the device with the 6-to-20 tip:
        // digits only, letters only, symbols only, 4 characters and 21 characters (8+8+5).
        for (String password : new String[] {"12345678", "abcdefgh", "+-_=.?,:", "ab12", "ab22f4b206edbbe32ccc7"}) {
            phone.text("et_new_pwd", password);
            phone.click("tv_confirm_pwd");
            // The password is used as the assertion message, so a failure names the case that was
            // let through.
            assertEquals(password, phone.top().getString(R.string.tip_input_6_20_length), ShadowToast.getTextOfLatestToast());
        }
        // abc123 passes the length and character rule, so the next check reached is the empty
        // confirmation field.
        phone.text("et_new_pwd", "abc123");
        phone.click("tv_confirm_pwd");
        assertEquals(phone.top().getString(R.string.input_confirm_new_pwd), ShadowToast.getTextOfLatestToast());
        // A confirmation that differs only in its last character gets the mismatch tip.
        phone.text("et_confirm_new_pwd", "abc124");
        phone.click("tv_confirm_pwd");
        assertEquals(phone.top().getString(R.string.tip_input_new_pwd_difference), ShadowToast.getTextOfLatestToast());
        phone.back();

        phone.click("rl_set_pay_pwd");
        phone.text("et_verification_code", "123456");
        // On the fund password screen, a 5-digit entry gets tip_set_pay_pwd and a mismatched
        // confirmation gets the same mismatch tip as above; the screen stays on top throughout.
        phone.text("et_pay_pwd", "12345");
        phone.click("tv_confirm");
        assertEquals(phone.top().getString(R.string.tip_set_pay_pwd), ShadowToast.getTextOfLatestToast());
        phone.text("et_pay_pwd", "123456");
        phone.text("et_confirm_pay_pwd", "123457");
        phone.click("tv_confirm");
        assertEquals(phone.top().getString(R.string.tip_input_new_pwd_difference), ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof SetPayPwdActivity);
    }

    @Test
    public void theFundPasswordIsSetThenChangedWithPhoneCodes() throws Exception {
        Phone phone = atSettings("9171234567");
        phone.click("rl_set_pay_pwd");
        await(phone, SetPayPwdActivity.class);
        // The fund password code goes to the bound phone, whose number the screen shows.
        assertEquals("9171234567", text(phone, "tv_channel_value"));
        // The first pass sets the password: it shows set_pwd_success, and the settings row then
        // switches to change_pay_pwd.
        payPassword(phone, "123456", code(phone, "btn_get_verification_code", "9171234567", "user_14"));
        assertEquals(phone.top().getString(R.string.set_pwd_success), ShadowToast.getTextOfLatestToast());
        String change = phone.top().getString(R.string.change_pay_pwd);
        assertTrue(phone.until(() -> change.equals(text(phone, "tv_set_or_change_pay_pwd")), 5000));

        phone.click("rl_set_pay_pwd");
        await(phone, SetPayPwdActivity.class);
        // The second pass needs a fresh code (template user_20) and counts as a change, so the
        // toast is change_pwd_success.
        payPassword(phone, "654321", code(phone, "btn_get_verification_code", "9171234567", "user_20"));
        assertEquals(phone.top().getString(R.string.change_pwd_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmailIsBoundWithBothCodesThenChanged() throws Exception {
        Phone phone = atSettings("9171234567");
        phone.click("rl_bind_email");
        await(phone, BindEmailActivity.class);
        phone.text("et_email", "ann@example.com");
        // Binding an email takes two codes: one sent to the bound phone and one sent to the new
        // address.
        phone.text("et_phone_verification_code", code(phone, "btn_get_phone_verification_code", "9171234567", "user_39"));
        // The email code is requested but not typed yet, so a wrong value can be tried first.
        code(phone, "btn_get_email_verification_code", "ann@example.com", "user_40");
        phone.text("et_email_verification_code", "x");
        phone.click("tv_confirm_bind_email");
        assertTrue(phone.until(() -> "The e-mail verification code is wrong".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The right code is read again from backend under the same template, user_40.
        phone.text("et_email_verification_code", backend.code("ann@example.com", "user_40"));
        phone.click("tv_confirm_bind_email");
        assertTrue(phone.until(() -> phone.top() instanceof AccountSetActivity && "ann@example.com".equals(text(phone, "tv_email")), 5000));

        phone.click("rl_bind_email");
        // With an email already bound, the row opens the change tips screen showing that address,
        // and its confirm leads back to the bind form for a new address.
        assertEquals("ann@example.com", text(phone, "tv_binded_content"));
        phone.click("tv_confirm_bind_email");
        await(phone, BindEmailActivity.class);
        phone.text("et_email", "ann@work.example");
        phone.text("et_phone_verification_code", code(phone, "btn_get_phone_verification_code", "9171234567", "user_42"));
        phone.text("et_email_verification_code", code(phone, "btn_get_email_verification_code", "ann@work.example", "user_43"));
        phone.click("tv_confirm_bind_email");
        assertTrue(phone.until(() -> phone.top() instanceof AccountSetActivity && "ann@work.example".equals(text(phone, "tv_email")), 5000));
    }

    @Test
    public void aPhoneIsBoundWithAPickedAreaCodeThenChanged() throws Exception {
        Phone phone = atSettings("ann@example.com");
        phone.click("ll_bind_phone");
        await(phone, BindPhoneActivity.class);
        phone.click("rl_country");
        await(phone, PhoneNumAreaActivity.class);
        // The list fills asynchronously, so its count is polled before it is searched.
        ListView list = (ListView) phone.find("lv_phone_num_area");
        assertTrue(phone.until(() -> list.getCount() > 0, 5000));
        // Japan's position is looked up by name instead of being fixed; Japan must be in the list
        // for the loop to stop.
        int japan = 0;
        while (!"Japan".equals(((PhoneNumAreaBean) list.getItemAtPosition(japan)).getName())) {
            japan++;
        }
        // Picking the row returns to the bind form with +81 as the area code.
        phone.click("lv_phone_num_area:" + japan);
        assertEquals("+81", text(phone, "tv_area_code"));
        phone.text("et_phone", "9012345678");
        // The phone code goes to the new number, and the email code goes to the account's email
        // address.
        phone.text("et_phone_verification_code", code(phone, "btn_get_phone_verification_code", "9012345678", "user_34"));
        phone.text("et_email_verification_code", code(phone, "btn_get_email_verification_code", "ann@example.com", "user_33"));
        phone.click("tv_confirm_bind_phone");
        assertTrue(phone.until(() -> phone.top() instanceof AccountSetActivity && "9012345678".equals(text(phone, "tv_bind_phone")), 5000));

        phone.click("ll_bind_phone");
        // The second time round, the row first leads through the change tips screen, whose confirm
        // opens the bind form again.
        phone.click("tv_confirm_bind_email");
        await(phone, BindPhoneActivity.class);
        phone.text("et_phone", "9098765432");
        phone.text("et_phone_verification_code", code(phone, "btn_get_phone_verification_code", "9098765432", "user_37"));
        phone.text("et_email_verification_code", code(phone, "btn_get_email_verification_code", "ann@example.com", "user_36"));
        phone.click("tv_confirm_bind_phone");
        assertTrue(phone.until(() -> phone.top() instanceof AccountSetActivity && "9098765432".equals(text(phone, "tv_bind_phone")), 5000));
    }

    @Test
    public void theChangeTipsShowTheBoundEmailAndAskForAPhoneFirst() throws Exception {
        // An email-only account has no phone, so asking to change the email first asks for a phone
        // to be bound; confirming that opens BindPhoneActivity with tv_tip visible.
        Phone phone = atSettings("ann@example.com");
        phone.click("rl_bind_email");
        await(phone, ChangeBindPhoneOrEmailTipsActivity.class);
        assertEquals("ann@example.com", text(phone, "tv_binded_content"));
        phone.click("tv_confirm_bind_email");
        assertEquals(phone.top().getString(R.string.please_first_bind_phone), text(phone, "tv_content"));
        phone.click("btn_confirm");
        await(phone, BindPhoneActivity.class);
        assertEquals(View.VISIBLE, phone.find("tv_tip").getVisibility());
    }

    /**
     * Logs in the given phone number or email, taps ntv:3, then opens account settings and waits
     * until that activity is on top.
     */
    private Phone atSettings(String account) throws Exception {
        Phone phone = loggedIn(account);
        phone.click("ntv:3");
        phone.click("tv_account_set");
        await(phone, AccountSetActivity.class);
        return phone;
    }

    /** Confirms the link or unlink dialog of a row and waits for the row to show the new state. */
    private static void link(Phone phone, String row, String state, String expected) throws Exception {
        phone.click(row);
        phone.click("btn_confirm");
        assertTrue(phone.until(() -> expected.equals(text(phone, state)), 5000));
    }

    /** Asks for a code with the button and returns the code the server sent. */
    private String code(Phone phone, String button, String target, String template) throws Exception {
        phone.click(button);
        // Both conditions must hold before the code is returned: backend has the code, and the
        // request button has become disabled.
        assertTrue(phone.until(() -> backend.code(target, template) != null && !phone.find(button).isEnabled(), 5000));
        return backend.code(target, template);
    }

    /**
     * Puts the same fund password in both fields, types the code and confirms, then waits for
     * settings to return, so the caller reads the toast afterwards.
     */
    private static void payPassword(Phone phone, String password, String code) throws Exception {
        phone.text("et_pay_pwd", password);
        phone.text("et_confirm_pay_pwd", password);
        phone.text("et_verification_code", code);
        phone.click("tv_confirm");
        await(phone, AccountSetActivity.class);
    }

    /**
     * The id must name a TextView or a subclass of it, or the cast throws.
     */
    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }
}
