/*
 * Shows a paged news list whose rows live in XiAnNewsPresenter, which fills them first from a
 * local cache and then from the network. The fragment asks for pages at start, on pull-to-refresh,
 * when the list comes to rest at its end, and when event codes 7 or 8 or the visible-hint callback
 * change the important-only filter or the font size. The presenter answers through
 * notifyAdapterDataChang or showError, and both end the refresh spinner and the footer loader
 * through the fragment's Handler. The inner adapter reads rows straight from the presenter and
 * picks one of four row layouts by row type, while the scroll listener keeps a month/day header in
 * step with the first visible row.
 */
package com.valsalio.xasq.ui.find.xiAnNews;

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
import com.valsalio.xasq.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XiAnNewsFragment extends
        BaseFragment<XiAnNewsPresenter> implements XiAnNewsContract.View, FindFragment.FontSizeLister, AdapterView.OnItemClickListener {

    private static final int END_REFRESH = 0;
    private static final int SET_TEXT = 1;

    /**
     * Last value the presenter reported for whether another page exists; when false, reaching the
     * list end only shows a toast.
     */
    private boolean isPageNext = true;
    /**
     * True from a bottom-of-list request until rows or an error come back, so further scroll stops
     * don't send a second page request meanwhile.
     */
    private boolean isLoading = false;
    /**
     * Set in onScroll to first visible index plus visible count and compared with totalItemCounts
     * in onScrollStateChanged; equal values mean the end of the list, footer included, is on
     * screen.
     */
    private int lastVisibleItem = -1;
    private int totalItemCounts = -1;
    /**
     * Release time last written to the header; onScroll skips rebuilding the header while the top
     * row's release time still matches it.
     */
    private String lastVisibleDate = "";
    /**
     * Important-only filter passed to every sendReqData call; updated by event code 7 or from
     * FindFragment.showImportant when the page becomes visible.
     */
    private boolean showImportant = false;
    /**
     * Picks the title size in setTextViewFontSize for every bound row.
     */
    private int fontSizeTag = FindFragment.FONT_SIZE_MIDDLE;//默认中字体

    /**
     * Footer row holding a spinning loader, shown only while a further page is being fetched.
     */
    private View footView;
    private ImageView ivLoading;
    private Animation ImageRotateAnimation;

    private TextView tvMonth, tvDay;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvNoRecord;
    private ListView listView;
    private MyAdapter adapter;
    private LinearLayout llMonthDay;

    /**
     * Handles event bus messages on the main thread: code 7 carries a boolean filter and reloads,
     * code 8 carries an int font tag and redraws rows. Both are ignored while the page is hidden,
     * and setUserVisibleHint catches up from FindFragment's static fields when it is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(MessageEvent messageEvent) {
        switch (messageEvent.getCode()) {
            case 7:
                if (getUserVisibleHint()) {//当前页面正显示。尽可能减少不必要的加载。
                    showImportant = (boolean) messageEvent.getData();
                    // refresh is false, so paging restarts only if the filter really changed; with
                    // an unchanged filter this asks for the next page instead.
                    mPresenter.sendReqData(showImportant, false);
                }
                break;
            case 8:
                if (getUserVisibleHint()) {
                    fontSizeTag = (int) messageEvent.getData();
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected XiAnNewsPresenter createPresenter() {
        return new XiAnNewsPresenter(this);
    }

    /**
     * Runs the view updates this fragment posts: END_REFRESH stops the pull-refresh spinner and
     * re-enables the list disabled during a refresh or page load, and SET_TEXT writes the header
     * month and day from the message bundle. Returning false lets Handler's own handleMessage run
     * as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case END_REFRESH:
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    listView.setEnabled(true);

                    break;
                case SET_TEXT:
                    Bundle bundle = msg.getData();
                    tvMonth.setText(bundle.getString("month"));
                    tvDay.setText(bundle.getString("day"));
                    break;
            }

            return false;
        }
    });

    /**
     * Finds the views and adds the hidden loading footer; initData sets the adapter afterwards.
     */
    @Override
    protected void initView(View contentView) {
        swipeRefreshLayout = contentView.findViewById(R.id.swipe_refresh_layout);
        tvNoRecord = contentView.findViewById(R.id.tv_no_record);
        listView = contentView.findViewById(R.id.list_view);
        llMonthDay = contentView.findViewById(R.id.ll_month_day);
        tvDay = contentView.findViewById(R.id.tv_day);
        tvMonth = contentView.findViewById(R.id.tv_month);

        footView = LayoutInflater.from(mContext).inflate(R.layout.view_bottom_loading, null);
        ivLoading = footView.findViewById(R.id.iv_loading);

        LinearInterpolator lin = new LinearInterpolator();
        // The rotation runs on ivLoading only while a page request is in flight and is cleared
        // when rows or an error come back.
        ImageRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
        ImageRotateAnimation.setInterpolator(lin);
        footView.setVisibility(View.GONE);
        listView.addFooterView(footView);


        //设置刷新动画的颜色，可以设置4个
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_xi_an_news;
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Builds the adapter over the presenter's list, then asks for cached rows and the first page;
     * the presenter uses the cache only if the network page hasn't filled the list first.
     */
    @Override
    protected void initData() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);

        mPresenter.getDataFromDb();
        mPresenter.sendReqData(showImportant, false);
    }

    @Override
    protected void initEvent() {
        // A pull refresh disables the list until END_REFRESH re-enables it, and passes
        // refresh=true so paging restarts from page 1.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            listView.setEnabled(false);
            mPresenter.sendReqData(showImportant, true);
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // ListView counts the footer, so with 20 rows plus footer and items 15 to 20 on
                // screen: 15 + 6 = 21, equal to totalItemCount 21, which marks the list end.
                lastVisibleItem = visibleItemCount + firstVisibleItem;
                totalItemCounts = totalItemCount;

                // With no rows there is no date to show and getItem would have nothing to return,
                // so header and refresh gating wait for data.
                if (mPresenter.getRowsBeanList().isEmpty()) {
                    return;
                }

                swipeRefreshLayout.setEnabled(firstVisibleItem == 0);//只有显示第一条数据时才允许下拉刷新

                // firstVisibleItem indexes the presenter's rows directly since the list has no
                // header views.
                NewBean.RowsBean rowsBean = mPresenter.getItem(firstVisibleItem);
                if (lastVisibleDate.equals(rowsBean.getReleaseTime())) {
                    return;
                }
                // Keeps the date part before the first space and splits it on "-", so a
                // year-month-day value yields three parts: the second becomes the month text and
                // the third the day.
                String[] arr = rowsBean.getReleaseTime().split(" ")[0].split("-");

                // A release time not in three-part form leaves the header and lastVisibleDate as
                // they were, so the next scroll tries again.
                if (arr.length == 3) {
                    String month = arr[1] + getString(R.string.month);
                    String day = arr[2];

                    // The header text is posted to the handler and so changes after this scroll
                    // callback returns.
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("month", month);
                    bundle.putString("day", day);
                    message.setData(bundle);
                    message.what = SET_TEXT;
                    handler.sendMessage(message);

                    lastVisibleDate = rowsBean.getReleaseTime();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling has stopped with the list end on screen and no
                // page request pending.
                if ((totalItemCounts == lastVisibleItem) && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (!isLoading)) {
                    if (!isPageNext) {
                        ToastUtil.show(mContext, getString(R.string.no_more_data));
                    } else {
                        // The flag, the disabled list and the spinning footer are all undone in
                        // notifyAdapterDataChang when rows come back, or in showError.
                        isLoading = true;
                        listView.setEnabled(false);
                        footView.setVisibility(View.VISIBLE);
                        ivLoading.startAnimation(ImageRotateAnimation);
                        mPresenter.sendReqData(showImportant, false);
                    }
                }
            }
        });

        listView.setOnItemClickListener(this);
    }

    /**
     * Called by the presenter when cached or network rows land. The refresh end is posted in both
     * cases; with rows it stores the more-pages flag, resets the footer loader and shows the list
     * and date header, with none it shows the empty notice instead. The parameter shadows the
     * field, hence this.isPageNext.
     */
    @Override
    public void notifyAdapterDataChang(boolean isPageNext) {
        handler.sendEmptyMessage(END_REFRESH);
        if (!mPresenter.getRowsBeanList().isEmpty()) {//有数据
            this.isPageNext = isPageNext;
            isLoading = false;
            footView.setVisibility(View.GONE);
            ivLoading.clearAnimation();
            tvNoRecord.setVisibility(View.GONE);

            listView.setVisibility(View.VISIBLE);
            llMonthDay.setVisibility(View.VISIBLE);

            adapter.notifyDataSetChanged();
        } else {//无数据
            tvNoRecord.setVisibility(View.VISIBLE);

            listView.setVisibility(View.GONE);
            llMonthDay.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFontSizeLister(float spSize) {

    }

    /**
     * Only long articles and adverts open the detail web page, whose URL is the news page URL plus
     * the row's record id; newsletter and data rows do nothing on tap.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int itemViewType = adapter.getItemViewType(position);
        if (itemViewType == MyAdapter.TYPE_LONG || itemViewType == MyAdapter.TYPE_ADVERT) {
            Bundle bundle = new Bundle();
            bundle.putString("webViewTitle", getString(R.string.news_detail));
            bundle.putString("url", ApiUrl.htmlNewsUrl + "detailId=" + mPresenter
                    .getItem(position).getRecordId());
            bundle.putBoolean("share", true);
            bundle.putString("taskShareCode", Constants.task_2006);
            bundle.putBoolean("language", false);
            startActivity(MyWebViewActivity.class, bundle);
        }
    }

    /**
     * Big is a fixed 30sp, middle is FindFragment.DEF_FONT_SIZE and small is half of that; any
     * other tag leaves the size the view already had.
     */
    private void setTextViewFontSize(TextView textView) {//动态调整textview字体大小
        switch (fontSizeTag) {
            case FindFragment.FONT_SIZE_BIG:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                break;
            case FindFragment.FONT_SIZE_MIDDLE:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, FindFragment.DEF_FONT_SIZE);
                break;
            case FindFragment.FONT_SIZE_SMALL:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, FindFragment.DEF_FONT_SIZE * 0.5f);//处理原字体的二分之一大小（动态调整字体大小）
                break;
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Errors end the refresh spinner and the page load, and re-enable the list. errorMsg is
        // not shown.
        handler.sendEmptyMessage(END_REFRESH);
        isLoading = false;
        footView.setVisibility(View.GONE);
        ivLoading.clearAnimation();
    }

    /**
     * On becoming visible it copies FindFragment's static filter and font size: a changed filter
     * reloads data, otherwise only a changed font size redraws the rows already shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {//当前页面正显示。尽可能减少不必要的加载。
            //获取FindFragment的数据
            if (showImportant != FindFragment.showImportant) {
                // The font tag is taken too; rows are redrawn when the reload reports back with
                // rows.
                fontSizeTag = FindFragment.fontSizeTag;
                showImportant = FindFragment.showImportant;

                // Builds a presenter if none is set yet, so the request below has one to go
                // through.
                if (mPresenter == null) {
                    mPresenter = new XiAnNewsPresenter(this);
                }
                mPresenter.sendReqData(showImportant, false);
            } else {
                if (fontSizeTag != FindFragment.fontSizeTag) {
                    fontSizeTag = FindFragment.fontSizeTag;

                    // adapter is only created in initData, so it may still be null when this runs
                    // first.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Holds no data of its own: count and rows come from the presenter's list, so
     * notifyDataSetChanged must follow any change to that list. Each row's type picks one of four
     * layouts, and getViewTypeCount makes ListView recycle views only within a type, which keeps
     * the holder casts in getView valid.
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * View type indexes; ListView requires them to lie in 0 to VIEW_COUNT - 1.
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
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_COUNT;
        }

        /**
         * Row type 2 becomes a long article, 3 an advert and 4 a data row; every other value,
         * including unknown ones, is drawn as a short newsletter item.
         */
        @Override
        public int getItemViewType(int position) {
            NewBean.RowsBean rowsBean = (NewBean.RowsBean) getItem(position);
            switch (rowsBean.getType()) {
                case 2:
                    return TYPE_LONG;
                case 3:
                    return TYPE_ADVERT;
                case 4:
                    return TYPE_DATA;
            }

            return TYPE_NEWSLETTER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            NewViewHolder holder;
            DataViewHolder dataViewHolder;
            LongViewHolder longViewHolder;
            AdvertViewHolder advertViewHolder;

            NewBean.RowsBean rowsBean = (NewBean.RowsBean) getItem(position);

            String time;
            // Shows only the part after the first space, so a "date time" value shows just the
            // time; with no space indexOf gives -1, substring(0) keeps the whole string.
            if (rowsBean.getReleaseTime().isEmpty()) {
                time = "";
            } else {
                time = rowsBean.getReleaseTime().substring(rowsBean.getReleaseTime().indexOf(" ") + 1);
            }

            Typeface typeface = Typeface.DEFAULT;//设置标题的字会加粗
            int titleColor = ContextCompat.getColor(mContext, R.color.color_333333);
            // Show style 1 is bold, 2 is red, 3 is bold and red; other values keep the default
            // face and dark grey colour.
            switch (rowsBean.getShowStyle()) {
                case 1:
                    typeface = Typeface.DEFAULT_BOLD;
                    break;
                case 2:
                    titleColor = ContextCompat.getColor(mContext, R.color.economic_calendar_red);
                    break;
                case 3:
                    typeface = Typeface.DEFAULT_BOLD;
                    titleColor = ContextCompat.getColor(mContext, R.color.economic_calendar_red);
                    break;
            }

            switch (getItemViewType(position)) {
                case TYPE_NEWSLETTER:
                    // A recycled view has the same view type, so its tag is the matching holder.
                    if (view == null) {
                        view = LinearLayout.inflate(mContext, R.layout.list_item_news_newsletter, null);
                        holder = new NewViewHolder(view);
                        view.setTag(holder);
                    } else {
                        holder = (NewViewHolder) view.getTag();
                    }

                    holder.tvTime.setText(time);
                    // Size, colour and typeface are set on every bind because a recycled view
                    // keeps those of its earlier row.
                    setTextViewFontSize(holder.tvTitle);
                    holder.tvTitle.setText(rowsBean.getTitle());
                    holder.tvTitle.setTextColor(titleColor);
                    holder.tvTitle.setTypeface(typeface);
                    break;
                case TYPE_LONG:
                    if (view == null) {
                        view = LinearLayout.inflate(mContext, R.layout.list_item_news_long, null);
                        longViewHolder = new LongViewHolder(view);
                        view.setTag(longViewHolder);
                    } else {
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
                    if (view == null) {
                        view = LinearLayout.inflate(mContext, R.layout.list_item_news_advert, null);
                        advertViewHolder = new AdvertViewHolder(view);
                        view.setTag(advertViewHolder);
                    } else {
                        advertViewHolder = (AdvertViewHolder) view.getTag();
                    }

                    // Adverts open the row's own link rather than the detail page; the click
                    // listener is replaced on each bind so a recycled view opens the current row's
                    // link.
                    Glide.with(mContext).load(rowsBean.getImg()).into(advertViewHolder.ivNewsAdvert);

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

                    advertViewHolder.ivTop.setVisibility(rowsBean.getTop() == 1 ? View.VISIBLE : View.GONE);//1:顶置显示
                    break;
                case TYPE_DATA:
                    if (view == null) {
                        view = LinearLayout.inflate(mContext, R.layout.list_item_news_data, null);
                        dataViewHolder = new DataViewHolder(view);
                        view.setTag(dataViewHolder);
                    } else {
                        dataViewHolder = (DataViewHolder) view.getTag();
                    }

                    dataViewHolder.tvTime.setText(time);
                    setTextViewFontSize(dataViewHolder.tvTitle);
                    // The flag image is chosen by CountryFlagUtil from the row's country value.
                    dataViewHolder.ivCountryFlag.setImageResource(CountryFlagUtil.getCountryFlagResource(rowsBean.getCountry()));
                    dataViewHolder.tvTitle.setText(rowsBean.getTitle());
                    dataViewHolder.tvTitle.setTextColor(titleColor);
                    dataViewHolder.tvTitle.setTypeface(typeface);
                    // Previous and expected values go through format strings, while the published
                    // value is appended after a full-width colon.
                    dataViewHolder.tvPrvVal.setText(String.format(getString(R.string.pre_val), rowsBean.getPreVal()));
                    dataViewHolder.tvExpectVal.setText(String.format(getString(R.string.expect_val), rowsBean.getExpectVal()));
                    dataViewHolder.tvPublishVal.setText(getString(R.string.publish_val) + "：" + rowsBean.getPublishVal());

                    // The star count is the row's importance value.
                    dataViewHolder.ratingBar.setRating(rowsBean.getImportant());

                    ColorStateList colorStateList;
                    // Importance 3 or more tints the stars red, lower values yellow; both progress
                    // tints get the same colour so full and partial stars match.
                    if (rowsBean.getImportant() >= 3) {
                        colorStateList = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.rating_bar_progress_bg_red));
                    } else {
                        colorStateList = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.rating_bar_progress_bg_yellow));
                    }

                    dataViewHolder.ratingBar.setProgressTintList(colorStateList);
                    dataViewHolder.ratingBar.setSecondaryProgressTintList(colorStateList);
                    break;
            }

            return view;
        }

        /**
         * Each holder keeps the views of one row layout, found once at inflation and reused while
         * the view is recycled.
         */
        private class NewViewHolder {
            private TextView tvTime, tvTitle;

            public NewViewHolder(View view) {
                tvTime = view.findViewById(R.id.tv_time);
                tvTitle = view.findViewById(R.id.tv_title);
            }
        }

        private class LongViewHolder {
            private TextView tvTime, tvTitle, tvContent, tvReadOriginalText;

            public LongViewHolder(View view) {
                tvReadOriginalText = view.findViewById(R.id.tv_read_original_text);
                tvContent = view.findViewById(R.id.tv_content);
                tvTime = view.findViewById(R.id.tv_time);
                tvTitle = view.findViewById(R.id.tv_title);
            }
        }

        private class DataViewHolder {
            private TextView tvTime, tvTitle, tvPrvVal, tvExpectVal, tvPublishVal;
            private ImageView ivCountryFlag;
            private AppCompatRatingBar ratingBar;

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
            private ImageView ivNewsAdvert;//大广告
            private ImageView ivTop;//置顶图标

            public AdvertViewHolder(View view) {
                ivNewsAdvert = view.findViewById(R.id.iv_news_advert);
                ivTop = view.findViewById(R.id.iv_top);
            }
        }
    }
}
