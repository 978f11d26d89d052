/*
 * Drives a friend's detail screen: it pages through the friend's news list, loads the friend's
 * reward list and sends a request to collect one reward, handing each result to the view. News
 * pages pile up in one list. As each page arrives, the position of every row whose date differs
 * from the row before it is stored with that date, so the list can show a date header there.
 * currPage, totalPage and currTimeTag persist between calls: a call with isLoadMore false starts
 * over, and later calls with true continue from where it stopped.
 */
package com.valsalio.xasq.ui.home.friendDetail;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.home.newDevelopments.NewDevContentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友详情
 */

public class FriendDetailPresenter extends BasePresenter<FriendDetailContract.View> implements FriendDetailContract.Presenter {

    /**
     * 当前时间分组标签
     */
    private String currTimeTag = "00-00-00";
    /**
     * 新发展列表总页数
     */
    private int totalPage = 1;
    /**
     * 新发展列表当前页码
     */
    private int currPage = 0;
    /**
     * 新发展列表
     */
    private List<NewDevContentBean.RowsBean> newDevBeanList = new ArrayList<>();
    /**
     * 一键收集列表
     */
    private List<RewardBean> powerRewardList = new ArrayList<>();
    /**
     * 每天第一次项的索引
     */
    private Map<Integer, String> showDatePositionMap = new HashMap<>();


    public FriendDetailPresenter(FriendDetailContract.View baseView) {
        super(baseView);
    }

    @Override
    public void sendReqNewDevData(boolean isLoadMore, String friendId) {
        // A fresh load resets paging, rows, header positions and the date tag, so the first new
        // row is compared against the placeholder tag rather than against the last date of an
        // earlier load.
        if (!isLoadMore) {
            currPage = 0;
            totalPage = 1;
            newDevBeanList.clear();
            showDatePositionMap.clear();
            currTimeTag = "00-00-00";
        }
        // The page counter is raised before the bound check. With totalPage 3, a fourth call sets
        // currPage to 4 and returns without a request.
        currPage++;
        if (currPage > totalPage)
            return;
        Map<String, Object> map = new HashMap<>();
        map.put("targetId", friendId);
        map.put("pageNo", currPage);
        addDisposable(apiServer.getNewsDevelopmentsList(ApiUrl.newsDevelopmentsUrl, map), new BaseObserver<BaseModel<NewDevContentBean>>(baseView) {

            @Override
            public void onSuccess(BaseModel<NewDevContentBean> model) {
                NewDevContentBean data = model.getData();
                // The page bound is refreshed from every response, so the next call's check uses
                // the server's latest count.
                totalPage = data.getTotalPage();
                if (data.getRows() != null) {
                    List<NewDevContentBean.RowsBean> list = data.getRows();
                    int index = newDevBeanList.size();//每天的第一个item索引，每页加载都要在原有的基础上向下加，否则显示不对。
                    for (int i = 0; i < list.size(); i++) {
                        //索引0，会显示日期
                        if (!list.get(i).getCreatedOn().contains(currTimeTag)) {
                            // Everything before the first space becomes the new tag, so later rows
                            // of the same day contain it and get no header.
                            currTimeTag = list.get(i).getCreatedOn().split(" ")[0];//保存当前次序的时间
                            // Keys are positions in the whole list. If page one held 10 rows and
                            // row 2 of page two starts a new day, the key is 12.
                            showDatePositionMap.put(index + i, currTimeTag);//这个索引显示时间
                        }
                    }

                    newDevBeanList.addAll(list);
                    // The flag tells the view whether more pages remain; page 2 of 2 passes false.
                    baseView.notifyNewDevAdapterDataChang(currPage < totalPage);
                }
            }

            @Override
            public void onError(String msg) {
                // The failed page is asked for again next time.
                currPage--;
                baseView.showError(msg);
            }
        });
    }

    @Override
    public void getReqRewardData(String friendId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("targetId", friendId);
        addDisposable(apiServer.getPowerRewardList(ApiUrl.powerRewardUrl, map), new BaseObserver<BaseModel<List<RewardBean>>>(baseView) {

            @Override
            public void onSuccess(BaseModel<List<RewardBean>> model) {
                // The list reference is replaced rather than refilled, so a list obtained earlier
                // from getPowerRewardList no longer reflects the presenter.
                powerRewardList = model.getData();
                baseView.notifyPowerRewardDataChang();
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    @Override
    public void sendReqStealCurrency(String rewardId, String sourceUserId) {
        Map<String, Object> map = new HashMap<>();
        map.put("bId", rewardId);
        map.put("sourceUserId", sourceUserId);
        addDisposable(apiServer.sendReqStealCurrency(ApiUrl.stealCurrencyUrl, map), new BaseObserver<BaseModel<GetRewardReturnBean>>(baseView) {

            @Override
            public void onSuccess(BaseModel<GetRewardReturnBean> model) {
                // The collect result goes straight to the view; no list held here is changed.
                baseView.notifyCollectCurrencySuccess(model.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.notifyCollectCurrencyFail(msg);
            }
        });
    }

    @Override
    public int getCount() {
        return newDevBeanList.size();
    }

    @Override
    public NewDevContentBean.RowsBean getItem(int position) {
        return newDevBeanList.get(position);
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller alter the presenter's rows.
     */
    public List<NewDevContentBean.RowsBean> getNewDevBeanList() {
        return newDevBeanList;
    }

    public List<RewardBean> getPowerRewardList() {
        return powerRewardList;
    }

    public Map<Integer, String> getShowDatePositionMap() {
        // The keys are positions in getNewDevBeanList. A fresh empty map is returned only if the
        // field is null.
        return showDatePositionMap == null ? new HashMap<>() : showDatePositionMap;
    }
}
