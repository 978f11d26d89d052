/*
 * Builds three modal dialogs: a two-button message, the same layout reused for entering a
 * six-character code, and an app-upgrade prompt. Each inflates its layout into a fresh Dialog. Its
 * buttons either dismiss it or call OnBtnConfirmListener, and back-press cancel is turned off so
 * that only its own controls close it.
 */
package com.valsalio.xasq.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.xasq.R;
import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.ui.widget.PasswordInputView;

public class DialogUtil {

    /**
     * Cancel only dismisses the dialog, with no callback; confirm calls the listener with null and
     * then dismisses.
     */
    public static void showDialog(Context mContext, String title, String content, boolean contentCenter, String cancelString, String confirmString, boolean isHideCancelButton, OnBtnConfirmListener listener) {
        Dialog dialog = new Dialog(mContext, R.style.DialogStyleTransparent);
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_dialog, null);
        dialog.setContentView(view);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_confirm = view.findViewById(R.id.btn_confirm);


        tv_title.setText(title);
        tv_content.setText(content);
        //dialog显示内容居中
        if (contentCenter) {
            tv_content.setGravity(Gravity.CENTER);
        }
        // An empty string keeps the label from the layout. cancelString and confirmString must not
        // be null, because equals is called on them.
        if (!cancelString.equals("")) {
            btn_cancel.setText(cancelString);
        }
        if (!confirmString.equals("")) {
            btn_confirm.setText(confirmString);
        }

        //是否隐藏取消按钮
        if (isHideCancelButton) {
            btn_cancel.setVisibility(View.GONE);
        }

        btn_cancel.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        btn_confirm.setOnClickListener(v -> {
            listener.onBtnConfirm(null);
            dialog.dismiss();
        });
        // With cancel disabled, neither the back key nor a touch outside closes the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void showDialogSixNumber(Context mContext, String title, OnBtnConfirmListener listener) {
        Dialog dialog = new Dialog(mContext, R.style.DialogStyleTransparent);
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_dialog, null);
        dialog.setContentView(view);
        TextView tv_title = view.findViewById(R.id.tv_title);
        // This reuses the view_dialog layout, hiding the message text and showing the
        // PasswordInputView in its place.
        view.findViewById(R.id.tv_content).setVisibility(View.GONE);
        PasswordInputView passwordInputView = view.findViewById(R.id.passwordInputView);
        passwordInputView.setVisibility(View.VISIBLE);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_confirm = view.findViewById(R.id.btn_confirm);
        tv_title.setText(title);

        btn_cancel.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        passwordInputView.setOnCompleteListener(new PasswordInputView.OnCompleteListener() {
            @Override
            public void onComplete() {
            }
        });




        btn_confirm.setOnClickListener(v -> {
            String inviteCode = passwordInputView.getText().toString();
            // The checks run in order: empty, shorter than 6, longer than 6. Each shows its own
            // toast and keeps the dialog open, so only an entry of exactly 6 characters reaches
            // the listener, as a String.
            if (inviteCode.isEmpty()) {
                ToastUtil.show(mContext, XiAnApplication.getContext().getString(R.string.invite_code_no_empty));
                return;
            } else if (inviteCode.length() < 6) {
                ToastUtil.show(mContext, XiAnApplication.getContext().getString(R.string.please_input_correct_invite_code));
                return;
            } else if (inviteCode.length() > 6) {
                ToastUtil.show(mContext, XiAnApplication.getContext().getString(R.string.please_input_6_number));
                return;
            }

            listener.onBtnConfirm(inviteCode);
            dialog.dismiss();
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * object is null when called from showDialog and showAppUpgradeDialog, and is the entered code
     * string when called from showDialogSixNumber.
     */
    public interface OnBtnConfirmListener {
        void onBtnConfirm(Object object);
    }

    public static void showAppUpgradeDialog(Context mContext, String upgradeDescribe, String version,OnBtnConfirmListener listener) {
        Dialog dialog = new Dialog(mContext, R.style.DialogStyleTransparent);
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_app_upgrade, null);
        dialog.setContentView(view);

        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView tv_new_version= view.findViewById(R.id.tv_new_version);
        TextView tv_upgrade_describe = view.findViewById(R.id.tv_upgrade_describe);
        TextView tv_update_now = view.findViewById(R.id.tv_update_now);
        // version fills the format placeholder in the app_find_new_version string.
        tv_new_version.setText(String.format(mContext.getString(R.string.app_find_new_version),version));
        tv_upgrade_describe.setText(upgradeDescribe);

        // A forced upgrade (forceUpgrade 1) hides the close icon; with cancel also disabled, the
        // update button is the only way out. Constants.versionBean must be set before this call.
        if (Constants.versionBean.getForceUpgrade() == 1 ){
            iv_close.setVisibility(View.GONE);
        }

        iv_close.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        tv_update_now.setOnClickListener(v -> {
            // The listener runs before dismiss, so the dialog is still showing while the upgrade
            // action starts.
            listener.onBtnConfirm(null);
            dialog.dismiss();
        });
        dialog.setCancelable(false);
        dialog.show();
    }
}
