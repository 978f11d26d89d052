/*
 * Serves both profile screens through two constructors. The View constructor passes its view to
 * BasePresenter as baseView, while the ChangNicknameView constructor sets only nicknameView. An
 * avatar change chains two requests: it uploads a compressed copy of the image and reads "path"
 * from the reply, then submits that path as the new icon. Both the avatar and nickname flows, on
 * success, update Constants and the SpUtil user record, post event 6 and call the view's
 * success(). Each instance suits only the flow of the view it was built with.
 */
package com.valsalio.xasq.ui.my.userInfo;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.bean.MessageEvent;
import com.valsalio.xasq.bean.UserBean;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.utils.BitmapUtil;
import com.valsalio.xasq.utils.EventBusUtil;
import com.valsalio.xasq.utils.SpUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPresenter extends BasePresenter<UserInfoContract.View> implements UserInfoContract.Presenter {

    /**
     * Set only by the nickname constructor; the avatar flow uses baseView instead.
     */
    private UserInfoContract.ChangNicknameView nicknameView;

    public UserInfoPresenter(UserInfoContract.View baseView) {
        super(baseView);
    }

    /**
     * With no explicit super call, baseView is left as BasePresenter's no-argument constructor
     * sets it.
     */
    public UserInfoPresenter(UserInfoContract.ChangNicknameView nicknameView) {
        this.nicknameView = nicknameView;
    }

    @Override
    public void sendUploadIconData(String sourceFilePath) {
        // 创建 RequestBody，用于封装构建RequestBody
        File imgFile = new File(BitmapUtil.compressImage(sourceFilePath));
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
        // MultipartBody.Part，这里的partName是用file
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", imgFile.getName(), requestFile);
        addDisposable(apiServer.getUploadFile(ApiUrl.uploadFileUrl, body),
                new BaseObserver<BaseModel>(baseView) {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        try {
                            // The data is turned back into JSON text so "path" can be read
                            // whatever type Gson built for it. A missing "path" yields "", which
                            // is still submitted. A JSONException is printed, and no view callback
                            // runs.
                            String backInfoStr = new Gson().toJson(baseModel.getData());
                            JSONObject jsonObject = new JSONObject(backInfoStr);
                            String serverBackIconUrl = jsonObject.optString("path");
                            setUploadImg(serverBackIconUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.failure(msg);
                    }
                });
    }

    private void setUploadImg(final String serverBackIconUrl) {
        Map<String, Object> map = new HashMap<>();
        // The uploaded path is sent under the key "icon".
        map.put("icon", serverBackIconUrl);
        addDisposable(apiServer.getUploadIcon(ApiUrl.uploadIconUrl, map),
                new BaseObserver(baseView) {
                    @Override
                    public void onSuccess(Object result) {
                        // The caches change only after the server accepts the icon: memory first,
                        // then the stored user record, then event 6, then the view.
                        Constants.userHeadImg = serverBackIconUrl;
                        UserBean userBean = SpUtil.readUserBean();
                        userBean.setHeadImg(serverBackIconUrl);
                        SpUtil.writeUserBean(userBean);
                        EventBusUtil.sendEvent(new MessageEvent<>(6));
                        baseView.success();
                    }

                    @Override
                    public void onError(String msg) {
                        if (baseView != null) {
                            // Errors from this second request go to showError, while errors from
                            // the upload request go to failure.
                            baseView.showError(msg);
                        }
                    }
                });
    }

    public void sendChangeNickname(String nickName) {
        Map<String, Object> map = new HashMap<>();
        map.put("nickName", nickName);
        addDisposable(apiServer.getChangeNickname(ApiUrl.changeNicknameUrl, map),
                new BaseObserver(nicknameView) {
                    @Override
                    public void onSuccess(Object result) {
                        if (nicknameView != null) {
                            // The in-memory name is set first and then copied into the stored user
                            // record, so both hold the submitted value.
                            Constants.userNickName = nickName;
                            UserBean userBean = SpUtil.readUserBean();
                            userBean.setNickName(Constants.userNickName);
                            SpUtil.writeUserBean(userBean);
                            EventBusUtil.sendEvent(new MessageEvent<>(6));
                            nicknameView.success();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (nicknameView != null) {
                            nicknameView.failure(msg);
                        }
                    }
                });
    }
}
