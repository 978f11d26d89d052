/*
 * Shows one friend's page: a header WaterView of reward items that can be tapped, and below it a
 * paged list of that friend's activity entries. Data comes from FriendDetailPresenter and returns
 * through the notify callbacks, and the adapter reads the presenter's list each time it is
 * refreshed. Scrolling to the end while idle requests the next page, guarded by isLoading and
 * isPageNext, and a spinning footer shows during the load. A tapped reward item is remembered so
 * the success or failure callback can update that same view.
 */
package com.valsalio.xasq.ui.home.friendDetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bumptech.glide.Glide;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.base.BaseListAdapter;
import com.valsalio.xasq.ui.home.newDevelopments.NewDevContentBean;
import com.valsalio.xasq.ui.widget.CircleImageView;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.ui.widget.WaterView;
import com.valsalio.xasq.utils.DateUtil;
import com.valsalio.xasq.utils.ToastUtil;
import com.jaeger.library.StatusBarUtil;

import java.math.BigDecimal;
import java.text.ParseException;

public class FriendDetailActivity extends BaseActivity<FriendDetailPresenter> implements FriendDetailContract.View {

    private TitleBarView tbvFriendsDetail;
    private WaterView mWaterView;
    private ListView lvFriendNewDevel;
    private NewDevAdapter newDevAdapter;
    private View waterItemView;

    private View footView;
    private ImageView ivLoading;
    private Animation ImageRotateAnimation;
    /**
     * Set by onScroll: one past the last visible index, and the full row count including header
     * and footer; equal values mean the end is on screen.
     */
    private int lastVisibleItem;
    private int totalItemCounts;
    /**
     * Whether another page can be loaded; set only in notifyNewDevAdapterDataChang.
     */
    private boolean isPageNext = false;
    private boolean isLoading = false;
    private String friendId;

    @Override
    protected FriendDetailPresenter createPresenter() {
        return new FriendDetailPresenter(this);
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_detail;
    }


    @Override
    protected void initView() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        tbvFriendsDetail = findViewById(R.id.tbv_friends_detail);
        lvFriendNewDevel = findViewById(R.id.lv_friend_new_devel);

        // The header and footer are added here, before initData sets the adapter.
        View topView = View.inflate(mContext, R.layout.activity_friend_detail_top, null);
        mWaterView = topView.findViewById(R.id.WaterView);
        lvFriendNewDevel.addHeaderView(topView);

        footView = LayoutInflater.from(mContext).inflate(R.layout.view_bottom_loading, null);
        ivLoading = footView.findViewById(R.id.iv_loading);

