/*
 * Passes calls straight to EventBus.getDefault(), so all callers share one bus. A subscriber
 * registered here keeps receiving posted events until it is unregistered.
 */
package com.valsalio.xasq.utils;

import com.valsalio.xasq.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts MessageEvents on the default EventBus and (un)registers its subscribers.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(MessageEvent event) {
        EventBus.getDefault().post(event);
    }
}
