package com.valsalio.xasq.ui.home.mine;

import com.valsalio.xasq.utils.SpUtil;

/**
 * Adds the user's parameters to the app's web page URLs.
 */
public class WebHelper {

    /**
     * Appends inviteCode=<the user's invite code> as a query parameter, e.g. for the invite link.
     */
    public static String checkParam(String url) {
        return url + (url.contains("?") ? "&" : "?") + "inviteCode=" + SpUtil.getInviteCode();
    }
}
