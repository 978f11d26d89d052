/*
 * Shows reward bubbles inflated from a layout, at random spots inside this view that do not
 * overlap, and makes them bob up and down on a Handler loop. setWaters records the fly-out target
 * and posts setDatas. setDatas adds up to five bubbles, queues the rest, gives every bubble a
 * speed and starts the loop, which runs setOffSet every 12 ms until isCancelAnimtion is set.
 * Unripe rewards due within a day get a countdown timer, and only the head of noRipe shows the
 * ticking time. A click hands the bean to the listener and disables the bubble until handViewClick
 * either flies it away and brings in a replacement, or shows the amount left.
 */
package com.valsalio.xasq.ui.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.xasq.R;
import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.ui.home.friendDetail.GetRewardReturnBean;
import com.valsalio.xasq.ui.home.friendDetail.RewardBean;
import com.valsalio.xasq.ui.login.LoginActivity;
import com.valsalio.xasq.utils.DateUtil;
import com.valsalio.xasq.utils.DeviceUtil;
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class WaterView extends FrameLayout{

    /**
     * Turns a BTC amount into satoshis, e.g. "0.00012345" × 100000000 = 12345.
     */
    public final static BigDecimal HUNDRED_MILLION = new BigDecimal("100000000");

    /**
     * view出现动画的时长
     */
    public static final int ANIMATION_SHOW_VIEW_DURATION = 500;

    /**
     * view上下浮动的最大偏移量
     */
    private static final int CHANGE_RANGE = 8;
    /**
     * Delay between two frames of the float loop in mHandler.
     */
    public static final int PROGRESS_DELAY_MILLIS = 12;
    public static final int REMOVE_DELAY_MILLIS = 2000;
    /**
     * 使用Handler的循环让View不停的上下移动
     */
    private static final int WHAT_ADD_PROGRESS = 1;

    /**
     * 随机数，用来随机各个View的初始位置，和上下浮动的位移
     */
    private Random mRandom;

    /**
     * Bubbles that are floating now. The float loop and the overlap checks walk this list, and a
     * collected bubble leaves it before its fly-out starts.
     */
    private List<View> mViews;

    /**
     * 各个view移动的速度
     */
    private List<Float> mSpds = Arrays.asList(0.5f, 0.3f, 0.2f, 0.1f);
    /**
     * X values already handed out by getX_YRandom, so a value is never drawn twice. Only reset
     * clears this list and mYRandoms.
     */
    private List<Float> mXRandoms = new ArrayList<>();
    private List<Float> mYRandoms = new ArrayList<>();

    /**
     * 子view可放置的最大坐标
     */
    private int maxX;
    /**
     * Upper bound for a bubble's top edge, set in onSizeChanged.
     */
    private int maxY;
    private float toY;
    /**
     * Horizontal centre of the target TextView in window coordinates, used as the fly-out
     * translation in animRemoveView.
     */
    private float toX;
    private float y;
    private float x;
    private int childViewHeight;
    private int childViewWidth;
    private LayoutInflater mInflater;
    private WaterItemOnClickListener itemOnClickListener;
    /**
     * Layout inflated once per bubble in addItem.
     */
    private int mChildViewRes = R.layout.water_item;
    private Context mContext;
    /**
     * Set to stop the float loop at its next message; isOpenAnimtion keeps startAnimation from
     * running a second loop at the same time.
     */
    private boolean isCancelAnimtion;
    private boolean isOpenAnimtion;
    /**
     * While true, the next unripe bubble keeps its amount text until its first tick. Later unripe
     * bubbles show the mining label instead.
     */
    private boolean isFirstNoRipe = true;
    /**
     * Unripe rewards with running timers, in the order they were added. Only the reward at index 0
     * gets onTick updates.
     */
    private List<RewardBean> noRipe = new ArrayList<>();

    public WaterView(Context context) {
        this(context, null);
    }

    public WaterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the random source, the bubble list and the inflater always
     * exist before any other call.
     */
    public WaterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRandom = new Random();
        mViews = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(getContext());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxX = w;
        maxY = h;
        childViewWidth = DeviceUtil.dip2px(getContext(), 60);
        childViewHeight = DeviceUtil.dip2px(getContext(), 73);
        maxX -= childViewWidth;
        int main = DeviceUtil.dip2px(getContext(), isMainActivity() ? 20 : 0);
        maxY = maxY - childViewHeight - main;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the float loop and all timers when the view leaves the window; the bubbles stay in
        // place.
        onDestroy();
    }

    /**
     * Clears every bubble, the coordinate history and noRipe. Each timer is cancelled and then
     * finished by hand, so its bean gets status -1 and its label shows the amount. The flags are
     * set so that the next startAnimation begins a fresh loop.
     */
    private void reset() {
        isCancelAnimtion = true;
        isOpenAnimtion = false;
        isFirstNoRipe = true;
        for (int i = 0; i < mViews.size(); i++) {
            View v = mViews.get(i);
            removeView(v);
        }
        mViews.clear();
        mXRandoms.clear();
        mYRandoms.clear();
        noRipe.clear();
        if(myCountList.size()!=0){
            for (int i = 0; i < myCountList.size(); i++) {
                MyCount myCount = myCountList.get(i);
                myCount.cancel();
                myCount.onFinish();
            }
            myCountList.clear();
        }
        // Drops any queued float frame, so setOffSet does not run on the emptied list.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The end position is taken even for a null or empty list. The listener and the bubbles change
     * only when there is data, and building them is posted to the message queue.
     */
    public void setWaters(List<RewardBean> rewards, TextView textView, WaterItemOnClickListener
            itemOnClickListener) {
        setEndPosition(textView);
        if (rewards == null || rewards.isEmpty()) return;

        this.itemOnClickListener = itemOnClickListener;
        post(() -> setDatas(rewards));



    }

    private List<MyCount> myCountList = new ArrayList<>();

    private void setDatas(List<RewardBean> rewards) {
        Log.d("RewardBean1", "------------------" + rewards.size());
        Log.d("RewardBean1", "---------mViews---------" + mViews.size());
        // Once eight or more bubbles exist, the whole set is replaced; below that, new bubbles are
        // added next to the existing ones.
        if (mViews != null && mViews.size() >= 8) {
            reset();
        }
        // Clears the stop flag so that the loop started, or still running, keeps posting frames.
        isCancelAnimtion = false;
        addWaterView(rewards);
        setViewsSpd();
        startAnimation();
    }

    /**
     * Overflow queue for rewards past the fifth; handViewClick takes from its head each time a
     * bubble is collected.
     */
    List<RewardBean> tempItem = new ArrayList<>();

    /**
     * 最多添加5个，其余的暂存到tempItem
     */
    private void addWaterView(List<RewardBean> rewards) {
        // Changes the caller's list. For 7 rewards, items 5 and 6 are appended to tempItem, then
        // index 5 is removed until five are left. The size check stops removal even when tempItem
        // already held earlier items.
        if (rewards.size() > 5) {
            for (int index = 5; index < rewards.size(); index++) {
                tempItem.add(rewards.get(index));
            }
            for (int i = 0; i < tempItem.size(); i++) {
                if (rewards.size() > 5) {
                    rewards.remove(5);
                }
            }
        }
        for (int i = 0; i < rewards.size(); i++) {
            RewardBean rewardBean = rewards.get(i);
            addItem(rewardBean);
        }
    }

    /**
     * Builds one bubble with its bean as the tag. An empty code means a reward bubble, styled and
     * clickable by status; any other code means a task bubble that always forwards clicks.
     */
    private void addItem(RewardBean rewardBean) {
        // tempQuantity is shared scratch state, reset for each bubble; the countdown lambda gets
        // its own copy in itemQuantity.
        tempQuantity = "";
        View childView = mInflater.inflate(mChildViewRes, this, false);
        ImageView ivBg = childView.findViewById(R.id.iv_bg);
        TextView tvWaterCount = childView.findViewById(R.id.tv_water_currency_count);
        TextView tvWaterBtc = childView.findViewById(R.id.tv_water_btc);
        TextView tvTaskName = childView.findViewById(R.id.tv_task_name);
        childView.setTag(rewardBean);
        tvWaterBtc.setText(rewardBean.getCurrencyCode());//水滴代币
        String currencyQuantity = rewardBean.getCurrencyQuantity();
        /**
         *  BTC 换算成聪显示，其它币种保留四位小数
         */
        if (rewardBean.getCurrencyCode().equals("BTC")) {
            // E.g. "0.00012345" becomes "12345" followed by the satoshi label.
            tempQuantity = new BigDecimal(currencyQuantity).multiply(HUNDRED_MILLION).setScale(0).toPlainString() + XiAnApplication.getContext().getString(R.string.satoshis);
        } else {
            // Keeps four digits after the decimal point, e.g. "1.234567" becomes "1.2345". The
            // amount must contain a point followed by at least four digits.
            tempQuantity = currencyQuantity.substring(0, currencyQuantity.indexOf(".") + 5);
        }
        tvWaterCount.setText(tempQuantity);
        if (rewardBean.getCode() == null || rewardBean.getCode().isEmpty()) {
            tvTaskName.setVisibility(View.GONE);
            int status = rewardBean.getStatus();
            switch (status) {
                case 0://未成熟
                    long currentTime = DateUtil.getCurrentTime();
                    // Milliseconds until the reward ripens; zero or less makes the timer finish as
                    // soon as it starts.
                    long remainTimeLong = rewardBean.getGenerateTime() - currentTime;
                    // A reward more than a day from ripening gets no timer and stays dimmed with
                    // the mining label.
                    if (remainTimeLong > DateUtils.DAY_IN_MILLIS) {
                        ivBg.setAlpha(0.5f);
                        tvWaterCount.setText(mContext.getString(R.string.in_mining));//挖矿
                    } else {
                        noRipe.add(rewardBean);
                        // 倒计时结束时显示本条的数量
                        final String itemQuantity = tempQuantity;
                        // Ticks every second. On finish the status becomes -1, which matches no
                        // case in the click switch, so a later click goes straight to the
                        // listener.
                        MyCount myCount = new MyCount(remainTimeLong, 1000, tvWaterCount, rewardBean, () -> {
                            rewardBean.setStatus(-1);
                            tvWaterCount.setText(itemQuantity);
                            ivBg.setAlpha(1f);
                        });
                        myCount.start();//开始倒计时
                        myCountList.add(myCount);
                        Log.d("waterStatus", "-----未成熟---------");
                        ivBg.setAlpha(0.5f);
                        // Only the first unripe bubble keeps the amount text set above; the others
                        // show the mining label until their timer reaches the head of noRipe.
                        if (isFirstNoRipe) {
                            isFirstNoRipe = false;
                        } else {
                            tvWaterCount.setText(mContext.getString(R.string.in_mining));
                        }
                    }
                    break;
                case 1://未收币可被偷取
                    Log.d("waterStatus", "--------未收币可被偷取------" + tempQuantity + "---" + isMainActivity());
                    tvWaterCount.setText(tempQuantity);
                    ivBg.setAlpha(1f);
                    break;
                case 10://已收不可偷取
                    Log.d("waterStatus", "-------未收币不可偷取-------" + isMainActivity() + tempQuantity);
                    // A collected reward stays bright on the main screen but is dimmed elsewhere.
                    ivBg.setAlpha(isMainActivity() ? 1 : 0.5f);
                    break;
                default:
                    ivBg.setAlpha(0.5f);
                    break;
            }
            childView.setOnClickListener(v -> {
                // The status is read at click time, because timers and handViewClick change it
                // after the bubble is built.
                int status1 = rewardBean.getStatus();
                switch (status1) {
                    case 0://0为未成熟
                        // A user with an empty id is sent to login rather than told that the
                        // reward is unripe.
                        if (SpUtil.getUserId().isEmpty()) {
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            return;
                        }
                        ToastUtil.show(mContext, XiAnApplication.getContext().getString(R.string.immature));
                        return;
                    case 1: //可采集  //请登录使用该功能
                        if (SpUtil.getUserId().isEmpty()) {
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            return;
                        }
                        break;
                    case 2://已采集单不可再采集
                        return;
                    case 10://被采集不可采集
                        // Only on the main screen does a status-10 bubble reach the listener.
                        if (isMainActivity()) {
                            setOnClickItem(rewardBean, v);
                        }
                        return;
                }
                setOnClickItem(rewardBean, v);
            });
        } else {
            // Task bubbles use their own background and show the remark as the task name.
            ivBg.setImageResource(R.drawable.ic_draw_task_block_bg);
            tvTaskName.setText(rewardBean.getRemark());
            childView.setOnClickListener(v -> setOnClickItem(rewardBean, v));
        }
        // Random first float direction, read by setOffSet.
        childView.setTag(R.string.isUp, mRandom.nextBoolean());

        // Placement runs before the view joins mViews, so the overlap check does not compare the
        // view with itself.
        setChildViewLocation(childView);
        mViews.add(childView);
        addShowViewAnimation(childView);
    }

    /**
     * 采集收币
     */
    private void setOnClickItem(RewardBean rewardBean, View view) {
        // Disabling blocks repeated taps until handViewClick enables the view again. With no
        // listener the view stays enabled.
        if (itemOnClickListener != null) {
            itemOnClickListener.setItemOnClickListener(view, rewardBean);
            view.setEnabled(false);
        }
    }

    /**
     * 清除所有view
     */
    public void clearView() {
        reset();
    }

    public void setEndPosition(TextView textView) {
        int[] position = new int[2];
        textView.getLocationInWindow(position);
        // Horizontal centre of the view, using integer halving: a left edge of 40 and a width of
        // 101 give 90.
        toX = position[0] + textView.getWidth() / 2;
        toY = position[1];

    }

    /***
     * 添加view
     */
    private void addShowViewAnimation(final View childView) {
        // The bubble is added invisible at zero scale and grows to full size over 500 ms.
        addView(childView);
        childView.setAlpha(0);
        childView.setScaleX(0);
        childView.setScaleY(0);
        childView.animate()
                .alpha(1)
                .scaleX(1)
                .scaleY(1)
                .setDuration(ANIMATION_SHOW_VIEW_DURATION)
                .start();
    }

    /**
     * Compares the bubble's amount c with the collected amount d. A zero difference, or any click
     * on the main screen, removes the bubble; otherwise the bubble shows what is left. E.g.
     * c=1.50000000 and d=0.50000000 show "1.0000" and a toast of "+0.5000".
     */
    public void handViewClick(View view, GetRewardReturnBean getRewardReturnBean) {
        Object tag = view.getTag();
        view.setEnabled(true);
        try {
            if (tag instanceof RewardBean) {
                RewardBean rewardBean = (RewardBean) tag;
                BigDecimal c = new BigDecimal(rewardBean.getCurrencyQuantity());
                BigDecimal d = new BigDecimal(getRewardReturnBean.getQuantity());
                BigDecimal result5 = c.subtract(d);

                if (isMainActivity() || result5.compareTo(BigDecimal.ZERO) == 0) {

                    // Leaving mViews first stops the float loop from moving the bubble during its
                    // fly-out.
                    mViews.remove(view);
                    view.setTag(R.string.original_y, view.getY());
                    animRemoveView(view);
                    // Refills from the overflow queue; with the queue empty, a placeholder bean
                    // keeps the count up to five.
                    if (!tempItem.isEmpty()) {
                        addItem(tempItem.get(0));
                        setViewsSpd();
                        tempItem.remove(0);
                    } else {
                        if (mViews.size() < 5) {
                            addItem(new RewardBean(0, "0.000"));
                            setViewsSpd();
                        }
                    }
                } else {
                    TextView tvWaterBtc = view.findViewById(R.id.tv_water_btc);
                    TextView tvWaterCount = view.findViewById(R.id.tv_water_currency_count);
                    ImageView ivBg = view.findViewById(R.id.iv_bg);
                    tvWaterBtc.setText(rewardBean.getCurrencyCode());
                    /**
                     *  BTC 换算成聪显示，其它币种保留四位小数
                     */
                    if (rewardBean.getCurrencyCode().equals("BTC")) {
                        String result = result5.multiply(HUNDRED_MILLION).setScale(0).toPlainString() + XiAnApplication.getContext().getString(R.string.satoshis);
                        ToastUtil.show(mContext, "+" + d.multiply(HUNDRED_MILLION).setScale(0).toPlainString());
                        tvWaterCount.setText(result);
                    } else {
                        String substring = (result5 + "").substring(0, (result5 + "").indexOf(".") + 5);
                        ToastUtil.show(mContext, "+" + (d + "").substring(0, (d + "").indexOf(".") + 5));
                        tvWaterCount.setText(substring);
                    }
                    // Status 10 makes later clicks do nothing outside the main screen.
                    rewardBean.setStatus(10);
                    ivBg.setAlpha(0.5f);
                }
            }
        } catch (Exception e) {

        }
    }

    private boolean isMainActivity() {
        // Decides by whether the context's class name contains "MainActivity".
        return mContext.getClass().getName().contains("MainActivity");
    }


    /**
     * Draws unused x and y values and retries recursively whenever the bubble would overlap one
     * already placed. Every try uses up its values in the history lists. If nextInt throws because
     * a bound is zero or less, the bubble keeps its current position.
     */
    private void setChildViewLocation(View childView1) {

        try {

            x = (float) getX_YRandom(maxX, 0, mXRandoms);//得到x随机坐标
            y = (float) getX_YRandom(maxY, 0, mYRandoms);//得到y随机坐标

            for (int i = 0; i < mViews.size(); i++) {
                View childView2 = mViews.get(i);
                float desX = Math.abs(x - childView2.getX());

                float desY = Math.abs(y - childView2.getY());

                // Bounding boxes meet only when both gaps are under the bubble size; e.g. x gaps
                // of 50 and 200 against a width of 180 mean that only the first pair can overlap.
                if (desX < childViewWidth && desY < childViewHeight) {
                    setChildViewLocation(childView1);
                    return;
                }
            }

            //如果不产生交集就赋值
            childView1.setX(x);
            childView1.setY(y);
            Log.d("onSizeChanged", "mViews " + mViews.size() + " x " + x + " y " + y);
        } catch (Exception e) {

        }
        // original_y is the centre line the float oscillates around; a view that could not be
        // placed floats around where it stands.
        childView1.setTag(R.string.original_y, childView1.getY());

    }

    /**
     * 随机获取x or y
     *
     * @param m        上限（不含）
     * @param n        能取得的最小值
     * @param xyRandom 已用过的坐标
     */
    private double getX_YRandom(int m, int n, List<Float> xyRandom) {
        // Draws an integer in [n, m) that is not in xyRandom and records it; with m=900 and n=0
        // the range is 0 to 899.
        float num1;
        do {
            num1 = mRandom.nextInt(m - n) + n;
        } while (xyRandom.contains(num1));
        xyRandom.add(num1);
        return num1;
    }

    /**
     * 随机产生view的移动速度
     */
    private void setViewsSpd() {
        // Gives every bubble a new speed, the existing ones included, each time bubbles are added.
        for (int i = 0; i < mViews.size(); i++) {
            View childView = mViews.get(i);

            setSpd(childView);
        }
    }

    private void setSpd(View childView) {
        // One of 0.5, 0.3, 0.2 or 0.1 pixels per frame, stored in the spd tag.
        float v = mSpds.get(mRandom.nextInt(mSpds.size()));

        childView.setTag(R.string.spd, v);
    }

    /**
     * 每帧让view按速度上下浮动，超出范围后反向
     */
    private void setOffSet() {
        // Moves each bubble by its speed each frame. Past 8 px from the centre line it is clamped
        // and turned back. E.g. with originalY=200, a bubble at 208 moving down at 0.5 would reach
        // 208.5, so it stays at 208 and turns upward.
        for (int i = 0; i < mViews.size(); i++) {
            View childView = mViews.get(i);

            boolean isUp = (boolean) childView.getTag(R.string.isUp);
            //spd 是指当前 view 的移动的速度
            float spd = (float) childView.getTag(R.string.spd);
            float originalY = (float) childView.getTag(R.string.original_y);

            float currentY = isUp ? childView.getY() - spd : childView.getY() + spd;
            float offset = currentY - originalY;

            float y;
            if (offset > CHANGE_RANGE) {
                y = originalY + CHANGE_RANGE;
                isUp = true;
                childView.setTag(R.string.isUp, isUp);
            } else if (offset < -CHANGE_RANGE) {
                y = originalY - CHANGE_RANGE;
                isUp = false;
                // A new speed is drawn only at the upper turning point.
                setSpd(childView);
                childView.setTag(R.string.isUp, isUp);
            } else {
                y = currentY;
            }
            childView.setY(y);
        }
    }

    /**
     * 移除view的动画
     */
    private void animRemoveView(final View childView) {
        // Because setX and setY work through translation, this sends the bubble back to its
        // laid-out top and toX pixels right of its laid-out left, fading it out over 800 ms. It
        // leaves the layout when the animation ends.
        childView.animate()
                .translationY(0)
                .translationX(toX)
                .alpha(0)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        removeView(childView);
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }
                })
                .setDuration(800)
                .start();
    }

    /**
     * A loop that is already running is reused, so repeated setDatas calls do not stack frames.
     */
    private void startAnimation() {
        if (isOpenAnimtion) return;
        mHandler.sendEmptyMessage(WHAT_ADD_PROGRESS);
        isOpenAnimtion = true;
    }

    /**
     * Each message moves the bubbles once and posts the next one, so the loop lasts until
     * isCancelAnimtion is set or pending messages are removed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isCancelAnimtion) {
                return;
            }
            setOffSet();
            mHandler.sendEmptyMessageDelayed(WHAT_ADD_PROGRESS, PROGRESS_DELAY_MILLIS);
        }
    };


    private String tempQuantity = "";

    /**
     * Like reset, but keeps the bubbles: the loop stops and every timer is finished so that its
     * label shows the amount.
     */
    public void onDestroy() {
        isCancelAnimtion = true;
        if(myCountList.size()!=0){
            for (int i = 0; i < myCountList.size(); i++) {
                MyCount myCount = myCountList.get(i);
                myCount.cancel();
                myCount.onFinish();
            }
            myCountList.clear();
        }
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * 保存view的状态
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the placement bounds are saved; bubbles and timers are not.
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_data", super.onSaveInstanceState());
        bundle.putInt("save_data_maxX", maxX);
        bundle.putInt("save_data_maxY", maxY);
        return bundle;
    }

    /**
     * 恢复view的状态
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        // Expects the Bundle that onSaveInstanceState returns.
        Bundle bundle = (Bundle) state;
        Parcelable superData = bundle.getParcelable("super_data");
        maxX = bundle.getInt("save_data_maxX");
        maxY = bundle.getInt("save_data_maxY");
        super.onRestoreInstanceState(superData);
    }

    /**
     * Countdown for one unripe bubble: writes hh:mm:ss into its label, and on finish removes its
     * bean from noRipe so that the next timer becomes the head.
     */
    class MyCount extends AdvancedCountdownTimer {

        private TextView tvWaterCount;
        private CountdownTimerFinishListener listener;
        private RewardBean rewardBean;

        public MyCount(long totalTime, long countdownInterval, TextView tvWaterCount, RewardBean rewardBean, CountdownTimerFinishListener listener) {

            super(rewardBean, totalTime, countdownInterval);
            this.tvWaterCount = tvWaterCount;
            this.listener = listener;
            this.rewardBean = rewardBean;
        }

        @Override
        public void onFinish() {
            noRipe.remove(rewardBean);
            listener.onCountdownTimerFinish();
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // E.g. 3723000 ms gives 3723 s, shown as 01:02:03. Hours are not wrapped.
            long totalSeconds = millisUntilFinished / 1000;
            int seconds = (int) (totalSeconds % 60);
            int minutes = (int) ((totalSeconds / 60) % 60);
            int hour = (int) (totalSeconds / 3600);
            String h = hour < 10 ? "0" + hour : hour + "";
            String m = minutes < 10 ? "0" + minutes : minutes + "";
            String s = seconds < 10 ? "0" + seconds : seconds + "";
            String result = h + ":" + m + ":" + s + "";
            tvWaterCount.setText(result);

        }
    }

    interface CountdownTimerFinishListener {
        void onCountdownTimerFinish();
    }

    /**
     * Countdown driven by its own Handler. Each MSG_RUN takes one interval off the remaining time
     * before it decides whether to finish, to schedule a short last step, or to tick.
     */
    public abstract class AdvancedCountdownTimer {

        private long mTotalTime;
        private RewardBean rewardBean;

        private long mRemainTime;

        private final long mCountdownInterval;

        public AdvancedCountdownTimer(RewardBean rewardBean, long totalTime, long countDownInterval) {
            this.rewardBean = rewardBean;
            mTotalTime = totalTime;
            mCountdownInterval = countDownInterval;
            mRemainTime = totalTime;
        }

        public abstract void onTick(long millisUntilFinished, int percent);

        public abstract void onFinish();

        /**
         * Both cancel and pause drop the pending step; resume picks up with the remaining time as
         * it was.
         */
        public final void cancel() {
            mHandler.removeMessages(MSG_RUN);
        }

        public final void resume() {
            // Runs a step at once, which takes a full interval off the remaining time.
            mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_RUN));
        }

        public final void pause() {
            mHandler.removeMessages(MSG_RUN);
        }

        /**
         * A total of zero or less finishes at once in the caller; otherwise the first step comes
         * one interval later.
         */
        public final synchronized AdvancedCountdownTimer start() {
            if (mRemainTime <= 0) {
                onFinish();
                return this;
            }
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN), mCountdownInterval);
            return this;
        }

        private static final int MSG_RUN = 1;

        private Handler mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                synchronized (AdvancedCountdownTimer.this) {
                    if (msg.what == MSG_RUN) {
                        // E.g. with a total of 2500 and an interval of 1000, the first step leaves
                        // 1500 and ticks at 40%. The second step leaves 500 and schedules a 500 ms
                        // step, and the third reaches 0 and finishes.
                        mRemainTime -= mCountdownInterval;

                        if (mRemainTime <= 0) {
                            onFinish();
                        } else if (mRemainTime < mCountdownInterval) {
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN), mRemainTime);
                        } else {
                            // 只有队列中第一个未成熟的才显示倒计时
                            if (!noRipe.isEmpty()) {
                                // Only the reward at the head of noRipe shows a countdown. Any
                                // other timer keeps counting without onTick, so its label keeps
                                // its "in mining" text until it reaches the head.
                                if (rewardBean.getId() != noRipe.get(0).getId()) {
                                    // Timers not at the head keep counting down without updating
                                    // their label.
                                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN), mCountdownInterval);
                                    return false;
                                }
                            }
                            onTick(mRemainTime, (int) ((mTotalTime - mRemainTime) * 100 / mTotalTime));
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN), mCountdownInterval);
                        }
                    }
                    // Returning false also lets the Handler's own handleMessage run.
                    return false;
                }
            }
        });
    }

    /**
     * childview点击事件
     */
    public interface WaterItemOnClickListener {
        /**
         * 每个childview的点击事件
         */
        void setItemOnClickListener(View view, RewardBean rewardBean);
    }

}
