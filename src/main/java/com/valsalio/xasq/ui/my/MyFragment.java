/*
 * Profile tab that shows the signed-in user's avatar, name, level and power, or a logged-out
 * placeholder, and routes taps to settings, login, update check and contact pages. Login state
 * comes from whether SpUtil holds a non-empty user id. initData paints the screen from the cached
 * UserBean and asks MyPresenter for level data, while onResume and onHiddenChanged refresh from
 * the server once the fragment is visible. Replies come back through notifyUserInfoView and
 * notifyUserLevelInfoView, and an EventBus event with code 6 also repaints user info. Logging out
 * clears stored credentials, posts event code 1 and re-runs initData.
 */
package com.valsalio.xasq.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.valsalio.xasq.R;
import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.base.BaseFragment;
import com.valsalio.xasq.bean.MessageEvent;
import com.valsalio.xasq.bean.UserBean;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.home.UserLevelBean;
import com.valsalio.xasq.ui.login.LoginActivity;
import com.valsalio.xasq.ui.my.about.AboutUsActivity;
import com.valsalio.xasq.ui.my.accountSet.AccountSetActivity;
import com.valsalio.xasq.ui.my.languageSet.LanguageSetActivity;
import com.valsalio.xasq.ui.my.moneyAccount.MoneyAccountActivity;
import com.valsalio.xasq.ui.my.userInfo.UserInfoActivity;
import com.valsalio.xasq.ui.updateapp.CheckUpdateApp;
import com.valsalio.xasq.ui.widget.CircleImageView;
import com.valsalio.xasq.utils.AppUtil;
import com.valsalio.xasq.utils.DialogUtil;
import com.valsalio.xasq.utils.EventBusUtil;
import com.valsalio.xasq.utils.SpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类 名 : MyFragment
 * 内 容 : 我的
 */
public class MyFragment extends BaseFragment<MyPresenter> implements MyContract.View, View.OnClickListener {

    private CircleImageView civUserIcon;
    private TextView tvName;
    private TextView tvAppNew;
    private TextView tvVersionInfo;
    private TextView tvExitLogin;
    private ImageView ivWhiteNext;
    private TextView tvLevel;
    private TextView tvPower;

    private boolean isLogin;
    /**
     * Starts true so onResume skips server refreshes until initData has run once and set it false;
     * after that, onHiddenChanged keeps it in step with tab visibility.
     */
    private boolean isMyFragmentHidden = true;

    private final static int USER_MSG_REQUEST_CODE = 700;


