/*
 * Loads the spot (account type 0) and mining (account type 6) balances from the assets endpoint
 * and converts each holding to BTC and to the stored local currency, using USD prices cached in
 * Constants.currencyPrice. reqGetCurrencyPrice fills the price map. If a balance reply arrives
 * before the map is filled, or a currency has no price, that holding adds zero to the totals. Each
 * successful load replaces the account's full list, resets and recomputes its two totals, builds a
 * copy without zero balances, then tells the view to redraw. getSearchInfoItems and the sum
 * getters read this shared state afterwards.
 */
package com.valsalio.xasq.ui.assets;

import android.text.TextUtils;
import android.util.Log;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.assets.myWallet.MyWalletBean;
import com.valsalio.xasq.ui.my.moneyAccount.MoneyAccountBean;
import com.valsalio.xasq.utils.SpUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AssetsPresenter extends BasePresenter<AssetsContract.View> implements AssetsContract.Presenter {
    //币币
    public final static int MY_WALLET_ACCOUNT_TYPE = 0;
    //挖矿
    public final static int DIG_ACCOUNT_ACCOUNT_TYPE = 6;
    /**
     * The spot constructor sets only myWalletView and the mining constructor sets only
     * digAccountView; each request's callbacks report to its own view.
     */
    private AssetsContract.MyWalletView myWalletView;
    private AssetsContract.DigAccountView digAccountView;
    private List<MyWalletBean.CurrencyListBean> myWalletCapitalList;//资产列表
    private List<MyWalletBean.CurrencyListBean> digAccountCapitalList;//挖矿
    private List<MyWalletBean.CurrencyListBean> myWalletHideZeroList;//隐藏余额为0 并且 币币 资产列表
    private List<MyWalletBean.CurrencyListBean> digAccountHideZeroList;//隐藏余额为0 并且 挖矿 资产列表
    private Map<String, Double> map = new HashMap<>();
    /**
     * This zero is copied into the four totals, so the getters return 0.0 until a load finishes.
     */
    private Double sumAssets = 0.0;
    private Double myWalletToBTCSum = sumAssets;
    private Double myWalletToCNYSum = sumAssets;
    private Double digAccountToBTCSum = sumAssets;
    private Double digAccountToCNYSum = sumAssets;

    /**
     * The mining constructor creates only the mining lists; with it, the spot lists stay null.
     */
    public AssetsPresenter(AssetsContract.DigAccountView view) {
        this.digAccountView = view;
        digAccountCapitalList = new ArrayList<>();
        digAccountHideZeroList = new ArrayList<>();
    }

    /**
     * The spot constructor creates only the spot lists and leaves the mining lists null.
     */
    public AssetsPresenter(AssetsContract.MyWalletView view) {
        myWalletView = view;
        Log.d("sendReqMyWalletData", "-----------myWalletCapitalList-------new ArrayList------");
        myWalletCapitalList = new ArrayList<>();
        myWalletHideZeroList = new ArrayList<>();
    }

    /**
     * Passes the view to BasePresenter and starts the price request at once, so the price map
     * fills while the screen is built.
     */
    public AssetsPresenter(AssetsContract.View view) {
        super(view);
        reqGetCurrencyPrice();
    }

    public void reqGetCurrencyPrice() {
        // 获取所有货币价格 美元计价
        addDisposable(apiServer.getMoneyAccountList(ApiUrl.moneyAccountUrl), new BaseObserver<BaseModel<List<MoneyAccountBean>>>(baseView) {
            @Override
            public void onSuccess(BaseModel<List<MoneyAccountBean>> baseModel) {
                if (baseModel.getData() == null || baseModel.getData().isEmpty()) {
                    return;
                }
                // Keeps only entries of type 1 quoted against USD, storing each base currency's
                // rate; a later entry for the same currency overwrites the earlier rate, and a
                // reply with no data leaves the map unchanged.
                for (int i = 0; i < baseModel.getData().size(); i++) {
                    MoneyAccountBean moneyAccountBean = baseModel.getData().get(i);
                    if (moneyAccountBean.getType() == 1 && moneyAccountBean.getObjCurrency().equals("USD")) {//获取 美元计价
                        Constants.currencyPrice.put(moneyAccountBean.getBaseCurrency(), moneyAccountBean.getRate());
                    }
                }
            }

            // Errors are ignored, and the price map keeps any rates it already had.
            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * 币币
     */
    @Override
    public void sendReqMyWalletData() {
        addDisposable(apiServer.getAssetsList(ApiUrl.assetsListUrl), new BaseObserver<BaseModel<MyWalletBean>>(myWalletView) {
            @Override
            public void onSuccess(BaseModel<MyWalletBean> baseModel) {
                MyWalletBean myWalletBean = baseModel.getData();
                if (myWalletBean == null) {
                    return;
                }
                // Totals restart at zero on each reply, so a reload does not add to the previous
                // sums.
                myWalletToBTCSum = 0.0;
                myWalletToCNYSum = 0.0;
                // The server's list replaces the held one; the hide-zero copy is rebuilt from it
                // below.
                myWalletCapitalList = myWalletBean.getCurrencyList();
                for (int i = 0; i < myWalletCapitalList.size(); i++) {
                    MyWalletBean.CurrencyListBean currencyListBean = myWalletCapitalList.get(i);
                    double toRate = 0;
                    double toRateCNY = 0;
                    // Example: amount "2", USD price 3000, BTC price 60000 and a stored rate of 7
                    // give 2 × 3000 / 60000 = 0.1 BTC and 60000 × 0.1 × 7 = 42000.00 in local
                    // currency. A currency with no price adds 0 to both totals and keeps its
                    // previous toRate.
                    if (!Constants.currencyPrice.isEmpty() && Constants.currencyPrice.containsKey(currencyListBean.getCurrency())) {
                        toRate = Double.valueOf(currencyListBean.getAmount()) * Constants.currencyPrice.get(currencyListBean.getCurrency()) / Constants.currencyPrice.get("BTC");//美元折合成BTC
                        //美元折合成 CNY
                        toRateCNY = new BigDecimal(Constants.currencyPrice.get("BTC") * toRate * Double.parseDouble(SpUtil.getCurrCurrencyRate())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        currencyListBean.setToRate(toRateCNY);// 美元折合成 CNY
                    }
                    myWalletToBTCSum += toRate;
                    myWalletToCNYSum += toRateCNY;
                }
                myWalletView.notifyTextBTCAndCNY();
                // Filters a copy, so the full list keeps its zero-balance rows for unfiltered
                // display.
                myWalletHideZeroList = removeZeroBalance(new ArrayList<>(myWalletCapitalList));
                if (myWalletView != null) {
                    myWalletView.notifyAdapterDataChang();
                }
                // Stores the latest spot list in a static field on Constants.
                Constants.walletCapitalList = myWalletCapitalList;
            }

            // Errors go to the view's showError, and the previous lists and totals stay as they
            // were.
            @Override
            public void onError(String msg) {
                if (myWalletView != null) {
                    myWalletView.showError(msg);
                }
            }
        });
    }


    /**
     * 挖矿
     */
    @Override
    public void sendReqDigAccountData() {
        // Uses the same endpoint, for the mining account, and the same conversion as the spot
        // request, but writes to the mining fields.
        addDisposable(apiServer.getAssetsList(ApiUrl.assetsListUrl + "?accountType=" + DIG_ACCOUNT_ACCOUNT_TYPE), new BaseObserver<BaseModel<MyWalletBean>>(digAccountView) {
            @Override
            public void onSuccess(BaseModel<MyWalletBean> baseModel) {
                MyWalletBean myWalletBean = baseModel.getData();
                if (myWalletBean == null) {
                    return;
                }
                // Same reset, conversion and rounding as the spot handler, applied to the mining
                // totals and list.
                digAccountToBTCSum = 0.0;
                digAccountToCNYSum = 0.0;
                digAccountCapitalList = myWalletBean.getCurrencyList();
                for (int i = 0; i < digAccountCapitalList.size(); i++) {
                    MyWalletBean.CurrencyListBean currencyListBean = digAccountCapitalList.get(i);
                    double toRate = 0;
                    double toRateCNY = 0;
                    if (!Constants.currencyPrice.isEmpty() && Constants.currencyPrice.containsKey(currencyListBean.getCurrency())) {
                        toRate = Double.valueOf(currencyListBean.getAmount()) * Constants.currencyPrice.get(currencyListBean.getCurrency()) / Constants.currencyPrice.get("BTC");//美元折合成BTC
                        //美元折合成 CNY
                        toRateCNY = new BigDecimal(Constants.currencyPrice.get("BTC") * toRate * Double.parseDouble(SpUtil.getCurrCurrencyRate())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        currencyListBean.setToRate(toRateCNY);// 美元折合成 CNY
                    }
                    digAccountToBTCSum += toRate;
                    digAccountToCNYSum += toRateCNY;
                }
                digAccountView.notifyTextBTCAndCNY();
                // Filtering a copy keeps the full mining list intact.
                digAccountHideZeroList = removeZeroBalance(new ArrayList<>(digAccountCapitalList));
                if (digAccountView != null) {
                    digAccountView.notifyAdapterDataChang();
                }
            }

            @Override
            public void onError(String msg) {
                if (digAccountView != null) {
                    digAccountView.showError(msg);
                }
            }
        });
    }

    /**
     * 移除余额为0的资产
     */
    private List<MyWalletBean.CurrencyListBean> removeZeroBalance(List<MyWalletBean.CurrencyListBean> list) {
        Iterator<MyWalletBean.CurrencyListBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            MyWalletBean.CurrencyListBean next = iterator.next();
            // The amount string is parsed as a number, so "0", "0.0" and "0.00000000" all count as
            // zero and are removed.
            if (Double.valueOf(next.getAmount()) == 0) {
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * 获取搜索过滤和隐藏数据
     */
    @Override
    public List<MyWalletBean.CurrencyListBean> getSearchInfoItems(boolean isMyWallet, boolean hideZero, CharSequence charSequence) {
        // The flag picks the spot or mining pair of lists.
        List<MyWalletBean.CurrencyListBean> capitalList = isMyWallet ? myWalletCapitalList : digAccountCapitalList;
        List<MyWalletBean.CurrencyListBean> hideZeroList = isMyWallet ? myWalletHideZeroList : digAccountHideZeroList;
        List<MyWalletBean.CurrencyListBean> infoItems = new ArrayList<>();
        // With an empty query, the choice is only between the full list and the hide-zero list. A
        // non-empty query searches the full list by case-insensitive substring of the currency
        // code, and the hide-zero flag is then not applied: "bt" matches "BTC" even at zero
        // balance.
        if (TextUtils.isEmpty(charSequence) && !hideZero) {
            infoItems.addAll(capitalList);
        } else if (TextUtils.isEmpty(charSequence) && hideZero) {
            infoItems.addAll(hideZeroList);
        } else {
            for (MyWalletBean.CurrencyListBean infoItem : capitalList) {
                if (infoItem.getCurrency().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                    infoItems.add(infoItem);
                }
            }
        }
        // Returns a new list each time, so a caller that changes it does not alter the held lists.
        return infoItems;
    }

    /**
     * These getters return the totals from the last successful load of each account, or 0.0 before
     * any load.
     */
    public Double getMyWalletToBTCSum() {
        return myWalletToBTCSum;
    }

    public Double getMyWalletToCNYSum() {
        return myWalletToCNYSum;
    }

    public Double getDigAccountToBTCSum() {
        return digAccountToBTCSum;
    }

    public Double getDigAccountToCNYSum() {
        return digAccountToCNYSum;
    }
}
