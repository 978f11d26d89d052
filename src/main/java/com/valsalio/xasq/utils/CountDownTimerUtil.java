/*
 * Runs a verification-code button countdown on Android's CountDownTimer, updating the button's
 * enabled state, background and label each second. The timer outlives a recreated activity.
 * autoHandleWhenActivityCreate binds the new button and restores its state from mCount and
 * mAlreadyStart, and autoHandleWhenActivityDestroy drops the view. autoHandleRequestStartTimer
 * starts a countdown after a successful code request. onTick and onFinish touch the button only
 * while one is bound.
 */
package com.valsalio.xasq.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class CountDownTimerUtil extends CountDownTimer {

    private    int mSecond;
    private    int mCount;
    private    int mEnableDrawable;
    private    int mUnableDrawable;
    private String mCountDownFormatString = "发送验证码（%s）";
    private String mCountDownFinishString = "发送验证码";

    private Button mIndicator;
    private boolean mAlreadyStart = false;

    /**
     * @param second              单位为s; <= 0 -> 默认60s
     * @param format              将秒数格式化到倒计时控件上
     * @param finishString        倒计时完了之后的文案
     * @param enableDrawableId    可点击时的背景
     * @param disableDrawableId   不可点击时的背景
     */
    public CountDownTimerUtil(int second, String format, String finishString,int enableDrawableId, int disableDrawableId) {
        // The timer length is fixed here: a second value of 0 or less becomes 60 seconds, ticking
        // every 1000 ms.
        super((second <= 0 ? 60 : second) * 1000, 1000);
        mSecond = second;
        // mCount may be 0 or less at this point; autoHandleRequestStartTimer resets it before the
        // first start.
        mCount = second;
        mCountDownFormatString =  format;
        mCountDownFinishString = finishString;
        mEnableDrawable =  enableDrawableId;
        mUnableDrawable = disableDrawableId;
    }

    public int getmCount() {
        return mCount;
    }

    /**
     * 当activity oncreate时调用
     *
     * @param indicator 倒计时的View
     */
    public void autoHandleWhenActivityCreate(Button indicator) {
        this.mIndicator = indicator;
        if (mCount > 0 && mAlreadyStart) {
            this.mIndicator.setEnabled(false);
            this.mIndicator.setBackgroundResource(mUnableDrawable);
            this.mIndicator.setText(String.format(mCountDownFormatString, mCount));
        } else {
            this.mIndicator.setEnabled(true);
            this.mIndicator.setText(mCountDownFinishString);
            this.mIndicator.setBackgroundResource(mEnableDrawable);
        }
    }

    /**
     * 当OnDestroy时调用
     */
    public void autoHandleWhenActivityDestroy() {
        mIndicator = null;
    }

    /**
     * 请求验证码成功时调用
     */
    public void autoHandleRequestStartTimer() {
        // Starts only when no countdown is running, so a repeated successful request during a
        // countdown does not restart it.
        if (mCount <= 0 || !mAlreadyStart) {
            mAlreadyStart = true;
            mCount = mSecond <= 0 ? 60 : mSecond;
            if (mIndicator != null)
                unableIndicator(mCount);

            start();
        }
    }

    /**
     * 每秒回调一次，更新倒计时显示
     *
     * @param millisUntilFinished 剩余的时间
     */
    @Override
    public void onTick(long millisUntilFinished) {
        mCount--;
        // The label shows whole remaining seconds by integer division, so 59,400 ms shows 59.
        // mCount is decremented separately and is what restores the label after recreation.
        unableIndicator((int) (millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        mCount = 0;
        enableIndicator();
    }


    /**
     * 控件不可点击
     */
    private void unableIndicator(int second) {
        if (mIndicator != null) {
            mIndicator.setEnabled(false);
            mIndicator.setBackgroundResource(mUnableDrawable);
            mIndicator.setText(String.format(mCountDownFormatString, second));
        }
    }

    /**
     * 控件允许点击
     */
    private void enableIndicator() {
        if (mIndicator != null) {
            mIndicator.setEnabled(true);
            mIndicator.setText(mCountDownFinishString);
            mIndicator.setBackgroundResource(mEnableDrawable);
        }
    }
}
