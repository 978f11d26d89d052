/*
 * Row holder that wraps one inflated view, tags that view with itself, and caches child lookups by
 * id in a SparseArray so repeated getView calls skip findViewById. get either inflates a new row
 * or returns the holder stored in a given view's tag. The setter helpers return the holder, so
 * calls can be chained.
 */
package com.valsalio.xasq.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class RvViewHolder extends RecyclerView.ViewHolder {
    private View mConvertView;
    private Context mContext;
    private int mLayoutId;
    private int mPosition;
    private SparseArray<View> mViews;

    public RvViewHolder(Context context, View itemView, int position) {
        super(itemView);
        this.mConvertView = itemView;
        this.mContext = context;
        this.mPosition = position;
        this.mViews = new SparseArray<>();
        // The tag is what lets get find this holder again from the view.
        this.mConvertView.setTag(this);
    }

    public static RvViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            // Inflated with attachToRoot false, so the parent's layout params apply while
            // RecyclerView attaches the view itself.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);

            RvViewHolder holder = new RvViewHolder(context, convertView, position);
            // Only holders created here get a layout id; one built through the constructor
            // directly keeps 0.
            holder.mLayoutId = layoutId;
            return holder;
        }
        // Relies on the tag set by the constructor; a view with no tag gives null, and one tagged
        // with another type throws ClassCastException.
        return (RvViewHolder) convertView.getTag();
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id is looked up again on each call, because a stored null reads back the same
        // as an absent entry.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) view;
    }

    public View getConvertView() {

        return mConvertView;
    }

    public RvViewHolder setImageResource(int viewId, int drawableId) {
        ((ImageView) getView(viewId)).setImageResource(drawableId);
        return this;
    }


    public RvViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public RvViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public void updatePosition(int position) {
        // Called on every bind, so the stored position follows the row as it is reused.
        this.mPosition = position;
    }

    public int getLayoutId() {
        return this.mLayoutId;
    }
}
