/*
 * Links the area-code list screen to its presenter: the presenter fetches and holds the sorted
 * list, and the view is told when to redraw.
 */
package com.valsalio.xasq.ui.register.phoneNumArea;

import com.valsalio.xasq.base.BaseView;

import java.util.List;

public interface PhoneNumAreaContract {

    interface View extends BaseView {
        void notifyAdapterDataChang();
    }

    interface Presenter {
        // 请求服务器，获取数据
        void sendReqData();

        List<PhoneNumAreaBean> getPhoneNumAreaBeanList();
    }
}
