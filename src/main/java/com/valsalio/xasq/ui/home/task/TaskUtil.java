package com.valsalio.xasq.ui.home.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valsalio.xasq.R;
import com.valsalio.xasq.bean.MessageEvent;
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

/**
 * Maps a task share code to the screen or event it leads to.
 */
public class TaskUtil {

    /**
     * 根据跳转类型，执行相应操作
     */
    public static void jumpActivity(Activity activity, String taskShareCode) {
        // A null code throws NullPointerException here. Unknown codes do nothing.
        switch (taskShareCode) {
            case "1001":
            case "1008":
            case "1013":
            case "1014":
            case "1015":
            case "2004":
                startActivityForResult(activity, MinerActivity.class, null, 30);
                break;
            case "2006":
            case "1003":
                EventBusUtil.sendEvent(new MessageEvent<>(3));
                // The event is always posted. The current screen is closed only when it is not
                // MainActivity.
                if (activity.getClass() != MainActivity.class) {
                    activity.finish();
                }

                break;
            case "1004":
            case "1005":
            case "1011":
            case "2003":
            case "3010":
                startActivityForResult(activity, MapActivity2.class, null, 30);
                break;
            case "1009":
                startActivityForResult(activity, AuthInfoActivity.class, null, 30);
                break;
            case "1006":
            case "1007":
            case "1010":
                EventBusUtil.sendEvent(new MessageEvent<>(5));
                if (activity.getClass() != MainActivity.class) {
                    activity.finish();
                }
                break;
            case "7001":
            case "7002":
            case "7003":
            case "7004":
            case "7005":
            case "7006":
            case "7007":
                // Nothing opens when the caller is already TaskActivity, so a second copy is not
                // stacked.
                if (activity.getClass() != TaskActivity.class) {
                    startActivityForResult(activity, TaskActivity.class, null, 30);
                }
                break;
            case "1012"://社区攻略
                Bundle bundle = new Bundle();
                bundle.putString("webViewTitle", activity.getString(R.string.community_strategy));
                bundle.putString("url", ApiUrl.htmlCommunityUrl);
                // Only this case uses request code 10. Every other launch uses 30.
                startActivityForResult(activity, MyWebViewActivity.class, bundle, 10);
                break;
            case "3001"://注册账号
                startActivityForResult(activity, RegisterActivity.class, null, 30);
                break;
            case "3002"://手机绑定
                // bundle was declared in the "1012" case and shares the switch scope, so each case
                // must assign it before use.
                bundle = new Bundle();
                bundle.putBoolean("isBindPhoneActivity", true);
                startActivityForResult(activity, BindPhoneActivity.class, bundle, 30);
                break;
            case "3003"://邮箱绑定
                bundle = new Bundle();
                bundle.putBoolean("isBindEmailActivity", true);
                startActivityForResult(activity, BindEmailActivity.class, bundle, 30);
                break;
            case "3004":
                startActivityForResult(activity, UserInfoActivity.class, null, 30);
                break;
            case "3005"://设置昵称
                startActivityForResult(activity, ChangeNicknameActivity.class, null, 30);
                break;
            case "1018"://邀请好友
            case "2001":
            case "2005":
            case "3007":
            case "3008":
            case "3009":
            case "6001":
            case "6003":
                bundle = new Bundle();
                bundle.putString("url", ApiUrl.webViewInviteUrl);
                bundle.putBoolean("language", false);
                // Every code in this group passes "2001" as taskShareCode, whatever code was
                // received.
                bundle.putString("taskShareCode", "2001");
                startActivityForResult(activity, MyWebViewActivity.class, bundle, 30);
                break;
            case "3012":
            case "3013":
                bundle = new Bundle();
                bundle.putBoolean("isOpen", false);
                startActivityForResult(activity, OpenMineActivity.class, bundle, 30);
                break;
            case "3011":
            case "3014":
            case "3016":
                bundle = new Bundle();
                bundle.putBoolean("isOpen", true);
                startActivityForResult(activity, OpenMineActivity.class, bundle, 30);
                break;
            case "1016":
            case "1017":
            case "2002":
            case "3015":
                // Unlike the other event cases, this event is posted only when the caller is not
                // MainActivity.
                if (activity.getClass() != MainActivity.class) {
                    EventBusUtil.sendEvent(new MessageEvent<>(0));
                    activity.finish();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Extras are added only for a non-null bundle.
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // setFlags replaces any flags already on the intent. With CLEAR_TOP, if the target is
        // already in the task, the activities above it are closed instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

}
