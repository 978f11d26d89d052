/*
 * Shows a ranked list of users, each row with rank, level, avatar, nickname and amount, for the
 * currency picked in two title tabs, BTC or USDT. On setup the fragment asks its presenter first
 * for the cached ranking and then for a fresh one. Whenever the presenter's list changes it calls
 * notifyAdapterDataChang, and the adapter then pulls the whole list back through getRankBeanList
 * and rebinds every row. Rows show a medal for ranks 1 to 3 and a capped number otherwise, tag the
 * signed-in user's own row, and show only an ellipsis for rows whose user id is empty.
 */
package com.valsalio.xasq.ui.home.assetsRank;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseFragment;
import com.valsalio.xasq.base.BaseListAdapter;
import com.valsalio.xasq.ui.widget.CircleImageView;
import com.valsalio.xasq.ui.widget.CustomListView;
import com.valsalio.xasq.utils.SpUtil;

public class AssetsRankFragment extends BaseFragment<AssetsRankPresenter> implements AssetsRankContract.View, View.OnClickListener {
    private TextView tvBtc;
    private TextView tvUsdt;
    private CustomListView listView;
    private LevelRankAdapter adapter;

    /**
     * Currency sent with every request; initTitle bolds the tab matching it, so only "BTC" and
     * "USDT" highlight a tab.
     */
    private String currCurrency = "BTC";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_rank;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected AssetsRankPresenter createPresenter() {
        return new AssetsRankPresenter(this);
    }

    @Override
    protected void initView(View view) {
        tvBtc = view.findViewById(R.id.tv_btc);
        tvUsdt = view.findViewById(R.id.tv_usdt);
        listView = view.findViewById(R.id.list_view);
    }

    @Override
    protected void initData() {
        // The adapter must exist before the presenter is asked for data, since both the cache read
        // and the network reply end in notifyAdapterDataChang, which calls into it.
        adapter = new LevelRankAdapter();
        listView.setAdapter(adapter);
        //优先显示缓存数据
        mPresenter.getRankFromDb();
        // The fresh request starts right after the cache read, and the two may answer in either
        // order.
        sendReqData();
        initTitle();
    }

    private void initTitle() {
        // Both tabs are reset first so the previously selected one loses its bold style before the
        // current one is styled.
        setTitleTextStyle(tvBtc, false);
        setTitleTextStyle(tvUsdt, false);
        switch (currCurrency) {
            case "BTC":
                setTitleTextStyle(tvBtc, true);
                break;
            case "USDT":
                setTitleTextStyle(tvUsdt, true);
                break;
        }
    }

    private void setTitleTextStyle(TextView tv, boolean isSelected) {
        // The selected tab is bold in main_text_sel; the other uses the normal typeface and
        // color_666666.
        tv.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.defaultFromStyle(Typeface.NORMAL));
        tv.setTextColor(ContextCompat.getColor(activity, isSelected ? R.color.main_text_sel : R.color.color_666666));
    }

    public void sendReqData() {
        mPresenter.sendReqData(currCurrency);
    }

    @Override
    protected void initEvent() {
        tvBtc.setOnClickListener(this);
        tvUsdt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btc:
                // Each tab sets the currency, restyles the tabs and requests a new list; the rows
                // already shown stay until the reply replaces them.
                currCurrency = "BTC";
                initTitle();
                sendReqData();
                break;
            case R.id.tv_usdt:
                currCurrency = "USDT";
                initTitle();
                sendReqData();
                break;
        }
    }

    @Override
    public void notifyAdapterDataChang() {
        // Called by the presenter after the cache is applied and after each successful reply.
        adapter.setListData();
    }

    private class LevelRankAdapter extends BaseListAdapter<AssetsBean.UserCapitalRankBOListBean> {

        /**
         * Takes the presenter's list as it stands at each call and redraws every row from it.
         */
        public void setListData() {
            try {
                setData(mPresenter.getRankBeanList());
                notifyDataSetChanged();
            } catch (Exception e) {
            }
        }

        @Override
        protected ViewHolder onCreateViewHolder(int viewType) {
            // Rows are inflated without a parent, so the root layout parameters in the item XML
            // are not applied.
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_ranking, null);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter<AssetsBean.UserCapitalRankBOListBean>.ViewHolder holder, int position) {
            // While the custom list view reports isOnMeasure, rows are returned unbound, so
            // measuring passes load no images and set no text.
            if (listView.isOnMeasure) {
                return;
            }
            try {
                ViewHolder viewHolder = (ViewHolder) holder;
                AssetsBean.UserCapitalRankBOListBean item = getItem(position);
                // A row with an empty user id is drawn only as the ellipsis view; the presenter
                // appends a no-argument bean just before the user's own row when that row lies
                // below the listed ranks.
                if (item.getUserId().isEmpty()) {
                    viewHolder.llItem.setVisibility(View.GONE);
                    viewHolder.tvEllipsis.setVisibility(View.VISIBLE);
                } else {
                    // Both views are set in each branch because a recycled row may still carry the
                    // other state.
                    viewHolder.llItem.setVisibility(View.VISIBLE);
                    viewHolder.tvEllipsis.setVisibility(View.GONE);
                    // The own-row tag appears only when the row's user id equals the stored id of
                    // the signed-in user.
                    viewHolder.ivMyTag.setVisibility(item.getUserId().equals(SpUtil.getUserId()) ? View.VISIBLE : View.GONE);
                    //前三名显示奖牌图标，其余显示数字
                    viewHolder.tvRankingNum.setText("");
                    viewHolder.tvLv.setText(item.getLevelName());
                    // The number text is cleared just above so a recycled row never keeps an old
                    // number under a medal.
                    switch (item.getRank()) {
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
                            // Any other rank, including 0 or negatives, shows as a number, and
                            // ranks above 999 are capped: rank 1000 shows "999+", rank 999 shows
                            // "999".
                            viewHolder.tvRankingNum.setText(item.getRank() > 999 ? "999+" : (item.getRank() + ""));
                            break;
                    }
                    //加载头像
                    Glide.with(mContext).load(item.getHeadImg())
                            .error(R.drawable.ic_my_photo)
                            .placeholder(R.drawable.ic_my_photo)
                            .fallback(R.drawable.ic_my_photo)
                            .into(viewHolder.civFriendIcon);
                    viewHolder.tvFriendName.setText(item.getNickName());
                    viewHolder.tvValue.setText(item.getAmount());
                }
            } catch (Exception e) {
            }
        }

        /**
         * Holds the views of one ranking row, looked up once per inflated row and reused on each
         * bind.
         */
        private class ViewHolder extends BaseListAdapter<AssetsBean.UserCapitalRankBOListBean>.ViewHolder {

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
