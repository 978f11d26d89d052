/*
 * Shows the spot account's holdings: two totals at the top, a searchable list of currencies, and
 * buttons for withdrawal and transaction records. The presenter owns the data. The fragment keeps
 * only display flags (money shown or masked, zero balances hidden) and asks the presenter for a
 * freshly filtered list whenever the search text, a flag or the data changes. Balances are
 * requested on start, when the fragment becomes visible again and after the withdrawal page
 * returns, each time only while a user ID is stored. Withdrawal first requires a fund password and
 * an authentication level of at least 1.
 */
package com.valsalio.xasq.ui.assets.asset1;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bumptech.glide.Glide;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseFragment;
import com.valsalio.xasq.base.BaseListAdapter;
import com.valsalio.xasq.bean.UserBean;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.assets.myWallet.MyWalletBean;
import com.valsalio.xasq.ui.my.accountSet.authInfo.AuthInfoActivity;
import com.valsalio.xasq.ui.my.accountSet.setPayPwd.SetPayPwdActivity;
import com.valsalio.xasq.utils.Base64ImgeUtil;
import com.valsalio.xasq.utils.DialogUtil;
import com.valsalio.xasq.utils.SpUtil;
import com.pixplicity.sharp.Sharp;

import java.math.BigDecimal;

/**
 * 我的资产
 */

public class AssetsFragment1 extends BaseFragment<AssetsPresenter1> implements AssetsContract1.View, View.OnClickListener, AdapterView.OnItemClickListener {
    public static String BTC_KEY = "BTC"; //key
    public static String CNY_KEY = "CNY"; //key
    public static String CURRENCY_KEY = "Currency";
    /**
     * This mask replaces every amount, in the totals and in the rows, while money is hidden.
     */
    private final String hideStr = "***";
    private ListView lvAssets;
    private MyWalletAdapter adapter;
    /**
     * isShowMoney masks both the totals and the rows; isHideBalance is passed to the presenter's
     * filter when the list is rebuilt.
     */
    private boolean isShowMoney = true;
    private boolean isHideBalance = false;
    private ImageView ivPaymentsRecords;//交易记录
    private TextView tvExtractMoney;//提现
    private ImageView ivShowOrHideMoney;//是否显示金额
    private TextView tvCurrencyNumber;//折合BTC
    private TextView tvValue;//折合法币金额
    private EditText tvSearchCurrency;//搜索币种
    private TextView tvHideBalance0;//余额为0的隐藏

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assets1;
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected AssetsPresenter1 createPresenter() {
        return new AssetsPresenter1(this);
    }

    @Override
    protected void initView(View view) {
        ivPaymentsRecords = view.findViewById(R.id.iv_payments_records);
        tvExtractMoney = view.findViewById(R.id.tv_extract_money);
        ivShowOrHideMoney = view.findViewById(R.id.iv_show_or_hide_money);
        tvCurrencyNumber = view.findViewById(R.id.tv_currency_number);
        tvValue = view.findViewById(R.id.tv_value);
        tvSearchCurrency = view.findViewById(R.id.tv_search_currency);
        tvHideBalance0 = view.findViewById(R.id.tv_hide_balance_0);
        lvAssets = view.findViewById(R.id.lv_assets);
    }

    @Override
    protected void initData() {
        // The adapter must exist before any presenter call that can reach notifyAdapterDataChang,
        // because that callback uses it.
        adapter = new MyWalletAdapter();
        lvAssets.setAdapter(adapter);
        mPresenter.getDataFromDb();
        // Shows the presenter's current totals before the network reply arrives.
        notifyTextBTCAndCNY();
        sendData();
    }

    @Override
    protected void initEvent() {
        tvExtractMoney.setOnClickListener(this);
        ivPaymentsRecords.setOnClickListener(this);
        ivShowOrHideMoney.setOnClickListener(this);
        tvHideBalance0.setOnClickListener(this);
        tvSearchCurrency.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change filters the list again through the presenter; setListData trims
                // the text.
                adapter.setListData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lvAssets.setOnItemClickListener(this);
    }

