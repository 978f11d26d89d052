/*
 * Shows the splash screen, refreshes the stored launch image and then opens the next screen.
 * initData asks LauncherPresenter for banner data, and loadLauncherImage only saves the first
 * banner's image path in SpUtil, while a three-second LauncherCountDown runs alongside. When the
 * countdown ends, the image shown is whatever path SpUtil holds at that moment. A slow or failed
 * request therefore shows the path saved on an earlier launch, or the fallback drawable. Three
 * seconds later the handler calls jumpActivity, so about six seconds pass in all.
 */
package com.valsalio.xasq.ui.launch;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BannerBean;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.ui.guide.GuidePageActivity;
import com.valsalio.xasq.ui.main.MainActivity;
import com.valsalio.xasq.utils.PermissionUtil;
import com.valsalio.xasq.utils.SpUtil;

public class LauncherActivity extends BaseActivity<LauncherPresenter> implements LauncherContract.View {

    private ImageView mLauncherImage;
    private ImageView mIvActivityImg;
    private RelativeLayout rlAll;
    private LauncherCountDown mLauncherCountDown;
    /**
     * Set once the next screen has started, so a second call to jumpActivity cannot open it again
     * or finish twice.
     */
    private boolean isJump = false;
    /**
     * Carries the delayed jump; onDestroy removes everything queued on it.
     */
    private final Handler mHandler = new Handler();


    @Override
    protected LauncherPresenter createPresenter() {
        return new LauncherPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {
        mLauncherImage = findViewById(R.id.launcher_image);
        mIvActivityImg = findViewById(R.id.iv_activity_img);
        rlAll = findViewById(R.id.rl_all);
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initData() {
        mPresenter.sendReqData();
        // Runs 3000 ms with 1000 ms ticks; onTick does nothing, so only onFinish has an effect.
        mLauncherCountDown = new LauncherCountDown(3000, 1000);
        mLauncherCountDown.start();
        PermissionUtil.isREAD_LOGS(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void loadLauncherImage(BannerBean bannerBean) {
        if (bannerBean != null) {
            // An empty path leaves the previously stored image in place instead of clearing it.
            if (!bannerBean.getImgPath().isEmpty()) {
                SpUtil.setLauncherImg(bannerBean.getImgPath());
            }
        }
    }

    private void jumpActivity() {
        if (!isJump) {
            // The first-time-login flag sends the user to the guide pages; otherwise the main
            // screen opens directly.
            startActivity(SpUtil.getFirstTimeLogin() ? GuidePageActivity.class : MainActivity.class);
            finish();
            isJump = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from loading an image into an activity that has been
        // destroyed, and a pending jump from opening the next screen.
        if (mLauncherCountDown != null) {
            mLauncherCountDown.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private class LauncherCountDown extends CountDownTimer {
        /**
         * millisInFuture    总时长
         * countDownInterval 间隔时间
         */
        private LauncherCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            Glide.with(LauncherActivity.this).load(SpUtil.getLauncherImg()).error(R.drawable.ic_launcher_2).into(mIvActivityImg);
            // Starts the second three-second wait only after the image load has been requested, so
            // the picture stays on screen before the jump.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpActivity();
                }
            }, 3000);
        }
    }
}
