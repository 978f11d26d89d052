/*
 * Loads the economic calendar lists over the network and hands them to whichever view built this
 * presenter. Each constructor takes one view type and creates only that view's list, so an
 * instance serves one screen: the week strip, or the data, event or vacation list. Each send
 * method subscribes through addDisposable, stores the response's data in its list and tells the
 * matching view to refresh, or passes on the error message. The getters return a new empty list
 * when a list is null, so callers never get null from them.
 */
package com.valsalio.xasq.ui.find.economicCalendar;

import android.util.Log;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.http.ApiUrl;

import java.util.ArrayList;
import java.util.List;

public class EconomicCalendarPresenter extends BasePresenter<EconomicCalendarContract.View>
implements EconomicCalendarContract.Presenter {

    /**
     * Only the list matching the constructor used is created; the others stay null until a
     * response fills them or a getter stands in an empty list.
     */
    private List<WeekAndDateBean> weekAndDateBeanList;
    private List<EconomicDataBean> dataBeanList;
    private List<EconomicEventBean> eventBeanList;
    private List<EconomicVacationBean> vacationBeanList;

    /**
     * Only the matching constructor sets these fields. For example, a presenter built for a
     * DataView that calls sendReqEvent finds eventView null, so its callbacks neither notify nor
     * show an error.
     */
    private EconomicCalendarContract.DataView dataView;
    private EconomicCalendarContract.EventView eventView;
    private EconomicCalendarContract.VacationView vacationView;

    /**
     * Week-strip constructor: passes the view to the base class as baseView, which the week
     * callbacks report to.
     */
    public EconomicCalendarPresenter(EconomicCalendarContract.View baseView) {
        super(baseView);
        weekAndDateBeanList = new ArrayList<>();
    }

    /**
     * The list constructors keep their view in their own field instead of passing it to the base
     * class, so sendReqData, sendReqEvent and sendReqVacation report through that field.
     */
    public EconomicCalendarPresenter(EconomicCalendarContract.DataView dataView) {
        this.dataView = dataView;
        dataBeanList = new ArrayList<>();
    }

    public EconomicCalendarPresenter(EconomicCalendarContract.EventView eventView) {
        this.eventView = eventView;
        eventBeanList = new ArrayList<>();
    }

    public EconomicCalendarPresenter(EconomicCalendarContract.VacationView vacationView) {
        Log.d("vacationView", "------");
        this.vacationView = vacationView;
        vacationBeanList = new ArrayList<>();
    }

    @Override
    public void sendReqWeekAndDateData() {
        addDisposable(apiServer.getWeekAndDateList(ApiUrl.economicWeekAndDateUrl),
                new BaseObserver<BaseModel<List<WeekAndDateBean>>>(baseView) {
                    @Override
                    public void onSuccess(BaseModel<List<WeekAndDateBean>> listBaseModel) {
                        // Replaces the list rather than appending to it; if getData returns null,
                        // getWeekAndDateBeanList turns it into an empty list.
                        weekAndDateBeanList = listBaseModel.getData();
                        baseView.notifyWeekDataChang();
                    }

                    @Override
                    public void onError(String msg) {
                        if (null == baseView) return;
                        baseView.showError(msg);
                    }
                });
    }

    @Override
    public void sendReqData(String date) {
        addDisposable(apiServer.getEconomicDataList(ApiUrl.economicDataUrl, date),
                new BaseObserver<BaseModel<List<EconomicDataBean>>>(dataView) {
                    @Override
                    public void onSuccess(BaseModel<List<EconomicDataBean>> listBaseModel) {
                        // Each response replaces the whole list, so only the entries for the most
                        // recently requested date are kept.
                        dataBeanList = listBaseModel.getData();
                        if (null != dataView) dataView.notifyAdapterDataChang();
                    }

                    @Override
                    public void onError(String msg) {
                       if(null == dataView) return;
                       dataView.showError(msg);
                    }
                });
    }

    @Override
    public void sendReqLoadingMoreData() {
    }

    @Override
    public void sendReqEvent(String date) {
        addDisposable(apiServer.getEconomicEventList(ApiUrl.economicEventUrl, date),
                new BaseObserver<BaseModel<List<EconomicEventBean>>>(eventView) {
                    @Override
                    public void onSuccess(BaseModel<List<EconomicEventBean>> listBaseModel) {
                        eventBeanList = listBaseModel.getData();
                        if (null != eventView) eventView.notifyAdapterDataChang();
                    }

                    @Override
                    public void onError(String msg) {
                        if(null == eventView) return;
                        eventView.showError(msg);
                    }
                });
    }

    @Override
    public void sendReqVacation(String date) {
        addDisposable(apiServer.getEconomicVacationList(ApiUrl.economicVacationUrl, date),
                new BaseObserver<BaseModel<List<EconomicVacationBean>>>(vacationView) {
                    @Override
                    public void onSuccess(BaseModel<List<EconomicVacationBean>> listBaseModel) {
                        vacationBeanList = listBaseModel.getData();
                        if (null != vacationView) vacationView.notifyAdapterDataChang();
                    }

                    @Override
                    public void onError(String msg) {
                        if(null == vacationView) return;
                        vacationView.showError(msg);
                    }
                });
    }

    /**
     * A null list yields a new empty list on each call, so anything added to that returned list is
     * not kept; on a presenter built for a DataView, this always returns an empty list.
     */
    public List<WeekAndDateBean> getWeekAndDateBeanList() {
        return weekAndDateBeanList == null ? new ArrayList<>():weekAndDateBeanList;
    }

    public List<EconomicDataBean> getDataBeanList() {
        return dataBeanList == null ? new ArrayList<>():dataBeanList;
    }

    public List<EconomicEventBean> getEventBeanList() {
        return eventBeanList == null ? new ArrayList<>():eventBeanList;
    }

    public List<EconomicVacationBean> getVacationBeanList() {
        return vacationBeanList == null ? new ArrayList<>():vacationBeanList;
    }
}
