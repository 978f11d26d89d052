/*
 * Shows the invitation ranking as a list. On start it attaches an adapter, asks the presenter to
 * read the stored list, then requests fresh data along with whether a user id is saved. Both loads
 * end in notifyAdapterDataChang, which makes the adapter re-read the presenter's list. Each row is
 * either a gap marker (blank user id) or a ranked user. The user's own row is tagged, the top
 * three ranks show as images, and other ranks show as a number capped at "999+".
 */
package com.valsalio.xasq.ui.home.invitationRank;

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

/**
 * 我的邀请排行
 */

public class InvitationRankFragment extends BaseFragment<InvitationRankPresenter> implements InvitationRankContract.View, View.OnClickListener {

    /**
     * The custom list view; its isOnMeasure flag is read during binding.
     */
    private CustomListView listView;
    private InvitationRankAdapter adapter;

    @Override
    protected InvitationRankPresenter createPresenter() {
        return new InvitationRankPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.custom_list_view;
    }

    @Override
    protected void initView(View view) {
        listView = view.findViewById(R.id.list_view);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initData() {
        // The adapter must exist and be attached before either load starts, because both results
        // reach notifyAdapterDataChang, which uses it.
        adapter = new InvitationRankAdapter();
        listView.setAdapter(adapter);
        mPresenter.getRankFromDb();
        sendReqData();
    }

    /**
     * 请求数据
     */
    public void sendReqData() {
        // Logged in here means the stored user id is not empty.
        boolean isLoggedIn = !SpUtil.getUserId().isEmpty();
        mPresenter.sendReqData(isLoggedIn);
    }

    @Override
    public void notifyAdapterDataChang() {
        // Re-reads the presenter's current list reference each time, so a list the presenter has
        // replaced is picked up.
        adapter.setListData();
    }

    @Override
    public void onClick(View view) {

    }


    private class InvitationRankAdapter extends BaseListAdapter<InvitationRankBean.UserInviteRankListBean> {

        public void setListData() {
            try {
                // The adapter is given the presenter's list object itself, not a copy.
                setData(mPresenter.getRankBeanList());
                notifyDataSetChanged();
            } catch (Exception e) {
            }
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter<InvitationRankBean.UserInviteRankListBean>.ViewHolder holder, int position) {
            // No row content is set while the list view reports that it is measuring.
            if (listView.isOnMeasure)
                return;
            try {
                ViewHolder viewHolder = (ViewHolder) holder;
                InvitationRankBean.UserInviteRankListBean rowsBean = getItem(position);
                // The level text is hidden for every row in this list.
                viewHolder.tvLv.setVisibility(View.GONE);

                // Placeholder rows come from the no-argument constructor; their id reads as "",
                // which hides the normal layout and shows only the ellipsis.
                if (rowsBean.getUserId().isEmpty()) {//显示中间省略号
                    viewHolder.llItem.setVisibility(View.GONE);
                    viewHolder.tvEllipsis.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.llItem.setVisibility(View.VISIBLE);
                    viewHolder.tvEllipsis.setVisibility(View.GONE);

                    //是否属于我的item
                    viewHolder.ivMyTag.setVisibility(rowsBean.getUserId().equals(SpUtil.getUserId()) ? View.VISIBLE : View.GONE);
                    //名次
                    viewHolder.tvRankingNum.setText("");
                    // Each branch sets the visibility of both the image and the number, so nothing
                    // from an earlier binding of the same holder carries over.
                    switch (rowsBean.getRank()) {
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
                            // Rank 42 shows "42"; rank 1500 shows "999+".
                            viewHolder.tvRankingNum.setText(rowsBean.getRank() > 999 ? "999+" : rowsBean.getRank() + "");
                            break;
                    }
                    //用户图标
                    Glide.with(mContext).load(rowsBean.getHeadImg()).error(R.drawable.ic_my_photo).placeholder(R.drawable.ic_my_photo).fallback(R.drawable.ic_my_photo).into(viewHolder.civFriendIcon);
                    //用户昵称
                    viewHolder.tvFriendName.setText(rowsBean.getNickName());
                    //用户值
                    viewHolder.tvValue.setText(rowsBean.getInviteNum() + "");
                }
            } catch (Exception e) {
            }

        }

        @Override
        protected ViewHolder onCreateViewHolder(int parent) {
            // Inflated without a parent, so the item root's layout attributes are not resolved
            // against the list.
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_ranking, null);
            return new ViewHolder(view);
        }

        /**
         * Looks up every child view once when the holder is built.
         */
        private class ViewHolder extends BaseListAdapter<InvitationRankBean.UserInviteRankListBean>.ViewHolder {
            private LinearLayout llItem;
            private TextView tvEllipsis;//省略
            private ImageView ivMyTag;//我的标识
            private TextView tvRankingNum;
            private ImageView ivRank123;//名次1 2 3
            private CircleImageView civFriendIcon;
            private TextView tvFriendName;
            private TextView tvValue;
            private TextView tvLv;

            private ViewHolder(View view) {
                super(view);
                llItem = view.findViewById(R.id.ll_item);
                tvEllipsis = view.findViewById(R.id.tv_ellipsis);
                ivMyTag = view.findViewById(R.id.iv_my_tag);
                tvRankingNum = view.findViewById(R.id.tv_ranking_num);
                ivRank123 = view.findViewById(R.id.iv_rank_123);
                civFriendIcon = view.findViewById(R.id.civ_friend_icon);
                tvFriendName = view.findViewById(R.id.tv_friend_name);
                tvValue = view.findViewById(R.id.tv_value);
                tvLv = view.findViewById(R.id.tv_lv);
            }
        }
    }
}
