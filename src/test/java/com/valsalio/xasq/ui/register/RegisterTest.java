/*
 * Exercises sign-up reached from the login screen. The tests cover registering by email and then
 * by phone with the first account's invite code, refusing a duplicate account, the area code
 * picker in Chinese with its letter index, and the on-device password rule. As in the settings
 * tests, views are driven by id name through Phone, and sent codes are read from backend by target
 * and template, here user_2.
 */
package com.valsalio.xasq.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.valsalio.xasq.AppTest;
import com.valsalio.xasq.R;
import com.valsalio.xasq.phone.Phone;
import com.valsalio.xasq.ui.login.LoginActivity;
import com.valsalio.xasq.ui.register.phoneNumArea.PhoneNumAreaActivity;
import com.valsalio.xasq.utils.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Register, with the area code picker, from the Login screen. */
public class RegisterTest extends AppTest {

    @Test
    public void registerByEmailThenByPhoneWithThatInviteCode() throws Exception {
        Phone phone = startAtMain();
        phone.click("ntv:2");
        // An empty invite code signs up without one; the log-in then stores this account's invite
        // code.
        signUp(phone, "ann@example.com", "abc12345", "");
        logIn(phone, "ann@example.com", "abc12345");
        // The invite code is read from SpUtil, must be 6 characters long, and is used for the
        // phone sign-up after logging out.
        String inviteCode = SpUtil.getInviteCode();
        assertEquals(6, inviteCode.length());

        phone.click("ntv:3");
        phone.click("tv_exit_login");
        phone.click("btn_confirm");
        phone.click("ntv:2");
        signUp(phone, "9171234567", "abc12345", inviteCode);
        assertEquals(phone.top().getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDuplicateAccountIsRefusedWithTheServersMessage() throws Exception {
        Phone phone = startAtMain();
        phone.click("ntv:2");
        signUp(phone, "9171234567", "abc12345", "");
        // The first sign-up created the phone account, so the second attempt is typed by hand in
        // order to check the server's refusal.
        phone.click("tv_new_register");
        phone.text("et_phone_or_email", "9171234567");
        phone.click("btn_get_verification_code");
        // Polling waits until the user_2 code for this number has reached backend.
        assertTrue(phone.until(() -> backend.code("9171234567", "user_2") != null, 5000));
        phone.text("et_verification_code", backend.code("9171234567", "user_2"));
        phone.text("et_pwd", "abc12345");
        phone.click("tv_register");
        assertTrue(phone.until(() -> "9171234567 is already registered".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the refusal the register screen stays on top.
        assertTrue(phone.top() instanceof RegisterActivity);
    }

    @Test
    public void pickedAreaCodeIsGroupedByPinyinAndReturnsNameAndCode() throws Exception {
        // Chinese is set before startAtMain, so area names are shown in Chinese and grouped under
        // their pinyin initials.
        SpUtil.setAppLanguage("zh");
        Phone phone = startAtMain();
        phone.click("ntv:2");
        phone.click("tv_new_register");
        phone.click("rl_country");
        await(phone, PhoneNumAreaActivity.class);
        assertTrue(phone.until(() -> ((ListView) phone.find("lv_phone_num_area")).getCount() > 0, 5000));

        // The side index's letter cells are A..Z then #: R (日本, riben) is the 18th.
        phone.touch("sideIndexBar", 0.5f, 17.5f / 27);
        // The touch at 17.5/27 of the bar's height, about 0.648 of the way down, hits the middle
        // of cell 17 counting from 0. The list should then start at 日本 under the R header.
        ListView list = (ListView) phone.find("lv_phone_num_area");
        TextView first = list.getChildAt(0).findViewById(R.id.tv_area);
        assertEquals("日本", first.getText().toString());
        assertEquals("R", ((TextView) list.getChildAt(0).findViewById(R.id.tv_catalog)).getText().toString());

        // Child 0 is the first visible row, so clicking getFirstVisiblePosition picks 日本 and
        // returns its name and +81 to the register screen.
        phone.click("lv_phone_num_area:" + list.getFirstVisiblePosition());
        assertEquals("日本", ((TextView) phone.find("tv_country")).getText().toString());
        assertEquals("+81", ((TextView) phone.find("tv_area_code")).getText().toString());
    }

    @Test
    public void passwordsOutsideTheRuleAreRefusedOnTheScreen() throws Exception {
        Phone phone = startAtMain();
        phone.click("ntv:2");
        phone.click("tv_new_register");
        phone.text("et_phone_or_email", "9171234567");
        phone.text("et_verification_code", "123456");
        String tip = phone.top().getString(R.string.tip_input_6_20_length);
        // These are the same five refusals as in the settings test: digits, letters or symbols
        // only, 4 characters and 21 characters.
        for (String password : new String[] {"12345678", "abcdefgh", "+-_=.?,:", "ab12", "ab22f4b206edbbe32ccc7"}) {
            phone.text("et_pwd", password);
            phone.click("tv_register");
            assertEquals(password, tip, ShadowToast.getTextOfLatestToast());
        }
        // abc.1234 passes the on-device rule, so the server checks the typed 123456; assertNull
        // shows no user_2 code was ever sent for this number.
        phone.text("et_pwd", "abc.1234");
        phone.click("tv_register");
        assertTrue(phone.until(() -> "The verification code is wrong".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(backend.code("9171234567", "user_2"));
    }
}
