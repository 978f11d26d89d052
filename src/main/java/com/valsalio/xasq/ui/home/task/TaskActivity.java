/*
 * Runs the task centre screen: a daily sign-in block with seven day icons and a power reward line,
 * one recommended task card, and growth and daily task lists. initData asks TaskPresenter for sign
 * info and the three task lists. The presenter answers through the TaskContract.View callbacks,
 * which read the lists the presenter holds and refresh the views. Signing sends the next day
 * number with the current time, and on success the returned streak drives the icons, the reward
 * text and a success dialog. Each "go finish" tap stores in upTaskList which section it came from,
 * so onActivityResult reloads only that section.
 */
package com.valsalio.xasq.ui.home.task;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bumptech.glide.Glide;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.base.BaseListAdapter;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.widget.CircleImageView;
import com.valsalio.xasq.ui.widget.CustomListView;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.ui.widget.WaterView;
import com.valsalio.xasq.utils.Base64ImgeUtil;
import com.valsalio.xasq.utils.DateUtil;
import com.valsalio.xasq.utils.ToastUtil;
import com.jaeger.library.StatusBarUtil;
import com.pixplicity.sharp.Sharp;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * This project is used for 做任务
 */
public class TaskActivity extends BaseActivity<TaskPresenter> implements TaskContract.View, View.OnClickListener {
    private static final String TAG = TaskActivity.class.getSimpleName();
    private TitleBarView tbvTask;
    private TextView tvDailySign;
    private TextView tvPower;
    /**
     * Day n's icon is switched to the signed image once keepSign reaches n; see
     * showKeepSingImgView.
     */
    private ImageView ivSing1, ivSing2, ivSing3, ivSing4, ivSing5, ivSing6, ivSing7;  //每天签到记录的容器
    private TextView tvTaskName;
    private TextView tvTaskPower;
    private TextView tvAmount;
    private TextView tvGoFinishRecommend;
    private TextView tvFinishedRecommend;
    private CustomListView lvGrowthTask;
    private CustomListView lvDailyTasks;
    private GrowthTaskAdapter growthTaskAdapter;
    private DayTaskAdapter dayTaskAdapter;
    private LinearLayout llDailyTasks;
    private LinearLayout llGrowthTask;
    private CircleImageView civIcon;
    /**
     * Set from the sign-info string (empty gives 0) and replaced by the count returned on a
     * successful sign. setPowerText, the sign request and the success dialog all read it.
     */
    private int keepSign = 0;  //持续签到天数  默认是0  签到之后则依次为1234...
    /**
     * Stays empty until the recommended list arrives, and while empty a tap on the recommended "go
     * finish" button does nothing.
     */
    private String recommendTaskCode = "";   //推荐任务的CODE码

    /**
     * Values stored in upTaskList to say which section a started task came from, so that
     * onActivityResult reloads just that list.
     */
    private final int Recommend_Task_Code = 1;
    private final int Growth_Task_Code = 2;
    private final int Daily_Task_Code = 3;
    /**
     * Starts at 0, which matches no case in onActivityResult, so nothing is reloaded before a task
     * button is pressed. It is never cleared afterwards, so every later activity result reloads
     * the last chosen section again.
     */
    private int upTaskList;

