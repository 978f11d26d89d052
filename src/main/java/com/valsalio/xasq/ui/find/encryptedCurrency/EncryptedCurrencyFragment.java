/*
 * Shows a paged, pull-to-refresh list of news rows whose data is owned by
 * EncryptedCurrencyPresenter, drawing each row in one of four layouts chosen by the row's type
 * field. The fragment asks for pages through sendReqData, and the presenter answers with
 * notifyAdapterDataChang or showError, both of which end the refresh spinner and the footer
 * loading state. Scrolling to the bottom while idle requests the next page, and scrolling to the
 * top enables pull refresh. The release date of the first visible row is posted through a Handler
 * to a month and day header. The important-only filter and the font size come from EventBus events
 * while the page is visible, and from FindFragment's static fields when it becomes visible.
 */
package com.valsalio.xasq.ui.find.encryptedCurrency;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseFragment;
import com.valsalio.xasq.bean.MessageEvent;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.find.FindFragment;
import com.valsalio.xasq.ui.find.NewBean;
import com.valsalio.xasq.utils.CountryFlagUtil;
import com.valsalio.xasq.utils.EventBusUtil;
import com.valsalio.xasq.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EncryptedCurrencyFragment extends BaseFragment<EncryptedCurrencyPresenter> implements EncryptedCurrencyContract.View, AdapterView.OnItemClickListener {

    private TextView tvNoRecord;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private LinearLayout llMonthDay;
    private TextView tvDay;
    private TextView tvMonth;

    /**
     * Starts true so the first bottom scroll can request a page. It is updated only by a non-empty
     * notifyAdapterDataChang, which passes the presenter's currPage < totalPage, or false for
     * database rows. When it is false, a bottom scroll shows the no-more-data toast instead of
     * sending a request.
     */
    private boolean isPageNext = true;

    private View footView;
    private ImageView ivLoading;
    private Animation ImageRotateAnimation;
    /**
     * Set when a bottom scroll starts a page request with the footer spinner, so further idle
     * scrolls at the bottom send nothing until an answer arrives.
     */
    private boolean isLoading = false;
    /**
     * Both are written by onScroll. lastVisibleItem is the first visible position plus the visible
     * count, so it equals totalItemCounts only when the last position is on screen. Both start at
     * -1, which also compares equal before any scroll event.
     */
    private int lastVisibleItem = -1, totalItemCounts = -1;
    /**
     * Release time of the row last used for the header, so the header is reposted only when the
     * top row's time string changes. It starts empty.
     */
    private String lastVisibleDate = "";

    private MyAdapter adapter;
    private boolean showImportant = false;//是否显示重要数据
    private int fontSizeTag = FindFragment.FONT_SIZE_MIDDLE;//字体大小标签

    private static final int END_REFRESH = 0;//结束刷新
    private static final int SET_TEXT = 1;//设置日期

    /**
     * Created with the fragment, so it is bound to the looper of the thread that constructs it.
     * Returning false lets the Handler's own, empty, handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case END_REFRESH:
                    // The spinner is cleared only if it is showing, because this path also ends
                    // bottom loads that never started a pull refresh.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Re-enables the list that was disabled by onRefresh or by the bottom page
                    // load.
                    listView.setEnabled(true);
                    break;
                case SET_TEXT:
                    Bundle data = msg.getData();
                    tvMonth.setText(data.getString("month"));
                    tvDay.setText(data.getString("day"));
                    break;
            }
            return false;
        }
    });

    /**
     * Called on the main thread. Only the visible page acts on an event; a hidden page picks up
     * the same values from FindFragment in setUserVisibleHint. The casts expect a Boolean for code
     * 11 and an Integer for code 12.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(MessageEvent<Object> event) {
        switch (event.getCode()) {
            case 11://仅重要数据状态改变
                if (getUserVisibleHint()) {
                    showImportant = (boolean) event.getData();
                    // The presenter restarts from page 1 only when this flag differs from the one
                    // it last used.
                    mPresenter.sendReqData(showImportant, false);
                }
                break;
            case 12://字体大小改变
                if (getUserVisibleHint()) {
                    fontSizeTag = (int) event.getData();
                    // Rebinding makes getView call setTextViewFontSize again; no data is fetched.
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_xi_an_news;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected EncryptedCurrencyPresenter createPresenter() {
        return new EncryptedCurrencyPresenter(this);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        tvNoRecord = view.findViewById(R.id.tv_no_record);
        listView = view.findViewById(R.id.list_view);
        llMonthDay = view.findViewById(R.id.ll_month_day);
        tvDay = view.findViewById(R.id.tv_day);
        tvMonth = view.findViewById(R.id.tv_month);

        // Inflated without a parent. It is added as a hidden footer here, before initData sets the
        // adapter, and it is shown only while a bottom page load is running.
        footView = LayoutInflater.from(mContext).inflate(R.layout.view_bottom_loading, null);
        ivLoading = footView.findViewById(R.id.iv_loading);
        LinearInterpolator interpolator = new LinearInterpolator();//加载动画
        // The rotation is started on the footer icon when a bottom load begins and cleared when a
        // page arrives or the request fails.
        ImageRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
        ImageRotateAnimation.setInterpolator(interpolator);
        footView.setVisibility(View.GONE);
        listView.addFooterView(footView);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark);

    }

    @Override
    protected void initData() {
        // The adapter reads straight from the presenter's list. Database rows come back on another
        // thread and the presenter shows them only while its list is still empty, so a network
        // page that arrives first is not replaced.
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        // 初始化后，先载入数据库中存在的数据（如有）
        mPresenter.getDataFromDb();
        // 拉取最新数据
        mPresenter.sendReqData(showImportant, false);
    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(this);
        // The list stays disabled until END_REFRESH is handled. The true flag makes the presenter
        // reset to page 1 and clear its request time, while the rows already shown stay until page
        // 1 replaces them.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listView.setEnabled(false);
                mPresenter.sendReqData(showImportant, true);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts once scrolling settles with the last position in view. For example, first
                // visible 7 plus 5 visible gives 12, which matches a total of 12.
                if (totalItemCounts == lastVisibleItem && scrollState == SCROLL_STATE_IDLE) {
                    // A page request is already out. isLoading is cleared by a non-empty
                    // notifyAdapterDataChang, or by showError.
                    if (isLoading) {
                        //加载中
                    } else {
                        if (!isPageNext) {
                            ToastUtil.show(mContext, getString(R.string.no_more_data));
                        } else {
                            // The flag, the disabled list and the visible footer mark the load;
                            // notifyAdapterDataChang or showError undo them.
                            isLoading = true;
                            listView.setEnabled(false);
                            footView.setVisibility(View.VISIBLE);
                            ivLoading.startAnimation(ImageRotateAnimation);
                            // With the filter unchanged and no forced refresh, the presenter
                            // increments currPage and requests that page.
                            mPresenter.sendReqData(showImportant, false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // These are stored before the empty check, so bottom detection still works while
                // there are no rows.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                totalItemCounts = totalItemCount;
                if (mPresenter.getRowsBeanList().isEmpty()) {
                    return;
                }
                // Pull refresh is enabled only when position 0 is the first visible item.
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0);//置顶的时候启用下拉刷新
                //显示日期
                NewBean.RowsBean rowsBean = mPresenter.getItem(firstVisibleItem);
                // An unchanged time string means the header already shows this date.
                if (lastVisibleDate.equals(rowsBean.getReleaseTime())) {
                    return;
                }
                // The release time is expected as a date, a space, then a time. A value such as
                // "Y-M-D t" gives the date "Y-M-D", the month "M" followed by the month string,
                // and the day "D".
                String date = rowsBean.getReleaseTime().split(" ")[0];
                String[] split = date.split("-");
                // A date that does not split into three parts leaves both the header and
                // lastVisibleDate unchanged, so it is parsed again on the next scroll event.
                if (split.length == 3) {
                    String month = split[1] + getString(R.string.month);
                    String day = split[2];
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("month", month);
                    bundle.putString("day", day);
                    msg.setData(bundle);
                    msg.what = SET_TEXT;
                    // Posted rather than set directly, so the text changes when the handler runs
                    // on its looper.
                    handler.sendMessage(msg);
                    lastVisibleDate = rowsBean.getReleaseTime();
                }
            }
        });


    }

    @Override
    public void notifyAdapterDataChang(boolean isPageNext) {
        // Sent before the empty check, so the refresh ends and the list is re-enabled in both
        // branches.
        handler.sendEmptyMessage(END_REFRESH);
        // With no rows, the no-record text replaces the list and the header. In this branch
        // isPageNext, isLoading and the footer keep their previous state.
        if (mPresenter.getRowsBeanList().isEmpty()) {
            tvNoRecord.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            llMonthDay.setVisibility(View.GONE);
        } else {
            // The value comes from the presenter, so later bottom scrolls follow the page count it
            // last received.
            this.isPageNext = isPageNext;
            isLoading = false;
            footView.setVisibility(View.GONE);
            ivLoading.clearAnimation();
            tvNoRecord.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            llMonthDay.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The type comes from the row's type field through getItemViewType. Newsletter rows have
        // no case here, so clicking them does nothing.
        int itemViewType = adapter.getItemViewType(position);
        switch (itemViewType) {
            case MyAdapter.TYPE_LONG:
            case MyAdapter.TYPE_ADVERT:
                Bundle bundle = new Bundle();
                bundle.putString("webViewTitle", getString(R.string.news_detail));
                bundle.putString("url", mPresenter.getItem(position).getLink());
                bundle.putBoolean("share", true);
                bundle.putString("taskShareCode", Constants.task_2006);
                bundle.putBoolean("language", false);
                // Long and advert rows open their link with sharing and a task code. A click on an
                // advert image inside the row is handled in getView, which opens the same page
                // without the sharing keys.
                startActivity(MyWebViewActivity.class, bundle);
                break;
            case MyAdapter.TYPE_DATA://经济数据
                //显示经济日历页面
                EventBusUtil.sendEvent(new MessageEvent<>(20));
                break;
        }
    }

    /**
     * 设置字体大小
     */
    private void setTextViewFontSize(TextView textView) {
        // Any other tag leaves the TextView at its current size.
        switch (fontSizeTag) {
            case FindFragment.FONT_SIZE_BIG://大
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f);
                break;
            case FindFragment.FONT_SIZE_MIDDLE://中
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, FindFragment.DEF_FONT_SIZE);
                break;
            case FindFragment.FONT_SIZE_SMALL://小
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7.5f);
                break;
        }
    }

    @Override
    public void showError(String msg) {
        // The presenter has already stepped currPage back before calling this, so the next bottom
        // scroll asks for the same page again.
        handler.sendEmptyMessage(END_REFRESH);
        isLoading = false;
        footView.setVisibility(View.GONE);
        ivLoading.clearAnimation();
    }

    /**
     * Count and rows are read from the presenter on every call, so notifyDataSetChanged picks up a
     * list the presenter has replaced or refilled.
     */
    private class MyAdapter extends BaseAdapter {

        //新闻快报
        private static final int TYPE_NEWSLETTER = 0;
        //长文
        private static final int TYPE_LONG = 1;
        //广告
        private static final int TYPE_ADVERT = 2;
        //经济数据
        private static final int TYPE_DATA = 3;

        /**
         * ListView keeps one recycling pool per type, so this must cover every value
         * getItemViewType returns, which is 0 to 3.
         */
        private static final int VIEW_COUNT = 4;

        @Override
        public int getCount() {
            return mPresenter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mPresenter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewBean.RowsBean rowsBean = ((NewBean.RowsBean) getItem(position));

            String time;
            // The displayed time is the text after the first space; "D t" gives "t". With no
            // space, indexOf returns -1 and the whole string is shown.
            if (rowsBean.getReleaseTime().isEmpty()) {
                time = "";
            } else {
                time = rowsBean.getReleaseTime().substring(rowsBean.getReleaseTime().indexOf(" ") + 1);
            }
            Typeface typeface = Typeface.DEFAULT;
            int titleTextColor = ContextCompat.getColor(mContext, R.color.color_333333);
            // Show style 1 is bold; styles 2 and 3 are red, and 3 is also bold. Any other style
            // keeps the default weight and dark grey.
            switch (rowsBean.getShowStyle()) {
                case 1:
                    typeface = Typeface.DEFAULT_BOLD;
                    break;
                case 2:
                case 3:
                    titleTextColor = ContextCompat.getColor(mContext, R.color.economic_calendar_red);
                    if (rowsBean.getShowStyle() == 3) {
                        typeface = Typeface.DEFAULT_BOLD;
                    }
                    break;
            }

            switch (getItemViewType(position)) {
                case TYPE_NEWSLETTER://新闻快报
                    NewsletterViewHolder newsletterViewHolder;
                    // convertView comes from the pool for this view type, so its tag is always a
                    // holder of the matching class.
                    if (convertView == null) {
                        convertView = LinearLayout.inflate(mContext, R.layout.list_item_news_newsletter, null);
                        newsletterViewHolder = new NewsletterViewHolder(convertView);
                        convertView.setTag(newsletterViewHolder);
                    } else {
                        newsletterViewHolder = (NewsletterViewHolder) convertView.getTag();
                    }
                    newsletterViewHolder.tvTime.setText(time);
                    setTextViewFontSize(newsletterViewHolder.tvTitle);
                    newsletterViewHolder.tvTitle.setText(rowsBean.getTitle());
                    newsletterViewHolder.tvTitle.setTextColor(titleTextColor);
                    newsletterViewHolder.tvTitle.setTypeface(typeface);
                    break;
                case TYPE_LONG://长文
                    LongViewHolder longViewHolder;
                    if (convertView == null) {
                        convertView = LinearLayout.inflate(mContext, R.layout.list_item_news_long, null);
                        longViewHolder = new LongViewHolder(convertView);
                        convertView.setTag(longViewHolder);
                    } else {
                        longViewHolder = (LongViewHolder) convertView.getTag();
                    }
                    longViewHolder.tvTime.setText(time);
                    setTextViewFontSize(longViewHolder.tvTitle);
                    longViewHolder.tvTitle.setText(rowsBean.getTitle());
                    longViewHolder.tvTitle.setTextColor(titleTextColor);
                    longViewHolder.tvTitle.setTypeface(typeface);
                    longViewHolder.tvContent.setText(rowsBean.getDigest());
                    break;
                case TYPE_ADVERT://广告
                    AdvertViewHolder advertViewHolder;
                    if (convertView == null) {
                        convertView = LinearLayout.inflate(mContext, R.layout.list_item_news_advert, null);
                        advertViewHolder = new AdvertViewHolder(convertView);
                        convertView.setTag(advertViewHolder);
                    } else {
                        advertViewHolder = (AdvertViewHolder) convertView.getTag();
                    }
                    Glide.with(mContext).load(rowsBean.getImg()).into(advertViewHolder.ivNewsAdvert);
                    // The listener is set again on every bind, so a recycled image opens the
                    // current row's link and not an earlier one.
                    advertViewHolder.ivNewsAdvert.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("webViewTitle", getString(R.string.news_detail));
                            bundle.putString("url", rowsBean.getLink());
                            bundle.putBoolean("language", false);
                            startActivity(MyWebViewActivity.class, bundle);
                        }
                    });
                    // The top marker is shown only for rows whose top value is 1, and hidden
                    // otherwise so a recycled view does not keep it.
                    advertViewHolder.ivTop.setVisibility(rowsBean.getTop() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case TYPE_DATA://经济数据
                    DataHolder dataHolder;
                    if (convertView == null) {
                        convertView = LinearLayout.inflate(mContext, R.layout.list_item_news_data, null);
                        dataHolder = new DataHolder(convertView);
                        convertView.setTag(dataHolder);
                    } else {
                        dataHolder = (DataHolder) convertView.getTag();
                    }
                    dataHolder.tvTime.setText(time);
                    setTextViewFontSize(dataHolder.tvTitle);
                    dataHolder.ivCountryFlag.setImageResource(CountryFlagUtil.getCountryFlagResource(rowsBean.getCountry()));
                    dataHolder.tvTitle.setText(rowsBean.getTitle());
                    dataHolder.tvTitle.setTextColor(titleTextColor);
                    dataHolder.tvTitle.setTypeface(typeface);
                    // The previous and expected values are inserted into format string resources.
                    // The published value is appended after the label and a full-width colon
                    // instead.
                    dataHolder.tvPrvVal.setText(String.format(getString(R.string.pre_val), rowsBean.getPreVal()));
                    dataHolder.tvExpectVal.setText(String.format(getString(R.string.expect_val), rowsBean.getExpectVal()));
                    dataHolder.tvPublishVal.setText(getString(R.string.publish_val) + "：" + rowsBean.getPublishVal());
                    dataHolder.ratingBar.setRating(rowsBean.getImportant());
                    // An importance of 3 or more tints the stars red, and anything lower tints
                    // them yellow; for example, 2 gives yellow. Both progress tints are set so
                    // every star uses the same colour.
                    ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(mContext, rowsBean.getImportant() >= 3 ? R.color.rating_bar_progress_bg_red : R.color.rating_bar_progress_bg_yellow));
                    dataHolder.ratingBar.setProgressTintList(colorStateList);
                    dataHolder.ratingBar.setSecondaryProgressTintList(colorStateList);
                    break;
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // Unknown type values fall back to the newsletter layout.
            int resultType = TYPE_NEWSLETTER;
            int type = ((NewBean.RowsBean) getItem(position)).getType();
            switch (type) {
                case 1://新闻快报
                    resultType = TYPE_NEWSLETTER;
                    break;
                case 2://长文
                    resultType = TYPE_LONG;
                    break;
                case 3://广告
                    resultType = TYPE_ADVERT;
                    break;
                case 4://经济数据
                    resultType = TYPE_DATA;
                    break;
            }
            return resultType;
        }

        private class NewsletterViewHolder {
            private TextView tvTime;
            private TextView tvTitle;

            public NewsletterViewHolder(View view) {
                tvTime = view.findViewById(R.id.tv_time);
                tvTitle = view.findViewById(R.id.tv_title);
            }
        }

        private class LongViewHolder {
            private TextView tvReadOriginalText;
            private TextView tvContent;
            private TextView tvTime;
            private TextView tvTitle;

            public LongViewHolder(View view) {
                tvReadOriginalText = view.findViewById(R.id.tv_read_original_text);
                tvContent = view.findViewById(R.id.tv_content);
                tvTime = view.findViewById(R.id.tv_time);
                tvTitle = view.findViewById(R.id.tv_title);

            }
        }

        private class AdvertViewHolder {
            private ImageView ivNewsAdvert;
            private ImageView ivTop;

            public AdvertViewHolder(View view) {
                ivNewsAdvert = view.findViewById(R.id.iv_news_advert);
                ivTop = view.findViewById(R.id.iv_top);
            }
        }

        private class DataHolder {
            private TextView tvTime;
            private TextView tvTitle;
            private ImageView ivCountryFlag;
            private AppCompatRatingBar ratingBar;
            private TextView tvPrvVal;
            private TextView tvExpectVal;
            private TextView tvPublishVal;

            public DataHolder(View view) {
                tvTime = view.findViewById(R.id.tv_time);
                tvTitle = view.findViewById(R.id.tv_title);
                ivCountryFlag = view.findViewById(R.id.iv_country_flag);
                ratingBar = view.findViewById(R.id.rating_bar);
                tvPrvVal = view.findViewById(R.id.tv_prv_val);
                tvExpectVal = view.findViewById(R.id.tv_expect_val);
                tvPublishVal = view.findViewById(R.id.tv_publish_val);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Events are ignored while the page is hidden, so the settings are copied from
            // FindFragment when it is shown. A filter change copies the font size too and requests
            // data. The reply rebinds every row, so the return skips the separate font check.
            if (showImportant != FindFragment.showImportant) {
                fontSizeTag = FindFragment.fontSizeTag;
                showImportant = FindFragment.showImportant;
                // A page shown before its first view has no presenter yet: initData loads it.
                if (mPresenter != null) mPresenter.sendReqData(showImportant, false);
                return;
            }

            if (fontSizeTag != FindFragment.fontSizeTag) {
                fontSizeTag = FindFragment.fontSizeTag;
                // adapter is null until initData runs.
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }
}
