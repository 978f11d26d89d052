/*
 * Lets the user supply two photos, a handheld certificate photo and a handheld date-information
 * photo, each by camera or album through PictureSelectUtils, then submits them with the form data
 * from AuthInfoActivity. The isCertificate flag is shared state. A tap on either slot sets it
 * before the camera/album popup opens, and the permission callback, the file-name choice and the
 * crop result all read it later to decide which slot they serve. Control runs from slot tap to
 * popup choice, then permission check, then the picture tool, then onActivityResult with CROP. At
 * that point the preview is set, the slot's hint layout is hidden and its URI is stored. Submit
 * treats a hidden hint layout as "photo chosen", reads the intent extras and calls the presenter,
 * which answers through success or failure.
 */
package com.valsalio.xasq.ui.my.accountSet.authInfo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.bean.MessageEvent;
import com.valsalio.xasq.common.MyListPopupWindow;
import com.valsalio.xasq.ui.main.MainActivity;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.EventBusUtil;
import com.valsalio.xasq.utils.PictureSelectUtils;
import com.valsalio.xasq.utils.ToastUtil;

/**
 * @desc 影像认证
 */
public class ImageAuthActivity extends BaseActivity<ImageAuthPresenter> implements ImageAuthContract.View, View.OnClickListener {
    private TitleBarView tbvImageAuth;
    //手持证件照的Layout
    private LinearLayout llHandheldCertificate;
    //证件照的ImageView
    private ImageView ivCertificate;
    //手持证件日期信息照的Layout
    private LinearLayout llHandheldDateInformationPhotos;
    //证件日期信息的ImageView
    private ImageView ivDateInformation;
    //拍照的权限
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE_TAKE_PHOTO = 6;
    //相册选择的权限
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE_CHOOSE_IMAGE = 7;
    //实例化弹窗
    private MyListPopupWindow popupWindow;
    //证照图片名
    private final String certificateImage = "certificate.png";
    /**
     * Assigned only when a crop finishes while isCertificate is true, in the same step that hides
     * llHandheldCertificate. Submit therefore reaches getPath only after this is set.
     */
    private Uri certificateImageUri;
    //手持日期信息照图片名
    private final String dateInfImage = "dateInf.png";
    /**
     * Same contract as certificateImageUri, paired with hiding llHandheldDateInformationPhotos.
     */
    private Uri dateInfImageUri;
    //是证照相册选择的，为false时就是日期信息相册选择的
    private boolean isCertificate = true;

    @Override
    protected ImageAuthPresenter createPresenter() {
        return new ImageAuthPresenter(this);
    }

    @Override
    protected void initView() {
        tbvImageAuth = findViewById(R.id.tbv_image_auth);
        llHandheldCertificate = findViewById(R.id.ll_handheld_certificate);
        ivCertificate = findViewById(R.id.iv_certificate);
        llHandheldDateInformationPhotos = findViewById(R.id.ll_handheld_date_information_photos);
        ivDateInformation = findViewById(R.id.iv_date_information);
        // The submit button is wired here rather than in initEvent; it shares the same onClick
        // dispatcher.
        findViewById(R.id.tv_submission).setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        ivCertificate.setOnClickListener(this);
        //手持证件日期信息照的ImageView
        ivDateInformation.setOnClickListener(this);
        // The image and its surrounding layout both open the same popup, so either one can be
        // tapped.
        llHandheldCertificate.setOnClickListener(this);
        llHandheldDateInformationPhotos.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        //浏览页面的证件类型
        String type = getIntent().getStringExtra(AuthInfoActivity.CERT_TYPE_NAME);
        // The certificate type's display text from AuthInfoActivity is inserted into the
        // which_auth format string for the title.
        String titleName = String.format(getResources().getString(R.string.which_auth), type);
        tbvImageAuth.setTitle(this,true, titleName,null);
    }

