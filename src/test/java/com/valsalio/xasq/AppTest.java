package com.valsalio.xasq;

import com.valsalio.xasq.utils.SpUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Base of the app's tests. Robolectric gives each test fresh storage but keeps the app's static
 * handles on the previous test's: they are let go or emptied here, so each test starts as a fresh
 * install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final String[] CACHES = {"AssetsList", "AssetsRank", "EncryptedCurrency", "Futures", "HomeBanner",
            "HomeTopTab", "InvitationRank", "MiningRank", "NewDevContent", "NoticeTitle", "XiAnNews"};

    @Before
    public void freshInstall() throws Exception {
        Field prefs = SpUtil.class.getDeclaredField("sharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        for (String cache : CACHES) {
            Object db = Class.forName("com.valsalio.xasq.database." + cache + "DB").getMethod("getInstance").invoke(null);
            db.getClass().getMethod("putList", List.class).invoke(db, (Object) null);
        }
    }
}
