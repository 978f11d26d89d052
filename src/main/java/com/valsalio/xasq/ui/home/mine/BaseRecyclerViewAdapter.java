/*
 * Base RecyclerView adapter over a list of MyMineBean items; each item's status becomes its view
 * type, so subclasses can pick layouts by status.
 */
package com.valsalio.xasq.ui.home.mine;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.xasq.bean.MyMineBean;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public BaseRecyclerViewAdapter(List<MyMineBean> data) {
        // Null input leaves mData null, so getItemCount returns 0.
        if (data == null)return;
        this.mData = data;
    }
    public List<MyMineBean> mData;
    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.size()>0){
            return mData.get(position).status;
        }else {

            return super.getItemViewType(position);
        }
    }
}
