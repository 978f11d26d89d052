/*
 * Offers an app upgrade based on the version info held in Constants.versionBean. checkUpdate shows
 * an upgrade dialog, and its confirm button opens the download link in an external app when the
 * network is up. The class also holds a non-cancelable progress dialog, a broadcast receiver that
 * moves the progress bar from a "Progress" extra and starts installation at 100, and an installer
 * that opens a downloaded APK from the public Downloads folder. The progress dialog's views must
 * exist before the receiver gets its first broadcast.
 */
package com.valsalio.xasq.ui.updateapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.valsalio.xasq.R;
import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.ui.updateapp.service.DownloadService;
import com.valsalio.xasq.utils.DialogUtil;
import com.valsalio.xasq.utils.NetUtil;
import com.valsalio.xasq.utils.PermissionUtil;
import com.valsalio.xasq.utils.ToastUtil;

import java.io.File;

public class CheckUpdateApp {
    private Activity activity;
    /**
     * The progress dialog; while it is showing, checkUpdate returns without offering the upgrade
     * again.
     */
    private AlertDialog dialog = null;
    private TextView download_text;
    private ProgressBar download_progress;
    /**
     * Kept so the same receiver instance can be unregistered once the download reaches 100.
     */
    private MyReceiver receiver = null;          //自定义广播接收器
    private DownloadService downloadService;

    public CheckUpdateApp(Activity activity) {
        this.activity = activity;
    }

    /*
    * 检查新版本
    * */
    public void checkUpdate() {
//        既没有读写权限又没有网络时不检查
        if (!PermissionUtil.isGrantExternalRW(activity) && !NetUtil.isNetworkConnected()) {
            // Returns only when both read/write permission and network are missing; either one
            // alone is enough to continue.
            return;
        }
        // No version info loaded means there is nothing to offer.
        if (Constants.versionBean == null) return;
        if (dialog != null && dialog.isShowing()) return;
//        如果有新版本
        DialogUtil.showAppUpgradeDialog(activity, Constants.versionBean.getUpgradeDesc(),
                Constants.versionBean.getVersionCode(), new DialogUtil.OnBtnConfirmListener() {
                    @Override
                    public void onBtnConfirm(Object data) {
                        // Network is checked again at confirm time because it can drop while the
                        // dialog is open.
                        if (NetUtil.isNetworkConnected()) {
                            loadToUrl(Constants.versionBean.getDownload(), activity);
                        } else {
                            ToastUtil.show(activity, XiAnApplication.getContext().getString(R.string.no_network_please_checkout));
                        }
                    }
                });
    }

    /*
    * 外部浏览器打开下载安装
    * */
    private void loadToUrl(String url, Context context) {
        Uri uri = Uri.parse(url);
        // ACTION_VIEW hands the link to whichever installed app handles its scheme, so the
        // download happens outside this app.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /*
    * 添加进度条对话框
    * */
    private void showProgessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        //        获取布局
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_showprogress, null);
//        将布局设置给AlertDialog
        builder.setView(view);
        dialog = builder.create();
        // Neither an outside touch nor back can close this dialog; only the receiver dismisses it
        // when progress reaches 100.
        dialog.setCanceledOnTouchOutside(false);              //触摸对话框以外的地方不取消对话框
        dialog.setCancelable(false);
        dialog.show();
        // The views come from the inflated layout, so they are set only after this method has run
        // once.
        download_progress = view.findViewById(R.id.download_progress);
        download_text = view.findViewById(R.id.download_text);
    }

    /*
    * 自定义的广播接收器
    * */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Progress is read as a percentage; for example, 42 sets the bar to 42 and the text to
            // "42%".
            int result = bundle.getInt("Progress");
            download_progress.setProgress(result);
            download_text.setText(result + "%");
            // At 100 the dialog is dismissed and the receiver unregistered before installation
            // starts, so later broadcasts no longer reach it.
            if (result == 100) {
                dialog.dismiss();
                // 注销广播接收者
                context.unregisterReceiver(receiver);
                downloadService.installApk();
            }
        }
    }

    /*
    * 安装应用
    * */
    private void installApk() {
        // The empty-string concatenation turns the Downloads directory into its path string; the
        // APK must be saved there under this exact name.
        File file = new File("" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "xianshequ.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starts the installer in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            Log.d("appupdate", "7.0及其以上");
            String authority = activity.getApplication().getPackageName() + ".fileProvider";
            Uri apkUri = FileProvider.getUriForFile(activity, authority, file);
            Log.d("appupdate", apkUri.getPath() + "--");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            Log.d("appupdate", "7.0以下");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }
}
