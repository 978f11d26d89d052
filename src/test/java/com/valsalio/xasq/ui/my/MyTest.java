/*
 * Exercises the My tab and the screens under it against the test backend: the logged-out summary,
 * profile edits, identity verification, language change and the about pages. Most tests reach
 * UserInfoActivity through atProfile, which logs in with a fixed phone number, while the summary
 * test signs up by itself. Small helpers read a view's text, check an image's centre colour,
 * answer a camera permission request, read the last loaded web address and find the upgrade
 * dialog. Photos are supplied by phone.picture in the order the screens ask for them.
 */
package com.valsalio.xasq.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.xasq.AppTest;
import com.valsalio.xasq.R;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.phone.Phone;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.login.LoginActivity;
import com.valsalio.xasq.ui.main.MainActivity;
import com.valsalio.xasq.ui.my.accountSet.AccountSetActivity;
import com.valsalio.xasq.ui.my.accountSet.changeAuthInfo.ChangeAuthInfoActivity;
import com.valsalio.xasq.ui.my.accountSet.authInfo.ImageAuthActivity;
import com.valsalio.xasq.ui.my.userInfo.ChangeNicknameActivity;
import com.valsalio.xasq.ui.my.userInfo.UserInfoActivity;
import com.valsalio.xasq.utils.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The My tab: summary, avatar, nickname, identity verification, language, about and version. */
public class MyTest extends AppTest {

    @Test
    public void theSummaryShowsTheAccountAndItsLevelAndTheProfileAndSettingsNeedALogin() throws Exception {
        Phone phone = startAtMain();
        phone.click("ntv:3");
        // The version line shows before any login, while account settings and the user summary
        // both send a logged-out user to LoginActivity.
        assertEquals("v1.0.0", text(phone, "tv_version_info"));
        phone.click("tv_account_set");
        await(phone, LoginActivity.class);
        phone.back();
        phone.click("ll_user_msg");
        await(phone, LoginActivity.class);
        signUp(phone, "9171234567", "abc12345", "");
        logIn(phone, "9171234567", "abc12345");

        // A fresh account's summary fills in from the server with level Lv1 and power 0.
        assertTrue(phone.until(() -> "Lv1".equals(text(phone, "tv_level")), 5000));
        assertEquals("9171234567", text(phone, "tv_name"));
        assertEquals(phone.top().getString(R.string.power) + " 0", text(phone, "tv_power"));
        phone.click("tv_account_set");
        await(phone, AccountSetActivity.class);
    }

