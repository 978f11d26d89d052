/*
 * Receives push notification callbacks from the io.rong push SDK; both the arrival handler and the
 * click handler do nothing and return false.
 */
package com.valsalio.xasq.rongyun;

import android.content.Context;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(
            Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {

        //接收推送的消息
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(
            Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        //点击推送的消息
        return false;
    }
}
