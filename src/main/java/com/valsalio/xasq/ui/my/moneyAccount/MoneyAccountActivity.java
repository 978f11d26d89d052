/*
 * Shows the account currencies the presenter loads, with a check mark on the one saved as current,
 * and saves whichever row the user taps. initData creates the adapter and asks the presenter to
 * fetch the list. The presenter's response calls notifyAdapterDataChang, which pulls the
 * presenter's list into the adapter. A tap writes the chosen currency, symbol and rate to SpUtil,
 * posts two events and closes the screen.
 */
package com.valsalio.xasq.ui.my.moneyAccount;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.base.BaseListAdapter;
import com.valsalio.xasq.bean.MessageEvent;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.EventBusUtil;
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;

public class MoneyAccountActivity extends BaseActivity<MoneyAccountPresenter> implements MoneyAccountContract.View {

    private TitleBarView tbvMoneyAccount;
    private ListView listView;
    /**
     * Created in initData and read by notifyAdapterDataChang and the item click listener, so both
     * depend on initData having run.
     */
    private MyAdapter adapter;

    @Override
    protected MoneyAccountPresenter createPresenter() {
        return new MoneyAccountPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_money_account;
    }

    @Override
    protected void initView() {
        tbvMoneyAccount = findViewById(R.id.tbv_money_account);
        listView = findViewById(R.id.list_view);
        listView.setDividerHeight(2);
        listView.setPadding((int) getResources().getDimension(R.dimen.dp_15), 0, (int) getResources().getDimension(R.dimen.dp_20), 0);
    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the adapter's data, which is the presenter's filtered list.
                MoneyAccountBean item = adapter.getItem(position);
                SpUtil.setCurrCurrency(item.getObjCurrency());
                SpUtil.setCurrCurrencySymbol(item.getSymbol());
                // The rate is stored as text by string concatenation, so a rate of 6.5 is saved as
                // "6.5".
                SpUtil.setCurrCurrencyRate(item.getRate() + "");
                // SpUtil is written before the events go out, so anything that reads SpUtil when
                // it receives event 31 or 32 sees the new currency.
                EventBusUtil.sendEvent(new MessageEvent<>(31));
                EventBusUtil.sendEvent(new MessageEvent<>(32));
                finish();
            }
        });
    }

    @Override
    protected void initTitleBar() {
        tbvMoneyAccount.setTitle(this, true, getString(R.string.money_of_account), null);
    }

    @Override
    protected void initData() {
        // The adapter must exist before the request starts, because the response calls
        // notifyAdapterDataChang, which uses it.
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        mPresenter.sendReqData();
    }

    @Override
    public void notifyAdapterDataChang() {
        adapter.setListData();
    }

    @Override
    public void failure(String msg) {
        ToastUtil.show(this, msg);
    }

    private class MyAdapter extends BaseListAdapter<MoneyAccountBean> {
        public void setListData() {
            // Hands the presenter's own list to the adapter, then redraws the rows.
            setData(mPresenter.getMoneyAccountBeanList());
            notifyDataSetChanged();
        }

        @Override
        protected ViewHolder onCreateViewHolder(int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_money_account, null);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter<MoneyAccountBean>.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            MoneyAccountBean bean = getItem(position);
            viewHolder.tvCurrency.setText(bean.getObjCurrency());
            // Shows the check mark only on the row whose currency string equals the currency saved
            // in SpUtil, and hides it on every other row.
            viewHolder.ivChoice.setVisibility(SpUtil.getCurrCurrency().equals(bean.getObjCurrency()) ? View.VISIBLE : View.GONE);
        }

        private class ViewHolder extends BaseListAdapter<MoneyAccountBean>.ViewHolder {
            private TextView tvCurrency, tvCurrencyType;
            private ImageView ivChoice;

            private ViewHolder(View itemView) {
                super(itemView);
                tvCurrency = itemView.findViewById(R.id.tv_currency);
                tvCurrencyType = itemView.findViewById(R.id.tv_currency_type);
                ivChoice = itemView.findViewById(R.id.iv_choice);
            }
        }
    }
}
