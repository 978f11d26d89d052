/*
 * Base RecyclerView adapter for one row layout. Subclasses fill a row in convert, while the
 * adapter inflates rows through RvViewHolder.get, keeps the item list, and wires optional click
 * and long-click listeners to each row's root view. The listeners look up the item by the holder's
 * adapter position at the moment of the click. A row that has moved therefore still reports its
 * current item.
 */
package com.valsalio.xasq.common;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RvAdapter<T> extends RecyclerView.Adapter<RvViewHolder> {
    public Context mContext;
    /**
     * Starts as an empty ArrayList so loadDatas works before any list is set; setDatas and
     * refreshDatas replace it by reference, so a list passed there is the one later appended to.
     */
    private List<T> mDatas = new ArrayList<>();
    private int mLayoutId;
    private ItemClickListener.OnItemClickListener<T> mOnItemClickListener;
    private ItemClickListener.OnItemLongClickListener<T> mOnItemLongClickListener;

    public RvAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
    }

    public void setOnItemClickListener(ItemClickListener.OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(ItemClickListener.OnItemLongClickListener<T> onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setDatas(List<T> data) {
        // No notify call is made, so the RecyclerView shows the change only after a later notify
        // or a fresh attach.
        this.mDatas = data;
    }

    public void refreshDatas(List<T> data) {
        this.mDatas = data;
        notifyDataSetChanged();
    }

    public void loadDatas(List<T> datas) {
        // Appends to the current list, so it throws if that list is null or unmodifiable, such as
        // after setDatas(Collections.emptyList()).
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public RvViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Passing a null convertView makes get always inflate a new row; the -1 position is
        // replaced by updatePosition on every bind.
        final RvViewHolder holder = RvViewHolder.get(mContext, null, parent, this.mLayoutId, -1);
        // Listeners are attached once per created holder, not per bind. isEnabled receives the
        // viewType here, and its default accepts every type.
        setListener(parent, holder, viewType);
        return holder;
    }

    protected int getPosition(RecyclerView.ViewHolder holder) {
        // Returns RecyclerView.NO_POSITION (-1) while the holder has no position, such as after
        // its item is removed; the >= 0 checks below depend on this.
        return holder.getAdapterPosition();
    }

    protected void setListener(final ViewGroup parent, final RvViewHolder holder, int viewType) {
        if (isEnabled(viewType)) {
            holder.getConvertView().setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    int position = getPosition(holder);
                    // Clicks on rows without a position in the list, or past its end, are ignored.
                    if (position >= 0 && mDatas.size() > position) {
                        mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                    }
                }

            });
            holder.getConvertView().setOnLongClickListener(v -> {
                if (mOnItemLongClickListener != null) {
                    int position = getPosition(holder);
                    // The listener's return value decides whether the long press is consumed; a
                    // row without a position in the list doesn't consume it.
                    if (position >= 0 && mDatas.size() > position) {
                        return mOnItemLongClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
                    }
                }
                return false;
            });

        }
    }

    @Override
    public void onBindViewHolder(RvViewHolder holder, int position) {
        holder.updatePosition(position);
        // If the list is null, getItemCount is 0, so no bind reaches this get.
        convert(holder, mDatas.get(position));
    }

    public abstract void convert(RvViewHolder holder, T t);

    protected boolean isEnabled(int position) {
        // Subclasses can override this to keep listeners off some rows; onCreateViewHolder passes
        // it the viewType.
        return true;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getData() {
        // Returns the live list, not a copy; changes made through it are shown only after a notify
        // call.
        return this.mDatas;
    }
}
