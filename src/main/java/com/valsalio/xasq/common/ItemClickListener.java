/*
 * Groups two generic row callbacks taking the parent, view, typed item and position; RvAdapter
 * uses both and returns the long-click result.
 */
package com.valsalio.xasq.common;

import android.view.View;
import android.view.ViewGroup;

public class ItemClickListener {

    public interface OnItemLongClickListener<T> {

        boolean onItemLongClick(ViewGroup parent, View itemView, T item, int position);
    }

    public interface OnItemClickListener<T> {

    void onItemClick(ViewGroup parent, View itemView, T item, int position);

}
}
