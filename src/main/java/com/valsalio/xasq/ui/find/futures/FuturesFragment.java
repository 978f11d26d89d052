/*
 * Shows a paged list of news rows held by FuturesPresenter, picking one of four row layouts from
 * each row's type, with pull-to-refresh that restarts at page 1 and a bottom-scroll load of the
 * next page. The presenter answers through notifyAdapterDataChang or showError. Both post
 * END_REFRESH to the handler, which stops the spinner and re-enables the list, while isLoading and
 * isPageNext decide whether a later bottom scroll sends another request. Scrolling also posts
 * SET_TEXT so the header shows the month and day of the top row. The importance filter and font
 * size arrive as EventBus events while the page is visible, or are copied from FindFragment's
 * static fields when it becomes visible.
 */
package com.valsalio.xasq.ui.find.futures;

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
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.find.FindFragment;
import com.valsalio.xasq.ui.find.NewBean;
import com.valsalio.xasq.utils.CountryFlagUtil;
import com.valsalio.xasq.utils.EventBusUtil;
import com.valsalio.xasq.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FuturesFragment extends BaseFragment<FuturesPresenter> implements FuturesContract.View, AdapterView.OnItemClickListener {
    /**
     * Message codes for handler: END_REFRESH ends a refresh or bottom load, and SET_TEXT carries
     * the month and day for the date header.
     */
    private static final int END_REFRESH = 0;
    private static final int SET_TEXT = 1;
    private View footView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private TextView tvNoRecord;
    /**
     * Set from each non-empty notifyAdapterDataChang; once false, a bottom scroll only shows a
     * toast. It starts true so that the first bottom scroll may load.
     */
    private boolean isPageNext = true;
    /**
     * True from the start of a bottom load until showError, or notifyAdapterDataChang with rows
     * present, clears it.
     */
    private boolean isLoading = false;
    private MyAdapter adapter;
    private Animation ImageRotateAnimation;
    private ImageView ivLoading;
    /**
     * Both are updated on every onScroll and both count the footer view. For example, 20 rows plus
     * the footer give a total of 21, which is reached when the first visible index is 15 and 6
     * items are visible.
     */
    private int lastVisibleItem = -1;
    private int totalItemCounts = -1;
    private LinearLayout llMonthDay;
    private TextView tvDay;
    private TextView tvMonth;
    /**
     * Release time of the top row whose date was last posted, so the header is only posted again
     * when the top row's time changes.
     */
    private String lastVisibleDate = "";
    /**
     * Kept in step with FindFragment's static fields by receiveEvent and setUserVisibleHint.
     */
    private boolean showImportant = false;
    private int fontSizeTag = FindFragment.FONT_SIZE_MIDDLE;

    /**
     * Event code 9 carries the importance filter as a boolean and code 10 the font size tag as an
     * int. A hidden page ignores both and catches up in setUserVisibleHint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(MessageEvent event) {
        switch (event.getCode()) {
            case 9:
                if (getUserVisibleHint()) {
                    showImportant = (boolean) event.getData();
                    // With refresh false, the presenter restarts at page 1 only when this value
                    // differs from the filter it currently holds.
                    mPresenter.sendReqData(showImportant,false);
                }
                break;
            case 10:
                if (getUserVisibleHint()) {
                    fontSizeTag = (int) event.getData();
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected FuturesPresenter createPresenter() {
        return new FuturesPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_xi_an_news;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        tvNoRecord = view.findViewById(R.id.tv_no_record);
        listView = view.findViewById(R.id.list_view);
        llMonthDay = view.findViewById(R.id.ll_month_day);
        tvDay = view.findViewById(R.id.tv_day);
        tvMonth = view.findViewById(R.id.tv_month);

        // The footer spins ivLoading during a bottom load. Outside a load it is GONE but stays
        // attached, so ListView still counts it in totalItemCount.
        footView = LayoutInflater.from(mContext).inflate(R.layout.view_bottom_loading, null);
        ivLoading = footView.findViewById(R.id.iv_loading);
        LinearInterpolator mInterpolator = new LinearInterpolator();
        ImageRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
        ImageRotateAnimation.setInterpolator(mInterpolator);
        footView.setVisibility(View.GONE);
        listView.addFooterView(footView);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark);
    }

    @Override
    protected void initData() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);

        // Cached rows are read on a background thread and are shown only if the network request
        // below has not filled the list first.
        mPresenter.getDataFromDb();
        mPresenter.sendReqData(showImportant,false);
    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新开始
                listView.setEnabled(false);
                // refresh true makes the presenter drop all rows and restart from page 1 even when
                // the filter is unchanged.
                mPresenter.sendReqData(showImportant,true);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // One past the last visible position; the list is at its end when this equals
                // totalItemCount.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                totalItemCounts = totalItemCount;
                // Without rows, getItem below would throw.
                if (mPresenter.getRowsBeanList().isEmpty()) {
                    return;
                }
                NewBean.RowsBean rowsBean = mPresenter.getItem(firstVisibleItem);
                if (lastVisibleDate.equals(rowsBean.getReleaseTime())) return;
                // Pull-to-refresh is allowed only while the first row is at the top. Because of
                // the return above, this is checked again only when the top row's release time
                // changes.
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0);
                // Takes the text before the first space and splits it on '-'. A year-month-day
                // form gives three parts: the month label is the second part plus the month
                // string, and the day is the third.
                String[] split = rowsBean.getReleaseTime().split(" ")[0].split("-");
                if (split.length == 3) {
                    String month = split[1] + getString(R.string.month);
                    String day = split[2];
                    Message message = new Message();
                    Bundle data = new Bundle();
                    data.putString("month", month);
                    data.putString("day", day);
                    message.setData(data);
                    message.what = SET_TEXT;
                    handler.sendMessage(message);
                    // Recorded only after a three-part parse, so a time in any other form is
                    // parsed again on every scroll event.
                    lastVisibleDate = rowsBean.getReleaseTime();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A bottom load starts only when scrolling stops with the last item, the footer,
                // in view.
                if (totalItemCounts == lastVisibleItem && scrollState == SCROLL_STATE_IDLE) {
                    if (!isLoading) {
                        if (!isPageNext) {
                            ToastUtil.show(mContext, getString(R.string.no_more_data));
                            return;
                        }
                        // isLoading is set before the request so that further idle events at the
                        // bottom send nothing more until notifyAdapterDataChang or showError clears
                        // it.
                        isLoading = true;
                        // The list stays disabled until END_REFRESH re-enables it.
                        listView.setEnabled(false);
                        // 到底刷新
                        footView.setVisibility(View.VISIBLE);
                        ivLoading.startAnimation(ImageRotateAnimation);
                        // With refresh false and an unchanged filter, the presenter keeps currPage,
                        // so this requests the next page.
                        mPresenter.sendReqData(showImportant,false);
                    }
                }
            }
        });
    }

    /**
     * END_REFRESH is posted before the branch, so the spinner and the disabled list are reset in
     * both cases. isPageNext is either currPage < totalPage from a page response or false after
     * cached rows load, so a bottom scroll before the network answers only shows the toast.
     */
    @Override
    public void notifyAdapterDataChang(boolean isPageNext) {
        // 刷新结束
        handler.sendEmptyMessage(END_REFRESH);
        // With no rows, tv_no_record replaces the list and the date header.
        if (!mPresenter.getRowsBeanList().isEmpty()) {
            this.isPageNext = isPageNext;
            isLoading = false;
            // 去除加载更多
            footView.setVisibility(View.GONE);
            ivLoading.clearAnimation();
            tvNoRecord.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            llMonthDay.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            //显示无数据视图
            tvNoRecord.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            llMonthDay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position past the rows, such as the footer's, makes getItemViewType catch the failed
        // lookup and return TYPE_NEWSLETTER, which, like a real newsletter row, has no click
        // action.
        int itemViewType = adapter.getItemViewType(position);
        switch (itemViewType) {
            case MyAdapter.TYPE_LONG:
            case MyAdapter.TYPE_ADVERT:
                //快讯和广告点击事件
                Bundle bundle = new Bundle();
                bundle.putString("webViewTitle", getString(R.string.news_detail));
                // The detail URL is ApiUrl.htmlNewsUrl followed by detailId= and the row's
                // recordId.
                bundle.putString("url", ApiUrl.htmlNewsUrl + "detailId=" + mPresenter.getItem(position).getRecordId());
                bundle.putBoolean("share", true);
                bundle.putString("taskShareCode", Constants.task_2006);
                bundle.putBoolean("language", false);
                startActivity(MyWebViewActivity.class, bundle);
                break;
            case MyAdapter.TYPE_DATA:
                //数据点击事件
                EventBusUtil.sendEvent(new MessageEvent(20));
                break;
        }
    }

    /**
     * Built in a field initializer with no Looper argument, so it runs messages on the looper of
     * the thread that creates the fragment. Returning false lets Handler.handleMessage run as
     * well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case END_REFRESH:
                    // Only a pull-to-refresh leaves the layout refreshing; a bottom load, a cache
                    // load or an error reaches here with the spinner already off.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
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
     * getCount and getItem read the presenter's list directly, so every change to that list needs
     * notifyDataSetChanged before the list redraws.
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * Values 0 to 3 are the ListView view types. VIEW_COUNT must stay above the largest of
         * them, because ListView requires each getItemViewType result to be below
         * getViewTypeCount.
         */
        private static final int TYPE_NEWSLETTER = 0;
        private static final int TYPE_LONG = 1;
        private static final int TYPE_ADVERT = 2;
        private static final int TYPE_DATA = 3;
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
        public int getItemViewType(int position) {
            try {
                NewBean.RowsBean rowsBean = (NewBean.RowsBean) getItem(position);
                switch (rowsBean.getType()) {
                    case 1:
                        return TYPE_NEWSLETTER;
                    case 2:
                        return TYPE_LONG;
                    case 3:
                        return TYPE_ADVERT;
                    case 4:
                        return TYPE_DATA;
                }
            } catch (Exception e) {

            }
            return TYPE_NEWSLETTER;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_COUNT;
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the id, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            int itemViewType = getItemViewType(position);
            AdvertViewHolder advertViewHolder;
            LongViewHolder longViewHolder;
            NewsletterViewHolder newsletterViewHolder;
            DataViewHolder dataViewHolder;
            final NewBean.RowsBean rowsBean = (NewBean.RowsBean) getItem(position);
            String time;
            // Keeps only the text after the first space; with no space, indexOf gives -1 and
            // substring(0) keeps the whole string.
            if (rowsBean.getReleaseTime().isEmpty()) {
                time = "";
            } else {
                time = rowsBean.getReleaseTime().substring(rowsBean.getReleaseTime().indexOf(" ") + 1);
            }
            Typeface typeface = Typeface.DEFAULT;
            int titleColor = ContextCompat.getColor(mContext, R.color.color_333333);
            // Title style depends on RowsBean showStyle. Style 1 is bold in the default colour, 2
            // is red, 3 is bold red, and any other style is plain in the default colour.
            switch (rowsBean.getShowStyle()) {
                case 2:
                    titleColor = ContextCompat.getColor(mContext, R.color.economic_calendar_red);
                    break;
                case 3:
                    typeface = Typeface.DEFAULT_BOLD;
                    titleColor = ContextCompat.getColor(mContext, R.color.economic_calendar_red);
                    break;
                case 1:
                    typeface = Typeface.DEFAULT_BOLD;
                    break;
            }
            switch (itemViewType) {
                case TYPE_NEWSLETTER:
                    //电报
                    if (convertView == null) {
                        view = LinearLayout.inflate(mContext, R.layout.list_item_news_newsletter, null);
                        newsletterViewHolder = new NewsletterViewHolder(view);
                        view.setTag(newsletterViewHolder);
                    } else {
                        view = convertView;
                        newsletterViewHolder = (NewsletterViewHolder) view.getTag();
                    }
                    newsletterViewHolder.tvTime.setText(time);
                    // Size, colour and typeface are set on every bind, because a recycled view
                    // keeps whatever its last row set.
                    setTextViewFontSize(newsletterViewHolder.tvTitle);
                    newsletterViewHolder.tvTitle.setText(rowsBean.getTitle());
                    newsletterViewHolder.tvTitle.setTextColor(titleColor);
                    newsletterViewHolder.tvTitle.setTypeface(typeface);
                    break;
                case TYPE_LONG:
                    //快讯
                    if (convertView == null) {
                        view = LinearLayout.inflate(mContext, R.layout.list_item_news_long, null);
                        longViewHolder = new LongViewHolder(view);
                        view.setTag(longViewHolder);
                    } else {
                        view = convertView;
                        longViewHolder = (LongViewHolder) view.getTag();
                    }
                    longViewHolder.tvTime.setText(time);
                    setTextViewFontSize(longViewHolder.tvTitle);
                    longViewHolder.tvTitle.setText(rowsBean.getTitle());
                    longViewHolder.tvTitle.setTextColor(titleColor);
                    longViewHolder.tvTitle.setTypeface(typeface);
                    longViewHolder.tvContent.setText(rowsBean.getDigest());
                    break;
                case TYPE_ADVERT:
                    //广告
                    if (convertView == null) {
                        view = LinearLayout.inflate(mContext, R.layout.list_item_news_advert, null);
                        advertViewHolder = new AdvertViewHolder(view);
                        view.setTag(advertViewHolder);
                    } else {
                        view = convertView;
                        advertViewHolder = (AdvertViewHolder) view.getTag();
                    }
                    Glide.with(mContext).load(rowsBean.getImg()).into(advertViewHolder.ivNewsAdvert);
                    // The listener is set on every bind so that a recycled advert view opens its
                    // current row's link. Unlike the row click in onItemClick, this page is opened
                    // without the share options.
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
                    // The top marker is shown only when top is 1.
                    advertViewHolder.ivTop.setVisibility(rowsBean.getTop() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case TYPE_DATA:
                    if (convertView == null) {
                        view = LinearLayout.inflate(mContext, R.layout.list_item_news_data, null);
                        dataViewHolder = new DataViewHolder(view);
                        view.setTag(dataViewHolder);
                    } else {
                        view = convertView;
                        dataViewHolder = (DataViewHolder) view.getTag();
                    }
                    dataViewHolder.tvTime.setText(time);
                    setTextViewFontSize(dataViewHolder.tvTitle);
                    dataViewHolder.ivCountryFlag.setImageResource(CountryFlagUtil.getCountryFlagResource(rowsBean.getCountry()));
                    dataViewHolder.tvTitle.setText(rowsBean.getTitle());
                    dataViewHolder.tvTitle.setTextColor(titleColor);
                    dataViewHolder.tvTitle.setTypeface(typeface);
                    // Previous and expected values go through format strings, while the published
                    // value is appended after its label and a full-width colon.
                    dataViewHolder.tvPrvVal.setText(String.format(getString(R.string.pre_val), rowsBean.getPreVal()));
                    dataViewHolder.tvExpectVal.setText(String.format(getString(R.string.expect_val), rowsBean.getExpectVal()));
                    dataViewHolder.tvPublishVal.setText(getString(R.string.publish_val) + "：" + rowsBean.getPublishVal());
                    // An importance of 3 or more tints both progress layers of the rating bar red,
                    // and anything lower tints them yellow.
                    dataViewHolder.ratingBar.setRating(rowsBean.getImportant());
                    ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(mContext, rowsBean.getImportant() >= 3 ? R.color.rating_bar_progress_bg_red : R.color.rating_bar_progress_bg_yellow));
                    dataViewHolder.ratingBar.setProgressTintList(colorStateList);
                    dataViewHolder.ratingBar.setSecondaryProgressTintList(colorStateList);
                    break;
            }
            return view;
        }

        /**
         * Each holder caches its layout's child views in the row view's tag, so a recycled row is
         * bound without new lookups.
         */
        private class DataViewHolder {
            private TextView tvTime;
            private TextView tvTitle;
            private ImageView ivCountryFlag;
            private AppCompatRatingBar ratingBar;
            private TextView tvExpectVal;
            private TextView tvPrvVal;
            private TextView tvPublishVal;

            public DataViewHolder(View view) {
                tvTime = view.findViewById(R.id.tv_time);
                tvTitle = view.findViewById(R.id.tv_title);
                ivCountryFlag = view.findViewById(R.id.iv_country_flag);
                ratingBar = view.findViewById(R.id.rating_bar);
                tvPrvVal = view.findViewById(R.id.tv_prv_val);
                tvExpectVal = view.findViewById(R.id.tv_expect_val);
                tvPublishVal = view.findViewById(R.id.tv_publish_val);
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

        private class NewsletterViewHolder {
            private TextView tvTime;
            private TextView tvTitle;

            public NewsletterViewHolder(View view) {
                tvTime = view.findViewById(R.id.tv_time);
                tvTitle = view.findViewById(R.id.tv_title);
            }
        }
    }

    /**
     * FONT_SIZE_BIG gives 30sp, middle gives FindFragment.DEF_FONT_SIZE and small gives 7.5sp. Any
     * other tag leaves the size unchanged, so a recycled view keeps its previous row's size.
     */
    private void setTextViewFontSize(TextView textView) {
        switch (fontSizeTag) {
            case FindFragment.FONT_SIZE_BIG:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                break;
            case FindFragment.FONT_SIZE_MIDDLE:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, FindFragment.DEF_FONT_SIZE);
                break;
            case FindFragment.FONT_SIZE_SMALL:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7.5f);
                break;
        }
    }

    /**
     * Ends the refresh or bottom load but leaves the rows and isPageNext alone. Because the
     * presenter has rolled currPage back, the next bottom scroll asks for the same page again.
     */
    @Override
    public void showError(String error) {
        // 刷新结束
        handler.sendEmptyMessage(END_REFRESH);
        isLoading = false;
        footView.setVisibility(View.GONE);
        ivLoading.clearAnimation();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (showImportant != FindFragment.showImportant) {
                fontSizeTag = FindFragment.fontSizeTag;
                showImportant = FindFragment.showImportant;
                // A page shown before its first view has no presenter yet: initData loads it.
                if (mPresenter != null) mPresenter.sendReqData(showImportant,false);
            } else if (fontSizeTag != FindFragment.fontSizeTag) {
                fontSizeTag = FindFragment.fontSizeTag;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
