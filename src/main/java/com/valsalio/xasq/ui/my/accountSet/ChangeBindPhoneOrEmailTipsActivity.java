/*
 * Shows the currently bound phone number or email, picked by the boolean extra under TitleKey,
 * with a button to change it. It extends plain Activity rather than the base activity, so it
 * applies the saved app language in attachBaseContext and calls its own init steps from onCreate.
 * Changing one contact needs the other one bound. The button either opens the bind screen for that
 * contact in change mode, or shows a dialog that leads to binding the other contact first.
 */
package com.valsalio.xasq.ui.my.accountSet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsalio.xasq.R;
import com.valsalio.xasq.bean.UserBean;
import com.valsalio.xasq.ui.my.accountSet.bindEmail.BindEmailActivity;
import com.valsalio.xasq.ui.my.accountSet.bindPhone.BindPhoneActivity;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.AppLanguageUtils;
import com.valsalio.xasq.utils.DialogUtil;
import com.valsalio.xasq.utils.SpUtil;

public class ChangeBindPhoneOrEmailTipsActivity extends Activity {
    private TextView tvConfirmBindEmail;
    private TitleBarView tbvChangeBind;
    private TextView tvTipsPhoneOrEmail;
    private TextView tvBindedContent;
    /**
     * true selects phone mode and false selects email mode. AccountSetActivity sets it when it
     * opens this screen.
     */
    public static final String TitleKey = "isPhone";
    private boolean isPhone;
    private UserBean userBean;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language stored by SpUtil, so resources load in that
        // language.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, SpUtil.getAppLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bind_phone_or_email_tips);
        // initView has to find the views before initData fills them. initData sets isPhone and
        // userBean, which the click listener from initEvent reads.
        initView();
        initData();
        initEvent();
    }


    private void initView() {
        tbvChangeBind = findViewById(R.id.tbv_change_bind);
        tvTipsPhoneOrEmail = findViewById(R.id.tv_tips_phone_or_email);
        tvBindedContent = findViewById(R.id.tv_binded_content);
        tvConfirmBindEmail = findViewById(R.id.tv_confirm_bind_email);
    }


    private void initData() {
        // Read once here. The click handler checks this copy rather than reading storage again.
        userBean = SpUtil.readUserBean();
        // The launching intent must carry extras. A missing TitleKey makes getBoolean return
        // false, which selects email mode.
        isPhone = getIntent().getExtras().getBoolean(TitleKey);
        if (isPhone) {
            tbvChangeBind.setTitle(this, true, getResources().getString(R.string.change_bind_phone), null);
            tvTipsPhoneOrEmail.setText(getResources().getString(R.string.binded_phone));
            tvBindedContent.setText(userBean.getMobile());
            tvConfirmBindEmail.setText(getResources().getString(R.string.change_bind_phone));
        } else {
            tbvChangeBind.setTitle(this, true, getResources().getString(R.string.change_bind_email), null);
            tvTipsPhoneOrEmail.setText(getResources().getString(R.string.binded_email));
            tvBindedContent.setText(userBean.getEmail());
            tvConfirmBindEmail.setText(getResources().getString(R.string.change_bind_email));
        }
    }

    private void initEvent() {
        tvConfirmBindEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In phone mode, an empty email leads to a dialog whose confirm opens email
                // binding. Otherwise the phone is changed.
                if (isPhone) {//绑定手机 直接跳转到 绑定手机页面，先验证邮箱 有邮箱才能绑定手机，否则引导绑定邮箱！
                    if (userBean.getEmail().isEmpty()) {
                        //引导绑定邮箱
                        DialogUtil.showDialog(ChangeBindPhoneOrEmailTipsActivity.this, getResources().getString(R.string.warm_prompt), getResources().getString(R.string.please_first_bind_email), true, getResources().getString(R.string.cancel), getResources().getString(R.string.go_bind), false, new DialogUtil.OnBtnConfirmListener() {
                            @Override
                            public void onBtnConfirm(Object obj) {
                                //引导绑定邮箱
                                jumpBindEmailActivity(true);
                            }
                        });
                    } else {//已绑定邮箱 更换手机号
                        // false opens BindPhoneActivity in change mode. AccountSetActivity passes
                        // true only when no phone is bound.
                        jumpBindPhoneActivity(false);
                    }

                } else {//绑定邮箱 的情况
                    // In email mode, an empty mobile leads to a dialog whose confirm opens phone
                    // binding. Otherwise the email is changed.
                    if (userBean.getMobile().isEmpty()) {
                        //引导绑定手机
                        DialogUtil.showDialog(ChangeBindPhoneOrEmailTipsActivity.this, getResources().getString(R.string.warm_prompt), getResources().getString(R.string.please_first_bind_phone), true, getResources().getString(R.string.cancel), getResources().getString(R.string.go_bind), false, new DialogUtil.OnBtnConfirmListener() {
                            @Override
                            public void onBtnConfirm(Object obj) {
                                //引导绑定手机
                                jumpBindPhoneActivity(true);

                            }
                        });
                    } else {//已绑定手机 更换邮箱
                        // false opens BindEmailActivity in change mode, because an email is
                        // already bound.
                        jumpBindEmailActivity(false);
                    }
                }

            }
        });
    }


    /**
     * isBindMobile true opens first-time binding, and false opens changing. It is stored under
     * BindPhoneActivity.TitleKey.
     */
    private void jumpBindPhoneActivity(boolean isBindMobile) {
        Intent intent = new Intent(ChangeBindPhoneOrEmailTipsActivity.this, BindPhoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(BindPhoneActivity.TitleKey, isBindMobile);
        //传递过去
        intent.putExtras(bundle);
        // This screen is not finished, so pressing back from the bind screen returns here.
        startActivity(intent);

    }

    /**
     * isBindEmail follows the same meaning under BindEmailActivity.TitleKey: true binds an email
     * for the first time, and false changes the bound one.
     */
    private void jumpBindEmailActivity(boolean isBindEmail) {
        Intent intent = new Intent(ChangeBindPhoneOrEmailTipsActivity.this, BindEmailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(BindEmailActivity.TitleKey, isBindEmail);
        //传递过去
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
