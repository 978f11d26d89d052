/*
 * Holds two untyped row callbacks taking a view, data as Object and a position; neither returns a
 * value.
 */
package com.valsalio.xasq.common;

import android.view.View;

public class RecyclerViewHelper {
    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, Object data, int position);
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, Object data, int position);
    }
}
