/*
 * Passes its content view, size and focusability straight to PopupWindow and adds no behaviour of
 * its own.
 */
package com.valsalio.xasq.common;

import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow used for drop-down lists (WindowList).
 */
public class SupportPopupWindow extends PopupWindow {

    public SupportPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
