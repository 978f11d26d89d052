/*
 * Fetches banner data for the launch screen and hands the view at most one banner. The view's
 * loadLauncherImage is called on success and on error, so the screen gets a result either way.
 */
package com.valsalio.xasq.ui.launch;

import com.valsalio.xasq.base.BannerBean;
import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.http.ApiUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LauncherPresenter extends BasePresenter<LauncherContract.View> implements LauncherContract.Presenter {

    public List<BannerBean> bannerBeanList = new ArrayList<>();

    public LauncherPresenter(LauncherContract.View baseView) {
        super(baseView);
    }


    @Override
    public void sendReqData() {
        Map<String, Object> map = new HashMap<>();
        // The request asks for banners of type 1.
        map.put("type", 1);
        addDisposable(apiServer.getBanner(ApiUrl.bannerUrl, map), new BaseObserver(baseView) {
            @Override
            public void onSuccess(Object o) {

                // BaseObserver delivers an untyped result, so it is cast to the banner-list model
                // here.
                BaseModel<List<BannerBean>> model = (BaseModel<List<BannerBean>>) o;
                bannerBeanList = model.getData();
                // An empty list passes null, which the view treats the same as a failed request.
                baseView.loadLauncherImage(bannerBeanList.size() > 0 ? bannerBeanList.get(0) : null);

            }

            @Override
            public void onError(String errorMsg) {
                baseView.showError(errorMsg);
                // Passing null after the error lets the view go through its normal no-banner path.
                baseView.loadLauncherImage(null);
            }
        });

    }
}
