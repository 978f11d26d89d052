/*
 * Builds the home screen's header: it inflates the home_top layout into itself, caches the child
 * views and wires click handling that routes to other screens through a BaseFragment supplied by
 * setFragment. The host pushes data in through the public setters (avatar, level, balances,
 * message count, activity banners, up to four tab entries), and each setter only updates views.
 * Navigation that needs a signed-in user goes through isLoginAndJumpActivity, which checks the
 * stored user id first. Banner and tab clicks also send an Adjust event carrying the clicked link.
 * setFragment must be called before any click, since only onClick checks for a null fragment.
 */
package com.valsalio.xasq.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bumptech.glide.Glide;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BannerBean;
import com.valsalio.xasq.base.BaseFragment;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.home.mine.MapActivity2;
import com.valsalio.xasq.ui.home.miner.MinerActivity;
import com.valsalio.xasq.ui.home.msgNotification.MsgNotificationActivity;
import com.valsalio.xasq.ui.home.powerRecord.PowerRecordActivity;
import com.valsalio.xasq.ui.home.task.TaskActivity;
import com.valsalio.xasq.ui.login.LoginActivity;
import com.valsalio.xasq.ui.my.userInfo.UserInfoActivity;
import com.valsalio.xasq.ui.widget.CircleImageView;
import com.valsalio.xasq.utils.GetLevelImg;
import com.valsalio.xasq.utils.SpUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class TopMyMsgView extends LinearLayout implements View.OnClickListener {
    private CircleImageView civIcon;
    private TextView tvLogin;
    private TextView tvLevel;
    private TextView tvPower;
    private TextView tvDigging;
    private TextView tvMsgNum;

    private TextView tvBtc;
    private RelativeLayout rlMiningBtc;
    private TextView tvMiningBtc;
    private TextView tvTopTab2;
    private TextView tvTopTab3;
    private TextView tvTopTab5;
    private TextView tvTopTab4;
    private ImageView ivTopTab2;
    private ImageView ivTopTab3;
    private ImageView ivTopTab5;
    private ImageView ivTopTab4;
    private LinearLayout llTopTab2;
    private LinearLayout llTopTab3;
    private LinearLayout llTopTab5;
    private LinearLayout llTopTab4;
    /**
     * Backs lvActivity; setActivityList fills it, and the item click listener reads it back to
     * find the clicked banner.
     */
    private ActivityAdapter activityAdapter;
    private ImageView ivMsg, ivHelp;
    private Context context;
    /**
     * Host fragment used for every navigation; it stays null until setFragment is called.
     */
    private BaseFragment fragment;
    private ImageView ivLevel;
    /**
     * Last count passed to setTvMsgNum; zero means the badge is hidden.
     */
    private int msgNum = 0;
    private ListView lvActivity;

    public TopMyMsgView(Context context) {
        this(context, null);
    }

    public TopMyMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here; inflate attaches home_top as children of this layout, so
     * initView can find the views with findViewById before initEvent attaches listeners to them.
     */
    public TopMyMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.home_top, this);
        initView();
        initEvent();
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private void initView() {
        civIcon = findViewById(R.id.civ_icon);
        tvBtc = findViewById(R.id.tv_btc);
        rlMiningBtc = findViewById(R.id.rl_mining_btc);
        tvMiningBtc = findViewById(R.id.tv_mining_btc);
        tvLogin = findViewById(R.id.tv_login);
        ivLevel = findViewById(R.id.iv_level);
        tvLevel = findViewById(R.id.tv_level);
        tvPower = findViewById(R.id.tv_power);
        tvDigging = findViewById(R.id.tv_digging);
        ivMsg = findViewById(R.id.iv_msg);
        tvMsgNum = findViewById(R.id.tv_msg_num);
        ivHelp = findViewById(R.id.iv_help);
        lvActivity = findViewById(R.id.lv_activity);
        tvTopTab2 = findViewById(R.id.tv_top_tab_2);
        tvTopTab3 = findViewById(R.id.tv_top_tab_3);
        tvTopTab5 = findViewById(R.id.tv_top_tab_5);
        tvTopTab4 = findViewById(R.id.tv_top_tab_4);
        ivTopTab2 = findViewById(R.id.iv_top_tab_2);
        llTopTab2 = findViewById(R.id.ll_top_tab_2);
        ivTopTab3 = findViewById(R.id.iv_top_tab_3);
        llTopTab3 = findViewById(R.id.ll_top_tab_3);
        ivTopTab5 = findViewById(R.id.iv_top_tab_5);
        llTopTab5 = findViewById(R.id.ll_top_tab_5);
        ivTopTab4 = findViewById(R.id.iv_top_tab_4);
        llTopTab4 = findViewById(R.id.ll_top_tab_4);
        activityAdapter = new ActivityAdapter();
        lvActivity.setAdapter(activityAdapter);

        // Opens the test web page with an empty title; unlike onClick, this listener does not
        // check that fragment is set.
        findViewById(R.id.tv_test_activity).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("webViewTitle", "");
                bundle.putString("url", ApiUrl.webViewLoadTestUrl);
                bundle.putBoolean("language", false);
                fragment.startActivity(MyWebViewActivity.class, bundle);
            }
        });
    }


    private void initEvent() {
        civIcon.setOnClickListener(this);
        ivMsg.setOnClickListener(this);
        ivHelp.setOnClickListener(this);
        tvBtc.setOnClickListener(this);
        tvPower.setOnClickListener(this);
        findViewById(R.id.ll_mining_area).setOnClickListener(this);
        // The position indexes the adapter's current list; the banner's link is both reported to
        // Adjust and opened in the web view under the banner's title.
        lvActivity.setOnItemClickListener((parent, view, position, id) -> {
            BannerBean bannerBean = (BannerBean) activityAdapter.getItem(position);

            //接入AdJust的自定义事件
            AdjustEvent event = new AdjustEvent("ADJUST_EVENT_TOKEN");
            event.addPartnerParameter("link", bannerBean.getLinkPath());
            Adjust.trackEvent(event);

            Bundle bundle = new Bundle();

            bundle.putString("webViewTitle", bannerBean.getTitle());
            bundle.putString("url", bannerBean.getLinkPath());
            bundle.putBoolean("language", false);
            fragment.startActivity(MyWebViewActivity.class, bundle);
        });
    }

    /**
     * Example: 3 shows the badge with the text "3"; 0 hides it with GONE, so it takes no space in
     * the layout.
     */
    public void setTvMsgNum(int msgNum) {
        this.msgNum = msgNum;
        if (this.msgNum == 0) {
            tvMsgNum.setVisibility(View.GONE);
        } else {
            tvMsgNum.setText("" + this.msgNum);
            tvMsgNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty stored user id means no one is signed in, so the login screen opens instead of the
     * target; once signed in, a null target does nothing.
     */
    public void isLoginAndJumpActivity(Class<?> tClazz) {
        if (SpUtil.getUserId().isEmpty()) {
            fragment.startActivity(LoginActivity.class);
            return;
        }
        if (tClazz != null) {
            fragment.startActivity(tClazz);
        }
    }


    /**
     * Every click is ignored until a fragment is set. Clicks on tvBtc match no case; the tabs
     * navigate through the LinearLayout listeners set in setTabInfo.
     */
    public void onClick(View v) {
        if (fragment != null) {
            switch (v.getId()) {
                case R.id.civ_icon:
                    isLoginAndJumpActivity(UserInfoActivity.class);
                    break;
                case R.id.tv_invitation: {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", ApiUrl.webViewInviteUrl);
                    bundle.putBoolean("language", false);
                    fragment.startActivity(MyWebViewActivity.class, bundle);
                    break;
                }
                case R.id.tv_power:
                    isLoginAndJumpActivity(PowerRecordActivity.class);
                    break;
                case R.id.iv_help://社区攻略
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("webViewTitle", context.getString(R.string.community_strategy));
                    bundle2.putString("url", ApiUrl.htmlCommunityUrl);
                    // Unlike the other entries, this one is started for a result, with request
                    // code 10.
                    fragment.startActivityForResult(MyWebViewActivity.class, bundle2, 10);
                    break;
                case R.id.iv_msg://消息通知
                    isLoginAndJumpActivity(MsgNotificationActivity.class);
                    break;
                case R.id.ll_mining_area://挖矿区域
                    fragment.startActivity(MapActivity2.class);
                    break;
            }
        }
    }

    /**
     * Glide shows ic_my_photo while loading, on error and when Constants.userHeadImg is null; the
     * login prompt shows only when no user id is stored, and the digging label is reset to the
     * loading text.
     */
    public void setUserName() {
        Glide.with(context).load(Constants.userHeadImg)
                .error(R.drawable.ic_my_photo)
                .placeholder(R.drawable.ic_my_photo)
                .fallback(R.drawable.ic_my_photo)
                .into(civIcon);

        tvLogin.setVisibility(SpUtil.getUserId().isEmpty() ? View.VISIBLE : View.GONE);
        tvDigging.setText(R.string.loading);
    }

    public void setUserLevel(UserLevelBean userLevelBean) {
        // A null bean hides the level text, the power text and the level icon together.
        if (userLevelBean == null) {
            tvLevel.setVisibility(View.GONE);
            tvPower.setVisibility(View.GONE);
            ivLevel.setVisibility(View.GONE);
            return;
        }
        if (tvLevel.getVisibility() == View.GONE) {
            tvLevel.setVisibility(View.VISIBLE);
        }
        if (tvPower.getVisibility() == View.GONE) {
            tvPower.setVisibility(View.VISIBLE);
        }
        // The icon image is set only on the call that makes it visible again; the two texts below
        // are rewritten on every call.
        if (ivLevel.getVisibility() == View.GONE) {
            ivLevel.setImageResource(GetLevelImg.getLevelResourcesImg(
                    userLevelBean.getUserLevel()));
            ivLevel.setVisibility(View.VISIBLE);
        }

        tvLevel.setText("Lv" + userLevelBean.getUserLevel());
        // The power text is the localized label, a space, then the number, e.g. label + " 120";
        // the mission tab later reads the number back from after the last space.
        tvPower.setText(context.getString(R.string.power) + " " + userLevelBean.getUserPower());
    }

    public void setTotalBtc(String s) {
        // null hides the total; otherwise the text is shown, except that "nan" in any letter case,
        // such as "NaN", is shown as "--".
        if (s == null) {
            tvBtc.setVisibility(View.GONE);
        } else {
            tvBtc.setText(s.equalsIgnoreCase("nan") ? "--" : s);
            tvBtc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * null or empty hides the row with INVISIBLE, which keeps its space; otherwise the string is
     * parsed and shown with four decimals in the default locale, e.g. "0.123456" becomes "0.1235".
     * A non-numeric string makes Double.valueOf throw NumberFormatException.
     */
    public void setMiningBtc(String btc) {
        if (btc == null || btc.isEmpty()) {
            rlMiningBtc.setVisibility(INVISIBLE);
        } else {
            rlMiningBtc.setVisibility(VISIBLE);
            tvMiningBtc.setText(String.format("%.4f", Double.valueOf(btc)));
        }
    }

    public void setActivityList(List<BannerBean> activityList) {
        activityAdapter.setActivityList(activityList);
    }

    public void setBottomTabList(List<BannerBean> bottomTabList) {
        // List indexes 0 to 3 fill the slots in the order 2, 3, 5, 4; entries past the fourth are
        // ignored, and with a shorter list the remaining slots keep what they showed before. A
        // null list throws here.
        int listSize = bottomTabList.size();
        if (listSize >= 1) {
            setTabInfo(bottomTabList.get(0), tvTopTab2, ivTopTab2, llTopTab2);
        }

        if (listSize >= 2) {
            setTabInfo(bottomTabList.get(1), tvTopTab3, ivTopTab3, llTopTab3);
        }

        if (listSize >= 3) {
            setTabInfo(bottomTabList.get(2), tvTopTab5, ivTopTab5, llTopTab5);
        }

        if (listSize >= 4) {
            setTabInfo(bottomTabList.get(3), tvTopTab4, ivTopTab4, llTopTab4);
        }


    }

    /**
     * Each call replaces the slot's click listener, which captures this bean, so a later
     * setBottomTabList rebinds the slot to the new entry.
     */
    private void setTabInfo(BannerBean bean, TextView textView, ImageView imageView, LinearLayout linearLayout) {
        textView.setText(bean.getTitle());
        Glide.with(context).load(bean.getImgPath()).into(imageView);


        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String linkPath = bean.getLinkPath();
                // "app:" values map to native screens and anything else is opened as a URL in the
                // web view; a null linkPath throws NullPointerException in this string switch.
                switch (linkPath) {
                    case "app:friend":
                    case "app:miner": {//矿工游戏
                        //判断是否登录
                        isLoginAndJumpActivity(MinerActivity.class);
                        break;
                    }
                    case "app:mission": {//任务
                        // Checked here rather than through isLoginAndJumpActivity because the task
                        // screen needs a bundle; the return also skips the Adjust event below.
                        if (SpUtil.getUserId().isEmpty()) {
                            fragment.startActivity(LoginActivity.class);
                            return;
                        }
                        Bundle bundle1 = new Bundle();
                        String power = tvPower.getText().toString().trim();
                        // Takes the text after the last space, e.g. label + " 120" gives "120"; if
                        // the text has no space, lastIndexOf gives -1 and the whole text is
                        // passed.
                        bundle1.putString("power", power.substring(power.lastIndexOf(" ") + 1));
                        fragment.startActivity(TaskActivity.class, bundle1);
                        break;
                    }
                    case "app:invite": {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", ApiUrl.webViewInviteUrl);
                        bundle.putBoolean("language", false);

                        // Adds a share code from Constants.task_2001, which the default branch
                        // does not send.
                        bundle.putString("taskShareCode", Constants.task_2001);
                        fragment.startActivity(MyWebViewActivity.class, bundle);
                        break;
                    }
                    default: {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", bean.getLinkPath());
                        bundle.putBoolean("language", false);
                        fragment.startActivity(MyWebViewActivity.class, bundle);
                        break;
                    }
                }


                //接入AdJust的自定义事件
                AdjustEvent event = new AdjustEvent("ADJUST_EVENT_TOKEN");
                // Reached after every branch except a signed-out mission click, which returns
                // early; signed-out miner and friend clicks still send the event.
                event.addPartnerParameter("link", bean.getLinkPath());
                Adjust.trackEvent(event);
            }
        });

    }

    public TextView getTvBtcTextView() {
        return tvBtc;
    }

    /**
     * Feeds lvActivity with banner images only; titles and links are used only by the item click
     * listener, not shown in the rows.
     */
    private class ActivityAdapter extends BaseAdapter {
        private List<BannerBean> activityList;
        public void setActivityList(List<BannerBean> activityList) {
            this.activityList = activityList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A list that was never set counts as empty, so the ListView draws nothing before
            // setActivityList.
            return activityList == null ? 0 : activityList.size();
        }

        @Override
        public Object getItem(int position) {
            return activityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a view is inflated only when the ListView has none to reuse, and
            // the ViewHolder kept in its tag saves repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_home_activity, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BannerBean bannerBean = (BannerBean) getItem(position);
            Glide.with(context).load(bannerBean.getImgPath()).into(holder.ivActivity);
            return convertView;
        }

        private class ViewHolder {
            private ImageView ivActivity;
            public ViewHolder(View view) {
                ivActivity = view.findViewById(R.id.iv_activity);
            }
        }
    }


    /**
     * Adapter for tab rows that show an icon and a title; it starts from an empty list, so
     * getCount is zero before setTabList.
     */
    private class BottomTabAdapter extends BaseAdapter {
        private List<BannerBean> tabList = new ArrayList<>();

        public void setTabList(List<BannerBean> tabList) {
            this.tabList = tabList;
            notifyDataSetChanged();
            // Logs each entry's toString through Logger after the view has been notified.
            for (int i = 0; i < tabList.size(); i++) {
                Logger.d(tabList.get(i).toString());
            }
        }

        @Override
        public int getCount() {
            return tabList.size();
        }

        @Override
        public Object getItem(int position) {
            return tabList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.home_top_bottom_tab, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BannerBean bannerBean = (BannerBean) getItem(position);
            Glide.with(context).load(bannerBean.getImgPath()).into(holder.mIvIcon);
            holder.mTvMiningArea.setText(bannerBean.getTitle());
            return convertView;
        }

        private class ViewHolder {
            private ImageView mIvIcon;
            private TextView mTvMiningArea;

            public ViewHolder(View view) {
                mIvIcon = view.findViewById(R.id.iv_icon);
                mTvMiningArea = view.findViewById(R.id.tv_name);
            }
        }
    }
}