    public void sendData() {
        // Without a stored user ID no request is sent, and the current display stays as it is.
        if (mPresenter != null && !SpUtil.getUserId().isEmpty()) {
            mPresenter.sendReqMyWalletData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_extract_money://提现
                // Logs the withdrawal event to Adjust, then calls the presenter's getWithdrawArea;
                // notifyUseWithdraw below does the account checks before opening the withdrawal
                // page.
                Adjust.trackEvent(new AdjustEvent(Constants.adjust_event_withdraw));
                mPresenter.getWithdrawArea();
                break;
            case R.id.iv_show_or_hide_money:// 显示或隐藏金额
                // Masking changes both the totals and every row, so both are refreshed.
                isShowMoney = !isShowMoney;
                ivShowOrHideMoney.setImageResource(isShowMoney ? R.drawable.ic_asset_show_money : R.drawable.ic_asset_hide_money);
                notifyTextBTCAndCNY();
                adapter.setListData();
                break;
            case R.id.iv_payments_records://交易记录
                // The web page gets its address, title and language flag from the bundle; a row
                // click below opens the same address with a currency filter added.
                Bundle webBundle = new Bundle();
                webBundle.putString("url", ApiUrl.webViewPaymentsRecordsUrl);
                webBundle.putString("webViewTitle", getString(R.string.payments_records));
                webBundle.putBoolean("language", false);
                startActivity(MyWebViewActivity.class, webBundle);
                break;
            case R.id.tv_hide_balance_0://余额为0的隐藏
                // The checkbox icon follows the flag, and the list is rebuilt through the
                // presenter's hide-zero filter.
                isHideBalance = !isHideBalance;
                tvHideBalance0.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, isHideBalance ? R.drawable.ic_check_box_sel : R.drawable.ic_check_box_no_sel), null, null, null);
                adapter.setListData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter's current filtered data, so the position matches the row
        // the user sees.
        MyWalletBean.CurrencyListBean currencyListBean = adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiUrl.webViewPaymentsRecordsUrl + "?currency=" + currencyListBean.getCurrency());
        bundle.putString("webViewTitle", getString(R.string.payments_records));
        bundle.putBoolean("language", false);
        startActivity(MyWebViewActivity.class, bundle);
    }

    /**
     * 是否显示提现
     */
    @Override
    public void notifyShowExtractMoney(boolean isShow) {
        tvExtractMoney.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void notifyUseWithdraw() {
        //是否设置资金密码
        UserBean userBean = SpUtil.readUserBean();
        // The checks run in order: a missing fund password offers a way to set one, and then an
        // authentication level below 1 offers authentication; each shows a dialog and stops the
        // withdrawal here.
        if (!userBean.isExistFundPassWord()) {
            DialogUtil.showDialog(getActivity(), getResources().getString(R.string.warm_prompt), getResources().getString(R.string.you_no_set_pay_ped), true,
                    getResources().getString(R.string.cancel), getResources().getString(R.string.go_set), false, new DialogUtil.OnBtnConfirmListener() {
                        @Override
                        public void onBtnConfirm(Object any) {
                            startActivity(SetPayPwdActivity.class);
                        }
                    });
            return;
        }
        // 是否认证
        if (userBean.getAuthLevel() < 1) {
            DialogUtil.showDialog(getActivity(), getResources().getString(R.string.warm_prompt), getResources().getString(R.string.frist_set_Id_auth), true,
                    getResources().getString(R.string.cancel), getResources().getString(R.string.go_auth), false, new DialogUtil.OnBtnConfirmListener() {
                        @Override
                        public void onBtnConfirm(Object any) {
                            startActivity(AuthInfoActivity.class);
                        }
                    });
            return;
        }
        Bundle webBundle = new Bundle();
        webBundle.putString("url", ApiUrl.webViewTibiUrl);
        webBundle.putBoolean("language", false);
        // With request code 100, onActivityResult reloads the balances when the withdrawal page
        // closes.
        startActivityForResult(MyWebViewActivity.class, webBundle, 100);
    }

    /**
     * 添加或刷新折合数据
     */
    @Override
    public void notifyTextBTCAndCNY() {
        // Shows the BTC total with eight decimals and the local total with two, after the stored
        // currency symbol; totals of 0.1 and 42000 show as "≈ 0.10000000 BTC" and the symbol
        // followed by "42000.00".
        if (isShowMoney) {
            tvCurrencyNumber.setText("≈ " + String.format("%.8f", mPresenter.getMyWalletToBTCSum()) + " BTC");
            Log.d("getToRate--sum", mPresenter.getMyWalletToCNYSum() + "");
            tvValue.setText(SpUtil.getCurrCurrencySymbol() + String.format("%.2f", mPresenter.getMyWalletToCNYSum()));
        } else {
            tvCurrencyNumber.setText(hideStr);
            tvValue.setText(hideStr);
        }
    }

    @Override
    public void notifyAdapterDataChang() {
        adapter.setListData();
    }

    private class MyWalletAdapter extends BaseListAdapter<MyWalletBean.CurrencyListBean> {

        /**
         * Replaces the adapter data with the presenter's filtered copy for the hide-zero flag and
         * the trimmed search text, then redraws.
         */
        public void setListData() {
            setData(mPresenter.getSearchInfoItems(isHideBalance, tvSearchCurrency.getText().toString().trim()));
            notifyDataSetChanged();
        }

        @Override
        protected ViewHolder onCreateViewHolder(int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_asset, null);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter<MyWalletBean.CurrencyListBean>.ViewHolder holder, int position) {
            ViewHolder itemHolder = (ViewHolder) holder;
            MyWalletBean.CurrencyListBean currencyListBean = getItem(position);
            // An icon string containing "svg" is decoded through Base64ImgeUtil and drawn by
            // Sharp. Any other value, null included, goes to Glide, which shows the default
            // currency icon while loading, on failure and for null.
            if (currencyListBean.getIcon() != null && currencyListBean.getIcon().contains("svg")) {
                Sharp.loadString(Base64ImgeUtil.fetchByBase64Str(currencyListBean.getIcon())).into(itemHolder.ivCurrency);
            } else {
                Glide.with(mContext)
                        .load(currencyListBean.getIcon())
                        .error(R.drawable.ic_currency_def)
                        .placeholder(R.drawable.ic_currency_def)
                        .fallback(R.drawable.ic_currency_def)
                        .into(itemHolder.ivCurrency);
            }
            itemHolder.tvCurrency.setText(currencyListBean.getCurrency());
            String balanceCurrency = currencyListBean.getAmount();
            // A BTC amount keeps the server's string; other amounts with a decimal point are
            // rounded half-up to four places, so "1.23456" becomes "1.2346" and "5" stays "5".
            if (!currencyListBean.getCurrency().equals("BTC")) {
                if (balanceCurrency.contains(".")) {
                    BigDecimal currencyBigDecimal = new BigDecimal(balanceCurrency); //保留4位小数
                    balanceCurrency = currencyBigDecimal.setScale(4, BigDecimal.ROUND_HALF_UP).toPlainString();
                }
            }
            // The local value is the toRate set by the presenter's conversion, shown with two
            // decimals.
            itemHolder.tvMoney.setText(isShowMoney ? "≈ " + SpUtil.getCurrCurrencySymbol() + String.format("%.2f", currencyListBean.getToRate()) + "" : hideStr);
            itemHolder.tvCurrencyNumber.setText(!isShowMoney ? hideStr : balanceCurrency);
        }

        private class ViewHolder extends BaseListAdapter<MyWalletBean.CurrencyListBean>.ViewHolder {
            private ImageView ivCurrency;  //币icon
            private TextView tvCurrency; //币名称
            private TextView tvCurrencyNumber; //币余额
            private TextView tvMoney; //法币折合


            private ViewHolder(View itemView) {
                super(itemView);
                ivCurrency = itemView.findViewById(R.id.iv_currency);
                tvCurrency = itemView.findViewById(R.id.tv_currency);
                tvCurrencyNumber = itemView.findViewById(R.id.tv_currency_number);
                tvMoney = itemView.findViewById(R.id.tv_money);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the withdrawal page's request code triggers a reload.
        if (requestCode == 100) {
            sendData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment is shown again after being hidden, so the totals and list show
        // the latest server data.
        if (!hidden) {
            sendData();
        }
    }
}
