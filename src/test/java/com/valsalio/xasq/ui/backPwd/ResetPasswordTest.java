/*
 * Walks the forgot-password flow from the Login screen after signing up a fresh account, against
 * the test backend. The test waits until the backend has issued a code for the number, submits a
 * code certain to be wrong and expects the error toast, then submits the real one. It tries
 * mismatched new passwords before matching ones, and finally logs in with the new password, so the
 * reset is only proven if that last login works.
 */
package com.valsalio.xasq.ui.backPwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valsalio.xasq.AppTest;
import com.valsalio.xasq.R;
import com.valsalio.xasq.phone.Phone;
import com.valsalio.xasq.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password reset by a code sent to the account, from the Login screen. */
public class ResetPasswordTest extends AppTest {

    @Test
    public void aResetPasswordLogsIn() throws Exception {
        Phone phone = startAtMain();
        phone.click("ntv:2");
        signUp(phone, "9171234567", "abc12345", "");
        phone.click("tv_forget_pwd");
        phone.text("et_bind_phone_or_email", "9171234567");
        phone.click("btn_get_verification_code");
        // The code is issued asynchronously after the tap, so this polls the backend for up to 5 s
        // until it holds one for this number.
        assertTrue(phone.until(() -> backend.code("9171234567", "user_8") != null, 5000));

        // Picks a code that cannot match: if the real code is 000000 it sends 111111, otherwise
        // 000000.
        phone.text("et_verification_code", "000000".equals(backend.code("9171234567", "user_8")) ? "111111" : "000000");
        phone.click("tv_next_step");
        String wrong = phone.top().getString(R.string.veri_code_error);
        assertTrue(phone.until(() -> wrong.equals(ShadowToast.getTextOfLatestToast()), 5000));

        phone.text("et_verification_code", backend.code("9171234567", "user_8"));
        phone.click("tv_next_step");
        await(phone, BackPwdActivity.class);
        phone.text("et_new_pwd", "new12345");
        phone.text("et_confirm_new_pwd", "new54321");
        phone.click("tv_confirm");
        // Read right after the tap with no wait, so the mismatch must be reported at once, before
        // the screen moves on.
        assertEquals(phone.top().getString(R.string.tip_input_new_pwd_difference), ShadowToast.getTextOfLatestToast());

        phone.text("et_confirm_new_pwd", "new12345");
        phone.click("tv_confirm");
        await(phone, LoginActivity.class);
        // Only the new password is used here, so a login that passes shows the reset took effect.
        logIn(phone, "9171234567", "new12345");
    }
}
