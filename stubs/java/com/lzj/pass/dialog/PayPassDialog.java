package com.lzj.pass.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Stand-in for PayPassDialog (not served): shows a PayPassView in a dialog as soon as it is made.
 */
public class PayPassDialog {

    private final Dialog dialog;
    private final PayPassView payPassView;

    public PayPassDialog(Activity activity) {
        payPassView = new PayPassView(activity);
        dialog = new Dialog(activity);
        dialog.setContentView(payPassView);
        dialog.show();
    }

    public PayPassView getPayViewPass() {
        return payPassView;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