    @Override
    protected TaskPresenter createPresenter() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.blue_bg));
        return new TaskPresenter(this);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentForImageView(this, null);
        civIcon = findViewById(R.id.civ_icon);
        tvPower = findViewById(R.id.tv_power);
        tbvTask = findViewById(R.id.tbv_task);
        tvDailySign = findViewById(R.id.tv_daily_sign);
        ivSing1 = findViewById(R.id.iv_sing_1);
        ivSing2 = findViewById(R.id.iv_sing_2);
        ivSing3 = findViewById(R.id.iv_sing_3);
        ivSing4 = findViewById(R.id.iv_sing_4);
        ivSing5 = findViewById(R.id.iv_sing_5);
        ivSing6 = findViewById(R.id.iv_sing_6);
        ivSing7 = findViewById(R.id.iv_sing_7);

        tvTaskName = findViewById(R.id.tv_task_name);
        tvTaskPower = findViewById(R.id.tv_task_power);
        tvAmount = findViewById(R.id.tv_amount);
        tvGoFinishRecommend = findViewById(R.id.tv_go_finish);
        tvFinishedRecommend = findViewById(R.id.tv_finished_recommend);

        llGrowthTask = findViewById(R.id.ll_growth_task);
        lvGrowthTask = findViewById(R.id.lv_growth_task);

        llDailyTasks = findViewById(R.id.ll_daily_tasks);
        lvDailyTasks = findViewById(R.id.lv_daily_tasks);

        dayTaskAdapter = new DayTaskAdapter();
        lvDailyTasks.setAdapter(dayTaskAdapter);
        growthTaskAdapter = new GrowthTaskAdapter();
        lvGrowthTask.setAdapter(growthTaskAdapter);


    }


    @Override
    protected void initEvent() {

        tvDailySign.setOnClickListener(this);
        tvGoFinishRecommend.setOnClickListener(this);
        // The right title-bar icon opens the power record page in MyWebViewActivity, passing the
        // URL, the page title and a false "language" flag in the bundle.
        tbvTask.ivRight.setOnClickListener(v -> {
            // 算力记录
            Bundle b = new Bundle();
            b.putString("url", ApiUrl.webViewTaskRecordUrl);
            b.putString("webViewTitle", getString(R.string.task_record));
            b.putBoolean("language", false);
            startActivity(MyWebViewActivity.class, b);


        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "-------onResume----------");
    }

    @Override
    protected void initTitleBar() {
        tbvTask.setTitle(this, true, getString(R.string.task_center), null);
        tbvTask.setTvTitleColor(ContextCompat.getColor(this, R.color.white));
        tbvTask.setImgBtnBack(R.drawable.ic_white_btn_back);
        tbvTask.ivRight.setImageResource(R.drawable.ic_power_record);
    }

    @Override
    protected void initData() {
        // Sign info is requested before the task lists; its callback sets keepSign, which the
        // reward text and the sign click depend on.
        mPresenter.sendSignRewardInfo();

        Glide.with(this)
                .load(Constants.userHeadImg)
                .error(R.drawable.ic_my_photo)
                .fallback(R.drawable.ic_my_photo)
                .into(civIcon);

        mPresenter.sendReqRecommendTaskData();
        mPresenter.sendReqGrowthTaskData();
        mPresenter.sendReqDailyTaskData();
    }

    /**
     * When signed, shows the reward for the current streak day; when not, the reward for the day a
     * sign would reach. Example: keepSign 3 and not signed asks getDailyRewardNum(4) and formats
     * it into today_sign_in. Any exception here leaves the text unchanged.
     */
    private void setPowerText(boolean isSing) {
        try {
            tvPower.setText(String.format(getString(isSing ? R.string.today_sign_in_get_power : R.string.today_sign_in), mPresenter.getDailyRewardNum(isSing ? keepSign : (keepSign + 1))));
        } catch (Exception e) {

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_daily_sign:  //点击每日签到
                // Acts only while the label reads daily_sign, that is before today's sign.
                // Disabling the view blocks repeated requests; notifySignFail re-enables it, while
                // success leaves it disabled.
                if(this.tvDailySign.getText().toString().equals(getString(R.string.daily_sign))){
                    tvDailySign.setClickable(false);
                    // Sends the next consecutive day: with keepSign 6 the request carries 7.
                    mPresenter.sendSign(keepSign + 1, DateUtil.getCurrentTime());
                }
                break;
            case R.id.tv_go_finish:  //完成推荐任务

                if (!recommendTaskCode.isEmpty()) {
                    upTaskList = Recommend_Task_Code;
                    TaskUtil.jumpActivity(this, recommendTaskCode);
                }


                break;
        }
    }

    @Override
    public void notifyUserLevelInfo(int userPower) {

    }

    @Override
    public void notifySignInfoSuccess(SignInfoBean signInfoBean) {
        tvDailySign.setText(signInfoBean.isSignStatus() ? getString(R.string.signed) : getString(R.string.daily_sign));
        // Example: "3" gives 3 and "" gives 0; any other string goes to Integer.valueOf.
        keepSign = signInfoBean.getKeepSign().isEmpty() ? 0 : Integer.valueOf(signInfoBean.getKeepSign());
        setPowerText(signInfoBean.isSignStatus());
        showKeepSingImgView();
    }

    /**
     * The nested checks mark icons 1 through keepSign, capped at seven: keepSign 4 marks icons 1
     * to 4, 0 marks none, and 9 marks all seven. Icons are only ever set to the signed image here,
     * never back.
     */
    private void showKeepSingImgView() {

        if (keepSign >= 1) {
            setKeepSingImag(ivSing1);
            if (keepSign >= 2) {
                setKeepSingImag(ivSing2);
                if (keepSign >= 3) {
                    setKeepSingImag(ivSing3);
                    if (keepSign >= 4) {
                        setKeepSingImag(ivSing4);
                        if (keepSign >= 5) {
                            setKeepSingImag(ivSing5);
                            if (keepSign >= 6) {
                                setKeepSingImag(ivSing6);
                                if (keepSign >= 7) {
                                    setKeepSingImag(ivSing7);

                                }
                            }
                        }
                    }
                }
            }
        }

    }

    private void setKeepSingImag(ImageView imageView) {
        imageView.setImageResource(R.drawable.ic_task_singed_in);
    }

    @Override
    public void notifySignSuccess(int keepSignNum, int power) {
        // Must be assigned before showSignSuccessDialog, which prints keepSign as the streak.
        keepSign = keepSignNum;
        // 用户成功签到，调用统计
        Adjust.trackEvent(new AdjustEvent(Constants.adjust_event_sign));
        showSignSuccessDialog(power);
        // The power text switches to its signed form now, but the button label changes to signed
        // only when the dialog's close icon is tapped.
        setPowerText(true);
        showKeepSingImgView();
    }

    @Override
    public void notifySignFail(String msg) {
        tvDailySign.setClickable(true);
        ToastUtil.show(mContext, msg);
    }


    /**
     * 通知成长任务
     */
    @Override
    public void notifyGrowthTaskAdapterDataChang() {

        // Hides the list when the presenter's list is empty; otherwise the adapter copies that
        // list and redraws.
        if (growthTaskAdapter == null || mPresenter.getGrowthTaskBeanList().isEmpty()) {
            lvGrowthTask.setVisibility(View.GONE);

        } else {
            lvGrowthTask.setVisibility(View.VISIBLE);
            growthTaskAdapter.setListData();
        }

    }

    /**
     * 通知日常任务
     */
    @Override
    public void notifyDailyTaskAdapterDataChang() {
        // Same rule as the growth list, using the presenter's daily task list.
        if (dayTaskAdapter == null || mPresenter.getDailyTaskBeanList().isEmpty()) {
            lvDailyTasks.setVisibility(View.GONE);

        } else {
            lvDailyTasks.setVisibility(View.VISIBLE);
            dayTaskAdapter.setListData();
        }

    }

    /**
     * 通知推荐任务
     */
    @Override
    public void notifyRecommendTaskAdapterDataChang() {
        // Only the first recommended task is shown; an empty list leaves the card as it was, and
        // recommendTaskCode keeps its last value.
        if (!mPresenter.getRecommendTaskBeanList().isEmpty()) {
            TaskBean taskBean = mPresenter.getRecommendTaskBeanList().get(0);
            tvTaskName.setText(taskBean.getTaskName());
            tvTaskPower.setText("+" + taskBean.getPower() + " " + getString(R.string.power));
            recommendTaskCode = taskBean.getCode();
            // Finished tasks show the finished label in place of the "go finish" button, so they
            // cannot be started again from the card.
            if (taskBean.isFinished()) {
                tvFinishedRecommend.setVisibility(View.VISIBLE);
                tvGoFinishRecommend.setVisibility(View.GONE);
            } else {
                tvFinishedRecommend.setVisibility(View.GONE);
                tvGoFinishRecommend.setVisibility(View.VISIBLE);
            }


            // For BTC the amount, given in BTC as in the lists, is shown in satoshis with the
            // satoshi label and icon. Other currencies show the amount followed by the currency code.
            if (TextUtils.equals(taskBean.getCurrency(), "BTC")) {
                // setScale(0) has no rounding mode, so it throws ArithmeticException if the
                // product still has a nonzero fraction; the amount string must also parse as a
                // BigDecimal.
                tvAmount.setText("+" + new BigDecimal(taskBean.getAmount()).multiply(WaterView.HUNDRED_MILLION).setScale(0).toPlainString() + " " + getString(R.string.satoshis));
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_task_recommed_btc);
                tvAmount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                // Non-BTC amounts are shown as received, with no "+" and no rounding, unlike the
                // list rows, which round to four places.
                tvAmount.setText(taskBean.getAmount() + " " + taskBean.getCurrency());
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_task_recommed_usdt);
                tvAmount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            }

        }
    }


    /**
     * Kept as a field so a second success callback while the dialog is showing returns early
     * instead of stacking another dialog.
     */
    Dialog dialog;

    private void showSignSuccessDialog(int power) {

        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new Dialog(this, R.style.DialogStyleTransparent);
        View view = LayoutInflater.from(this).inflate(R.layout.view_sign_success, null);
        dialog.setContentView(view);

        TextView tvSingDay = view.findViewById(R.id.tv_sign_day);
        TextView tvGetPower = view.findViewById(R.id.tv_get_power);
        tvSingDay.setText(keepSign + "");
        tvGetPower.setText("+" + power);

        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            setPowerText(true);
            tvDailySign.setText(getString(R.string.signed));
        });

        // Back and outside taps cannot close it, so the close icon is the only way out, and that
        // path sets the signed label and reward text.
        dialog.setCancelable(false);

        dialog.show();

    }



    /**
     * Compared in onActivityResult: STRATEGY_REQUEST_CODE reloads the task strategy and the
     * avatar, and REQUEST_CODE reloads only the avatar.
     */
    public static final int STRATEGY_REQUEST_CODE = 10;  //策略的请求
    public static final int REQUEST_CODE = 30;  //编辑个人资料的请求

    /**
     * Binds the presenter's daily task list into list_item_task rows; GrowthTaskAdapter repeats
     * the same binding for the growth list.
     */
    private class DayTaskAdapter extends BaseListAdapter<TaskBean> {

        /**
         * setData receives the presenter's current list, so this must run after the presenter has
         * filled it, which the notify callback guarantees.
         */
        public void setListData() {
            setData(mPresenter.getDailyTaskBeanList());
            notifyDataSetChanged();
        }

        @Override
        protected ViewHolder onCreateViewHolder(int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_task, null);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter<TaskBean>.ViewHolder baseHolder, int position) {
            ViewHolder holder = (ViewHolder) baseHolder;
            TaskBean data = getItem(position);
            // An icon string containing "svg" goes through Base64ImgeUtil.fetchByBase64Str and
            // Sharp; any other string is loaded as an image source by Glide with a default
            // currency icon.
            if (data.getCurrencyIcon().contains("svg")) {
                String imgStr = Base64ImgeUtil.fetchByBase64Str(data.getCurrencyIcon());
                // A null result leaves the ImageView untouched.
                if (imgStr != null) {
                    if (imgStr.contains("stroke=\"none\"")) {
                        // Every stroke="none" attribute is removed from the SVG text before Sharp
                        // renders it, and Sharp errors are only printed.
                        imgStr = imgStr.replace("stroke=\"none\"", "");
                    }
                    try {
                        Sharp.loadString(imgStr).into(holder.ivCurrency);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                Glide.with(mContext).
                        load(data.getCurrencyIcon())
                        .error(R.drawable.ic_currency_def)
                        .placeholder(R.drawable.ic_currency_def)
                        .fallback(R.drawable.ic_currency_def)
                        .into(holder.ivCurrency);
            }
            holder.tvTitle.setText(data.getTaskName());

            // A power of 0 hides the whole power row rather than showing "+0".
            if (data.getPower() == 0) {
                holder.llPower.setVisibility(View.GONE);
            } else {
                holder.tvPower.setText("+"+data.getPower() + getString(R.string.power));
                holder.llPower.setVisibility(View.VISIBLE);
            }

            String amount = data.getAmount();
            // The amount must be a numeric string, or the BigDecimal constructor throws
            // NumberFormatException.
            BigDecimal bigDecimal = new BigDecimal(amount);
            if (TextUtils.equals(data.getCurrency(), "BTC")) {
                amount = bigDecimal.multiply(WaterView.HUNDRED_MILLION).setScale(0).toPlainString() + getString(R.string.satoshis);

            } else {
                // Rounds half-up to four places: "1.23456" with USDT becomes "+1.2346 USDT". The
                // BTC branch above adds the satoshis label with no space.
                amount = bigDecimal.setScale(4, RoundingMode.HALF_UP).toPlainString() + " " + data.getCurrency();
            }
            holder.tvCurrency.setText("+" + amount);


            if (data.isFinished()) {
                holder.tvFinished.setVisibility(View.VISIBLE);
                holder.btnGoFinish.setVisibility(View.GONE);
            } else {
                holder.btnGoFinish.setVisibility(View.VISIBLE);
                holder.tvFinished.setVisibility(View.GONE);
            }
            // The listener is set on every bind so a reused row starts the task shown in it, and
            // it tags the daily section for onActivityResult.
            holder.btnGoFinish.setOnClickListener(v -> {
                upTaskList = Daily_Task_Code;
                TaskUtil.jumpActivity(TaskActivity.this, data.getCode());
            });


        }

        /**
         * Caches the row's views once at creation so binding does not look them up again.
         */
        private class ViewHolder extends BaseListAdapter<TaskBean>.ViewHolder {
            private TextView tvTitle;
            private TextView tvPower;
            private LinearLayout llPower;
            private ImageView ivCurrency;
            private TextView tvCurrency;
            private Button btnGoFinish;
            private TextView tvFinished;

            private ViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvPower = itemView.findViewById(R.id.tv_power);
                llPower = itemView.findViewById(R.id.dec_ll_power);
                ivCurrency = itemView.findViewById(R.id.iv_currency);
                tvCurrency = itemView.findViewById(R.id.tv_currency);
                btnGoFinish = itemView.findViewById(R.id.btn_go_finish);
                tvFinished = itemView.findViewById(R.id.tv_finished);

            }
        }
    }

    /**
     * Mirrors DayTaskAdapter, but reads the presenter's growth list and tags taps with
     * Growth_Task_Code.
     */
    private class GrowthTaskAdapter extends BaseListAdapter<TaskBean> {

        public void setListData() {
            setData(mPresenter.getGrowthTaskBeanList());
            notifyDataSetChanged();
        }

        @Override
        protected ViewHolder onCreateViewHolder(int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_task, null);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter<TaskBean>.ViewHolder baseHolder, int position) {
            ViewHolder holder = (ViewHolder) baseHolder;
            TaskBean data = getItem(position);
            if (data.getCurrencyIcon().contains("svg")) {
                String imgStr = Base64ImgeUtil.fetchByBase64Str(data.getCurrencyIcon());
                if (imgStr != null) {
                    if (imgStr.contains("stroke=\"none\"")) {
                        imgStr = imgStr.replace("stroke=\"none\"", "");
                    }
                    try {
                        Sharp.loadString(imgStr).into(holder.ivCurrency);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                Glide.with(mContext).
                        load(data.getCurrencyIcon())
                        .error(R.drawable.ic_currency_def)
                        .placeholder(R.drawable.ic_currency_def)
                        .fallback(R.drawable.ic_currency_def)
                        .into(holder.ivCurrency);
            }
            holder.tvTitle.setText(data.getTaskName());


            if (data.getPower() == 0) {
                holder.llPower.setVisibility(View.GONE);
            } else {
                holder.tvPower.setText("+" + data.getPower() + getString(R.string.power));
                holder.llPower.setVisibility(View.VISIBLE);
            }

            String amount = data.getAmount();
            BigDecimal bigDecimal = new BigDecimal(amount);
            // BTC amounts are scaled by WaterView.HUNDRED_MILLION with exact scale 0, so a
            // leftover fraction throws ArithmeticException.
            if (TextUtils.equals(data.getCurrency(), "BTC")) {
                amount = bigDecimal.multiply(WaterView.HUNDRED_MILLION).setScale(0).toPlainString() + getString(R.string.satoshis);

            } else {
                amount = bigDecimal.setScale(4, RoundingMode.HALF_UP).toPlainString() + " " + data.getCurrency();
            }

            holder.tvCurrency.setText("+" + amount);
            if (data.isFinished()) {
                holder.tvFinished.setVisibility(View.VISIBLE);
                holder.btnGoFinish.setVisibility(View.GONE);
            } else {
                holder.btnGoFinish.setVisibility(View.VISIBLE);
                holder.tvFinished.setVisibility(View.GONE);
            }
            // Records the growth section so the matching list is requested again when a result
            // comes back.
            holder.btnGoFinish.setOnClickListener(v -> {
                upTaskList = Growth_Task_Code;
                TaskUtil.jumpActivity(TaskActivity.this, data.getCode());

            });


        }

        private class ViewHolder extends BaseListAdapter<TaskBean>.ViewHolder {
            private TextView tvTitle;
            private TextView tvPower;
            private LinearLayout llPower;
            private ImageView ivCurrency;
            private TextView tvCurrency;
            private Button btnGoFinish;
            private TextView tvFinished;

            private ViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvPower = itemView.findViewById(R.id.tv_power);
                llPower = itemView.findViewById(R.id.dec_ll_power);
                ivCurrency = itemView.findViewById(R.id.iv_currency);
                tvCurrency = itemView.findViewById(R.id.tv_currency);
                btnGoFinish = itemView.findViewById(R.id.btn_go_finish);
                tvFinished = itemView.findViewById(R.id.tv_finished);

            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The strategy request reloads the strategy first, and the next check also reloads the
        // avatar for it.
        if (requestCode == STRATEGY_REQUEST_CODE) {
            mPresenter.getTaskStrategy();
        }
        //更新头像
        if (requestCode == REQUEST_CODE ||requestCode==STRATEGY_REQUEST_CODE) {
            // Reads Constants.userHeadImg again, so an avatar changed by the returning screen
            // shows here; a missing or failing URL falls back to ic_my_photo.
            Glide.with(this)
                    .load(Constants.userHeadImg)
                    .error(R.drawable.ic_my_photo)
                    .fallback(R.drawable.ic_my_photo)
                    .into(civIcon);
        }
        // Reloads only the section whose task was last started, whatever the request code was.
        switch (upTaskList) {
            case Recommend_Task_Code:  //推荐任务

                mPresenter.sendReqRecommendTaskData();
                break;
            case Growth_Task_Code:   //成长任务

                mPresenter.sendReqGrowthTaskData();
                break;
            case Daily_Task_Code:   //每日任务

                mPresenter.sendReqDailyTaskData();
                break;
        }


    }
}
