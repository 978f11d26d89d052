/*
 * Screen that lists recent collection events, titled by a type passed in the launching intent.
 * After the views are bound, initData attaches an adapter and, 300 ms later, asks the presenter
 * for a page. The presenter then calls notifyAdapterDataChang, which hides the spinner, switches
 * between the empty-state text and the list, and hands the adapter the presenter's accumulated row
 * list. Each row shows an avatar, a sentence with the formatted amount and currency, and the time
 * of day. A date header appears only at positions the presenter marked as the first row of a new
 * day.
 */
package com.valsalio.xasq.ui.home.newDevelopments;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.base.BaseListAdapter;
import com.valsalio.xasq.ui.widget.CircleImageView;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.ui.widget.WaterView;
import com.valsalio.xasq.utils.DateUtil;

import java.math.BigDecimal;
import java.text.ParseException;

public class NewDevelopmentsActivity extends BaseActivity<NewDevelopmentsPresenter> implements NewDevelopmentsContract.View {
    /**
     * Intent extra key for the list type; 0 selects the news title and news mode, any other value
     * the community title.
     */
    public static final String DEVELOPMENTS_TYPE_KEY = "developmentsType";
    private TitleBarView tbvNewDev;
    private ProgressBar progressBar;
    private TextView tvNoRecord;
    private ListView lvNewDev;
    private NewDevAdapter adapter;
    private int currentType = 0;
    /**
     * True only when currentType is 0; it is set in initTitleBar and passed to the presenter by
     * the delayed request in initData.
     */
    private boolean isNewsDynamic = true;

    @Override
    protected NewDevelopmentsPresenter createPresenter() {
        return new NewDevelopmentsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_developments;
    }

    @Override
    protected void initView() {
        tbvNewDev = findViewById(R.id.tbv_new_dev);
        lvNewDev = findViewById(R.id.lv_new_dev);
        tvNoRecord = findViewById(R.id.tv_no_record);
        progressBar = findViewById(R.id.progress_bar);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initTitleBar() {
        // Reads the type from the launching intent's extras; if the key is absent getInt yields 0,
        // so the news title is used.
        currentType = getIntent().getExtras().getInt(DEVELOPMENTS_TYPE_KEY);
        isNewsDynamic = currentType == 0;
        tbvNewDev.setTitle(this, true, getString(currentType == 0 ?
                R.string.news_developments : R.string.community_developments), null);
    }

    @Override
    protected void initData() {
        // The adapter is created and attached before the request is scheduled, so
        // notifyAdapterDataChang always finds an adapter to update.
        adapter = new NewDevAdapter();
        lvNewDev.setAdapter(adapter);
        // The first page request is posted to run 300 ms after initData returns rather than being
        // sent at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.sendReqData(isNewsDynamic);
            }
        }, 300);
    }

    @Override
    public void notifyAdapterDataChang() {
        adapter.setListData();
    }

    private class NewDevAdapter extends BaseListAdapter<NewDevContentBean.RowsBean> {
        /**
         * Called on every successful page. The spinner is hidden the first time. An empty
         * presenter list shows the no-record text and returns before setData, leaving the
         * adapter's data as it was.
         */
        public void setListData() {
            if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.GONE);
            if (mPresenter.getNewDevBeanList().isEmpty()) {
                tvNoRecord.setVisibility(View.VISIBLE);
                lvNewDev.setVisibility(View.GONE);
                return;
            } else {
                tvNoRecord.setVisibility(View.GONE);
                lvNewDev.setVisibility(View.VISIBLE);
            }
            // The presenter's whole accumulated list is passed each time, so rows from every page
            // loaded so far appear after a single call.
            setData(mPresenter.getNewDevBeanList());
            notifyDataSetChanged();
        }

        @Override
        protected ViewHolder onCreateViewHolder(int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_development, null);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter<NewDevContentBean.RowsBean>.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            NewDevContentBean.RowsBean itemBean = getItem(position);

            // The same drawable is used while loading, on a load error, and as Glide's fallback
            // when the head URL is null.
            Glide.with(mContext).load(itemBean.getUserHead())
                    .error(R.drawable.ic_my_photo).placeholder(R.drawable.ic_my_photo).fallback(R.drawable.ic_my_photo)
                    .into(viewHolder.ivFriendIcon);

            // The quantity string is parsed as a BigDecimal. The currency code is compared exactly
            // and case-sensitively with "BTC".
            String cost = itemBean.getQuantity();
            if (itemBean.getCurrencyCode().equals("BTC")) { //聪
                BigDecimal btcNumSatoshis = new BigDecimal(cost);
                // setScale(0) with no rounding mode needs the product to have no nonzero
                // fractional digits; otherwise BigDecimal throws ArithmeticException.
                btcNumSatoshis = btcNumSatoshis.multiply(WaterView.HUNDRED_MILLION).setScale(0); //乘以1亿-聪数
                cost = btcNumSatoshis.toPlainString() + getString(R.string.satoshis);
            } else {
                // Other currencies are cut to two decimals without rounding, so "12.3456" becomes
                // "12.34", and "12" becomes "12.00".
                cost = new BigDecimal(cost).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
            }
            viewHolder.tvContent.setText(itemBean.getUserName() + getString(R.string.collect) + cost + " " + itemBean.getCurrencyCode());
            // Only positions the presenter recorded as the first row of a new day get a visible
            // date header.
            if (mPresenter.getShowDatePositionMap().containsKey(position)) {
                viewHolder.tvDate.setVisibility(View.VISIBLE);
                try {
                    // Today and yesterday get word labels. Any other date shows the five
                    // characters after the first hyphen, so a "yyyy-MM-dd HH:mm:ss" value shows as
                    // "MM-dd".
                    if (DateUtil.IsToday(itemBean.getCreatedOn())) {
                        viewHolder.tvDate.setText(getString(R.string.today));
                    } else if (DateUtil.IsYesterday(itemBean.getCreatedOn())) {
                        viewHolder.tvDate.setText(getString(R.string.yesterday));
                    } else {
                        String date = itemBean.getCreatedOn();
                        viewHolder.tvDate.setText(itemBean.getCreatedOn().substring(date.indexOf("-") + 1, date.indexOf("-") + 6));
                    }
                } catch (ParseException e) {
                    // On a parse failure the stack trace is printed and binding continues with the
                    // time text below.
                    e.printStackTrace();
                }
            } else {
                viewHolder.tvDate.setVisibility(View.GONE);
            }
            // The time is the part after the first space, cut to five characters, so "HH:mm:ss"
            // shows as "HH:mm". This needs a space and at least five characters after it.
            viewHolder.tvTime.setText(itemBean.getCreatedOn().split(" ")[1].substring(0, 5));
        }

        private class ViewHolder extends BaseListAdapter<NewDevContentBean.RowsBean>.ViewHolder {
            private TextView tvDate;
            private View viewLine;
            private CircleImageView ivFriendIcon;
            private TextView tvContent;
            private TextView tvTime;

            private ViewHolder(View view) {
                super(view);
                tvDate = view.findViewById(R.id.tv_date);
                viewLine = view.findViewById(R.id.view_line);
                ivFriendIcon = view.findViewById(R.id.civ_friend_icon);
                tvContent = view.findViewById(R.id.tv_content);
                tvTime = view.findViewById(R.id.tv_time);
            }
        }
    }
}
