/*
 * Screen listing task reward records. initView binds the list and sets its divider and left
 * padding. initData then attaches an adapter and sends one request. When the presenter calls
 * notifyAdapterDataChang, the adapter reloads the presenter's item list. Each row shows the task
 * name, the creation time as received, and the reward as a plus-signed power amount.
 */
package com.valsalio.xasq.ui.home.powerRecord;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.base.BaseListAdapter;
import com.valsalio.xasq.ui.widget.TitleBarView;

public class PowerRecordActivity extends BaseActivity<PowerRecordPresenter> implements PowerRecordContract.View {
    private TitleBarView tbvPowerRecord;
    private ListView listView;
    private PowerRankAdapter adapter;


    @Override
    protected PowerRecordPresenter createPresenter() {
        return new PowerRecordPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_record;
    }

    @Override
    protected void initView() {
        tbvPowerRecord = findViewById(R.id.tbv_power_record);
        listView = findViewById(R.id.list_view);
        // Divider height is given in pixels.
        listView.setDividerHeight(2);
        // getDimension converts dp_20 to pixels as a float, and the cast truncates it for the left
        // padding.
        listView.setPadding((int) getResources().getDimension(R.dimen.dp_20),0,0,0);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initTitleBar() {
        tbvPowerRecord.setTitle(this, true, getString(R.string.task_record), null);
    }

    @Override
    protected void initData() {
        adapter = new PowerRankAdapter();
        listView.setAdapter(adapter);
        // Only a single request is sent from this screen; no later page requests are made here.
        mPresenter.sendReqData();
    }

    @Override
    public void notifyAdapterDataChang() {
        adapter.setListData();
    }

    private class PowerRankAdapter extends BaseListAdapter<PowerRecordBean.RowsBean> {

        /**
         * Replaces the adapter data with whatever list the presenter holds now. This is needed
         * because the presenter swaps in a new list object on each response.
         */
        public void setListData() {
            setData(mPresenter.getItemList());
            notifyDataSetChanged();
        }

        @Override
        protected ViewHolder onCreateViewHolder(int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_power_record, null);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter<PowerRecordBean.RowsBean>.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            PowerRecordBean.RowsBean itemBean = getItem(position);

            viewHolder.tvContent.setText(itemBean.getTaskName());
            viewHolder.tvTime.setText(itemBean.getCreatedOn());
            // For a reward of 5 the text becomes "+5 " followed by the power string.
            viewHolder.tvPower.setText("+" + itemBean.getRewardPower() + " " + getString(R.string.power));
        }

        private class ViewHolder extends BaseListAdapter<PowerRecordBean.RowsBean>.ViewHolder {
            private LinearLayout llCurrencyAmount;
            private ImageView ivCurrency;
            private TextView tvAmount;
            private TextView tvContent;
            private TextView tvTime;
            private LinearLayout llPower;
            private TextView tvPower;

            private ViewHolder(View view) {
                super(view);
                tvContent = view.findViewById(R.id.tv_content);
                tvTime = view.findViewById(R.id.tv_time);
                tvPower = view.findViewById(R.id.tv_power);
                ivCurrency = view.findViewById(R.id.iv_currency);
                tvAmount = view.findViewById(R.id.tv_amount);
                llCurrencyAmount = view.findViewById(R.id.ll_currency_amount);
                llPower = view.findViewById(R.id.ll_power);
            }
        }
    }
}
