/*
 * Shows a transparent loading dialog over an activity and calls the caller's listener 300 ms
 * later. hideDialog dismisses whichever dialog is current, which is shared across calls through
 * the static field.
 */
package com.valsalio.xasq.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.valsalio.xasq.R;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DialogLoadingUtil {

    /**
     * One dialog is reused for every call from the same activity; another activity gets its own.
     */
    private static Dialog dialog;

    public static void showLoadingDialog(Activity activity,SendDataListener sendData){
        // Returns without doing anything for a missing, destroyed or finishing activity, and in
        // that case the listener is never called.
        if (activity == null ||activity.isDestroyed()||activity.isFinishing()){
            return;
        }
        if (dialog == null || dialog.getOwnerActivity() != activity){
            dialog= new Dialog(activity, R.style.DialogStyleTransparent);
            dialog.setOwnerActivity(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.view_loading, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
        }
        dialog.show();
        // The callback runs on a new background thread rather than the main thread, and it fires
        // even if the dialog was hidden in the meantime.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.newThread())
                .subscribe( time -> {
                    sendData.setSendDataListener();
                });
    }

    public static void hideDialog(){
        // Does nothing when no dialog has been shown yet or the current one is already hidden.
        if (dialog == null){
            return;
        }
        if (dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public interface SendDataListener{
        void setSendDataListener();
    }
}
