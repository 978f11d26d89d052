/*
 * Presenter for the home screen: it requests banners, notices, top tabs, activities, news items,
 * user level, wallet and mining totals, rewards and unread counts through addDisposable with a
 * BaseObserver. It keeps each result in a field, which the view reads through the getters, and
 * then calls the matching notify method on the view. Several lists are written to local database
 * caches on background threads. Each getXFromDb method reads its cache on a worker thread and
 * posts a message that the handler turns into the same notify call. Currency rates live in the
 * shared Constants.currencyPrice map, and the price request and the mining status request call
 * each other until rates exist.
 */
package com.valsalio.xasq.ui.home;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valsalio.xasq.base.BannerBean;
import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.database.HomeBannerDB;
import com.valsalio.xasq.database.HomeTopTabDB;
import com.valsalio.xasq.database.NewDevContentDB;
import com.valsalio.xasq.database.NoticeTitleDB;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.assets.myWallet.MyWalletBean;
import com.valsalio.xasq.ui.home.friendDetail.GetRewardReturnBean;
import com.valsalio.xasq.ui.home.friendDetail.RewardBean;
import com.valsalio.xasq.ui.home.miner.InviteCodeBean;
import com.valsalio.xasq.ui.home.newDevelopments.NewDevContentBean;
import com.valsalio.xasq.ui.my.moneyAccount.MoneyAccountBean;
import com.valsalio.xasq.utils.SpUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {
    private static final String TAG = HomePresenter.class.getSimpleName();

    private List<NoticeTitleBean> noticeTitleBeanList;
    private List<NewDevContentBean.RowsBean> newDevContentBeanList;
    private List<NewDevContentBean.RowsBean> commDevContentBeanList;
    private List<String> bannerUrlList;
    /**
     * These lists are replaced by the list a response carries rather than refilled, so a caller
     * that kept an older reference from a getter will not see later data.
     */
    private List<BannerBean> bannerBeanList, activityBeanList, homeTopTabBeanList;
    private List<RewardBean> walkRewardList, powerRewardList;
    private UserLevelBean userLevelBean;
    private HomeContract.NewsDevelopmentsView newsDevelopmentsView;

    /**
     * Message codes for the handler; each code stands for one list that can be restored from its
     * database cache.
     */
    private final int newDevWhat = 0;//新开发
    private final int bannerWhat = 1;//首页滚动banner
    private final int homeTopTabWhat = 2;//首页选项卡
    private final int noticeTitleWhat = 3; //公告消息

    /**
     * Handler(Callback) binds to the looper of the thread that builds the presenter, so the
     * cache-reading threads send empty messages here and the notify calls run on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case newDevWhat://数据加载from数据库，通知更新UI
                    if (newsDevelopmentsView != null) {
                        newsDevelopmentsView.notifyNewsDevAdapterDataChang();
                    }
                    break;
                case bannerWhat:
                    if (baseView != null) {
                        baseView.notifyBanner();
                    }
                    break;
                case noticeTitleWhat:
                    if (baseView != null) {
                        baseView.notifyNotice();
                    }
                    break;
                case homeTopTabWhat:
                    if (baseView != null) {
                        baseView.notifyTopBottomTab();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Constructor for the news view: only the news list chosen by isNewDev is created, and the
     * other stays null, so its getter hands out a fresh empty list. No request starts here.
     */
    public HomePresenter(HomeContract.NewsDevelopmentsView view, boolean isNewDev) {
        this.newsDevelopmentsView = view;
        if (isNewDev) {
            newDevContentBeanList = new ArrayList<>();
        } else {
            commDevContentBeanList = new ArrayList<>();
        }
    }

    /**
     * Main constructor: it creates the lists before the two requests, because getReqHomeTopTabData
     * reads homeTopTabBeanList, and finding it empty lets the tab request go out. The price
     * request may in turn start the mining and BTC total requests.
     */
    public HomePresenter(HomeContract.View view) {
        super(view);
        noticeTitleBeanList = new ArrayList<>();
        bannerUrlList = new ArrayList<>();
        homeTopTabBeanList = new ArrayList<>();
        activityBeanList = new ArrayList<>();
        walkRewardList = new ArrayList<>();
        powerRewardList = new ArrayList<>();
        reqGetCurrencyPrice();
        getReqHomeTopTabData();
    }

    /**
     * 获取货币对应USD价格
     */
    public void reqGetCurrencyPrice() {
        addDisposable(apiServer.getMoneyAccountList(ApiUrl.moneyAccountUrl), new BaseObserver<BaseModel<List<MoneyAccountBean>>>(baseView) {
            @Override
            public void onSuccess(BaseModel<List<MoneyAccountBean>> model) {
                // An empty price response leaves the shared map as it was and starts no follow-up
                // request.
                if (model.getData() == null || model.getData().isEmpty()) {
                    return;
                }
                for (int i = 0; i < model.getData().size(); i++) {
                    MoneyAccountBean bean = model.getData().get(i);
                    // Only type 1 rates quoted in USD are kept, keyed by base currency; for
                    // example an entry with base BTC and rate 30000 stores BTC → 30000,
                    // overwriting any older rate for that key.
                    if (bean.getType() == 1 && bean.getObjCurrency().equals("USD")) {
                        Constants.currencyPrice.put(bean.getBaseCurrency(), bean.getRate());
                    }
                }
                // A zero sum means nothing has been computed yet, or the total really is zero.
                // Either way, the two value requests run again now that rates are in the shared
                // map. Without any USD rate the status request would only ask for prices again.
                if (usdtSum == 0 && baseView != null && !Constants.currencyPrice.isEmpty()) {
                    getReqMiningStatus();
                }
                // The BTC total is also rerun while it is zero; getReqTotalBtcNum itself does
                // nothing when no user id is stored.
                if (myWalletToBTCSum == 0 && baseView != null) {
                    getReqTotalBtcNum();
                }
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    @Override
    public void sendReqBannerData() {
        Map<String, Object> map = new HashMap<>();
        // The type value picks the banner set on the server; the activity request sends 3 and the
        // top tabs send 4 with location 3.
        map.put("type", 2);
        addDisposable(apiServer.getBanner(ApiUrl.bannerUrl, map), new BaseObserver<BaseModel<ArrayList<BannerBean>>>(baseView) {
            @Override
            public void onSuccess(BaseModel<ArrayList<BannerBean>> model) {
                bannerBeanList = model.getData();
                // The URL list is rebuilt so it matches bannerBeanList entry for entry. Only the
                // URLs are cached, so getBannerFromDb restores images but not bannerBeanList.
                bannerUrlList.clear();
                for (int i = 0; i < bannerBeanList.size(); i++) {
                    bannerUrlList.add(bannerBeanList.get(i).getImgPath());
                }
                saveToHomeBannerDb(bannerUrlList);
                baseView.notifyBanner();
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    @Override
    public void getNotice() {
        addDisposable(apiServer.getNotice(ApiUrl.noticeTitlesUrl), new BaseObserver<BaseModel<List<NoticeTitleBean>>>(baseView) {
            @Override
            public void onSuccess(BaseModel<List<NoticeTitleBean>> model) {
                // The response list replaces the field and is also cached for the next start
                // through getNoticeTitleFromDb.
                noticeTitleBeanList = model.getData();
                saveToNoticeTitleDb(noticeTitleBeanList);
                if (baseView != null) {
                    baseView.notifyNotice();
                }
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    @Override
    public void getReqUserLevelInfo() {
        addDisposable(apiServer.getUserLevelInfo(ApiUrl.userLevelInfoUrl), new BaseObserver<BaseModel<UserLevelBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<UserLevelBean> model) {
                userLevelBean = model.getData();
                baseView.notifyUserLevelInfo();
            }

            @Override
            public void onError(String e) {

            }
        });

        // The invite code is requested with the level info, but only when none is stored yet.
        getInviteCode();
    }

    /**
     * Wallet value in BTC. It stays 0 until a wallet response is summed, and reqGetCurrencyPrice
     * reads it to decide whether to recompute.
     */
    double myWalletToBTCSum = 0;

    @Override
    public void getReqTotalBtcNum() {
        if (SpUtil.getUserId().isEmpty()) {
            return;
        }
        addDisposable(apiServer.getAssetsList(ApiUrl.assetsListUrl), new BaseObserver<BaseModel<MyWalletBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<MyWalletBean> model) {
                MyWalletBean data = model.getData();
                if (data == null) {
                    return;
                }
                // The sum is reset before each pass so that repeated calls do not add up.
                myWalletToBTCSum = 0;
                for (int i = 0; i < data.getCurrencyList().size(); i++) {
                    MyWalletBean.CurrencyListBean bean = data.getCurrencyList().get(i);
                    double btc = 0;
                    // A currency without a price adds 0. Otherwise amount × its USD rate ÷ the BTC
                    // USD rate is added; for example 2 units at 1500 with BTC at 30000 give 0.1
                    // BTC.
                    if (!Constants.currencyPrice.isEmpty() && Constants.currencyPrice.containsKey(bean.getCurrency())) {
                        btc = Double.valueOf(bean.getAmount()) *
                                Constants.currencyPrice.get(bean.getCurrency()) / Constants.currencyPrice.get("BTC");
                    }
                    myWalletToBTCSum += btc;
                }
                // The raw double goes to preferences as text, while the view gets eight decimals,
                // so 0.1 is shown as "0.10000000".
                SpUtil.setTotalWalletToBTCSum(myWalletToBTCSum + "");
                if (baseView != null) {
                    baseView.notifyTotalBtc(String.format("%.8f", myWalletToBTCSum));
                }
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    /**
     * USDT total of the mining profit. It is a boxed Double, so the comparison with 0 in
     * reqGetCurrencyPrice unboxes it.
     */
    Double usdtSum = 0.0;

    @Override
    public void getReqMiningStatus() {
        Log.d(TAG, "-------+++getReqMiningStatus++++++++++");
        // With no cached prices, this asks for prices and returns. The price callback calls back
        // here while usdtSum is still 0, so the status request runs once rates exist. A price
        // response without USD rates stops the chain.
        if (Constants.currencyPrice.isEmpty()) {
            reqGetCurrencyPrice();
            return;
        }
        if (SpUtil.getUserId().isEmpty()) {
            return;
        }
        addDisposable(apiServer.getHomeMiningStatus(ApiUrl.miningStatusUrl), new BaseObserver<BaseModel<ArrayList<HomeMiningStatusBean>>>(baseView) {
            @Override
            public void onSuccess(BaseModel<ArrayList<HomeMiningStatusBean>> model) {
                if (!model.getData().isEmpty()) {
                    Log.d(TAG, "-------+++++++++++++");
                    // The total is reset before summing, for the same reason as the wallet sum.
                    usdtSum = 0.0;
                    for (int i = 0; i < model.getData().size(); i++) {
                        HomeMiningStatusBean bean = model.getData().get(i);
                        // An entry is counted only when both its currency and USDT have a rate.
                        // Its profit × the currency's USD rate ÷ the USDT USD rate is added; for
                        // example a profit of 0.001 at 30000 with USDT at 1 adds 30.
                        if (!Constants.currencyPrice.isEmpty() && Constants.currencyPrice.containsKey(bean.getCurrency())
                                && Constants.currencyPrice.containsKey("USDT")) {
                            usdtSum += Double.valueOf(bean.getProfit()) *
                                    Constants.currencyPrice.get(bean.getCurrency()) / Constants.currencyPrice.get("USDT");
                        }
                    }
                    if (baseView != null) {
                        // A zero total is sent as an empty string, the same value as an empty
                        // list, so the view shows both cases alike.
                        baseView.notifyMiningBtc(usdtSum == 0 ? "" : ("" + usdtSum));
                    }
                } else {
                    if (baseView != null) {
                        baseView.notifyMiningBtc("");
                    }
                }
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    @Override
    public void getReqUnReadMsgNum() {
        addDisposable(apiServer.getUnReadMsgNum(ApiUrl.unReadMsgNumUrl), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                // The data is untyped, so it is serialized with Gson and parsed again to read num;
                // optInt gives 0 when the key is absent.
                String json = new Gson().toJson(model.getData());
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int num = jsonObject.optInt("num");
                    baseView.notifyUnReadMsgNum(num);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    @Override
    public void getReqActivityData() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 3);
        addDisposable(apiServer.getBanner(ApiUrl.bannerUrl, map), new BaseObserver<BaseModel<ArrayList<BannerBean>>>(baseView) {
            @Override
            public void onSuccess(BaseModel<ArrayList<BannerBean>> model) {
                // The old list is emptied and then replaced by the response list, which the view
                // reads through getActivityBeanList.
                activityBeanList.clear();
                activityBeanList = model.getData();
                Log.d(TAG, "-----Activity----" + activityBeanList.size());
                baseView.notifyActivity();
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    @Override
    public void getReqHomeTopTabData() {
        // The top tabs load only once. If the list already holds entries, including entries
        // restored by getHomeTopTabFromDb, the request is skipped.
        if (homeTopTabBeanList == null) {
            homeTopTabBeanList = new ArrayList<>();
        } else if (!homeTopTabBeanList.isEmpty()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", 4);
        map.put("location", 3);
        addDisposable(apiServer.getBanner(ApiUrl.bannerUrl, map), new BaseObserver<BaseModel<ArrayList<BannerBean>>>(baseView) {
            @Override
            public void onSuccess(BaseModel<ArrayList<BannerBean>> model) {
                // The previous list is emptied and then replaced; the new list is cached for
                // getHomeTopTabFromDb and the view is told to redraw the tabs.
                homeTopTabBeanList.clear();
                Log.d(TAG, "---------" + homeTopTabBeanList.size());
                homeTopTabBeanList = model.getData();
                saveToHomeTopTabDb(homeTopTabBeanList);
                baseView.notifyTopBottomTab();
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    /**
     * 存新开发数据
     */
    private void saveToNewDevDb(List<NewDevContentBean.RowsBean> dataList) {
        // Each save starts its own thread so that the database write stays off the calling thread;
        // two quick saves of the same kind are not ordered against each other.
        new Thread(() -> NewDevContentDB.getInstance().putList(dataList)).start();
    }

    /**
     * 获取新开发数据from数据库
     */
    public void getNewDevFromDb() {
        // The cache is read off the calling thread. The field is set from this worker and the
        // refresh is passed back through the handler.
        new Thread(() -> {
            if (newDevContentBeanList == null) {
                newDevContentBeanList = new ArrayList<>();
            }
            List<NewDevContentBean.RowsBean> cacheList = NewDevContentDB.getInstance().getList();//得到数据，更新adapter
            // The cache only fills in until the network has answered: a late read must not empty
            // the fresh list.
            if (newDevContentBeanList.isEmpty()) {
                newDevContentBeanList = cacheList;
            }
            // The message is sent even when the cache gave nothing new, so the view redraws with
            // whatever list the field now holds.
            handler.sendEmptyMessage(newDevWhat);
        }).start();
    }

    /**
     * 存首页选项卡数据
     */
    private void saveToHomeTopTabDb(List<BannerBean> dataList) {
        new Thread(() -> HomeTopTabDB.getInstance().putList(dataList)).start();
    }

    /**
     * 获取首页选项卡数据from数据库
     */
    public void getHomeTopTabFromDb() {
        new Thread(() -> {
            if (homeTopTabBeanList == null) {
                homeTopTabBeanList = new ArrayList<>();
            }
            List<BannerBean> cacheList = HomeTopTabDB.getInstance().getList();//得到数据，更新adapter
            // The cache only fills in until the network has answered: a late read must not empty
            // the fresh list.
            if (homeTopTabBeanList.isEmpty()) {
                homeTopTabBeanList = cacheList;
            }
            handler.sendEmptyMessage(homeTopTabWhat);
        }).start();
    }

    /**
     * 存Banner轮播图数据
     */
    private void saveToHomeBannerDb(List<String> dataList) {
        new Thread(() -> HomeBannerDB.getInstance().putList(dataList)).start();
    }

    /**
     * 获取Banner轮播图数据from数据库
     */
    public void getBannerFromDb() {
        new Thread(() -> {
            if (bannerUrlList == null) {
                bannerUrlList = new ArrayList<>();
            }
            List<String> cacheList = HomeBannerDB.getInstance().getList();//得到数据，更新adapter
            // The cache only fills in until the network has answered: a late read must not empty
            // the fresh list.
            if (bannerUrlList.isEmpty()) {
                bannerUrlList = cacheList;
            }
            handler.sendEmptyMessage(bannerWhat);
        }).start();
    }

    /**
     * 存公告标题
     */
    private void saveToNoticeTitleDb(List<NoticeTitleBean> dataList) {
        new Thread(() -> NoticeTitleDB.getInstance().putList(dataList)).start();
    }

    /***
     * 获取公告标题from数据库
     */
    public void getNoticeTitleFromDb() {
        new Thread(() -> {
            if (noticeTitleBeanList == null) {
                noticeTitleBeanList = new ArrayList<>();
            }
            List<NoticeTitleBean> cacheList = NoticeTitleDB.getInstance().getList();//得到数据，更新adapter
            // The cache only fills in until the network has answered: a late read must not empty
            // the fresh titles.
            if (noticeTitleBeanList.isEmpty()) {
                noticeTitleBeanList = cacheList;
            }
            handler.sendEmptyMessage(noticeTitleWhat);
        }).start();
    }

    @Override
    public void sendReqNewDevData() {
        Map<String, Object> map = new HashMap<>();
        // Rows are requested with pageSize 2. If the response holds more than three rows, the
        // first three are appended to the current list; otherwise the list is replaced, so 5 rows
        // add three entries while 2 rows become the whole list.
        map.put("pageSize", 2);
        addDisposable(apiServer.getNewsDevelopmentsList(ApiUrl.newsDevelopmentsUrl, map), new BaseObserver<BaseModel<NewDevContentBean>>(newsDevelopmentsView) {
            @Override
            public void onSuccess(BaseModel<NewDevContentBean> model) {
                NewDevContentBean data = model.getData();
                if (data.getRows() == null) {
                    return;
                }
                if (data.getRows().size() > 3) {
                    for (int i = 0; i < 3; i++) {
                        newDevContentBeanList.add(data.getRows().get(i));
                    }
                } else {
                    newDevContentBeanList = data.getRows();
                }
                // The list as it stands after the merge is what is cached for getNewDevFromDb.
                saveToNewDevDb(newDevContentBeanList);
                if (newsDevelopmentsView != null) {
                    newsDevelopmentsView.notifyNewsDevAdapterDataChang();
                }
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    @Override
    public void sendReqCommDevData() {
        // No request is made; the view is only told to redraw from getCommDevContentBeanList.
        newsDevelopmentsView.notifyCommDevAdapterDataChang();
    }

    @Override
    public void getReqRewardData() {
        // Without a user id, five placeholder rewards are built: nextInt(4000) + 1 gives 1..4000,
        // plus 1000 gives 1001..5000, and dividing by 100000000 gives 0.00001001..0.00005. Java
        // prints such small doubles in E notation, for example 1.001E-5.
        if (SpUtil.getUserId().isEmpty()) {
            powerRewardList.clear();
            for (int i = 0; i < 5; i++) {
                String amount = "" + (1000 + new Random().nextInt(4000) + 1) / 100000000.0;
                powerRewardList.add(new RewardBean(1, amount));
            }
            if (baseView != null) {
                baseView.notifyPowerRewardDataChang();
            }
            return;
        }
        addDisposable(apiServer.getPowerRewardList(ApiUrl.powerRewardUrl, new HashMap<>()), new BaseObserver<BaseModel<List<RewardBean>>>(baseView) {
            @Override
            public void onSuccess(BaseModel<List<RewardBean>> model) {
                powerRewardList = model.getData();
                // The list is padded with zero entries up to five; for example a response of two
                // rewards gets three "0.000" entries added.
                if (powerRewardList.size() < 5) {
                    for (int i = powerRewardList.size(); i < 5; i++) {
                        powerRewardList.add(new RewardBean(0, "0.000"));
                    }
                }

                baseView.notifyPowerRewardDataChang();
            }

            @Override
            public void onError(String e) {
                // This request passes its error to the view, unlike most requests here, which drop
                // theirs.
                baseView.showError(e);
            }
        });
    }

    @Override
    public void getReqTaskBlock() {
        if (SpUtil.getUserId().isEmpty()) {
            return;
        }
        addDisposable(apiServer.getTaskBlockList(ApiUrl.taskBlockUrl),
                new BaseObserver<BaseModel<ArrayList<RewardBean>>>(baseView) {
                    @Override
                    public void onSuccess(BaseModel<ArrayList<RewardBean>> model) {
                        ArrayList<RewardBean> data = model.getData();
                        if (baseView != null) {
                            // The task list goes straight to the view and is not kept in a field.
                            baseView.notifyTaskBlockDataChang(data);
                        }
                    }

                    @Override
                    public void onError(String e) {
                        Log.d("getTaskBlockList", e);
                    }
                });
    }

    @Override
    public void sendReqCollectCurrency(String key) {
        addDisposable(apiServer.sendReqCollectCurrency(ApiUrl.collectCurrencyUrl, key),
                new BaseObserver<BaseModel<GetRewardReturnBean>>(baseView) {
                    @Override
                    public void onSuccess(BaseModel<GetRewardReturnBean> model) {
                        // After a successful collect the wallet BTC total is requested again; the
                        // success notice goes out at once, without waiting for the new total.
                        getReqTotalBtcNum();
                        baseView.notifyCollectCurrencySuccess(model.getData());
                    }

                    @Override
                    public void onError(String e) {
                        baseView.notifyCollectCurrencyFail(e);
                    }
                });
    }

    /**
     * 获取推荐码
     */

    private void getInviteCode() {
        // The code is fetched only while preferences hold none; once it is stored, this method
        // never asks again.
        if (SpUtil.getInviteCode().isEmpty()) {
            addDisposable(apiServer.getInviteCode(ApiUrl.inviteCodeUrl), new BaseObserver<BaseModel<InviteCodeBean>>(baseView) {
                @Override
                public void onSuccess(BaseModel<InviteCodeBean> model) {
                    SpUtil.setInviteCode(model.getData().getInviteCode());
                }

                @Override
                public void onError(String e) {
                }
            });
        }
    }

    public void getTaskStrategy() {
        // The task strategy request is sent with a fixed task constant, and its result is ignored.
        addDisposable(apiServer.getTaskStrategy(ApiUrl.taskStrategyUrl, Constants.task_1012), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {

            }

            @Override
            public void onError(String e) {

            }
        });
    }

    /**
     * The null fallbacks return a new list that is not stored in the field, so anything added to
     * it is lost.
     */
    public List<NoticeTitleBean> getNoticeTitleBeanList() {
        return noticeTitleBeanList == null ? new ArrayList<>() : noticeTitleBeanList;
    }

    @Override
    public List<NewDevContentBean.RowsBean> getNewDevList() {
        return newDevContentBeanList == null ? new ArrayList<>() : newDevContentBeanList;
    }

    public List<NewDevContentBean.RowsBean> getCommDevContentBeanList() {
        return commDevContentBeanList == null ? new ArrayList<>() : commDevContentBeanList;
    }

    public List<String> getBannerUrlList() {
        return bannerUrlList == null ? new ArrayList<>() : bannerUrlList;
    }

    public List<BannerBean> getBannerBeanList() {
        return bannerBeanList == null ? new ArrayList<>() : bannerBeanList;
    }

    public List<BannerBean> getActivityBeanList() {
        return activityBeanList == null ? new ArrayList<>() : activityBeanList;
    }

    /**
     * This is null until the first user level response arrives.
     */
    public UserLevelBean getUserLevelBean() {
        return userLevelBean;
    }

    /**
     * Unlike the other getters this one has no null fallback; the main constructor creates the
     * list empty.
     */
    public List<RewardBean> getWalkRewardList() {
        return walkRewardList;
    }

    public List<RewardBean> getPowerRewardList() {
        return powerRewardList == null ? new ArrayList<>() : powerRewardList;
    }

    public List<BannerBean> getHomeTopTabBeanList() {
        return homeTopTabBeanList == null ? new ArrayList<>() : homeTopTabBeanList;
    }
}
