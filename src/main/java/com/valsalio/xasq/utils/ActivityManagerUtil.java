/*
 * Keeps one process-wide stack of weak references to open activities so that they can all be
 * finished together. Callers get the single instance from getInstance and push entries with
 * addActivity. They pop entries with removeActivity and call clearAllActivityStack to finish every
 * live activity and empty the stack. The stack is created on the first add.
 */
package com.valsalio.xasq.utils;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ListIterator;
import java.util.Stack;

/**
 * 描述：用来管理本地打开的Activity栈，以方便关闭所有打开记录
 */
public class ActivityManagerUtil {
    private static final String TAG = ActivityManagerUtil.class.getSimpleName();
    /**
     * Weak references let a listed activity still be garbage-collected.
     */
    private Stack<WeakReference<Activity>> activityStack; //activity的弱引用栈
    private static volatile ActivityManagerUtil instance; //单例模式
    private ActivityManagerUtil() {
    }
    public static ActivityManagerUtil getInstance() {
        if (instance == null) {
            synchronized (ActivityManagerUtil.class) {
                if (instance == null) {
                    instance = new ActivityManagerUtil();
                }
            }
        }
        return instance;
    }
    //入栈
    public void addActivity(WeakReference<Activity> activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }
    //出栈
    public void removeActivity(WeakReference<Activity> activity) {
        if (activityStack != null) {
            // Stack.remove matches by equals, which WeakReference inherits from Object, so the
            // caller must pass the same reference object it added, not a new wrapper around the
            // same activity.
            activityStack.remove(activity);
        }
    }
    //获取栈顶
    public Activity getStackTopActivity(){
        return activityStack.lastElement().get();
    }
    //获取栈的大小
    public int activityStackSize(){
        return activityStack.size();
    }
    //清空所有的Activity栈记录
    public void clearAllActivityStack(){
        try{
            ListIterator<WeakReference<Activity>> iterator= activityStack.listIterator();
            while(iterator.hasNext()){
                WeakReference<Activity> activityWeakReference = iterator.next();
                // An entry whose activity was already collected is removed without calling finish.
                Activity activity = activityWeakReference.get();
                if(activity != null){
                    activity.finish();
                }
                // Removing through the iterator avoids ConcurrentModificationException and leaves
                // the stack empty when the loop ends.
                iterator.remove();
            }
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
    }
}