    @Override
    protected void initData() {
        // popItem here is this class's two-entry array (photograph, album), not
        // AuthInfoActivity's, so position 0 is camera and 1 is album.
        popupWindow = new MyListPopupWindow(ImageAuthActivity.this, popItem, new MyListPopupWindow.OnItemClick() {
            @Override
            public void setOnItemClick(int position) {
                // Both branches of each case call the same method; which slot the result goes to
                // is decided later from isCertificate.
                switch (position) {
                    //拍照
                    case 0:
                        //判断是拍证照还是日期信息照
                        if (isCertificate) {
                            takePhoneAndCheckPermissions();
                        } else {
                            takePhoneAndCheckPermissions();
                        }
                        break;
                    //相册选择
                    case 1:
                        //判断是相册选择证照还是日期信息照
                        if (isCertificate) {
                            choosePhoneAndCheckPermissions();
                        } else {
                            choosePhoneAndCheckPermissions();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void success() {
        //跳转到主页面
        Toast.makeText(ImageAuthActivity.this, getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
        // Navigation and the event post happen only after the presenter reports that the
        // application was accepted.
        startActivity(MainActivity.class);
        //发送消息
        EventBusUtil.sendEvent(new MessageEvent(4));
        finish();
    }

    @Override
    public void failure(String message) {
        // Receives upload errors from the presenter's image-upload step and shows them as a toast.
        ToastUtil.show(this, message);
    }

    /**
     * 点击得到相机
     * android 获取读写权限
     */
    public void takePhoneAndCheckPermissions() {
        //检查权限
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(ImageAuthActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // If storage and camera are already granted, the camera opens at once; otherwise the flow
        // continues in onRequestPermissionsResult with code 6.
        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //做请求
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CALL_PHONE_TAKE_PHOTO);
        } else {
            // Permissions are already held, so the camera launches without waiting for a callback.
            takePhoto();
        }
    }

    private void takePhoto() {
        // Passes certificate.png or dateInf.png depending on which slot was tapped last.
        PictureSelectUtils.getByCamera(ImageAuthActivity.this, isCertificate ? certificateImage : dateInfImage, false);
    }

    public void choosePhoneAndCheckPermissions() {
        //检查权限
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(ImageAuthActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Album selection needs only storage permission, so this uses request code 7 and asks for
        // a single permission.
        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
            //做请求
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CALL_PHONE_CHOOSE_IMAGE);
        } else {
            chooseIamge();
        }
    }

    private void chooseIamge() {
        // Uses the same file-name choice as takePhoto, based on isCertificate.
        PictureSelectUtils.getByAlbum(ImageAuthActivity.this, isCertificate ? certificateImage : dateInfImage, false);
    }

    //拍照和相册弹窗的名字id集合
    public static Integer[] popItem = {R.string.photograph, R.string.phone_select_album};

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //手持证件照的单击事件
            case R.id.iv_certificate:
            // Falls through: tapping the image or its layout is the same action.
            case R.id.ll_handheld_certificate:
                //是证照相册选择的
                isCertificate = true;
                // isCertificate must be set before show(), because the popup callback and every
                // later step read it.
                popupWindow.show();
                break;
            //手持证件日期信息照的单击事件
            case R.id.iv_date_information:
            case R.id.ll_handheld_date_information_photos:
                //不是证照选择的，是日期信息
                isCertificate = false;
                // Marks the date-information slot as the target for the next camera or album
                // result.
                popupWindow.show();
                break;
            // The certificate photo is checked before the date photo, so only the first missing
            // one is reported. If both hint layouts are hidden, the name, the type index (0 if the
            // extra is missing), the number and both crop paths go to the presenter.
            case R.id.tv_submission:
                //手持证件照的提示仍可见，说明还未选择手持证件照
                if (llHandheldCertificate.getVisibility() == View.VISIBLE) {
                    ToastUtil.show(this, getResources().getString(R.string.please_upload_handheld_certificate));
                }
                //手持日期信息照的提示仍可见，说明还未选择手持日期信息照
                else if (llHandheldDateInformationPhotos.getVisibility() == View.VISIBLE) {
                    ToastUtil.show(this, getResources().getString(R.string.please_upload_handheld_date_information_photos));
                }
                //当照片都已选择完毕就提交数据
                else {
                    //真实姓名
                    String name = getIntent().getStringExtra(AuthInfoActivity.CERT_NAME_NAME);
                    //证件类型
                    int type = getIntent().getIntExtra(AuthInfoActivity.CERT_TYPE_POSITION_NAME, 0);
                    //证件编号
                    String certNo = getIntent().getStringExtra(AuthInfoActivity.CERT_NO_NAME);
                    //发送网络请求
                    mPresenter.sendReqAuthApply(name, type, certNo, certificateImageUri.getPath(), dateInfImageUri.getPath());
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //说明请求成功了,grandResult.length==0的时候，表没有权限
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Storage is listed first in both requests, so grantResults[0] is always the storage
            // result; the camera's is grantResults[1].
            switch (requestCode) {
                case MY_PERMISSIONS_REQUEST_CALL_PHONE_TAKE_PHOTO:
                    // If the camera is refused after storage was granted, nothing launches and no
                    // message is shown; the user has to tap the slot again.
                    if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        break;
                    }
                    //当是证照的拍照时
                    if (isCertificate) {
                        takePhoto();
                    }
                    //当是日期信息的拍照时
                    else {
                        takePhoto();
                    }
                    break;
                // Only storage was requested here, so grantResults[0] alone decides.
                case MY_PERMISSIONS_REQUEST_CALL_PHONE_CHOOSE_IMAGE:
                    //当是证照的相册选择时
                    if (isCertificate) {
                        chooseIamge();
                    }
                    //当是日期信息的相册选择时
                    else {
                        chooseIamge();
                    }
                    break;
            }
        }
        // super runs for every request code, whether or not it was granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed step returns early, so the slot keeps its hint layout visible and
        // submit stays blocked for it.
        if (resultCode != RESULT_OK) {
            return;
        }
        //交给图片选择工具处理返回结果
        PictureSelectUtils.onActivityResult(this, requestCode, resultCode, data);
        // PictureSelectUtils handles every returned request first. This screen reacts only to the
        // final CROP result, not to the intermediate camera or album codes.
        switch (requestCode) {
            // The cropped bitmap goes to whichever slot isCertificate names. Hiding that slot's
            // hint layout is the signal the submit check relies on, and the crop URI is kept for
            // upload.
            case PictureSelectUtils.CROP:
                //表示图片裁剪完成
                //当是证照的相册选择时
                if (isCertificate) {
                    //修改图片
                    ivCertificate.setImageBitmap(PictureSelectUtils.dealCrop(this));
                    //设置手持图片照不可见
                    llHandheldCertificate.setVisibility(View.GONE);
                    //获取图片路径
                    certificateImageUri = PictureSelectUtils.cropPictureTempUri;
                }
                //当是日期信息的相册选择时
                else {
                    //修改图片
                    ivDateInformation.setImageBitmap(PictureSelectUtils.dealCrop(this));
                    //设置手持图片照不可见
                    llHandheldDateInformationPhotos.setVisibility(View.GONE);
                    //获取图片路径
                    dateInfImageUri = PictureSelectUtils.cropPictureTempUri;
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_auth;
    }
}
