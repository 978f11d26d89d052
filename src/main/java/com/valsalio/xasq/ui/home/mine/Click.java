/*
 * Callback for an item's click or long click, with its position and view.
 */
package com.valsalio.xasq.ui.home.mine;

import android.view.View;

public interface Click {
    void onItemClick(int position, View view);
    void onItemLongClick(int position,View view);

}
