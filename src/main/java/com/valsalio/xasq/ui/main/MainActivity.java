/*
 * Hosts the four bottom tabs, swapping fragments in one container by hiding the previous tab's
 * fragment and adding or showing the new one. The tab can be chosen from the NavigationTabView,
 * from event-bus codes, or from the index saved across recreation. Each of these routes calls
 * initTitle, which keeps mIndex and mOldPosition in step with the visible fragment. At start it
 * asks the presenter for the latest app version and requests runtime permissions, and while a
 * forced upgrade is pending it blocks the back key. A language-change result recreates the whole
 * activity.
 */
package com.valsalio.xasq.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.bean.MessageEvent;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.ui.assets.asset1.AssetsFragment1;
import com.valsalio.xasq.ui.find.FindFragment;
import com.valsalio.xasq.ui.home.HomeFragment;
import com.valsalio.xasq.ui.login.LoginActivity;
import com.valsalio.xasq.ui.my.MyFragment;
import com.valsalio.xasq.ui.my.languageSet.LanguageSetActivity;
import com.valsalio.xasq.ui.strategy.StrategyFragment;
import com.valsalio.xasq.ui.updateapp.CheckUpdateApp;
import com.valsalio.xasq.ui.widget.NavigationTabView;
import com.valsalio.xasq.utils.SpUtil;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.View, View.OnClickListener, NavigationTabView.OnTabItemSelectListener {
    private static final String TAG = "MainActivity";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(MessageEvent event) {
        // Codes 0, 3, 5 and 4 select tabs 0 to 3 in that order. The navigation bar is moved first
        // so its highlight matches the fragment that initTitle shows.
        switch (event.getCode()) {
            case 0:
                mNtv.updatePosition(0);
                initTitle(0);
                break;
            case 3:
                mNtv.updatePosition(1);
                initTitle(1);
                break;
            case 5:
                mNtv.updatePosition(2);
                initTitle(2);
                break;
            case 4:
                mNtv.updatePosition(3);
                initTitle(3);
                break;
            case 2:
                // Code 2 reruns the last requested tab. Because mIndex is set before the login
                // check, a user sent to log in from the assets tab lands on that tab once the
                // login screen posts this event.
                mNtv.updatePosition(mIndex);
                initTitle(mIndex);
                break;
            case 100://退出登录并跳转到登录页面
                // Clears the session through MyFragment before opening the login screen.
                MyFragment.exitLogin();
                startActivity(LoginActivity.class);
                break;
            default:
                break;
        }
    }

    private NavigationTabView mNtv;
    /**
     * Tab requested most recently, even when the assets tab was refused because nobody is logged
     * in.
     */
    private int mIndex = 0;
    private LinkedList<NavigationTabView.TabItemView> mMTabItemViews;
    /**
     * Tab whose fragment is visible; it is -1 until initData sets it to 0, and onSaveInstanceState
     * saves it as "mOldPosition".
     */
    private int mOldPosition = -1;
    private FragmentTransaction mTransaction;
    private FragmentManager mFragmentManager;
    private HomeFragment mHomeFragment;
    private StrategyFragment mStrategyFragment;
    private AssetsFragment1 mAssetsFragment1;
    private MyFragment mMyFragment;
    private FindFragment mFindFragment;
    private boolean isSetingTitle = false;
    /**
     * Fragment tags by tab index: 0 home, 1 find, 2 assets, 3 my. initTitle adds each fragment
     * under tags[index], and onCreate finds restored fragments by the same tags.
     */
    private String[] tags = {"mHomeFragment", "mFindFragment", "mAssetsFragment", "mMyFragment",};

    /**
     * The whole array is requested together when any one of these is missing.
     */
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,};
    private List<String> mPermissionList = new ArrayList<>();
    private final int mPermissionRequestCode = 100;

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the FragmentManager restores the old fragments itself. Looking them up
        // by tag stops initTitle from adding a second copy, so it hides or shows the restored ones
        // instead.
        if (savedInstanceState != null) {//防止fragment重影
            int savedIndex = savedInstanceState.getInt("mOldPosition");
            Log.d(TAG, "----- " + savedIndex);

            mHomeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(tags[0]);
            mFindFragment = (FindFragment) getSupportFragmentManager().findFragmentByTag(tags[1]);
            mAssetsFragment1 = (AssetsFragment1) getSupportFragmentManager().findFragmentByTag(tags[2]);
            mMyFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag(tags[3]);

            // With mOldPosition set to the saved tab, initTitle hides that tab's restored fragment
            // and then shows it in the same transaction, so it ends up visible.
            mOldPosition = savedIndex;
            initTitle(savedIndex);
            // Moves the bar highlight, which a plain initTitle call does not do.
            mNtv.updatePosition(mOldPosition);
        } else {
            // initTitle needs mFragmentManager from initData, so initData has run by this point;
            // on a fresh start mOldPosition is then 0 and the home tab opens.
            initTitle(mOldPosition);
        }
    }

    @Override
    protected void initView() {
        mNtv = findViewById(R.id.ntv);
        // The version request and, on Android 6.0 and later, the permission check both start once
        // the view is found.
        mPresenter.sendReqGetSysVersion(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initPermission();
        }
    }

    @Override
    protected void initData() {
        // Set here so that later initTitle calls hide tab 0 if its fragment exists.
        mOldPosition = 0;
        mFragmentManager = getSupportFragmentManager();
        mMTabItemViews = new LinkedList<>();
        // The order of these items fixes the tab indices used by initTitle, tags and the event
        // codes.
        mMTabItemViews.add(new NavigationTabView.TabItemView(this, getResources().getString(R.string.home), R.color.main_text_def, R.color.main_text_sel, R.drawable.ic_def_home, R.drawable.ic_sel_home));
        mMTabItemViews.add(new NavigationTabView.TabItemView(this, getResources().getString(R.string.find), R.color.main_text_def, R.color.main_text_sel, R.drawable.ic_def_find,  R.drawable.ic_sel_find));
        mMTabItemViews.add(new NavigationTabView.TabItemView(this, getResources().getString(R.string.assets), R.color.main_text_def, R.color.main_text_sel, R.drawable.ic_def_assets, R.drawable.ic_sel_assets));
        mMTabItemViews.add(new NavigationTabView.TabItemView(this, getResources().getString(R.string.my), R.color.main_text_def, R.color.main_text_sel, R.drawable.ic_def_my, R.drawable.ic_sel_my));
        mNtv.setTabItemViews(mMTabItemViews);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initPermission() {
        // Rebuilt on each call so it lists only permissions still denied.
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // The whole permissions array is requested, not only mPermissionList; the list only
            // decides whether to ask.
            ActivityCompat.requestPermissions(MainActivity.this, permissions, mPermissionRequestCode);
        }
    }

    @Override
    protected void initEvent() {
        mNtv.setOnTabItemSelectListener(this);
    }

    @Override
    public void onTabItemSelect(int position) {
        initTitle(position);
    }

    private void initTitle(int indexPosition) {

        mIndex = indexPosition;
        // One transaction per switch: hide the old tab, add or show the new one, then commit.
        mTransaction = mFragmentManager.beginTransaction();
        initTab(mOldPosition, mTransaction);
        switch (mIndex) {
            case 0:
                // The first visit creates the fragment and adds it under its tag; later visits
                // only show it, so each fragment keeps its state.
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    mTransaction.add(R.id.fl_container, mHomeFragment, tags[indexPosition]);
                } else {
                    mTransaction.show(mHomeFragment);
                }
                // Home, assets and my draw under a transparent status bar, while find uses a white
                // one.
                StatusBarUtil.setTransparentForImageViewInFragment(this, null);
                break;
            case 1:
                if (mFindFragment == null) {
                    mFindFragment = new FindFragment();
                    mTransaction.add(R.id.fl_container, mFindFragment, tags[indexPosition]);
                } else {
                    mTransaction.show(mFindFragment);
                }
                StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.white));
                break;
            case 2:
                // With no stored user id, the login screen opens, the bar highlight goes back to
                // the old tab and the method returns before commit. The uncommitted hide is
                // dropped, so the old fragment stays visible and mOldPosition keeps its value.
                if (SpUtil.getUserId().isEmpty()) {
                    startActivity(LoginActivity.class);
                    mNtv.updatePosition(mOldPosition);
                    return;
                }
                if (mAssetsFragment1 == null) {
                    mAssetsFragment1 = new AssetsFragment1();
                    mTransaction.add(R.id.fl_container, mAssetsFragment1, tags[indexPosition]);
                } else {
                    mTransaction.show(mAssetsFragment1);
                }
                StatusBarUtil.setTransparentForImageViewInFragment(this, null);
                break;
            case 3:
                if (mMyFragment == null) {
                    mMyFragment = new MyFragment();
                    mTransaction.add(R.id.fl_container, mMyFragment, tags[indexPosition]);
                } else {
                    mTransaction.show(mMyFragment);
                }
                StatusBarUtil.setTransparentForImageViewInFragment(this, null);
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets this run after onSaveInstanceState without throwing, but
        // the change is lost if state has already been saved.
        mTransaction.commitAllowingStateLoss();
        // Updated only after commit, so the next call hides this tab.
        mOldPosition = indexPosition;
    }

    public void onClick(View v) {

    }

    //隐藏旧的Fragment
    private void initTab(int indexOldPosition, FragmentTransaction transaction) {
        // Position -1 or any unknown index hides nothing.
        switch (indexOldPosition) {
            case 0:
                if (mHomeFragment != null) {
                    transaction.hide(mHomeFragment);
                }
                break;
            case 1:
                if (mFindFragment != null) {
                    transaction.hide(mFindFragment);
                }
                break;
            case 2:
                if (mAssetsFragment1 != null) {
                    transaction.hide(mAssetsFragment1);
                }
                break;
            case 3:
                if (mMyFragment != null) {
                    transaction.hide(mMyFragment);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to reopen the same tab.
        outState.putInt("mOldPosition", mOldPosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //实现语言选择后，界面重新刷新
        if (resultCode == LanguageSetActivity.RETURN_CODE) {
            // Rebuilds the activity so resources load in the new language; onCreate then restores
            // the tab from the saved index.
            recreate();
        }
    }

    //返回APP最新版本信息成功
    @Override
    public void returnAppVersionInfoSuccess() {
        // The presenter calls this only when a download link was returned.
        new CheckUpdateApp(this).checkUpdate();
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With forceUpgrade equal to 1, the method returns false without calling
            // super.onKeyDown, so the default back handling that super would begin does not run.
            if (Constants.versionBean != null && Constants.versionBean.getForceUpgrade() == 1) {//强制更新
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case mPermissionRequestCode:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    }
                }
                break;
            default:
                break;
        }
    }
}
