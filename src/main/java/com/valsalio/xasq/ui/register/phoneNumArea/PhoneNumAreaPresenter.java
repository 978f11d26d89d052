/*
 * Fetches the area-code list from the server, gives each entry the pinyin of its name and an
 * upper-case first letter, sorts the list and tells the view to redraw. The list it keeps is what
 * the activity's adapter, side bar and click handler all read through getPhoneNumAreaBeanList.
 */
package com.valsalio.xasq.ui.register.phoneNumArea;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.utils.Cn2Spell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhoneNumAreaPresenter extends BasePresenter<PhoneNumAreaContract.View> implements PhoneNumAreaContract.Presenter {

    /**
     * Replaced on each successful fetch; can become null if the server sends no data.
     */
    private List<PhoneNumAreaBean> phoneNumAreaBeanList = new ArrayList<>();

    public PhoneNumAreaPresenter(PhoneNumAreaContract.View view) {
        super(view);
    }

    @Override
    public void sendReqData() {
        addDisposable(apiServer.getPhoneNumAreaList(ApiUrl.phoneNumAreaUrl)
                , new BaseObserver<BaseModel<List<PhoneNumAreaBean>>>(baseView) {

            @Override
            public void onSuccess(BaseModel<List<PhoneNumAreaBean>> listBaseModel) {

                phoneNumAreaBeanList = listBaseModel.getData();

                try {
                    for (PhoneNumAreaBean bean : phoneNumAreaBeanList) {
                        String pinyin = Cn2Spell.getPinYin(bean.getName());
                        // An empty pinyin makes substring throw; the catch then skips both the
                        // sort and the view notification.
                        String sortString = pinyin.substring(0, 1).toUpperCase();
                        // Names whose pinyin starts with A–Z keep that letter, and anything else,
                        // such as a leading digit, is grouped under "#".
                        if (sortString.matches("[A-Z]")) {
                            bean.setFirstLetter(sortString.toUpperCase());
                        } else {
                            bean.setFirstLetter("#");
                        }
                        bean.setPinyin(pinyin);
                    }
                    // Sorting relies on the bean's own comparison, and this order is what lets the
                    // activity treat the first row of each letter as the start of its group.
                    Collections.sort(phoneNumAreaBeanList);
                    baseView.notifyAdapterDataChang();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                // The view may already be gone when the request fails, so it is checked before
                // showing the error.
                if (baseView != null)
                    baseView.showError(errorMsg);
            }
        });
    }

    @Override
    public List<PhoneNumAreaBean> getPhoneNumAreaBeanList() {
        // Null data becomes a fresh empty list so callers can call size() safely; the field itself
        // stays null.
        if (phoneNumAreaBeanList == null) return new ArrayList<>();
        return phoneNumAreaBeanList;
    }
}
