/*
 * Checks the two start-up requests. The splash banner address is saved on one launch, and
 * LauncherActivity shows its image on the next. The release the test backend reports decides
 * whether an upgrade dialog appears and whether it can be closed. backend.release sets the offered
 * release before startAtMain, and upgradeDialog picks out the dialog as the latest showing one
 * that holds the update button.
 */
package com.valsalio.xasq.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.valsalio.xasq.AppTest;
import com.valsalio.xasq.R;
import com.valsalio.xasq.phone.Phone;
import com.valsalio.xasq.ui.launch.LauncherActivity;
import com.valsalio.xasq.utils.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** What the app asks the server for at its start: the splash image and the latest release. */
public class UpdateAndSplashTest extends AppTest {

    @Test
    public void theFirstSplashBannerIsStoredAndShownOnTheNextLaunch() throws Exception {
        startAtMain();
        // The first launch stores the banner address for the next launch to use.
        assertEquals("http://img.sample-app.example/banner/launch.png", SpUtil.getLauncherImg());

        Phone again = start();
        ImageView shown = (ImageView) again.find("iv_activity_img");
        // Phone time keeps pace with real time here: the splash waits for no download.
        for (int i = 0; i < 600 && shown.getDrawable() == null; i++) {
            Thread.sleep(10);
            again.waitMs(10);
        }
        Bitmap fallback = ((BitmapDrawable) again.top().getDrawable(R.drawable.ic_launcher_2)).getBitmap();
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // The centre of the shown image must differ from the corner of the fallback launcher
        // drawable, so showing the fallback fails the test; the splash must also still be on top.
        assertNotEquals(fallback.getPixel(0, 0), bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        assertTrue(again.top() instanceof LauncherActivity);
    }

    @Test
    public void anOlderVersionIsOfferedTheUpgrade() throws Exception {
        // A reported release of 101 leaves the installed version older, so a dialog is expected;
        // false marks it as not forced.
        backend.release(101, false);
        Phone phone = startAtMain();
        assertTrue(phone.until(() -> upgradeDialog() != null, 5000));
        assertEquals(View.VISIBLE, phone.find("iv_close").getVisibility());
        phone.click("iv_close");
        assertFalse(upgradeDialog() != null);
    }

    @Test
    public void aForcedUpgradeHasNoCloseAndHoldsBack() throws Exception {
        backend.release(101, true);
        Phone phone = startAtMain();
        assertTrue(phone.until(() -> upgradeDialog() != null, 5000));
        assertEquals(View.GONE, upgradeDialog().findViewById(R.id.iv_close).getVisibility());
        // With a forced dialog up, back neither dismisses it nor finishes MainActivity.
        phone.back();
        assertTrue(phone.top() instanceof MainActivity);
        assertFalse(phone.top().isFinishing());
        assertTrue(upgradeDialog() != null);
    }

    @Test
    public void theCurrentVersionGetsNoDialog() throws Exception {
        startAtMain();
        assertNull(upgradeDialog());
    }

    /** The upgrade dialog, while it shows. */
    private static Dialog upgradeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog that contains tv_update_now counts, so any other dialog gives
        // null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_update_now) != null ? dialog : null;
    }
}
