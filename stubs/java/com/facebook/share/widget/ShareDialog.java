package com.facebook.share.widget;

/**
 * Stand-in for the Facebook SDK's ShareDialog: neither the Facebook app nor its site is reachable
 * here, so no share dialog can show.
 */
public class ShareDialog {

    public static boolean canShow(Class<?> contentType) {
        return false;
    }
}