    @Test
    public void aNewAvatarFromTheCameraIsCroppedUploadedAndShown() throws Exception {
        Phone phone = atProfile();
        phone.click("rl_photo");
        phone.click("tv_camera");
        phone.picture(Color.GREEN);
        // Two pictures are supplied, the camera shot first and then the cropped result, and blue,
        // the second one, is what must be uploaded and shown.
        phone.picture(Color.BLUE);
        assertTrue(phone.until(() -> phone.top().getString(R.string.photo_upload_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(shows((ImageView) phone.find("civ_user_photo"), Color.BLUE));

        // After going back, the tab's own avatar must also reload to the new picture.
        phone.back();
        ImageView icon = (ImageView) phone.find("civ_user_icon");
        assertTrue(phone.until(() -> shows(icon, Color.BLUE), 5000));
    }

    @Test
    public void theCameraOpensForAnAvatarOrIdentityPhotoOnlyWithItsPermission() throws Exception {
        Phone phone = atProfile();
        // With CAMERA denied for the application, each screen must ask for it at runtime, and
        // refusesCamera answers that request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        phone.click("rl_photo");
        phone.click("tv_camera");
        assertTrue(refusesCamera(phone));
        phone.back();

        phone.click("rl_auth_info");
        phone.text("et_input_id", "P1234567");
        phone.text("et_input_name", "Ann Lee");
        phone.click("rl_certificate_type");
        // Index 1 of the type list is the entry later shown as ID card number.
        phone.click("lv_pop:1");
        phone.click("tv_next_step");
        await(phone, ImageAuthActivity.class);
        phone.click("ll_handheld_certificate");
        phone.click("lv_pop:0");
        assertTrue(refusesCamera(phone));
    }

    /** The screen asked for the camera, and the person refuses it but grants the rest: says whether no camera opened. */
    private static boolean refusesCamera(Phone phone) throws Exception {
        ShadowActivity.PermissionsRequest asked = shadowOf(phone.top()).getLastRequestedPermission();
        // False when nothing was asked or the camera was not among the permissions asked, so a
        // screen that opens the camera without asking fails the test.
        if (asked == null || !Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA)) {
            return false;
        }
        // Answers are built per requested permission in the same order, so any other permissions
        // in the same request are granted.
        int[] answers = new int[asked.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = Manifest.permission.CAMERA.equals(asked.requestedPermissions[i]) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        // Robolectric shows no permission dialog, so the result is delivered by hand to the top
        // activity.
        phone.top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        phone.waitMs(10);
        // The check relies on the phone's tree dump naming the image-capture action while a camera
        // intent is open.
        return !phone.command("tree").contains(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    @Test
    public void theNicknameIsChangedAndKeptByTheServer() throws Exception {
        Phone phone = atProfile();
        phone.click("rl_nickname");
        await(phone, ChangeNicknameActivity.class);
        // An empty nickname is refused with a toast before any save.
        phone.text("et_nickname", "");
        phone.click("tv_save");
        assertEquals(phone.top().getString(R.string.nickname_not_empty), ShadowToast.getTextOfLatestToast());
        phone.text("et_nickname", "Ann");
        phone.click("tv_save");
        await(phone, UserInfoActivity.class);
        assertTrue(phone.until(() -> "Ann".equals(text(phone, "tv_user_nickname")), 5000));

        // Logging out and back in shows the nickname came back from the server; the second
        // tv_exit_login click opens login because after logout that view reads as login.
        phone.back();
        phone.click("tv_exit_login");
        phone.click("btn_confirm");
        phone.click("tv_exit_login");
        logIn(phone, "9171234567", "abc12345");
        assertTrue(phone.until(() -> "Ann".equals(text(phone, "tv_name")), 5000));
    }

    @Test
    public void aNicknameIsTrimmedAndAtMostFifteenCharacters() throws Exception {
        Phone phone = atProfile();
        phone.click("rl_nickname");
        // Spaces alone count as empty, so the input is trimmed before the checks.
        phone.text("et_nickname", "   ");
        phone.click("tv_save");
        assertEquals(phone.top().getString(R.string.nickname_not_empty), ShadowToast.getTextOfLatestToast());
        // Sixteen characters get the length tip; the next value trims to fifteen and is accepted,
        // so the limit applies after trimming.
        phone.text("et_nickname", "abcdefghijklmnop");
        phone.click("tv_save");
        assertEquals(phone.top().getString(R.string.tip_ChangeNickname), ShadowToast.getTextOfLatestToast());
        phone.text("et_nickname", "  abcdefghijklmno ");
        phone.click("tv_save");
        await(phone, UserInfoActivity.class);
        assertTrue(phone.until(() -> "abcdefghijklmno".equals(text(phone, "tv_user_nickname")), 5000));
    }

    @Test
    public void anIdentityApplicationIsReviewedAndItsDetailsShown() throws Exception {
        Phone phone = atProfile();
        assertEquals(phone.top().getString(R.string.no_auth), text(phone, "tv_auth"));
        phone.click("rl_auth_info");
        phone.text("et_input_id", "P1234567");
        // Only the id is typed, so the name check fails first.
        phone.click("tv_next_step");
        assertEquals(phone.top().getString(R.string.input_name), ShadowToast.getTextOfLatestToast());
        phone.text("et_input_name", "Ann Lee");
        phone.click("rl_certificate_type");
        phone.click("lv_pop:1");
        phone.click("tv_next_step");
        await(phone, ImageAuthActivity.class);
        // Submitting with no photos asks for the handheld certificate photo first.
        phone.click("tv_submission");
        assertEquals(phone.top().getString(R.string.please_upload_handheld_certificate), ShadowToast.getTextOfLatestToast());
        phone.click("ll_handheld_certificate");
        // Each photo slot takes its source from a popup choice, and phone.picture then supplies
        // the image; the two slots use entries 0 and 1.
        phone.click("lv_pop:0");
        phone.picture(Color.RED);
        phone.click("ll_handheld_date_information_photos");
        phone.click("lv_pop:1");
        phone.picture(Color.GREEN);
        phone.click("tv_submission");
        await(phone, MainActivity.class);
        assertTrue(ShadowToast.showedToast(phone.top().getString(R.string.upload_success)));

        phone.click("ntv:3");
        // The stored status becomes auth_review once the tab's reply is in, and opening identity
        // info during review only shows a toast.
        assertTrue(phone.until(() -> SpUtil.readUserBean().getAuthStatus() == R.string.auth_review, 5000));
        phone.click("ll_user_msg");
        assertEquals(phone.top().getString(R.string.auth_review), text(phone, "tv_auth"));
        phone.click("rl_auth_info");
        assertEquals(phone.top().getString(R.string.authing_tip), ShadowToast.getTextOfLatestToast());
        // Approval on the backend alone changes nothing in the app; going back to the tab lets it
        // fetch the new status.
        backend.review("9171234567", true);
        phone.back();
        // The tab's replies, some asked for before the review, have all come in.
        phone.waitMs(1000);
        assertTrue(phone.until(() -> SpUtil.readUserBean().getAuthStatus() == R.string.authed, 5000));
        phone.click("ll_user_msg");
        phone.click("rl_auth_info");
        await(phone, ChangeAuthInfoActivity.class);
        // After approval, the same entry opens ChangeAuthInfoActivity with the submitted name,
        // type and number.
        assertTrue(phone.until(() -> "Ann Lee".equals(text(phone, "tv_name")), 5000));
        assertEquals("ID card number", text(phone, "tv_auth_type"));
        assertEquals("P1234567", text(phone, "tv_auth_type_no"));
        assertEquals(phone.top().getString(R.string.authed), text(phone, "tv_auth_status"));
    }

    @Test
    public void anotherLanguageRestartsTheScreensInItWithoutAnotherUpdateCheck() throws Exception {
        backend.release(101, false);
        Phone phone = startAtMain();
        // The first upgrade dialog is closed so that a second one after the language change could
        // be detected.
        assertTrue(phone.until(() -> upgradeDialog() != null, 5000));
        phone.click("iv_close");
        phone.click("ntv:3");
        phone.click("tv_language_set");
        phone.click("lv_language:1");
        assertTrue(phone.until(() -> "语言设置".equals(text(phone, "tv_language_set")), 5000));
        assertTrue(phone.top() instanceof MainActivity);
        // The language change recreates the screens, and no upgrade dialog may appear within 2000
        // ms, so the restart must not repeat the update check.
        assertFalse(phone.until(() -> upgradeDialog() != null, 2000));
    }

    @Test
    public void aboutTheLegalPagesContactAndTheVersionLineOpen() throws Exception {
        backend.release(101, false);
        Phone phone = startAtMain();
        assertTrue(phone.until(() -> upgradeDialog() != null, 5000));
        phone.click("iv_close");
        phone.click("ntv:3");
        // The newer release marks the version line, and tapping that line offers the upgrade
        // again.
        assertEquals(View.VISIBLE, phone.find("tv_app_new").getVisibility());
        phone.click("ll_version_info");
        assertTrue(phone.until(() -> upgradeDialog() != null, 5000));
        phone.click("iv_close");

        phone.click("tv_about_us");
        phone.click("rl_user_agreement");
        // Each legal page opens MyWebViewActivity at an address that begins with its ApiUrl base;
        // the two backs below leave the page and the about screen before contact is opened.
        assertTrue(page(phone).startsWith(ApiUrl.htmlServerUrl));
        phone.back();
        phone.click("rl_privacy_policy");
        assertTrue(page(phone).startsWith(ApiUrl.htmlPrivacyUrl));
        phone.back();
        phone.back();
        phone.click("tv_call_us");
        assertTrue(page(phone).startsWith(ApiUrl.htmlContactUrl));
    }

    private Phone atProfile() throws Exception {
        // The nickname test later logs back in with this number and the password it expects
        // loggedIn to have set.
        Phone phone = loggedIn("9171234567");
        phone.click("ntv:3");
        phone.click("ll_user_msg");
        await(phone, UserInfoActivity.class);
        return phone;
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** The address the web page screen on top loaded. */
    private static String page(Phone phone) throws Exception {
        await(phone, MyWebViewActivity.class);
        return shadowOf((WebView) phone.find("web_view")).getLastLoadedUrl();
    }

    /** Whether the view's picture is this colour at its centre. */
    private static boolean shows(ImageView view, int color) {
        // Returns false rather than throwing while no bitmap has loaded, so until can poll it.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Colours match when the summed channel differences stay under 30; for example, pure blue
        // read back as red 10, green 5, blue 240 differs by 10+5+15=30 and fails.
        return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
                + Math.abs(Color.blue(pixel) - Color.blue(color)) < 30;
    }

    /**
     * Same lookup as in UpdateAndSplashTest: the latest dialog, only while it shows and contains
     * tv_update_now.
     */
    private static Dialog upgradeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_update_now) != null ? dialog : null;
    }
}
