/*
 * Drives the home screen. It has a top panel with user name, level, BTC totals and unread count, a
 * flipping strip of up to three notice titles, an image banner, a layer of collectible water
 * drops, and four tabs that each host a news or ranking child fragment. Lifecycle callbacks,
 * visibility changes and EventBus events call HomePresenter request methods, and the presenter
 * answers through the notify methods, which read its lists back and push them into the widgets.
 * The Handler is the shared trigger that makes every existing child fragment reload. The selected
 * tab index and the water view are carried across recreation by onSaveInstanceState and onCreate.
 */
package com.valsalio.xasq.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bumptech.glide.Glide;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BannerBean;
import com.valsalio.xasq.base.BaseFragment;
import com.valsalio.xasq.bean.MessageEvent;
import com.valsalio.xasq.bean.UserBean;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.home.assetsRank.AssetsRankFragment;
import com.valsalio.xasq.ui.home.friendDetail.GetRewardReturnBean;
import com.valsalio.xasq.ui.home.friendDetail.RewardBean;
import com.valsalio.xasq.ui.home.invitationRank.InvitationRankFragment;
import com.valsalio.xasq.ui.home.lastNews.LastNewsFragment;
import com.valsalio.xasq.ui.home.miningRank.MiningRankFragment;
import com.valsalio.xasq.ui.home.task.TaskActivity;
import com.valsalio.xasq.ui.home.task.TaskUtil;
import com.valsalio.xasq.ui.login.LoginActivity;
import com.valsalio.xasq.ui.widget.TabAndLineView;
import com.valsalio.xasq.ui.widget.WaterView;
import com.valsalio.xasq.utils.DateUtil;
import com.valsalio.xasq.utils.DeviceUtil;
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeContract.View, View.OnClickListener {
    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Custom header view that shows the user fields and also gives the BTC text view that the
     * water drops use as their target.
     */
    private TopMyMsgView viewTopMyMsg;
    private TextView notice1;
    private TextView notice2;
    private TextView notice3;

    /**
     * Three notice rows inflated once in initView and reused on every notifyNotice, so the flipper
     * never holds more than three items.
     */
    private View noticeView1;
    private View noticeView2;
    private View noticeView3;

    private LinearLayout llNotice;
    private ImageView ivNoticeList;
    private ViewFlipper vfNotice;

    private Banner banner;

    private TabAndLineView tlLastNew;
    private TabAndLineView tlPowerRank;
    private TabAndLineView tlLevelRank;
    private TabAndLineView tlInvitationRank;

    private FragmentManager mFragmentManager;
    /**
     * Rebuilt on each initTitle call, because a committed FragmentTransaction cannot be reused.
     */
    private FragmentTransaction mTransaction;


    private LastNewsFragment lastNewsFragment;
    private MiningRankFragment miningRankFragment;
    private AssetsRankFragment levelRankFragment;
    private InvitationRankFragment invitationRankFragment;

    private static final String LAST_NEWS_FRAGMENT_KEY = "lastNewsFragment";
    private static final String POWER_FRAGMENT_KEY = "miningRankFragment";
    private static final String LEVEL_FRAGMENT_KEY = "levelRankFragment";
    private static final String INVITATION_FRAGMENT_KEY = "invitationRankFragment";
    /**
     * Index of the selected tab (0 news, 1 mining, 2 level/assets, 3 invitation); saved in
     * onSaveInstanceState and read back in onCreate.
     */
    private int mOldPosition = 0;

    private GlideImageLoader glideImageLoader;

    /**
     * Together with isHomeFragmentHidden, this decides whether onResume and onHiddenChanged may
     * start network refreshes; both must show an active, visible screen.
     */
    private boolean isPauseActivity = false; // 页面是否处于暂停状态
    private boolean isHomeFragmentHidden = false; // home页面是否被隐藏


    private WaterView mWaterView;

    /**
     * The message's what value (0 or 1) is never read: any message makes every child fragment
     * created so far reload its data, and fragments still null are skipped.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (lastNewsFragment != null)
                lastNewsFragment.sendReqData();
            if (miningRankFragment != null)
                miningRankFragment.sendReqData();
            if (levelRankFragment != null)
                levelRankFragment.sendReqData();
            if (invitationRankFragment != null)
                invitationRankFragment.sendReqData();
            // Returning false lets the Handler's own handleMessage run as well; it does nothing
            // here.
            return false;
        }
    });

    /**
     * Runs on the main thread because the fragment opts into EventBus through isRegisterEventBus;
     * only events with code 1 are handled, and all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(MessageEvent event) {
        if (event.getCode() == 1) {
            initUserInfo();
            sendGetRewardData();
            handler.sendEmptyMessage(1);

        }
    }

    /**
     * Time of the last skipped reward request, compared in sendGetRewardData; it starts at 0, so
     * the first call always goes through.
     */
    long lastReqTime = 0;

    public void sendGetRewardData() {
        Log.d("sendGetRewardData", "getReqTaskBlock: ------start");
        long currentTime = DateUtil.getCurrentTime();
        // If the gap from lastReqTime is under 30 * 1000, the method stores the current time and
        // returns without clearing the drops or sending requests. Otherwise it clears the water
        // view and asks the presenter for both reward drops and task-block drops; their answers
        // arrive in notifyPowerRewardDataChang and notifyTaskBlockDataChang.
        if (currentTime - lastReqTime< 30 * 1000) {
            Log.d("sendGetRewardData", "----------");
            lastReqTime = currentTime;
            return;
        }

        // 初始化水滴元素view
        mWaterView.clearView();

        // 刷新奖励滴落
        mPresenter.getReqRewardData();
        //刷新任务滴落
        Log.d("sendGetRewardData", "getReqTaskBlock: ------");
        mPresenter.getReqTaskBlock();
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    /**
     * Resets the header from local data only, with no network call. Level and mining amount are
     * cleared with null, the unread count goes to 0, and the total comes from stored preferences.
     */
    private void initUserInfo() {

        viewTopMyMsg.setUserName();

        viewTopMyMsg.setUserLevel(null);

        viewTopMyMsg.setMiningBtc(null);

        // A stored total of "0.5" is shown as "0.50000000". With no user id the total is null, and
        // the header then shows whatever it uses for an empty value.
        String totalWalletToBTCSum = SpUtil.getUserId().isEmpty() ? null : String.format("%.8f", Double.valueOf(SpUtil.getTotalWalletToBTCSum()));
        viewTopMyMsg.setTotalBtc(totalWalletToBTCSum);

        viewTopMyMsg.setTvMsgNum(0);
    }

    /**
     * Requests for data that does not depend on login: notices, activity icons and the header's
     * bottom tabs. Results come back through notifyNotice, notifyActivity and notifyTopBottomTab.
     */
    private void initPublicReqData() {
        // 刷新公告列表
        mPresenter.getNotice();
        // 刷新活动图标
        mPresenter.getReqActivityData();
        // 刷新顶部tab
        mPresenter.getReqHomeTopTabData();

    }

    @Override
    public void onResume() {
        super.onResume();
        isPauseActivity = false;
        // Refreshes only when the fragment is both user-visible and not hidden, so a home tab left
        // in the background does not fetch on every activity resume.
        if (getUserVisibleHint() && !isHomeFragmentHidden) {
            Log.d(TAG, "--" + getUserVisibleHint() + "--" + isPauseActivity);
            sendGetRewardData();
            initPublicReqData();
            // A logged-in user gets the full header refresh and returns early; otherwise the
            // logged-out path still posts the child-fragment reload.
            if (!SpUtil.getUserId().isEmpty()) {
                refreshUserAndRanks(false);
                return;
            }
            refreshUserAndRanks(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on recreation: the child fragments are looked up by their tags in the activity's
        // fragment manager, which is the same manager initTitle adds them to. They are then hidden
        // or shown, and not added a second time.
        if (savedInstanceState != null) {
            // 恢复之前选中的tab和已添加的fragment
            int position = savedInstanceState.getInt("mOldPosition");
            Log.d(TAG, "-----" + position);
            lastNewsFragment = (LastNewsFragment) getActivity().getSupportFragmentManager()
                    .findFragmentByTag(LAST_NEWS_FRAGMENT_KEY);
            miningRankFragment = (MiningRankFragment) getActivity().getSupportFragmentManager()
                    .findFragmentByTag(POWER_FRAGMENT_KEY);
            levelRankFragment = (AssetsRankFragment) getActivity().getSupportFragmentManager()
                    .findFragmentByTag(LEVEL_FRAGMENT_KEY);
            invitationRankFragment = (InvitationRankFragment) getActivity().getSupportFragmentManager()
                    .findFragmentByTag(INVITATION_FRAGMENT_KEY);
            mOldPosition = position;
            // Takes the water view kept in Constants by onSaveInstanceState, and lets go of the
            // old screen's view there.
            mWaterView = Constants.waterView;
            Constants.waterView = null;
        }
    }

    /**
     * Looks up and sizes every view used later; initData, initEvent and the notify methods rely on
     * these fields being set.
     */
    @Override
    protected void initView(View contentView) {
        viewTopMyMsg = contentView.findViewById(R.id.view_top_my_msg);

        viewTopMyMsg.setFragment(this);

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewTopMyMsg.getLayoutParams(); //取控件当前的布局参数
        linearParams.width = DeviceUtil.getScreenWidth();// 宽度设为屏幕宽度
        // The header is made square to the screen width, then stretched to 7/5 of it; for a width
        // of 1080 px the height is 1512 px.
        linearParams.height = (int) (DeviceUtil.getScreenWidth() * 7.0 / 5.0);// 高度按宽度的7/5设置
        viewTopMyMsg.setLayoutParams(linearParams); //应用布局参数

        banner = contentView.findViewById(R.id.banner);

        linearParams = (LinearLayout.LayoutParams) banner.getLayoutParams(); //取控件当前的布局参数
        // For a width of 1080 px the banner height is 1080 * 26 / 75 = 374.4, cut to 374 px.
        linearParams.height = (int) (DeviceUtil.getScreenWidth() * 26.0 / 75);// 高度按宽度的26/75设置
        banner.setLayoutParams(linearParams); //应用布局参数


        llNotice = contentView.findViewById(R.id.ll_notice);
        ivNoticeList = contentView.findViewById(R.id.iv_notice_list);
        vfNotice = contentView.findViewById(R.id.vf_notice);

        // Inflated with no parent, so notifyNotice can add them to the flipper itself.
        noticeView1 = View.inflate(getActivity(), R.layout.item_home_notice, null);
        noticeView2 = View.inflate(getActivity(), R.layout.item_home_notice, null);
        noticeView3 = View.inflate(getActivity(), R.layout.item_home_notice, null);

        notice1 = noticeView1.findViewById(R.id.tv_notice);
        notice2 = noticeView2.findViewById(R.id.tv_notice);
        notice3 = noticeView3.findViewById(R.id.tv_notice);


        tlLastNew = contentView.findViewById(R.id.tl_last_new);
        tlPowerRank = contentView.findViewById(R.id.tl_power_rank);
        tlLevelRank = contentView.findViewById(R.id.tl_level_rank);
        tlInvitationRank = contentView.findViewById(R.id.tl_invitation_rank);

        mWaterView = contentView.findViewById(R.id.WaterView);


    }

    /**
     * With isLoggedOut true the four user requests (level, total BTC, mining status, unread count)
     * are skipped. Both paths post message 0 so the child tabs reload.
     */
    private void refreshUserAndRanks(boolean isLoggedOut) {

        if (!isLoggedOut) {

            //刷新用户昵称头像
            viewTopMyMsg.setUserName();

            // 刷新用户等级
            mPresenter.getReqUserLevelInfo();

            // 刷新用户资产
            mPresenter.getReqTotalBtcNum();

            // 刷新用户挖矿进度
            mPresenter.getReqMiningStatus();

            // 刷新 未读消息数量
            mPresenter.getReqUnReadMsgNum();
        }

        handler.sendEmptyMessage(0);

    }

    @Override
    protected void initData() {

        // Cached notices, banners and header tabs are read first, so the screen fills from local
        // data before the network answers arrive.
        mPresenter.getNoticeTitleFromDb();

        // 设置banner样式
        List<Object> objectList = new ArrayList<>();
        // A single default image keeps the banner from being empty until banner data arrives
        // through notifyBanner.
        objectList.add(R.drawable.ic_banner_def_bg);
        glideImageLoader = new GlideImageLoader();
        banner.setImageLoader(glideImageLoader);
        banner.setImages(objectList);
        banner.start();

        // 从数据库拿数据变更UI
        mPresenter.getBannerFromDb();
        mPresenter.getHomeTopTabFromDb();

        // Must be set before initTitle, which begins its transaction on this manager. Using the
        // activity's manager matches the tag lookups in onCreate.
        mFragmentManager = getActivity().getSupportFragmentManager();
        initTitle(mOldPosition);


        // 刷新banner数据
        mPresenter.sendReqBannerData();

        // Copies the stored head image and nickname into Constants for a logged-in user; a null
        // stored bean leaves the previous values in place.
        if (!SpUtil.getUserId().isEmpty()) {
            UserBean userBean = SpUtil.readUserBean();
            if (userBean != null) {
                Constants.userHeadImg = userBean.getHeadImg();
                Constants.userNickName = userBean.getNickName();
            }
        }

        initUserInfo();

    }

    /**
     * Switches the visible tab. initTab first hides every existing child fragment and greys every
     * tab. The chosen fragment is then created and added under its tag on first use, or shown if
     * it already exists, and its tab is highlighted. For example, initTitle(2) on first use adds a
     * new AssetsRankFragment tagged levelRankFragment.
     */
    private void initTitle(int position) {
        // 重新拿到新的Transaction
        mTransaction = mFragmentManager.beginTransaction();
        initTab(mTransaction);
        switch (position) {
            case 0:
                if (lastNewsFragment == null) {
                    lastNewsFragment = new LastNewsFragment();
                    mTransaction.add(R.id.fl_rank_content, lastNewsFragment, LAST_NEWS_FRAGMENT_KEY);
                } else {
                    // 已存在则直接将它显示出来
                    mTransaction.show(lastNewsFragment);
                }
                tlLastNew.setContentColor(true, ContextCompat.getColor(activity, R.color.main_text_sel));
                tlLastNew.setLineVisibility(View.VISIBLE);
                break;
            case 1:
                if (miningRankFragment == null) {
                    miningRankFragment = new MiningRankFragment();
                    mTransaction.add(R.id.fl_rank_content, miningRankFragment, POWER_FRAGMENT_KEY);
                } else {
                    // 已存在则直接将它显示出来
                    mTransaction.show(miningRankFragment);
                }
                tlPowerRank.setContentColor(true, ContextCompat.getColor(activity, R.color.main_text_sel));
                tlPowerRank.setLineVisibility(View.VISIBLE);
                break;

            case 2:
                if (levelRankFragment == null) {
                    levelRankFragment = new AssetsRankFragment();
                    mTransaction.add(R.id.fl_rank_content, levelRankFragment, LEVEL_FRAGMENT_KEY);
                } else {
                    // 已存在则直接将它显示出来
                    mTransaction.show(levelRankFragment);
                }

                tlLevelRank.setContentColor(true, ContextCompat.getColor(activity, R.color.main_text_sel));
                tlLevelRank.setLineVisibility(View.VISIBLE);

                break;
            case 3:
                if (invitationRankFragment == null) {
                    invitationRankFragment = new InvitationRankFragment();
                    mTransaction.add(R.id.fl_rank_content, invitationRankFragment, INVITATION_FRAGMENT_KEY);
                } else {
                    // 已存在则直接将它显示出来
                    mTransaction.show(invitationRankFragment);
                }

                tlInvitationRank.setContentColor(true, ContextCompat.getColor(activity, R.color.main_text_sel));
                tlInvitationRank.setLineVisibility(View.VISIBLE);

                break;

        }
        // commitAllowingStateLoss avoids the exception a plain commit throws if this runs after
        // the state has been saved. A position outside 0 to 3 leaves all tabs hidden but is still
        // stored.
        mTransaction.commitAllowingStateLoss();
        mOldPosition = position;
    }

    /**
     * Puts every tab into its unselected look and queues hide operations for children that exist;
     * the caller commits the transaction.
     */
    private void initTab(FragmentTransaction transaction) {
        if (lastNewsFragment != null) {
            transaction.hide(lastNewsFragment);
        }

        tlLastNew.setContentColor(false, ContextCompat.getColor(activity, R.color.color_666666));
        tlLastNew.setLineVisibility(View.INVISIBLE);

        if (miningRankFragment != null) {
            transaction.hide(miningRankFragment);
        }

        tlPowerRank.setContentColor(false, ContextCompat.getColor(activity, R.color.color_666666));
        tlPowerRank.setLineVisibility(View.INVISIBLE);


        if (levelRankFragment != null) {
            transaction.hide(levelRankFragment);
        }
        tlLevelRank.setContentColor(false, ContextCompat.getColor(activity, R.color.color_666666));
        tlLevelRank.setLineVisibility(View.INVISIBLE);

        if (invitationRankFragment != null) {
            transaction.hide(invitationRankFragment);
        }
        tlInvitationRank.setContentColor(false, ContextCompat.getColor(activity, R.color.color_666666));
        tlInvitationRank.setLineVisibility(View.INVISIBLE);

    }

    @Override
    public void notifyUserLevelInfo() {
        viewTopMyMsg.setUserLevel(mPresenter.getUserLevelBean());
    }

    @Override
    public void notifyTotalBtc(String totalBtc) {
        viewTopMyMsg.setTotalBtc(totalBtc);
    }

    @Override
    public void notifyMiningBtc(String miningBtc) {
        viewTopMyMsg.setMiningBtc(miningBtc);
    }

    @Override
    public void notifyUnReadMsgNum(int unReadMsgNum) {
        viewTopMyMsg.setTvMsgNum(unReadMsgNum);
    }

    /**
     * Fills the flipper with one row per title, up to three; titles after the third are ignored,
     * and an empty list hides the whole notice row.
     */
    @Override
    public void notifyNotice() {
        List<NoticeTitleBean> noticeTitleBeanList = mPresenter.getNoticeTitleBeanList();
        if (noticeTitleBeanList.isEmpty()) {
            llNotice.setVisibility(View.GONE);
            return;
        }

        // Removing the old rows first is needed because the same three views are added again, and
        // adding a view that still has a parent throws.
        vfNotice.removeAllViews();
        llNotice.setVisibility(View.VISIBLE);

        if (noticeTitleBeanList.size() >= 1) {
            vfNotice.addView(noticeView1);
            notice1.setText(noticeTitleBeanList.get(0).getTitle());
        }

        if (noticeTitleBeanList.size() >= 2) {
            vfNotice.addView(noticeView2);
            notice2.setText(noticeTitleBeanList.get(1).getTitle());
        }

        if (noticeTitleBeanList.size() >= 3) {
            vfNotice.addView(noticeView3);
            notice3.setText(noticeTitleBeanList.get(2).getTitle());
        }
    }

    @Override
    public void notifyBanner() {
        // With no banner URLs the default image set in initData stays; otherwise the banner
        // switches to the presenter's URL list.
        if (mPresenter.getBannerUrlList().isEmpty()) {
            banner.unscheduleDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_banner_def_bg));
        } else {
            banner.update(mPresenter.getBannerUrlList());
        }
    }

    @Override
    public void notifyActivity() {
        viewTopMyMsg.setActivityList(mPresenter.getActivityBeanList());
    }

    @Override
    public void notifyTopBottomTab() {
        // An empty list keeps the tabs already shown instead of clearing them.
        if (!mPresenter.getHomeTopTabBeanList().isEmpty()) {
            viewTopMyMsg.setBottomTabList(mPresenter.getHomeTopTabBeanList());
        }
    }

    @Override
    public void notifyPowerRewardDataChang() {

        // Each drop's tap handler remembers the tapped view, because the collect result arrives
        // later in notifyCollectCurrencySuccess or notifyCollectCurrencyFail. A drop with no code
        // is collected by its id. The task_1012 drop opens the community strategy page for a
        // result with request code 10, and any other code opens that task's screen.
        mWaterView.setWaters(mPresenter.getPowerRewardList(), viewTopMyMsg.getTvBtcTextView(), (waterItemView, bean) -> {

            // 收集奖励,并更新btc数量

            clickedWaterItemView = waterItemView;
            String code = bean.getCode();
            if (TextUtils.isEmpty(code)) {
                mPresenter.sendReqCollectCurrency(bean.getId());
            } else if (code.equals(Constants.task_1012)) {
                mPresenter.getTaskStrategy();
                Bundle bundle = new Bundle();
                bundle.putString("webViewTitle", activity.getString(R.string.community_strategy));
                bundle.putString("url", ApiUrl.htmlCommunityUrl);
                startActivityForResult(MyWebViewActivity.class, bundle, 10);

            } else {
                // 跳转到对应页面完成任务
                TaskUtil.jumpActivity(getActivity(), bean.getCode());
            }
        });

    }

    /**
     * Same tap logic as the reward drops, except that a task_1012 drop also goes through
     * TaskUtil.jumpActivity and not the strategy page. An empty list leaves the water view as it
     * is.
     */
    @Override
    public void notifyTaskBlockDataChang(ArrayList<RewardBean> taskBlockList) {
        if (taskBlockList.size() > 0) {
            mWaterView.setWaters(taskBlockList, viewTopMyMsg.getTvBtcTextView(),
                    (waterItemView, bean) -> {
                        clickedWaterItemView = waterItemView;
                        String code = bean.getCode();
                        if (TextUtils.isEmpty(code)) {
                            mPresenter.sendReqCollectCurrency(bean.getId());
                        } else {
                            if (code.equals(Constants.task_1012)) {
                                mPresenter.getTaskStrategy();
                            }
                            // 跳转到对应页面完成任务
                            TaskUtil.jumpActivity(getActivity(), bean.getCode());
                        }
                    });
        }
    }

    /**
     * Only the most recently tapped drop is held; a second tap before the first answer arrives
     * replaces it, and the answer is then applied to the newer view.
     */
    private View clickedWaterItemView;

    @Override
    public void notifyCollectCurrencySuccess(GetRewardReturnBean getRewardReturnBean) {
        if (clickedWaterItemView != null) {
            // The water view plays its collect effect on the tapped drop using the returned
            // reward.
            mWaterView.handViewClick(clickedWaterItemView, getRewardReturnBean);
        }
    }

    @Override
    public void notifyCollectCurrencyFail(String msg) {
        if (clickedWaterItemView != null)
            clickedWaterItemView.setEnabled(true);
        ToastUtil.show(mContext, msg);
    }

    @Override
    protected void initEvent() {
        tlLastNew.setOnClickListener(this);
        tlPowerRank.setOnClickListener(this);
        tlLevelRank.setOnClickListener(this);
        tlInvitationRank.setOnClickListener(this);
        ivNoticeList.setOnClickListener(this);


        // Banner taps are ignored while only the default image shows, for positions beyond the
        // bean list, and for beans with an empty link. Other links send an Adjust event and are
        // then routed by link value.
        banner.setOnBannerListener(position -> {
            List<BannerBean> bannerBeanList = mPresenter.getBannerBeanList();
            if (mPresenter.getBannerUrlList().isEmpty() || position >= bannerBeanList.size())
                return;
            BannerBean bannerBean = bannerBeanList.get(position);
            if (bannerBean.getLinkPath().isEmpty())
                return;

            Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN"));
            // Fixed app: links: invite opens the invite page for a logged-in user, strategy opens
            // the community strategy page, and mission opens the task list. Invite and mission
            // send a logged-out user to login instead.
            if (bannerBean.getLinkPath().equals("app:invite")) {
                //banner_跳转到注册流程_邀请好友
                if (SpUtil.getUserId().isEmpty()) {
                    startActivity(LoginActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", ApiUrl.webViewInviteUrl);
                    bundle.putBoolean("language", false);
                    bundle.putString("taskShareCode", Constants.task_2001);
                    startActivity(MyWebViewActivity.class, bundle);
                }
            } else if (bannerBean.getLinkPath().equals("app:strategy")) {
                Bundle bundle = new Bundle();
                bundle.putString("webViewTitle", getString(R.string.community_strategy));
                bundle.putString("url", ApiUrl.htmlCommunityUrl);
                startActivity(MyWebViewActivity.class, bundle);
            } else if (bannerBean.getLinkPath().equals("app:mission")) {

                if (SpUtil.getUserId().isEmpty()) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(TaskActivity.class);
                }

            } else {
                String url = bannerBean.getLinkPath();
                // A marker in the URL means the page needs the user: a logged-out user goes to
                // login, and a logged-in one gets the marker replaced, so
                // "page?NEED_AUTHORIZATION" becomes "page?inviteCode=" plus the stored invite
                // code.
                if (url.contains("NEED_AUTHORIZATION")) {
                    if (SpUtil.getUserId().isEmpty()) {
                        startActivity(LoginActivity.class);
                        return;
                    } else {
                        url = url.replace("NEED_AUTHORIZATION", "inviteCode=" + SpUtil.getInviteCode());
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("webViewTitle", bannerBean.getTitle());
                bundle.putString("url", url);
                bundle.putBoolean("language", false);
                startActivity(MyWebViewActivity.class, bundle);
            }
        });


        // Each notice row opens the link of the title at the same index; the index matches because
        // notifyNotice fills row n from element n of the same presenter list.
        notice1.setOnClickListener(view -> {

            if (notice1.getText().toString().isEmpty())
                return;

            jumpWebViewActivity(mPresenter.getNoticeTitleBeanList().get(0));
        });

        notice2.setOnClickListener(view -> {
            if (notice1.getText().toString().isEmpty())
                return;

            jumpWebViewActivity(mPresenter.getNoticeTitleBeanList().get(1));
        });

        notice3.setOnClickListener(view -> {
            if (notice1.getText().toString().isEmpty())
                return;
            jumpWebViewActivity(mPresenter.getNoticeTitleBeanList().get(2));
        });
    }


    /**
     * Opens a notice link with the web view's share and language flags turned off.
     */
    private void jumpWebViewActivity(NoticeTitleBean noticeTitleBean) {
        Bundle bundle = new Bundle();
        bundle.putString("url", noticeTitleBean.getLink());
        bundle.putBoolean("share", false);
        bundle.putBoolean("language", false);
        startActivity(MyWebViewActivity.class, bundle);
    }

    /**
     * Stops drop animation whenever the fragment pauses; isPauseActivity then blocks refreshes in
     * onHiddenChanged until onResume clears it.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPauseActivity = true;
        if (mWaterView != null) {
            Log.d(TAG, "---onPause----------");
            mWaterView.clearAnimation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop goes further than onPause and calls the water view's onDestroy, so drops must be
        // fetched again through sendGetRewardData later.
        if (mWaterView != null)
            mWaterView.onDestroy();
        Log.d(TAG, "---onStop----------");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tl_last_new:
                initTitle(0);
                break;

            case R.id.tl_power_rank:
                initTitle(1);
                break;

            case R.id.tl_level_rank:
                initTitle(2);
                break;

            case R.id.tl_invitation_rank:
                initTitle(3);
                break;

            case R.id.iv_notice_list:
                Bundle bundle = new Bundle();
                bundle.putString("url", ApiUrl.webViewNoticeListUrl);
                bundle.putBoolean("language", false);
                startActivity(MyWebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        isHomeFragmentHidden = hidden;
        // When shown again while the activity is running, a logged-out user only gets the water
        // animation restarted, and a logged-in user gets drops fetched again. Both then refresh
        // the header and child tabs. When hidden, animation stops, and for a logged-in user the
        // water view is also torn down.
        if (!isHomeFragmentHidden && !isPauseActivity) {
            if (SpUtil.getUserId().isEmpty())
                mWaterView.animate();
            else
                sendGetRewardData();
            Log.d(TAG, "-------------------");
            refreshUserAndRanks(SpUtil.getUserId().isEmpty());
        } else {
            if (hidden && mWaterView != null) {
                mWaterView.clearAnimation();
                if (!SpUtil.getUserId().isEmpty()) {
                    mWaterView.onDestroy();
                }

            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 记录当前的position
        outState.putInt("mOldPosition", mOldPosition);
        // The water view itself is kept in a static field, not the Bundle, and onCreate takes it
        // back and clears the field.
        Constants.waterView = mWaterView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    /**
     * Banner image loader: FIT_XY stretches each image to the banner's fixed height from initView.
     * The default banner image is used while loading, on error and for a null path, and the memory
     * cache is skipped for these loads.
     */
    private class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(path)
                    .error(R.drawable.ic_banner_def_bg)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.ic_banner_def_bg).fallback(R.drawable.ic_banner_def_bg)
                    .into(imageView);

        }
    }

    @Override
    protected void initTitleBar() {

    }

    /**
     * Returning true makes the base class register this fragment with EventBus, which receiveEvent
     * depends on.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
