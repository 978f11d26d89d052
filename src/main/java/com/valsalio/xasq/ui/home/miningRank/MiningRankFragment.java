/*
 * Shows the mining rank list in a CustomListView, using rows held by MiningRankPresenter. initData
 * builds the adapter first, then asks the presenter for the cached list and then the network list.
 * Each time the presenter calls notifyAdapterDataChang, the adapter pulls the presenter's current
 * list and redraws. A row with an empty user id is drawn as an ellipsis gap. Ranks 1 to 3 get
 * medal images, and the signed-in user's own row carries a tag.
 */
package com.valsalio.xasq.ui.home.miningRank;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseFragment;
import com.valsalio.xasq.base.BaseListAdapter;
import com.valsalio.xasq.ui.widget.CircleImageView;
import com.valsalio.xasq.ui.widget.CustomListView;
import com.valsalio.xasq.utils.SpUtil;

public class MiningRankFragment extends BaseFragment<MiningRankPresenter> implements MiningRankContract.View, View.OnClickListener {

    private CustomListView listView;
    private PowerRankAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.custom_list_view;
    }

    @Override
    protected MiningRankPresenter createPresenter() {
        return new MiningRankPresenter(this);
    }

    @Override
    protected void initView(View view) {
        listView = view.findViewById(R.id.list_view);
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // The adapter must exist before either load starts, because both the cache thread's
        // handler message and the network callback end in notifyAdapterDataChang, which calls
        // adapter.setListData.
        adapter = new PowerRankAdapter();
        listView.setAdapter(adapter);
        // The cached rows are asked for first so stored data can show quickly; the network reply
        // that follows replaces them.
        mPresenter.getRankFromDb();
        sendReqData();
    }

    public void sendReqData(){
        mPresenter.sendReqData();
    }

    /**
     * Called by the presenter after either load; the adapter re-reads the presenter's whole list
     * rather than being handed it, so it always shows whatever list the presenter holds at that
     * moment.
     */
    @Override
    public void notifyAdapterDataChang() {
        adapter.setListData();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Keeps no rows of its own between refreshes; setListData passes in the list the presenter
     * currently holds.
     */
    private class PowerRankAdapter extends BaseListAdapter<MiningRankBean.UserMinedTimesRankBOListBean> {

        public void setListData() {
            setData(mPresenter.getRankBeanList());
            notifyDataSetChanged();
        }

        @Override
        protected ViewHolder onCreateViewHolder(int viewType) {
            // Inflated without a parent, so the root layout parameters of list_item_ranking are
            // not resolved against the list.
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_ranking, null);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter<MiningRankBean.UserMinedTimesRankBOListBean>.ViewHolder holder, int position) {
            // While listView.isOnMeasure is set, the row is left unbound and no binding work is
            // done for that pass.
            if (listView.isOnMeasure) {
                return;
            }

            try{
                ViewHolder viewHolder = (ViewHolder) holder;
                MiningRankBean.UserMinedTimesRankBOListBean data = getItem(position);
                // An empty user id marks the placeholder row the presenter inserts between the
                // ranked rows and the user's own row, so only the ellipsis is shown for it.
                if (data.getUserId().isEmpty()) {
                    viewHolder.llItem.setVisibility(View.GONE);
                    viewHolder.tvEllipsis.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.llItem.setVisibility(View.VISIBLE);
                    viewHolder.tvEllipsis.setVisibility(View.GONE);
                    viewHolder.tvLv.setText(data.getLevelName());
                    // The tag shows only on the row whose user id matches the id stored for the
                    // signed-in user.
                    viewHolder.ivMyTag.setVisibility(data.getUserId().equals(SpUtil.getUserId()) ? View.VISIBLE : View.GONE);
                    // Rows are reused, so the number text is cleared first; the medal cases then
                    // hide it, and only the default case fills it in.
                    viewHolder.tvRankingNum.setText("");
                    // Ranks 1 to 3 swap the number for a medal image.
                    switch (data.getRank()) {
                        case 1:
                            viewHolder.ivRank123.setImageResource(R.drawable.ic_rank_1);
                            viewHolder.ivRank123.setVisibility(View.VISIBLE);
                            viewHolder.tvRankingNum.setVisibility(View.GONE);
                            break;
                        case 2:
                            viewHolder.ivRank123.setImageResource(R.drawable.ic_rank_2);
                            viewHolder.ivRank123.setVisibility(View.VISIBLE);
                            viewHolder.tvRankingNum.setVisibility(View.GONE);
                            break;
                        case 3:
                            viewHolder.ivRank123.setImageResource(R.drawable.ic_rank_3);
                            viewHolder.ivRank123.setVisibility(View.VISIBLE);
                            viewHolder.tvRankingNum.setVisibility(View.GONE);
                            break;
                        default:
                            viewHolder.ivRank123.setVisibility(View.GONE);
                            viewHolder.tvRankingNum.setVisibility(View.VISIBLE);
                            // Large ranks are capped: rank 42 shows "42", and rank 1000 shows
                            // "999+".
                            viewHolder.tvRankingNum.setText(data.getRank()>999?"999+":data.getRank()+"");
                            break;
                    }

                    // The default avatar covers the loading period, a failed load and a null image
                    // address.
                    Glide.with(mContext)
                            .load(data.getHeadImg())
                            .error(R.drawable.ic_my_photo)
                            .placeholder(R.drawable.ic_my_photo)
                            .fallback(R.drawable.ic_my_photo)
                            .into(viewHolder.civFriendIcon);
                    viewHolder.tvFriendName.setText(data.getNickName());
                    viewHolder.tvValue.setText(data.getNumber());
                }
            }catch (Exception e){
            }

        }

        /**
         * Looks up each child view once per inflated row, so binding needs only field access.
         */
        private class ViewHolder extends BaseListAdapter<MiningRankBean.UserMinedTimesRankBOListBean>.ViewHolder {

            private LinearLayout llItem;
            private ImageView ivMyTag;
            private TextView tvRankingNum;
            private CircleImageView civFriendIcon;
            private TextView tvFriendName;
            private TextView tvValue;
            private TextView tvEllipsis;
            private ImageView ivRank123;
            private TextView tvLv;

            private ViewHolder(View itemView) {
                super(itemView);
                llItem = itemView.findViewById(R.id.ll_item);
                ivMyTag = itemView.findViewById(R.id.iv_my_tag);
                tvRankingNum = itemView.findViewById(R.id.tv_ranking_num);
                civFriendIcon = itemView.findViewById(R.id.civ_friend_icon);
                tvFriendName = itemView.findViewById(R.id.tv_friend_name);
                tvValue = itemView.findViewById(R.id.tv_value);
                tvEllipsis = itemView.findViewById(R.id.tv_ellipsis);
                ivRank123 = itemView.findViewById(R.id.iv_rank_123);
                tvLv = itemView.findViewById(R.id.tv_lv);
            }
        }
    }

}
