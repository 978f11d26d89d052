/*
 * Turns a task code into the navigation that carries out that task. jumpActivity groups codes by
 * destination. Most groups open a screen through startActivityForResult with
 * TaskActivity.REQUEST_CODE, so the caller gets a result. Other groups post a MessageEvent on the
 * event bus and close the current activity when it is not MainActivity. Codes with no case do
 * nothing. startActivityForResult builds an explicit intent with optional extras and
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.valsalio.xasq.ui.home.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valsalio.xasq.R;
import com.valsalio.xasq.bean.MessageEvent;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.home.mine.MapActivity2;
import com.valsalio.xasq.ui.home.mine.OpenMineActivity;
import com.valsalio.xasq.ui.home.miner.MinerActivity;
import com.valsalio.xasq.ui.main.MainActivity;
import com.valsalio.xasq.ui.my.accountSet.authInfo.AuthInfoActivity;
import com.valsalio.xasq.ui.my.accountSet.bindEmail.BindEmailActivity;
import com.valsalio.xasq.ui.my.accountSet.bindPhone.BindPhoneActivity;
import com.valsalio.xasq.ui.my.userInfo.ChangeNicknameActivity;
import com.valsalio.xasq.ui.my.userInfo.UserInfoActivity;
import com.valsalio.xasq.ui.register.RegisterActivity;
import com.valsalio.xasq.utils.EventBusUtil;

public class TaskUtil {

    /**
     * 根据跳转类型，执行相应操作
     */
    public static void jumpActivity(Activity activity, String taskShareCode) {
        // A switch on a String throws NullPointerException for null, so taskShareCode must not be
        // null.
        switch (taskShareCode) {
            case Constants.task_1001:
            case Constants.task_1008:
            case Constants.task_1013:
            case Constants.task_1014:
            case Constants.task_1015:
            case Constants.task_2004:
                startActivityForResult(activity, MinerActivity.class, null, TaskActivity.REQUEST_CODE);
                break;
            case Constants.task_2006:
            case Constants.task_1003:
                // The event is always sent, but the activity is finished only when it is not
                // MainActivity.
                EventBusUtil.sendEvent(new MessageEvent<>(3));
                if (activity.getClass() != MainActivity.class) {
                    activity.finish();
                }

                break;
            case Constants.task_1004:
            case Constants.task_1005:
            case Constants.task_1011:
            case Constants.task_2003:
            case Constants.task_3010:
                startActivityForResult(activity, MapActivity2.class, null, TaskActivity.REQUEST_CODE);
                break;
            case Constants.task_1009:
                startActivityForResult(activity, AuthInfoActivity.class, null, TaskActivity.REQUEST_CODE);
                break;
            case Constants.task_1006:
            case Constants.task_1007:
            case Constants.task_1010:
                // Sends the event with value 5 and then finishes the activity under the same rule
                // as the group above.
                EventBusUtil.sendEvent(new MessageEvent<>(5));
                if (activity.getClass() != MainActivity.class) {
                    activity.finish();
                }
                break;
            case Constants.task_7001:
            case Constants.task_7002:
            case Constants.task_7003:
            case Constants.task_7004:
            case Constants.task_7005:
            case Constants.task_7006:
            case Constants.task_7007:
                // Opens TaskActivity only when the caller is not already TaskActivity, so no
                // second copy is stacked on it.
                if (activity.getClass() != TaskActivity.class) {
                    startActivityForResult(activity, TaskActivity.class, null, TaskActivity.REQUEST_CODE);
                }
                break;
            case Constants.task_1012://社区攻略
                Bundle bundle = new Bundle();
                bundle.putString("webViewTitle", activity.getString(R.string.community_strategy));
                bundle.putString("url", ApiUrl.htmlCommunityUrl);
                // A request code separate from REQUEST_CODE lets the caller tell this result apart
                // from the other launches.
                startActivityForResult(activity, MyWebViewActivity.class, bundle, TaskActivity.STRATEGY_REQUEST_CODE);
                break;
            case Constants.task_3001://注册账号
                startActivityForResult(activity, RegisterActivity.class, null, TaskActivity.REQUEST_CODE);
                break;
            case Constants.task_3002://手机绑定
                // The bundle declared in the task_1012 case is in scope here because switch cases
                // share one block. It is not initialized on this path, so each case assigns a new
                // Bundle.
                bundle = new Bundle();
                bundle.putBoolean("isBindPhoneActivity", true);
                startActivityForResult(activity, BindPhoneActivity.class, bundle, TaskActivity.REQUEST_CODE);
                break;
            case Constants.task_3003://邮箱绑定
                bundle = new Bundle();
                bundle.putBoolean("isBindEmailActivity", true);
                startActivityForResult(activity, BindEmailActivity.class, bundle, TaskActivity.REQUEST_CODE);
                break;
            case Constants.task_3004:
                startActivityForResult(activity, UserInfoActivity.class, null, TaskActivity.REQUEST_CODE);
                break;
            case Constants.task_3005://设置昵称
                startActivityForResult(activity, ChangeNicknameActivity.class, null, TaskActivity.REQUEST_CODE);
                break;
            case Constants.task_1018://邀请好友
            case Constants.task_2001:
            case Constants.task_2005:
            case Constants.task_3007:
            case Constants.task_3008:
            case Constants.task_3009:
            case Constants.task_6001:
            case Constants.task_6003:
                bundle = new Bundle();
                bundle.putString("url", ApiUrl.webViewInviteUrl);
                bundle.putBoolean("language", false);
                // Every code in this group passes task_2001 as the taskShareCode extra, whichever
                // code matched.
                bundle.putString("taskShareCode", Constants.task_2001);
                startActivityForResult(activity, MyWebViewActivity.class, bundle, TaskActivity.REQUEST_CODE);
                break;
            case Constants.task_3012:
            case Constants.task_3013:
                bundle = new Bundle();
                // The two OpenMineActivity groups differ only in the isOpen extra: false here and
                // true in the group below.
                bundle.putBoolean("isOpen", false);
                startActivityForResult(activity, OpenMineActivity.class, bundle, TaskActivity.REQUEST_CODE);
                break;
            case Constants.task_3011:
            case Constants.task_3014:
            case Constants.task_3016:
                bundle = new Bundle();
                bundle.putBoolean("isOpen", true);
                startActivityForResult(activity, OpenMineActivity.class, bundle, TaskActivity.REQUEST_CODE);
                break;
            case Constants.task_1016:
            case Constants.task_1017:
            case Constants.task_2002:
            case Constants.task_3015:
                if (activity.getClass() != MainActivity.class) {
                    // In this group both the event and the finish happen only when the caller is
                    // not MainActivity; from MainActivity nothing happens.
                    EventBusUtil.sendEvent(new MessageEvent<>(0));
                    activity.finish();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Extras are added only for a non-null bundle. setFlags replaces any flags on the intent with
     * FLAG_ACTIVITY_CLEAR_TOP alone.
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // If the target activity already runs in the task, the activities above it are cleared so
        // it comes to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

}
