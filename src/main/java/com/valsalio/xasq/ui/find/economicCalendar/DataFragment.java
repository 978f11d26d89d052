/*
 * Shows one day's economic data as a list, or a no-record message when there is none. A caller
 * passes a date to setDate, the presenter requests the data and keeps the resulting list, then
 * calls back notifyAdapterDataChang. The fragment and its adapter both read that list from the
 * presenter rather than keeping their own copy. Each row is colored by its importance level.
 */
package com.valsalio.xasq.ui.find.economicCalendar;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseFragment;
import com.valsalio.xasq.base.BaseListAdapter;
import com.valsalio.xasq.utils.CountryFlagUtil;

/**
 * Implements the data view of the calendar contract, so the presenter it creates reports back
 * through notifyAdapterDataChang.
 */
public class DataFragment extends BaseFragment<EconomicCalendarPresenter> implements EconomicCalendarContract.DataView {
    private TextView tvNoRecord;
    private ListView listView;
    private MyAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data;
    }

    @Override
    protected EconomicCalendarPresenter createPresenter() {
        return new EconomicCalendarPresenter(this);
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initView(View view) {
        tvNoRecord = view.findViewById(R.id.tv_no_record);
        listView = view.findViewById(R.id.list_view);
    }

    @Override
    protected void initData() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Only starts the request; the list changes later, when the presenter calls back. It needs the
     * presenter from createPresenter to exist already.
     */
    public void setDate(String date) {
        mPresenter.sendReqData(date);
    }

    /**
     * Uses the views from initView and the adapter from initData, so it must not run before both
     * of them.
     */
    @Override
    public void notifyAdapterDataChang() {
        // An empty list swaps the list for a message made from the today_no format filled with the
        // data label; a non-empty list swaps back and refreshes the rows.
        if (mPresenter.getDataBeanList().size() == 0) {
            tvNoRecord.setText(String.format(getString(R.string.today_no), getString(R.string.data)));
            tvNoRecord.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            tvNoRecord.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.setListData();
        }
    }

    private class MyAdapter extends BaseListAdapter<EconomicDataBean> {

        /**
         * Replaces the adapter's rows with the presenter's current list and redraws them.
         */
        public void setListData() {
            setData(mPresenter.getDataBeanList());
            notifyDataSetChanged();
        }

        @Override
        protected ViewHolder onCreateViewHolder(int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_data, null);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter<EconomicDataBean>.ViewHolder holder, int position) {
            // The cast works because onCreateViewHolder here always builds this inner ViewHolder
            // type.
            ViewHolder viewHolder = (ViewHolder) holder;
            EconomicDataBean item = getItem(position);
            viewHolder.tvTime.setText(item.getTime());
            viewHolder.tvTitle.setText(item.getTitle());
            viewHolder.ivCountry.setImageResource(CountryFlagUtil.getCountryFlagResource(item.getCountry()));
            viewHolder.tvPreVal.setText(String.format(getString(R.string.pre_val), item.getPreVal()));
            viewHolder.tvExpectVal.setText(String.format(getString(R.string.expect_val), item.getExpectVal()));
            viewHolder.tvPublishVal.setText("" + item.getPublishVal());
            // Sets the rating bar to the importance level, converted to a float.
            viewHolder.ratingBar.setRating(item.getImportant());

            // Rows are recycled, so each branch below sets every color and the tint again;
            // otherwise a row could keep another row's styling. For example, importance 4 gives
            // red text, red background and red stars; 2 gives gray text and yellow stars; 0 gives
            // gray text with a null tint, which is the bar's default.
            ColorStateList rbTint = null;
            if (item.getImportant() >= 3) {
                int red = ContextCompat.getColor(mContext, R.color.economic_calendar_red);
                viewHolder.tvTime.setTextColor(red);
                viewHolder.tvTitle.setTextColor(red);
                viewHolder.tvPreVal.setTextColor(red);
                viewHolder.tvExpectVal.setTextColor(red);
                rbTint = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.rating_bar_progress_bg_red));
                viewHolder.llDataItem.setBackgroundColor(ContextCompat.getColor(mContext, R.color.economic_calendar_item_more_three_bg));
            } else {
                int grayF1 = ContextCompat.getColor(mContext, R.color.economic_calendar_time_gray);
                viewHolder.tvTime.setTextColor(grayF1);
                viewHolder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                viewHolder.tvPreVal.setTextColor(grayF1);
                viewHolder.tvExpectVal.setTextColor(grayF1);
                viewHolder.llDataItem.setBackgroundColor(ContextCompat.getColor(mContext, R.color.economic_calendar_item_less_three_bg));
            }
            // Replaces the null left by the gray branch for levels 1 and 2 only; level 0 or below
            // keeps null.
            if (item.getImportant() > 0 && item.getImportant() < 3) {//Yellow
                rbTint = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.rating_bar_progress_bg_yellow));
            }
            viewHolder.ratingBar.setProgressTintList(rbTint);
            viewHolder.ratingBar.setSecondaryProgressTintList(rbTint);
        }

        /**
         * Looks up each row's child views once, when the row is inflated, so binding doesn't have
         * to find them again.
         */
        private class ViewHolder extends BaseListAdapter<EconomicDataBean>.ViewHolder {

            private LinearLayout llDataItem;
            private TextView tvTime;
            private TextView tvTitle;
            private ImageView ivCountry;
            private TextView tvPreVal;
            private TextView tvExpectVal;
            private AppCompatRatingBar ratingBar;
            private TextView tvPublishVal;

            private ViewHolder(View view) {
                super(view);
                llDataItem = view.findViewById(R.id.ll_data_item);
                tvTime = view.findViewById(R.id.tv_time);
                tvTitle = view.findViewById(R.id.tv_title);
                ivCountry = view.findViewById(R.id.iv_country);
                tvPreVal = view.findViewById(R.id.tv_preVal);
                tvExpectVal = view.findViewById(R.id.tv_expectVal);
                ratingBar = view.findViewById(R.id.rating_bar);
                tvPublishVal = view.findViewById(R.id.tv_publish_val);
            }
        }

    }
}
