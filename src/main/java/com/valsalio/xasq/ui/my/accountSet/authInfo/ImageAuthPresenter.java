/*
 * Uploads the two verification images one after the other, then submits the identity application
 * using the server paths they return. If that succeeds, it marks the cached user as having
 * applied. The form values are stored in fields by sendReqAuthApply because they are needed only
 * later, inside the async callbacks. upLoadImgSuccessNum decides which step a finished upload
 * belongs to. An upload error goes to failure, while an application error goes to showError.
 */
package com.valsalio.xasq.ui.my.accountSet.authInfo;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.bean.UserBean;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.utils.BitmapUtil;
import com.valsalio.xasq.utils.SpUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAuthPresenter extends BasePresenter<ImageAuthContract.View> implements ImageAuthContract.Presenter{
    /**
     * Steps through 0 (nothing uploaded), 1 (certificate image uploaded) and 2 (date image
     * uploaded). It is reset on each submit, so a retry after an error starts again from the
     * certificate image.
     */
    private int upLoadImgSuccessNum = 0;
    //证照、日期信息图片的地址
    private String idUrl;
    /**
     * Set from the second upload's response and sent as holdDate.
     */
    private String dateUrl;
    //真实姓名
    private String name;
    //证件号码
    private String certNo;
    //证件类型
    private int certType;
    //日期信息图地址
    private String datePath;

    public ImageAuthPresenter(ImageAuthContract.View baseView) {
        super(baseView);
    }

    /**
     * 开始发送请求
     * @param name 姓名
     * @param type 证件类型
     * @param id 证件号码
     * @param certificate 证照图片路径
     * @param timeInf 证照日期图片路径
     */
    @Override
    public void sendReqAuthApply(String name, int type, String id, String certificate, String timeInf) {
        //真实姓名
        this.name = name;
        //证件类型
        this.certType = type;
        //证件号码
        this.certNo = id;
        //日期信息图片
        this.datePath = timeInf;
        //每次提交都重新计数
        this.upLoadImgSuccessNum = 0;
        //发送上传证件照图片请求
        sendReqUploadPhoto(certificate);
    }

    /**
     * 发送上传图片的请求
     * @param imgUrl 本地图片路径
     */
    private void sendReqUploadPhoto(String imgUrl) {
        //压缩图片
        File imgFile = new File(BitmapUtil.compressImage(imgUrl));
        //将照片转换成二进制的形式
        RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
        //照片包装
        MultipartBody.Part imgBodyPart = MultipartBody.Part.createFormData("file", imgFile.getName(), imgBody);
        // Each upload compresses the local image, sends it as the multipart field "file", and is
        // registered with addDisposable.
        addDisposable(apiServer.getUploadFile(ApiUrl.uploadFileUrl, imgBodyPart),new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                try {
                    // The data payload is serialized back to JSON so the "path" field can be read.
                    // optString returns an empty string if "path" is missing.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(baseModel.getData()));
                    //上传成功后，服务器上的图片地址
                    String url = jsonObject.optString("path");
                    //每次上传成功，都要+1
                    upLoadImgSuccessNum++;
                    //当证件照上传成功后
                    if (upLoadImgSuccessNum == 1) {
                        //收到了手持证件照的地址
                        idUrl = url;
                        //上传日期信息照
                        sendReqUploadPhoto(datePath);
                    }
                    //当证件日期照上传成功了,手持证件日期信息照的地址
                    if (upLoadImgSuccessNum == 2) {
                        //收到了手持证件日期照的地址
                        dateUrl = url;
                        //发送认证申请
                        sendAuthApply();
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; the counter does not advance and no
                    // further step or view callback follows.
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String msg) {
                // An error in either upload stops the chain here; the second upload or the
                // application is not sent.
                baseView.failure(msg);
            }
        });
    }

    /**
     * 发送请求数据
     */
    private void sendAuthApply() {
        // The certificate image path goes under holdIdentity and the date image path under
        // holdDate. certType is the index chosen in AuthInfoActivity.
        HashMap<String, Object> hashMap = new HashMap();
        hashMap.put("certName", name);
        hashMap.put("certType", certType);
        hashMap.put("certNo", certNo);
        hashMap.put("holdDate", dateUrl);
        hashMap.put("holdIdentity", idUrl);
        addDisposable(apiServer.sendAuthApply(ApiUrl.identityApplyUrl, hashMap),new BaseObserver(baseView) {
            @Override
            public void onSuccess(Object o) {
                //发送了认证申请了，更新本地UserBean里面的认证等级
                UserBean userBean = SpUtil.readUserBean();
                // The cached UserBean's auth level is set to 1 only after the server accepts the
                // application; it is then written back before the view is told of success.
                userBean.setAuthLevel(1);
                SpUtil.writeUserBean(userBean);
                //通知页面认证申请已提交
                baseView.success();
            }

            @Override
            public void onError(String msg) {
                // Application errors go through BaseView's showError, unlike upload errors, which
                // go to failure.
                if (baseView != null) {
                    baseView.showError(msg);
                }
            }
        });
    }

}
