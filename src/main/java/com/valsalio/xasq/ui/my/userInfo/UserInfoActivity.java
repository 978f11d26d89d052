/*
 * Shows the user's avatar, nickname and verification status, and lets the user change each. The
 * avatar row opens a bottom popup with camera and album choices. Each choice first checks storage
 * permission, plus camera permission for a photo, and resumes from onRequestPermissionsResult when
 * it had to ask. PictureSelectUtils drives capture and crop through onActivityResult, and a crop
 * result is uploaded by the presenter. success() then shows the cropped bitmap. The nickname row
 * opens ChangeNicknameActivity, whose result code makes this screen re-read
 * Constants.userNickName.
 */
package com.valsalio.xasq.ui.my.userInfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.ui.my.accountSet.authInfo.AuthInfoActivity;
import com.valsalio.xasq.ui.my.accountSet.changeAuthInfo.ChangeAuthInfoActivity;
import com.valsalio.xasq.ui.widget.CircleImageView;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.PictureSelectUtils;
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;

public class UserInfoActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View, View.OnClickListener {

    /**
     * Permission request codes that let onRequestPermissionsResult tell which action to resume
     * after the dialog.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE_TAKE_PHOTO = 6;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE_CHOOSE_IMAGE = 7;
    /**
     * Compared against the result code, not the request code, in onActivityResult.
     * REQUEST_CODE_NICKNAME is the request code used to start the nickname screen.
     */
    public static final int RESULT_CODE_NICKNAME = 100;
    public static final int REQUEST_CODE_NICKNAME = 101;

    private TitleBarView tbvUserInfo;
    private CircleImageView civPhoto;
    private TextView tvNickname, tvAuth;

    private PopupWindow pop = null;
    private LinearLayout llPopup;
    TextView tvCamera;
    TextView tvPhoto;
    TextView tvClose;
    private RelativeLayout parent;

    /**
     * Held in a field because the delayed upload lambda reads it after onActivityResult returns.
     */
    private Uri imageUri;

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        tbvUserInfo = findViewById(R.id.tbv_user_info);
        civPhoto = findViewById(R.id.civ_user_photo);
        tvNickname = findViewById(R.id.tv_user_nickname);
        tvAuth = findViewById(R.id.tv_auth);

        //拍照、从相册选取图片
        pop = new PopupWindow(this);
        // The popup is built once here and shown again on each avatar tap.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_window_live_prove, null);
        llPopup = view.findViewById(R.id.ll_popup);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a touch outside the popup, or the back
        // key, dismiss it.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        parent = view.findViewById(R.id.parent);
        tvCamera = view.findViewById(R.id.tv_camera);
        tvPhoto = view.findViewById(R.id.tv_photo);
        tvClose = view.findViewById(R.id.tv_close);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.rl_photo).setOnClickListener(this);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.rl_auth_info).setOnClickListener(this);

        tvCamera.setOnClickListener(this);
        tvPhoto.setOnClickListener(this);
        tvClose.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        tbvUserInfo.setTitle(this, true, getResources().getString(R.string.user_info), null);
    }

    @Override
    protected void initData() {
        Glide.with(mContext).load(Constants.userHeadImg)
                .error(R.drawable.ic_my_photo)
                .placeholder(R.drawable.ic_my_photo)
                .fallback(R.drawable.ic_my_photo)
                .into(civPhoto);
        tvNickname.setText(Constants.userNickName);
        // getAuthStatus returns a string resource id, shown here as text and used as a switch
        // label in onClick.
        tvAuth.setText(getResources().getString(SpUtil.readUserBean().getAuthStatus()));
    }

    @Override
    public void success() {
        closeLoadingDialog();
        // Shows the locally cropped image from PictureSelectUtils rather than loading the uploaded
        // URL.
        civPhoto.setImageBitmap(PictureSelectUtils.dealCrop(this));
        ToastUtil.show(UserInfoActivity.this, getString(R.string.photo_upload_success));
    }

    @Override
    public void failure(String msg) {
        closeLoadingDialog();
        ToastUtil.show(UserInfoActivity.this, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_photo:
                // The slide-in animation runs on the popup's inner layout each time it opens, and
                // it is cleared when the popup closes.
                llPopup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
                pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_nickname:
                startActivityForResult(ChangeNicknameActivity.class, REQUEST_CODE_NICKNAME);
                break;
            case R.id.rl_auth_info:
                // Unverified or failed status opens the verification form, and verified opens the
                // change screen. Any other status id only shows a tip.
                switch (SpUtil.readUserBean().getAuthStatus()) {
                    case R.string.no_auth:
                    case R.string.auth_fail:
                        startActivity(AuthInfoActivity.class);
                        break;
                    case R.string.authed:
                        startActivity(ChangeAuthInfoActivity.class);
                        break;
                    default:
                        ToastUtil.show(UserInfoActivity.this, getString(R.string.authing_tip));
                        break;
                }
                break;
            case R.id.tv_camera:
                takePhoneAndCheckPermissions();
                break;
            case R.id.tv_photo:
                choosePhoneAndCheckPermissions();
                break;
            case R.id.tv_close:
                pop.dismiss();
                llPopup.clearAnimation();
                break;
            default:
                break;
        }
    }

    public void takePhoneAndCheckPermissions() {
        //权限判断
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_CALL_PHONE_TAKE_PHOTO);
        } else {
            takePhoto();
        }
    }

    public void choosePhoneAndCheckPermissions() {
        //权限判断
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_CALL_PHONE_CHOOSE_IMAGE);
        } else {
            chooseIamge();
        }
    }

    private void takePhoto() {
        // Passes Constants.cropImgName, the name shared by the camera and album paths.
        PictureSelectUtils.getByCamera(this, Constants.cropImgName, true);
    }

    private void chooseIamge() {
        PictureSelectUtils.getByAlbum(this, Constants.cropImgName, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The first result is write storage, the first permission requested; a photo also needs
        // the camera, the second. An empty array from a cancelled dialog does nothing.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case MY_PERMISSIONS_REQUEST_CALL_PHONE_TAKE_PHOTO:
                    if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        takePhoto();
                    }
                    break;
                case MY_PERMISSIONS_REQUEST_CALL_PHONE_CHOOSE_IMAGE:
                    chooseIamge();
                    break;
            }
        }
        // The base class is called for every request code, whether or not it was handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Checked before RESULT_OK because 100 differs from RESULT_OK (-1), so the nickname result
        // would otherwise return early without updating the text.
        if (resultCode == RESULT_CODE_NICKNAME) {
            tvNickname.setText(Constants.userNickName);
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Every OK result goes to PictureSelectUtils first; only the crop request code leads to an
        // upload here.
        PictureSelectUtils.onActivityResult(this, requestCode, resultCode, data);
        // result of the crop step: upload the cropped image
        if (requestCode == PictureSelectUtils.CROP) {
            imageUri = PictureSelectUtils.cropPictureTempUri;
            if (imageUri != null) {
                showLoadingDialog();
                // The loading dialog shows first, and the upload starts 300 ms later on a Handler
                // of the thread running onActivityResult.
                new Handler().postDelayed(() -> {
                    mPresenter.sendUploadIconData(imageUri.getPath());
                }, 300);
            }
        }
        // The popup is closed after any OK result that reaches this point, including results not
        // started from it.
        pop.dismiss();
        llPopup.clearAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog if the screen is destroyed while an upload is still pending.
        closeLoadingDialog();
    }
}
