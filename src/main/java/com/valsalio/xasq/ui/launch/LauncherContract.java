/*
 * Pairs the launch presenter's single banner request with the view callback that receives its
 * first result.
 */
package com.valsalio.xasq.ui.launch;

import com.valsalio.xasq.base.BannerBean;
import com.valsalio.xasq.base.BaseView;

public interface LauncherContract {
    interface Presenter {
        public void sendReqData();

    }

    interface View extends BaseView {

        void loadLauncherImage(BannerBean bannerBean);

    }
}
