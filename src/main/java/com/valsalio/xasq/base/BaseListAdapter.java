/*
 * getView reuses recycled rows. A new row gets a holder from onCreateViewHolder, stored as its
 * view's tag, and a recycled row gets its holder back from that tag. Either way onBindViewHolder
 * fills it for the position. setData does not notify, so the list changes only after
 * notifyDataSetChanged.
 */
package com.valsalio.xasq.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over one data list, with a holder per row view made by the subclass.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private List<T> data;

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem is never asked for a row before setData.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // BaseAdapter returns type 0 by default; a subclass with several row types must also
            // override getViewTypeCount, so that recycled views match.
            holder = onCreateViewHolder(getItemViewType(position));
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        onBindViewHolder(holder, position);
        return convertView;
    }

    protected abstract ViewHolder onCreateViewHolder(int viewType);

    protected abstract void onBindViewHolder(ViewHolder holder, int position);

    public class ViewHolder {
        protected final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