        LinearInterpolator lin = new LinearInterpolator();  //设置加载动画 (匀速)
        ImageRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
        //添加匀速转动
        ImageRotateAnimation.setInterpolator(lin);
        // The footer stays hidden until a next-page load starts.
        footView.setVisibility(View.GONE);
        lvFriendNewDevel.addFooterView(footView);
    }

    @Override
    protected void initEvent() {


        lvFriendNewDevel.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With firstVisibleItem 10 and visibleItemCount 6 in a list of 16 rows,
                // lastVisibleItem is 16, which matches the total, so the end has been reached.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                totalItemCounts = totalItemCount;

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checked on each scroll state change; a load starts only when scrolling becomes
                // idle with the last row visible and no load under way.
                if ((totalItemCounts == lastVisibleItem) && scrollState == SCROLL_STATE_IDLE && !isLoading) {
                    if (!isPageNext) {
                        // With no next page, reaching the end shows a toast instead of loading.
                        ToastUtil.show(mContext, getString(R.string.no_more_data));
                        return;
                    }
                    // isLoading blocks repeated triggers until notifyNewDevAdapterDataChang or
                    // showError clears it.
                    isLoading = true;
                    footView.setVisibility(View.VISIBLE);
                    ivLoading.startAnimation(ImageRotateAnimation);
                    mPresenter.sendReqNewDevData(true, friendId);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The friend's display name and id come from the launching intent's extras under "name"
        // and "userId".
        tbvFriendsDetail.setTitle(this, true, getIntent().getExtras().getString("name") + "", null);
        friendId = getIntent().getExtras().getString("userId");
        newDevAdapter = new NewDevAdapter();
        lvFriendNewDevel.setAdapter(newDevAdapter);

        // The first page of entries and the reward items are requested separately, so either may
        // arrive first.
        mPresenter.sendReqNewDevData(false, friendId);
        mPresenter.getReqRewardData(friendId);
    }


    @Override
    public void notifyNewDevAdapterDataChang( boolean isPageNext) {

        // Paging state and the footer are updated only when the presenter's list has rows.
        if (!mPresenter.getNewDevBeanList().isEmpty()) {
            this.isPageNext = isPageNext;
            isLoading = false;
            footView.setVisibility(View.GONE);
            ivLoading.clearAnimation();
            newDevAdapter.setListData();
        }

    }

    @Override
    public void showError(String msg) {
        // Clears the loading flag and the footer so a failed page load can be retried by scrolling
        // again.
        super.showError(msg);
        isLoading = false;
        footView.setVisibility(View.GONE);
        ivLoading.clearAnimation();
    }

    @Override
    public void notifyPowerRewardDataChang() {
        if (mPresenter.getPowerRewardList().size() > 0) {
            // A new TextView is passed each time the reward list is set; each item tap stores the
            // tapped view for the later callbacks and records an Adjust tracking event.
            mWaterView.setWaters(mPresenter.getPowerRewardList(), new TextView(this), new WaterView.WaterItemOnClickListener() {
                @Override
                public void setItemOnClickListener(View v, RewardBean bean) {
                    waterItemView = v;
                    mPresenter.sendReqStealCurrency(bean.getId(), bean.getUserId());
                    Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN"));
                }
            });
        }
    }


    @Override
    public void notifyWalkRewardDataChang() {

    }

    @Override
    public void notifyCollectCurrencySuccess(GetRewardReturnBean bean) {
        if (waterItemView != null) {
            // Passes the stored view and the result to the WaterView, then reloads the first page
            // of entries.
            mWaterView.handViewClick(waterItemView,bean);
            mPresenter.sendReqNewDevData(false, friendId);


        }
    }

    @Override
    public void notifyCollectCurrencyFail(String msg) {
        if (waterItemView != null) {
            // Re-enables the tapped item so it can be tapped again, then shows the failure
            // message.
            waterItemView.setEnabled(true);
        }
        ToastUtil.show(this, msg);

    }

    /**
     * 适配器
     */
    private class NewDevAdapter extends BaseListAdapter<NewDevContentBean.RowsBean> {

        public void setListData() {
            // Takes the presenter's entry list as it stands at each call and redraws every row
            // from it.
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
            NewDevContentBean.RowsBean item = getItem(position);

            //头像加载
            Glide.with(mContext)
                    .load(item.getUserHead())
                    .error(R.drawable.ic_my_photo)
                    .placeholder(R.drawable.ic_my_photo)
                    .fallback(R.drawable.ic_my_photo)
                    .into(viewHolder.ivFriendIcon);
            //消息内容
            String coinStr = item.getQuantity();
            // BTC amounts are multiplied by WaterView.HUNDRED_MILLION and shown with no decimals,
            // followed by the satoshis text. Other amounts longer than five characters are cut,
            // not rounded, to four decimals: in "12.345678" the dot is at index 2 and 2 + 5 is
            // below the length 9, so it becomes "12.3456"; "1.23" stays as it is.
            if (item.getCurrencyCode().equals("BTC")){
                coinStr = new BigDecimal(coinStr).multiply(WaterView.HUNDRED_MILLION).setScale(0).toPlainString() + getString(R.string.satoshis);
            }else  if (coinStr.length() > 5 && coinStr.indexOf(".") >= 0 && coinStr.indexOf(".") + 5 < coinStr.length()) {
                //保留四位小数
                coinStr = coinStr.substring(0, coinStr.indexOf(".") + 5);
            }
            String info = getString(R.string.collect);
            // The entry text is the user name, the collect string, the amount and the currency
            // code.
            viewHolder.tvContent.setText(item.getUserName() + info + coinStr + " " + item.getCurrencyCode());

            //日期显示
            if (mPresenter.getShowDatePositionMap().containsKey(position)) {
                try {
                    // Only positions in the presenter's date map get a date label: today,
                    // yesterday, or otherwise the five characters after the first hyphen of
                    // createdOn. On a ParseException the label keeps its previous visibility.
                    if (DateUtil.IsToday(item.getCreatedOn())) {
                        viewHolder.tvDate.setText(getString(R.string.today));
                    } else if (DateUtil.IsYesterday(item.getCreatedOn())) {
                        viewHolder.tvDate.setText(getString(R.string.yesterday));
                    } else {
                        String date = item.getCreatedOn();
                        viewHolder.tvDate.setText(item.getCreatedOn().substring(date.indexOf("-") + 1, date.indexOf("-") + 6));

                    }
                    viewHolder.tvDate.setVisibility(View.VISIBLE);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            } else {
                // Other positions hide the date so a recycled row drops an earlier label.
                viewHolder.tvDate.setVisibility(View.GONE);

            }


            //时间显示
            String time = item.getCreatedOn().split(" ")[1].substring(0, 5);
            // Shows the first five characters of the second space-separated part of createdOn.
            viewHolder.tvTime.setText(time);

        }

        /**
         * Holds the date, avatar, text and time views of one entry row.
         */
        private class ViewHolder extends BaseListAdapter<NewDevContentBean.RowsBean>.ViewHolder {

            private TextView tvDate;

            private CircleImageView ivFriendIcon;

            private TextView tvContent;

            private TextView tvTime;


            private ViewHolder(View itemView) {
                super(itemView);
                tvDate = itemView.findViewById(R.id.tv_date);

                ivFriendIcon = itemView.findViewById(R.id.civ_friend_icon);
                tvContent = itemView.findViewById(R.id.tv_content);
                tvTime = itemView.findViewById(R.id.tv_time);

            }
        }


    }
}
