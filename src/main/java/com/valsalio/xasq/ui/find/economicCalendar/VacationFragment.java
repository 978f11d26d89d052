/*
 * Shows holidays for a chosen date, each row with the country flag, a title and a "country/holiday
 * name" line. setDate stores the date and asks the presenter for holidays, and
 * notifyAdapterDataChang reads the presenter's holiday list. It either shows an empty-state
 * message or loads that list into the inner adapter, which pulls its rows from the presenter
 * rather than keeping a source of its own.
 */
package com.valsalio.xasq.ui.find.economicCalendar;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseFragment;
import com.valsalio.xasq.base.BaseListAdapter;
import com.valsalio.xasq.utils.CountryFlagUtil;

/**
 * 节假日
 */
public class VacationFragment extends BaseFragment<EconomicCalendarPresenter> implements EconomicCalendarContract.VacationView {
    private TextView tvNoRecord;
    private ListView listView;

    private MyAdapter adapter;
    /**
     * Starts empty so initData can send a request even when setDate was never called.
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
        // Resends the stored date, which covers a date set while the presenter was still null.
        setDate(date);
        Log.d("vacationView","---setDate---");
    }

    @Override
    protected void initEvent() {
    }

    public void setDate(String date) {
        this.date = date;
        // Without a presenter only the date is stored, and initData sends it later.
        if (mPresenter != null) {
            mPresenter.sendReqVacation(this.date);
        }
    }

    @Override
    public void notifyAdapterDataChang() {
        // With no holidays the message uses the today_no pattern with the vacation label, the list
        // is hidden, and the adapter keeps its old rows.
        if (mPresenter.getVacationBeanList().size() == 0) {
            tvNoRecord.setText(String.format(getString(R.string.today_no), getString(R.string.vacation)));
            tvNoRecord.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        tvNoRecord.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        adapter.setListData();
    }

    private class MyAdapter extends BaseListAdapter<EconomicVacationBean> {

        /**
         * Replaces the rows with the presenter's current holiday list and redraws the list.
         */
        public void setListData() {
            setData(mPresenter.getVacationBeanList());
            notifyDataSetChanged();
        }

        @Override
        protected BaseListAdapter.ViewHolder onCreateViewHolder(int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_vacation, null);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;

            EconomicVacationBean item = getItem(position);

            viewHolder.ivCountry.setImageResource(CountryFlagUtil.getCountryFlagResource(item.getCountry()));
            viewHolder.tvTitle.setText(item.getTitle());
            // Joins country and holiday name with a slash, e.g. country "JP" and holiday name
            // "Golden Week" give "JP/Golden Week".
            viewHolder.tvCountryAndHolidayName.setText(item.getCountry() + "/" + item.getHolidayName());
        }

        private class ViewHolder extends BaseListAdapter.ViewHolder {
            private TextView tvTitle;
            private ImageView ivCountry;
            private TextView tvCountryAndHolidayName;

            private ViewHolder(View rootView) {
                super(rootView);

                tvTitle = rootView.findViewById(R.id.tv_title);
                ivCountry = rootView.findViewById(R.id.iv_country);
                tvCountryAndHolidayName = rootView.findViewById(R.id.tv_country_and_holiday_name);
            }
        }
    }
}
