package com.valsalio.xasq;

import static org.junit.Assert.assertTrue;

import androidx.core.content.FileProvider;

import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.phone.Phone;
import com.valsalio.xasq.server.Backend;
import com.valsalio.xasq.ui.find.FindFragment;
import com.valsalio.xasq.ui.login.LoginActivity;
import com.valsalio.xasq.ui.main.MainActivity;
import com.valsalio.xasq.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's tests: each starts its own backend replacement, and starts as a fresh install.
 * Robolectric gives each test fresh storage but keeps the app's (and FileProvider's) static handles
 * on the previous test's: they are let go or emptied here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class AppTest {

    private static final String[] CACHES = {"AssetsList", "AssetsRank", "EncryptedCurrency", "Futures", "HomeBanner",
            "HomeTopTab", "InvitationRank", "MiningRank", "NewDevContent", "NoticeTitle", "XiAnNews"};

    protected Backend backend;
    private final List<Phone> phones = new ArrayList<>();

    @Before
    public void freshInstall() throws Exception {
        backend = Backend.start();
        Constants.versionBean = null;
        FindFragment.showImportant = false;
        FindFragment.fontSizeTag = FindFragment.FONT_SIZE_MIDDLE;
        Field prefs = SpUtil.class.getDeclaredField("sharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        Field shared = FileProvider.class.getDeclaredField("sCache");
        shared.setAccessible(true);
        ((Map<?, ?>) shared.get(null)).clear();
        for (String cache : CACHES) {
            Object db = Class.forName("com.valsalio.xasq.database." + cache + "DB").getMethod("getInstance").invoke(null);
            db.getClass().getMethod("putList", List.class).invoke(db, (Object) null);
        }
    }

    /** The test's screens close, so that the next test's events and stored data reach none of them. */
    @After
    public void stopBackend() {
        for (Phone phone : phones) {
            phone.end();
        }
        backend.stop();
    }

    /** Starts the app as its launcher icon does. */
    protected Phone start() throws Exception {
        Phone phone = Phone.start(backend);
        phones.add(phone);
        return phone;
    }

    /** Starts the app after its first run, and waits for the main screen. */
    protected Phone startAtMain() throws Exception {
        SpUtil.setFirstTimeLogin(false);
        Phone phone = start();
        assertTrue(phone.until(() -> phone.top() instanceof MainActivity, 8000));
        return phone;
    }

    /** Waits until the top screen is one of this type. */
    protected static void await(Phone phone, Class<?> screen) throws Exception {
        assertTrue("expected " + screen.getSimpleName() + ", on " + phone.top().getClass().getSimpleName(),
                phone.until(() -> screen.isInstance(phone.top()), 8000));
    }

    /** Signs up on the Register screen, from the Login screen, and comes back to it. */
    protected void signUp(Phone phone, String account, String password, String inviteCode) throws Exception {
        phone.click("tv_new_register");
        phone.text("et_phone_or_email", account);
        phone.click("btn_get_verification_code");
        String template = account.contains("@") ? "user_3" : "user_2";
        assertTrue(phone.until(() -> backend.code(account, template) != null, 5000));
        phone.text("et_verification_code", backend.code(account, template));
        phone.text("et_pwd", password);
        phone.text("et_invite_code", inviteCode);
        phone.click("tv_register");
        await(phone, LoginActivity.class);
    }

    /** Logs in on the Login screen and waits for the main screen. */
    protected void logIn(Phone phone, String account, String password) throws Exception {
        phone.text("et_phone_or_email", account);
        phone.text("et_pwd", password);
        phone.click("tv_login");
        await(phone, MainActivity.class);
    }

    /** A new account, logged in, on the main screen. */
    protected Phone loggedIn(String account) throws Exception {
        Phone phone = startAtMain();
        phone.click("ntv:2");
        signUp(phone, account, "abc12345", "");
        logIn(phone, account, "abc12345");
        return phone;
    }
}