    /**
     * Runs on the main thread because it touches views, and only code 6 is handled, by repainting
     * from the cached UserBean; delivery depends on isRegisterEventBus returning true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(MessageEvent event) {
        switch (event.getCode()) {
            case 6:
                setUserInfo();
                break;
        }
    }

    @Override
    protected MyPresenter createPresenter() {
        return new MyPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }


    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void initView(View convertView) {
        // Logged in means a non-empty stored user id; the flag is captured here and later changed
        // by onResume, onHiddenChanged and the logout callback.
        isLogin = !SpUtil.getUserId().isEmpty();
        ivWhiteNext = convertView.findViewById(R.id.iv_white_next);
        civUserIcon = convertView.findViewById(R.id.civ_user_icon);
        tvName = convertView.findViewById(R.id.tv_name);
        tvAppNew = convertView.findViewById(R.id.tv_app_new);
        tvVersionInfo = convertView.findViewById(R.id.tv_version_info);
        tvExitLogin = convertView.findViewById(R.id.tv_exit_login);
        tvLevel = convertView.findViewById(R.id.tv_level);
        tvPower = convertView.findViewById(R.id.tv_power);

        convertView.findViewById(R.id.ll_user_msg).setOnClickListener(this);
        convertView.findViewById(R.id.tv_account_set).setOnClickListener(this);
        convertView.findViewById(R.id.tv_language_set).setOnClickListener(this);
        convertView.findViewById(R.id.tv_money_of_account).setOnClickListener(this);
        convertView.findViewById(R.id.ll_version_info).setOnClickListener(this);
        convertView.findViewById(R.id.tv_about_us).setOnClickListener(this);
        convertView.findViewById(R.id.tv_call_us).setOnClickListener(this);
        tvExitLogin.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Logged in: paint from the locally cached UserBean at once, then request level and power,
        // which arrive later in notifyUserLevelInfoView.
        if (isLogin) {
            setUserInfo();
            mPresenter.getReqUserLevelInfo();
        } else {
            // Logged out: reset avatar and name, turn the bottom button into a login button and
            // hide level, power and the arrow; this is also the branch initData takes right after
            // logout.
            civUserIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_my_photo));
            tvName.setText(getString(R.string.no_login));
            tvExitLogin.setText(R.string.login);
            tvLevel.setVisibility(View.GONE);
            tvPower.setVisibility(View.GONE);
            ivWhiteNext.setVisibility(View.GONE);
        }

        // Constants.isNewVersion is read only here, so the new-version badge changes only when
        // initData runs again.
        tvAppNew.setVisibility(Constants.isNewVersion ? View.VISIBLE : View.GONE);

        // Clearing the hidden flag here lets later onResume calls refresh user data.
        isMyFragmentHidden = false;
        // Prefixes the installed version name with v, e.g. 1.2.0 shows as v1.2.0.
        tvVersionInfo.setText("v" + AppUtil.getVersionName(mContext));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes both user info and level on each resume while visible and logged in, and sets
        // isLogin to true, which covers a login completed in another activity.
        if (!isMyFragmentHidden && !SpUtil.getUserId().isEmpty()) {
            isLogin = true;
            mPresenter.sendGetUserInfo();
            mPresenter.getReqUserLevelInfo();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    private void setUserInfo() {
        try {
            // Any exception, such as no cached UserBean or a null nickname, is swallowed and
            // leaves the views as they were.
            UserBean userBean = SpUtil.readUserBean();
            // Glide shows the default photo while loading, when loading fails and when the image
            // URL is null.
            Glide.with(mContext)
                    .load(userBean.getHeadImg())
                    .error(R.drawable.ic_my_photo)
                    .placeholder(R.drawable.ic_my_photo)
                    .fallback(R.drawable.ic_my_photo)
                    .into(civUserIcon);
            // Falls back to the user name when the nickname is empty, e.g. nickname "" and user
            // name "abc" shows "abc".
            tvName.setText(userBean.getNickName().isEmpty() ? userBean.getUserName() : userBean.getNickName());
            ivWhiteNext.setVisibility(View.VISIBLE);
            tvExitLogin.setText(R.string.exit_login);
        } catch (Exception ignore) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_msg:
                // The profile and account pages need a login; without one the tap opens
                // LoginActivity and returns.
                if (!isLogin) {
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivityForResult(UserInfoActivity.class, USER_MSG_REQUEST_CODE);
                break;
            case R.id.tv_account_set:
                if (!isLogin) {
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(AccountSetActivity.class);
                break;
            case R.id.tv_language_set:
                startActivityForResult(LanguageSetActivity.class, 300);
                break;
            case R.id.tv_money_of_account:
                startActivity(MoneyAccountActivity.class);
                break;
            case R.id.ll_version_info:
                //检测app更新
                new CheckUpdateApp(getActivity()).checkUpdate();
                break;
            case R.id.tv_about_us:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.tv_call_us:
                // The web page gets its title and the contact URL through the keys webViewTitle
                // and url.
                Bundle bundle = new Bundle();
                bundle.putString("webViewTitle", getString(R.string.call_us));
                bundle.putString("url", ApiUrl.htmlContactUrl);
                startActivity(MyWebViewActivity.class, bundle);
                break;
            case R.id.tv_exit_login:
                if (isLogin) {
                    // Logout first asks for confirmation; only the confirm callback performs it.
                    DialogUtil.showDialog(mContext,
                            getString(R.string.warm_prompt),
                            getString(R.string.sure_exit_login),
                            true,
                            getString(R.string.cancel),
                            getString(R.string.sure),
                            false, o -> {
                                // Order matters: isLogin flips to false before initData so the
                                // screen takes the logged-out branch, and credentials are cleared
                                // before event 1 is posted so listeners already see the logged-out
                                // state.
                                isLogin = !isLogin;
                                exitLogin();
                                EventBusUtil.sendEvent(new MessageEvent<>(1));
                                initData();
                            });
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * Static so it can be called without this fragment; it wipes the cached UserBean's data,
     * resets the shared name and avatar globals and empties user id, access token and RongCloud
     * token, so the isEmpty checks on the user id in this class then read as logged out.
     */
    public static void exitLogin() {

        // The null check covers the case where no user has been cached yet; the bean is read again
        // before clearing.
        if (SpUtil.readUserBean() != null) {
            UserBean userBean = SpUtil.readUserBean();
            userBean.clearAllData();
            SpUtil.writeUserBean(userBean);
        }

        Constants.userHeadImg = "";
        Constants.userNickName = XiAnApplication.getContext().getString(R.string.please_login);
        SpUtil.setUserId("");
        SpUtil.setAccessToken("");
        SpUtil.setRongCloudToken(""); // 清空token
    }

    @Override
    public void notifyUserInfoView() {
        setUserInfo();
    }

    @Override
    public void notifyUserLevelInfoView(UserLevelBean userLevelInfoBean) {
        // Level and power are hidden in the logged-out state, so they are shown again before
        // filling, e.g. level 3 and power 120 display as Lv3 and the power label followed by 120.
        if (tvLevel.getVisibility() == View.GONE) {
            tvLevel.setVisibility(View.VISIBLE);
        }
        if (tvPower.getVisibility() == View.GONE) {
            tvPower.setVisibility(View.VISIBLE);
        }

        tvLevel.setText("Lv" + userLevelInfoBean.getUserLevel());
        tvPower.setText(getString(R.string.power) + " " + userLevelInfoBean.getUserPower());

    }

    //隐藏/显示 时间分发函数
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only user info is refreshed when the tab reappears; level data is requested in onResume
        // and initData.
        isMyFragmentHidden = hidden;
        if (!isMyFragmentHidden && !SpUtil.getUserId().isEmpty()) {
            isLogin = true;
            mPresenter.sendGetUserInfo();
        }
    }

}
