/*
 * Shows the message notification list and loads more pages as the user scrolls. initData marks all
 * messages read on the server, attaches the adapter and requests the first page; the adapter reads
 * its count and rows straight from MsgNotificationPresenter. When the user scrolls to the bottom
 * and stops, another page is requested, and a spinning footer shows until notifyAdapterDataChang
 * reports back with whether more pages exist. The title bar's right button asks the presenter to
 * clear the messages; the presenter then empties the list and reports success.
 */
package com.valsalio.xasq.ui.home.msgNotification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.DateUtil;
import com.valsalio.xasq.utils.ToastUtil;

import java.text.ParseException;

public class MsgNotificationActivity extends BaseActivity<MsgNotificationPresenter>
        implements MsgNotificationContract.View {

    private TitleBarView tbvMsgNotification;
    private ListView lvMsgNotification;
    private TextView tvNoRecord;
    private MsgNotifAdapter adapter;
    private int lastVisibleItem;        //最后一个可见的item
    private int totalItemCounts;        //总个数
    /**
     * Starts true so that the first scroll to the end is allowed to request a page.
     */
    private boolean isPageNext = true;        //是否还有下一页
    private boolean isLoading = false;              //是否正在加载，防止多次请求网络
    private View footView;
    private ImageView ivLoading;
    private Animation ImageRotateAnimation;

    public static final int TYPE_CONTENT_ASSETS_DYNAMIC = 0;                         //1002
    public static final int TYPE_CONTENT_COMMUNITY_DYNAMIC = 1;                      //1003
    public static final int TYPE_CONTENT_UPGRADE = 2;                                //1001
    /**
     * Must equal the number of distinct values getItemViewType returns, which are 0, 1 and 2.
     */
    private static final int VIEW_COUNT = 3;

    @Override
    public void notifyClearNoReadMsgTipsNumSuccess() {
        ToastUtil.show(this, getString(R.string.clear_success));
    }

    @Override
    public void notifyReadMsgSuccess() {

    }

    private class MsgNotifAdapter extends BaseAdapter {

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

        //类型：1001：升级 1002:资产动态 1003:社区动态
        @Override
        public int getItemViewType(int position) {
            // Any type code other than 1001, 1002 or 1003 falls back to the asset dynamic icon.
            MsgNotiBean.RowsBean rowBean = (MsgNotiBean.RowsBean) getItem(position);
            switch (rowBean.getType()) {
                case 1001:
                    return TYPE_CONTENT_UPGRADE;
                case 1002:
                    return TYPE_CONTENT_ASSETS_DYNAMIC;
                case 1003:
                    return TYPE_CONTENT_COMMUNITY_DYNAMIC;
                default:
                    return TYPE_CONTENT_ASSETS_DYNAMIC;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MsgNotiBean.RowsBean rowsBean = (MsgNotiBean.RowsBean) getItem(position);
            // For createdOn shaped "yyyy-MM-dd HH:mm:ss", a message from today shows "HH:mm",
            // taken from after the space up to the last colon. An older message shows "MM-dd
            // HH:mm", taken from after the first hyphen. If DateUtil.IsToday throws
            // ParseException, the time stays empty.
            String time = "";
            try {
                String createdOn = rowsBean.getCreatedOn();
                if (DateUtil.IsToday(createdOn)) {
                    //时:分
                    time = createdOn.substring(createdOn.indexOf(" ") + 1, createdOn.lastIndexOf(":"));
                } else {
                    //月份、天——时:分
                    time = createdOn.substring(createdOn.indexOf("-") + 1, createdOn.lastIndexOf(":"));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            String title = rowsBean.getTitle();
            ViewHolder viewHolder = null;
            int type = getItemViewType(position);
            // Rows are reused through the view tag. All three types share one layout, so any
            // recycled view fits and only the icon differs.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.list_item_msg_notification, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            int drawableId = R.drawable.ic_asset_dynamic;
            switch (type) {
                case TYPE_CONTENT_ASSETS_DYNAMIC:
                    drawableId = R.drawable.ic_asset_dynamic;
                    break;
                case TYPE_CONTENT_COMMUNITY_DYNAMIC:
                    drawableId = R.drawable.ic_comm_dynamic;
                    break;
                case TYPE_CONTENT_UPGRADE:
                    drawableId = R.drawable.ic_account_upgrade;
                    break;
            }
            // The type icon is drawn to the left of the title text.
            viewHolder.tvDynamic.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, drawableId), null, null, null);
            viewHolder.tvDynamic.setText(title);
            viewHolder.tvDynamicTime.setText(time);
            viewHolder.tvContent.setText(rowsBean.getContent());
            return convertView;
        }

        private class ViewHolder {
            private TextView tvDynamic;
            private TextView tvDynamicTime;
            private TextView tvContent;

            public ViewHolder(View view) {
                tvDynamic = view.findViewById(R.id.tv_dynamic);
                tvDynamicTime = view.findViewById(R.id.tv_dynamic_time);
                tvContent = view.findViewById(R.id.tv_content);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_notification;
    }

    @Override
    protected MsgNotificationPresenter createPresenter() {
        return new MsgNotificationPresenter(this);
    }

    @Override
    protected void initView() {
        tvNoRecord = findViewById(R.id.tv_no_record);
        tbvMsgNotification = findViewById(R.id.tbv_msg_notification);
        lvMsgNotification = findViewById(R.id.lv_msg_notification);
        // The footer is inflated without a parent and added once, hidden until a page load starts.
        // Because it is a footer, it counts in the scroll listener's totalItemCount.
        footView = LayoutInflater.from(mContext).inflate(R.layout.view_bottom_loading, null);
        ivLoading = footView.findViewById(R.id.iv_loading);

        LinearInterpolator lin = new LinearInterpolator();  //设置动画匀速运动
        ImageRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
        ImageRotateAnimation.setInterpolator(lin);

        footView.setVisibility(View.GONE);
        lvMsgNotification.addFooterView(footView);
    }

    @Override
    protected void initTitleBar() {
        tbvMsgNotification.setTitle(this, true, getResources().getString(R.string.msg_notification),
                getString(R.string.clear));
        tbvMsgNotification.setOnTvRightClickListener(new TitleBarView.OnTvRightClickListener() {
            @Override
            public void onTvRightClick() {
                // The list is emptied only after the server confirms the clear, in the presenter's
                // success callback.
                mPresenter.sendReqClearMsg();
            }
        });

    }

    @Override
    protected void initEvent() {
        //ListView页面滑动监听，滑到最后一条给予提示
        lvMsgNotification.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // lastVisibleItem equals totalItemCounts only when the last row, the footer, is on
                // screen. Example: first visible 10, 5 visible and 15 in total give 15 == 15, so
                // stopping there loads the next page.
                if (totalItemCounts == lastVisibleItem && scrollState == SCROLL_STATE_IDLE) {
                    // isLoading blocks repeat requests until notifyAdapterDataChang resets it.
                    if (!isLoading) {
                        // When the last reply said no pages remain, only a toast is shown and no
                        // request is sent.
                        if (!isPageNext) {
                            ToastUtil.show(mContext, getString(R.string.no_more_data));
                            return;
                        }
                        isLoading = true;
                        footView.setVisibility(View.VISIBLE);
                        ivLoading.startAnimation(ImageRotateAnimation);
                        mPresenter.sendReqData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stored for onScrollStateChanged, which receives no positions of its own.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                totalItemCounts = totalItemCount;
            }
        });
    }

    @Override
    protected void initData() {
        // Sent before the first page request; its success and error callbacks do nothing.
        mPresenter.sendReqReadAllMsg();         //一键已读
        adapter = new MsgNotifAdapter();
        lvMsgNotification.setAdapter(adapter);
        // The first call moves the presenter's page counter from 0 to 1.
        mPresenter.sendReqData();
    }

    @Override
    public void notifyAdapterDataChang(boolean isPageNext) {
        // With rows present, this stores the page flag, ends loading, and hides the footer and the
        // no-record text. With no rows, as after a clear, the list view is hidden and the
        // no-record text is shown.
        if (!mPresenter.getBaseMsgNotiBeanList().isEmpty()) {
            this.isPageNext = isPageNext;
            isLoading = false;
            footView.setVisibility(View.GONE);
            ivLoading.clearAnimation();
            tvNoRecord.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            lvMsgNotification.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            tvNoRecord.setVisibility(View.VISIBLE);
        }
    }

}
