/*
 * Shows a list of economic events for a chosen date, each row with time, title, country flag and
 * an importance rating that also picks the row colours. setDate stores the date and asks the
 * presenter for events, and notifyAdapterDataChang then reads the presenter's event list. It
 * either shows an empty-state message or hands the list to the inner adapter, which keeps no
 * source of its own and pulls the presenter's current list each time setListData runs.
 */
package com.valsalio.xasq.ui.find.economicCalendar;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseFragment;
import com.valsalio.xasq.base.BaseListAdapter;
import com.valsalio.xasq.utils.CountryFlagUtil;

/**
 * 事件
 */
public class EventFragment extends BaseFragment<EconomicCalendarPresenter> implements EconomicCalendarContract.EventView {
    private TextView tvNoRecord;
    private ListView listView;

    private MyAdapter adapter;
    /**
     * Holds the last date passed in and starts empty, so initData can send a request even if
     * setDate was never called.
     */
    private String date = "";

    @Override
    protected EconomicCalendarPresenter createPresenter() {
        return new EconomicCalendarPresenter(this);
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data;
    }

    @Override
    protected void initView(View rootView) {
        tvNoRecord = rootView.findViewById(R.id.tv_no_record);
        listView = rootView.findViewById(R.id.list_view);
    }

    @Override
    protected void initData() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        // Resends the stored date, so a date set while setDate had to skip the request is still
        // requested once the list is ready.
        setDate(date);
    }

    @Override
    protected void initEvent() {
    }

    public void setDate(String date) {
        this.date = date;
        // When the presenter is null the request is skipped, but the date is still kept for
        // initData to send.
        if (mPresenter != null) {
            mPresenter.sendReqEvent(this.date);
        }
    }

    private class MyAdapter extends BaseListAdapter<EconomicEventBean> {

        /**
         * Replaces the adapter's rows with the presenter's current event list and redraws the
         * list.
         */
        public void setListData() {
            setData(mPresenter.getEventBeanList());
            notifyDataSetChanged();
        }

        @Override
        protected BaseListAdapter.ViewHolder onCreateViewHolder(int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_event, null);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;

            EconomicEventBean item = getItem(position);

            viewHolder.tvTime.setText(item.getTime());
            viewHolder.tvTitle.setText(item.getTitle());
            viewHolder.ratingBar.setRating(item.getImportant());
            viewHolder.ivCountry.setImageResource(CountryFlagUtil.getCountryFlagResource(item.getCountry()));
            // Importance 3 or above picks the "more three" background and below 3 the "less three"
            // one; e.g. importance 2 gives the less-three background and, on the next line, the
            // yellow tint, while importance 4 gives the other background and red.
            viewHolder.rlDataItem.setBackgroundColor(ContextCompat.getColor(mContext, item.getImportant() >= 3 ? R.color.economic_calendar_item_more_three_bg : R.color.economic_calendar_item_less_three_bg));
            ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(mContext, item.getImportant() >= 3 ? R.color.rating_bar_progress_bg_red : R.color.rating_bar_progress_bg_yellow));
            // The same tint goes to both progress layers, so filled and partly filled stars share
            // one colour.
            viewHolder.ratingBar.setProgressTintList(colorStateList);
            viewHolder.ratingBar.setSecondaryProgressTintList(colorStateList);
        }

        private class ViewHolder extends BaseListAdapter.ViewHolder {
            private RelativeLayout rlDataItem;
            private TextView tvTime, tvTitle;
            private ImageView ivCountry;
            private AppCompatRatingBar ratingBar;

            private ViewHolder(View rootView) {
                super(rootView);

                rlDataItem = rootView.findViewById(R.id.rl_data_item);
                tvTime = rootView.findViewById(R.id.tv_time);
                tvTitle = rootView.findViewById(R.id.tv_title);
                ivCountry = rootView.findViewById(R.id.iv_country);
                ratingBar = rootView.findViewById(R.id.rating_bar);
            }
        }
    }

    @Override
    public void notifyAdapterDataChang() {
        // On an empty list the message is the today_no pattern filled with the event label and the
        // list is hidden; the adapter is left untouched and keeps its old rows.
        if (mPresenter.getEventBeanList().size() == 0) {
            tvNoRecord.setText(String.format(getString(R.string.today_no), getString(R.string.event)));
            tvNoRecord.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        tvNoRecord.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Only reached with at least one event, after the list has been made visible.
        adapter.setListData();
    }
}
