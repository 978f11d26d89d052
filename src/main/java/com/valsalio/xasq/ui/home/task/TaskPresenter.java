/*
 * Loads the task screen's data from the API through apiServer, caches it in fields and tells the
 * view to refresh. Every request is registered with addDisposable. sendSignRewardInfo fills the
 * reward map and then chains into sendReqSignInfo, and getTaskStrategy chains into
 * sendReqRecommendTaskData. sendSign reads the cached reward map, so the reward it reports is 0
 * unless sendSignRewardInfo has succeeded first. Each task list is replaced by its response and
 * read back through getters that give an empty list in place of null.
 */
package com.valsalio.xasq.ui.home.task;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.home.UserLevelBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskPresenter extends BasePresenter<TaskContract.View> implements TaskContract.Presenter {
    /**
     * Latest sign info from sendReqSignInfo, written only there and passed on to the view.
     */
    private SignInfoBean signInfoBean;

    /**
     * Day position 1 to 7 mapped to a reward amount, filled by sendSignRewardInfo and read by
     * getDailyRewardNum. It stays empty until a reward response succeeds, and later responses
     * overwrite the same seven keys.
     */
    private Map<Integer, Integer> dailyRewardMap = new HashMap<>();

    /**
     * Each list is replaced by its response's data, which may be null; the getters below cover
     * that case.
     */
    private List<TaskBean> growthTaskBeanList = new ArrayList<>();
    private List<TaskBean> dailyTaskBeanList = new ArrayList<>();
    private List<TaskBean> recommendTaskBeanList = new ArrayList<>();


    public TaskPresenter(TaskContract.View baseView) {
        super(baseView);
    }

    /**
     * Only the user power field of the response reaches the view.
     */
    public void getReqUserLevelInfo() {
        addDisposable(apiServer.getUserLevelInfo(ApiUrl.userLevelInfoUrl),
                new BaseObserver<BaseModel<UserLevelBean>>(baseView) {
                    @Override
                    public void onSuccess(BaseModel<UserLevelBean> baseModel) {

                        UserLevelBean userLevelBean = baseModel.getData();

                        baseView.notifyUserLevelInfo(userLevelBean.getUserPower());
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.showError(msg);
                    }
                });
    }


    @Override
    public void sendReqSignInfo() {
        addDisposable(apiServer.getSignInfo(ApiUrl.signInfoUrl),
                new BaseObserver<BaseModel<SignInfoBean>>(baseView) {
                    @Override
                    public void onSuccess(BaseModel<SignInfoBean> dataModel) {
                        // Cached before the view is notified, so the field and the view hold the
                        // same object.
                        signInfoBean = dataModel.getData();
                        baseView.notifySignInfoSuccess(signInfoBean);
                    }

                    @Override
                    public void onError(String msg) {
                        if (baseView != null) {
                            baseView.showError(msg);
                        }
                    }
                });
    }

    //获取每日签到奖励
    public void sendSignRewardInfo() {
        addDisposable(apiServer.getSignReward(ApiUrl.signRewardUrl),
                new BaseObserver<BaseModel>(baseView) {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        // The untyped data is serialized with Gson and parsed again as a
                        // JSONObject so values can be read by key.
                        Object data = baseModel.getData();
                        String s = new Gson().toJson(data);

                        try {
                            // A payload that is not a JSON object makes this throw; the catch then
                            // leaves the map as it was.
                            JSONObject jsonObject = new JSONObject(s);
                            // optInt gives 0 for a missing or non-numeric key, so an absent day
                            // yields a reward of 0 instead of an error.
                            dailyRewardMap.put(1, jsonObject.optInt("7001"));
                            dailyRewardMap.put(2, jsonObject.optInt("7002"));
                            dailyRewardMap.put(3, jsonObject.optInt("7003"));
                            dailyRewardMap.put(4, jsonObject.optInt("7004"));
                            dailyRewardMap.put(5, jsonObject.optInt("7005"));
                            dailyRewardMap.put(6, jsonObject.optInt("7006"));
                            dailyRewardMap.put(7, jsonObject.optInt("7007"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sign info is requested only after the reward map is updated, and also
                        // when parsing failed.
                        sendReqSignInfo();
                    }

                    @Override
                    public void onError(String msg) {
                        if (baseView != null) {
                            baseView.showError(msg);
                        }
                    }
                });
    }

    //社区攻略
    public void getTaskStrategy() {

        // Reports the strategy task with code task_1012, then reloads the recommended list so the
        // change shows.
        addDisposable(apiServer.getTaskStrategy(ApiUrl.taskStrategyUrl, Constants.task_1012),
                new BaseObserver<BaseModel>(baseView) {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        sendReqRecommendTaskData();
                    }

                    @Override
                    public void onError(String msg) {
                        if (baseView != null) {
                            baseView.showError(msg);
                        }
                    }
                });

    }


    @Override
    public void sendSign(int days, long mSignDate) {

        Map<String, Object> map = new HashMap<>();
        map.put("days", days);
        map.put("lastSignDate", mSignDate);

        addDisposable(apiServer.sendSignData(ApiUrl.signUrl, map),
                new BaseObserver<BaseModel>(baseView) {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        // The reward comes from the cached map: days 3 gives the value stored
                        // under position 3, and days outside 1 to 7 gives 0.
                        baseView.notifySignSuccess(days, getDailyRewardNum(days));
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.notifySignFail(msg);
                    }
                });
    }

    @Override
    public void sendReqGrowthTaskData() {
        addDisposable(apiServer.getGrowthTaskList(ApiUrl.growthTaskUrl),
                new BaseObserver<BaseModel<List<TaskBean>>>(baseView) {
                    @Override
                    public void onSuccess(BaseModel<List<TaskBean>> baseModel) {
                        // The view is told to rebind only after the field holds the new list.
                        growthTaskBeanList = baseModel.getData();
                        if (baseView != null){
                            baseView.notifyGrowthTaskAdapterDataChang();
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    @Override
    public void sendReqDailyTaskData() {
        addDisposable(apiServer.getDailyTaskList(ApiUrl.dailyTaskUrl),
                new BaseObserver<BaseModel<List<TaskBean>>>(baseView) {
                    @Override
                    public void onSuccess(BaseModel<List<TaskBean>> baseModel) {
                        dailyTaskBeanList = baseModel.getData();
                        if (baseView != null){
                            baseView.notifyDailyTaskAdapterDataChang();
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    @Override
    public void sendReqRecommendTaskData() {
        addDisposable(apiServer.getRecommendedTaskList(ApiUrl.recommendTaskUrl),
                new BaseObserver<BaseModel<List<TaskBean>>>(baseView) {
                    @Override
                    public void onSuccess(BaseModel<List<TaskBean>> baseModel) {
                        recommendTaskBeanList = baseModel.getData();
                        if (baseView != null){
                            baseView.notifyRecommendTaskAdapterDataChang();
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    //成长任务
    public List<TaskBean> getGrowthTaskBeanList() {
        // Returns a fresh empty list for null, so callers need no null check.
        if (growthTaskBeanList == null) {
            return new ArrayList<>();
        }
        return growthTaskBeanList;
    }


    //每日任务，最多返回前三条
    public List<TaskBean> getDailyTaskBeanList() {
        if (dailyTaskBeanList == null) {
            return new ArrayList<>();
        }

        // Returns a view over the first three items of the cached list; with 5 tasks the caller
        // gets items 0 to 2.
        if (dailyTaskBeanList.size() > 3) {
            return dailyTaskBeanList.subList(0, 3);
        }

        return dailyTaskBeanList;
    }


    //推荐任务
    public List<TaskBean> getRecommendTaskBeanList() {
        if (recommendTaskBeanList == null) {
            return new ArrayList<>();
        }
        return recommendTaskBeanList;
    }


    /**
     * Gives 0 for a position with no entry. Stored values come from optInt, so a found value is
     * never null.
     */
    public Integer getDailyRewardNum(int position) {

        if (dailyRewardMap.containsKey(position)) {
            return dailyRewardMap.get(position);
        }
        return 0;
    }
}
