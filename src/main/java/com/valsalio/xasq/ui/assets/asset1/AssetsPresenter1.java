/*
 * Loads the user's wallet balances for the assets screen and prepares the lists the view shows.
 * The constructor requests exchange rates and withdraw providers. The rate response fills
 * Constants.currencyPrice with USD prices and then requests the wallet. The wallet response values
 * each currency in BTC and in the chosen fiat currency, saves the totals to SpUtil, caches the
 * list in the database and rebuilds the list with zero balances hidden. getDataFromDb serves the
 * cached list until the server's list arrives, and getSearchInfoItems picks or filters the lists
 * for display.
 */
package com.valsalio.xasq.ui.assets.asset1;

import android.os.Handler;
import android.text.TextUtils;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.database.AssetsListDB;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.assets.myWallet.MyWalletBean;
import com.valsalio.xasq.ui.my.moneyAccount.MoneyAccountBean;
import com.valsalio.xasq.utils.SpUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AssetsPresenter1 extends BasePresenter<AssetsContract1.View> implements AssetsContract1.Presenter {
    /**
     * Running totals that each wallet response sets back to zero; the getters below read the
     * values saved in SpUtil, not these fields.
     */
    private Double myWalletToBTCSum = 0D;
    private Double myWalletToCNYSum = 0D;
    /**
     * The Handler is tied to the looper of the thread that built the presenter, so getDataFromDb's
     * worker thread can post here and the adapter refresh runs on that thread instead.
     */
    private Handler handler = new Handler(msg -> {
        if (baseView != null) {
            baseView.notifyAdapterDataChang();
        }
        return false;
    });

    private AssetsListDB db;
    //我的钱包 币种列表数据
    private List<MyWalletBean.CurrencyListBean> myWalletCapitalList = new ArrayList<>();
    //我的钱包 隐藏零余额 币种列表数据
    private List<MyWalletBean.CurrencyListBean> myWalletHideZeroList = new ArrayList<>();

    public AssetsPresenter1(AssetsContract1.View baseView) {
        super(baseView);
        // Shared database instance; it is used both from the caller's thread and from the threads
        // started below.
        this.db = AssetsListDB.getInstance();
        //请求：获取汇率列表数据
        reqGetCurrencyPrice();
        //请求：获取提币商
        getReqWithdrawExchange();
    }

    //插入/修改数据到币种列表数据表
    private void saveToDb(List<MyWalletBean.CurrencyListBean> walletCapitalList) {
        // The write runs on a new thread so the network callback is not held up by database work.
        new Thread(() -> db.putList(walletCapitalList)).start();
    }

    //获取 币种列表缓存数据
    public void getDataFromDb() {
        // The read runs off the caller's thread; the result is handed back through handler.
        new Thread(() -> {
            List<MyWalletBean.CurrencyListBean> cached = db.getList();
            // The cache is shown only until the server's list is in.
            if (myWalletCapitalList.isEmpty()) {
                myWalletCapitalList = cached;
                // removeZeroBalance deletes in place, so it gets a copy and the full cached list
                // keeps its zero rows.
                myWalletHideZeroList = removeZeroBalance(new ArrayList<>(cached));
            }
            // The message is sent even when the cache was ignored, so the adapter still refreshes.
            handler.sendEmptyMessage(1);
        }).start();

    }

    public void getReqWithdrawExchange(){
        // The response data is read as a raw list, and the extract-money entry is shown only when
        // that list has at least one item.
        addDisposable(apiServer.getWithdrawExchange(ApiUrl.withdrawExchangeUrl), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                try {
                    List exchangeList = (List) baseModel.getData();
                    if (baseView!=null){
                        baseView.notifyShowExtractMoney(!exchangeList.isEmpty());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Any failure reading the data, such as data that is not a List, hides the
                    // entry.
                    baseView.notifyShowExtractMoney(false);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * 请求：获取汇率列表数据
     */
    public void reqGetCurrencyPrice() {
        addDisposable(apiServer.getMoneyAccountList(ApiUrl.moneyAccountUrl), new BaseObserver<BaseModel<List<MoneyAccountBean>>>(baseView) {

            @Override
            public void onSuccess(BaseModel<List<MoneyAccountBean>> baseModel) {
                // With no rate data the method stops here, and no wallet request is sent from this
                // path.
                if (baseModel.getData() == null || baseModel.getData().isEmpty()) return;
                for (int i = 0; i < baseModel.getData().size(); i++) {
                    MoneyAccountBean moneyAccountBean = baseModel.getData().get(i);
                    // Only type 1 entries quoted in USD are stored, keyed by base currency, so
                    // every stored value is a USD price per unit.
                    if (moneyAccountBean.getType() == 1 && moneyAccountBean.getObjCurrency().equals("USD")) {
                        Constants.currencyPrice.put(moneyAccountBean.getBaseCurrency(), moneyAccountBean.getRate());
                    }
                }
                // The wallet's values need these prices, so it is asked for again.
                if (!SpUtil.getUserId().isEmpty()) {
                    sendReqMyWalletData();
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * 发送请求：我的钱包币数据
     */
    @Override
    public void sendReqMyWalletData() {
        // The view gets an error message from this request, but the rate request above shows none.
        addDisposable(apiServer.getAssetsList(ApiUrl.assetsListUrl), new BaseObserver<BaseModel<MyWalletBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<MyWalletBean> baseModel) {
                MyWalletBean myWalletBean = baseModel.getData();
                // A response without data leaves the lists, totals and saved values unchanged.
                if (myWalletBean == null) return;
                myWalletToBTCSum = 0D;
                myWalletToCNYSum = 0D;
                //币种列表赋值
                myWalletCapitalList = myWalletBean.getCurrencyList();
                //遍历币种列表数据
                for (int i = 0; i < myWalletCapitalList.size(); i++) {
                    MyWalletBean.CurrencyListBean currencyListBean = myWalletCapitalList.get(i);
                    //当前币种累加转BTC汇率
                    double sumToBTC;
                    //当前币种累加转CNY汇率
                    double sumToCNY;
                    // A currency with no stored USD price adds zero to both totals and keeps its
                    // earlier toRate.
                    if (Constants.currencyPrice.isEmpty() || !Constants.currencyPrice.containsKey(currencyListBean.getCurrency())) {
                        //单币种转各种货币的汇率为空
                        sumToBTC = 0;
                        sumToCNY = 0;
                    } else {
                        //当前币种转BTC
                        sumToBTC = Double.valueOf(currencyListBean.getAmount()) * Constants.currencyPrice.get(currencyListBean.getCurrency()) / Constants.currencyPrice.get("BTC");
                        // Continuing the example, 0.01 × 30000 gives back 300 USD, and a saved
                        // current-currency rate of 7.0 makes 2100.0.
                        double sumToCNYBigDecimal = sumToBTC * Constants.currencyPrice.get("BTC") * Double.parseDouble(SpUtil.getCurrCurrencyRate());
                        // Rounds half-up to two decimals, so 12.345 becomes 12.35.
                        sumToCNY = new BigDecimal(sumToCNYBigDecimal).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        //记录当前币种折合法币金额
                        currencyListBean.setToRate(sumToCNY);
                    }
                    //累加本列表所有币种 转BTC总额
                    myWalletToBTCSum += sumToBTC;
                    //累加本列表所有币种 转CNY总额
                    myWalletToCNYSum += sumToCNY;

                }
                //保存手动刷新我的钱包界面后 得到的btc总额
                SpUtil.setTotalWalletToBTCSum(String.valueOf(myWalletToBTCSum));
                //保存手动刷新我的钱包界面后 得到的cny总额
                SpUtil.setTotalWalletToRMBSum(String.valueOf(myWalletToCNYSum));
                //币种列表异步处理到数据表
                saveToDb(myWalletCapitalList);
                // The view refreshes its totals before the hide-zero list is rebuilt; the list
                // refresh comes after it.
                baseView.notifyTextBTCAndCNY();
                //创建 隐藏数量为0的币种列表数据 （因为要动态展示 所以在外边处理）
                myWalletHideZeroList = removeZeroBalance(new ArrayList<>(myWalletCapitalList));
                if (baseView != null) {
                    baseView.notifyAdapterDataChang();
                }
                // The same list instance is published, not a copy, so other screens see the toRate
                // values set above.
                Constants.walletCapitalList = myWalletCapitalList;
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
    public void getWithdrawArea() {
        addDisposable(apiServer.getWithdrawArea(ApiUrl.withdrawAreaUrl), new BaseObserver<BaseModel>(baseView) {

            @Override
            public void onSuccess(BaseModel baseModel) {
                // The view is told only when the data is exactly Boolean TRUE; null or any other
                // value does nothing.
                if (Boolean.TRUE.equals(baseModel.getData())) {
                    baseView.notifyUseWithdraw();
                }
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /*移除币种列表数量为0 数据*/
    private List<MyWalletBean.CurrencyListBean> removeZeroBalance(List<MyWalletBean.CurrencyListBean> walletList) {
        // Works on the list passed in and returns that same list; amounts are parsed as doubles,
        // so "0" and "0.00" both count as zero.
        Iterator<MyWalletBean.CurrencyListBean> iterator = walletList.iterator();
        while (iterator.hasNext()) {
            MyWalletBean.CurrencyListBean listBean = iterator.next();
            if (Double.valueOf(listBean.getAmount()) == 0) {
                iterator.remove();
            }
        }
        return walletList;
    }

    /**
     * 获取搜索界面数据 （我的钱包数据、隐藏零余额币种列表数据、搜索数据）
     *
     * @param isChecked 是否隐藏零余额
     * @param s         搜索内容
     * @return 搜索币种列表
     */
    @Override
    public List<MyWalletBean.CurrencyListBean> getSearchInfoItems(boolean isChecked, CharSequence s) {
        //我的钱包币种列表数据
        List<MyWalletBean.CurrencyListBean> mCapitalListItems = myWalletCapitalList;
        //我的钱包币种列表 隐藏零余额数据
        List<MyWalletBean.CurrencyListBean> mHideZeroListItems = myWalletHideZeroList;
        //搜索币种列表数据
        List<MyWalletBean.CurrencyListBean> topListItems = new ArrayList<>();
        // An empty search shows the full list, or the hide-zero list when isChecked. Any search
        // text filters the full list and ignores isChecked.
        if (TextUtils.isEmpty(s) && !isChecked) {
            //为默认数据
            topListItems.addAll(mCapitalListItems);
        } else if (TextUtils.isEmpty(s) && isChecked) {
            //隐藏零余额
            //添加隐藏后的布局
            topListItems.addAll(mHideZeroListItems);
        } else {
            //有搜索内容
            //遍历搜索列表
            for (MyWalletBean.CurrencyListBean topDataBean : mCapitalListItems) {
                // The match is a case-insensitive substring of the currency code, so "bt" matches
                // "BTC".
                if (topDataBean.getCurrency().toLowerCase().contains(s.toString().toLowerCase())) {
                    //若搜索数据 包含 所选币种数据
                    topListItems.add(topDataBean);
                }
            }
        }
        // A new list is returned, so the caller can change it without touching the presenter's
        // lists, though the items are shared.
        return topListItems;
    }

    public Double getMyWalletToBTCSum() {
        // The value comes from the last saved total, which can predate the current wallet
        // response.
        return Double.valueOf(SpUtil.getTotalWalletToBTCSum());
    }

    public Double getMyWalletToCNYSum() {
        return Double.valueOf(SpUtil.getTotalWalletToRMBSum());
    }

}
