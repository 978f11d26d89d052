/*
 * Asks the server for the latest app version and publishes the answer through shared fields in
 * Constants. The response data is serialized again with Gson and parsed with JSONObject into a
 * ServerReturnAppVersionBean. That bean is stored as Constants.versionBean, which MainActivity
 * reads to block the back key during a forced upgrade. Constants.isNewVersion records whether a
 * download link came back, and only then is the view told to run the update check.
 */
package com.valsalio.xasq.ui.main;

import android.content.Context;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.utils.AppUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter extends BasePresenter<MainContract.View> implements MainContract.Presenter {
    public MainPresenter(MainContract.View view) {
        super(view);
    }

    /**
     * 请求APP最新的版本号
     */
    @Override
    public void sendReqGetSysVersion(Context context) {
        // A set flag skips exactly one request and clears itself, so the next call asks again.
        if (Constants.isChangeLanguage) {
            Constants.isChangeLanguage = false;
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("category", "xasqgg");
        // The version name must contain only digits and dots: "1.2.3" becomes "123" and is sent as
        // 123, and any other character makes Integer.valueOf throw.
        map.put("currentVersion", Integer.valueOf(AppUtil.getVersionName(context).replace(".", "")));
        addDisposable(apiServer.getSysVersion(ApiUrl.sysVersionUrl, map), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // A string payload carries no version data and leaves the Constants fields
                // unchanged.
                if (baseModel.getData() instanceof String) {//data为String时不处理
                    return;
                }
                try {
                    // Turning the data back into JSON lets optString and optInt read missing
                    // fields as "" and 0.
                    String jsonStr = new Gson().toJson(baseModel.getData());
                    JSONObject jsonObjectData = new JSONObject(jsonStr);
                    ServerReturnAppVersionBean dataBean = new ServerReturnAppVersionBean();
                    dataBean.setSite(jsonObjectData.optString("site"));
                    dataBean.setDownload(jsonObjectData.optString("download"));
                    dataBean.setUpgradeDesc(jsonObjectData.optString("upgradeDesc"));
                    dataBean.setVersionCode(jsonObjectData.optString("versionCode"));
                    dataBean.setForceUpgrade(jsonObjectData.optInt("forceUpgrade"));
                    Constants.versionBean = dataBean;
                    // An empty link, including one missing from the response, marks no new
                    // version.
                    if (Constants.versionBean.getDownload().isEmpty()) {//下载链接为空
                        Constants.isNewVersion = false;
                    } else {
                        Constants.isNewVersion = true;
                        baseView.returnAppVersionInfoSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                if (baseView != null) {
                    baseView.showError(error);
                }
            }
        });
    }
}
