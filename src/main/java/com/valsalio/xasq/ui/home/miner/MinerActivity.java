/*
 * Shows the mining screen: a header with the user's avatar, level progress and invite code sits
 * above a paged list of friends ranked by power. initData starts three presenter requests. Their
 * callbacks (notifyUserLevelInfo, getInviteCodeDataSuccess, notifyAdapterDataChang) fill the
 * header and the list from data the presenter holds. Scrolling to the bottom asks for the next
 * page, guarded by isLoading and isPageNext. Tapping a friend opens their detail screen and hides
 * that row's power icon on return, sharing the invite link reports a share task afterwards, and
 * binding an invite code goes through a six-digit dialog and the presenter.
 */
package com.valsalio.xasq.ui.home.miner;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bumptech.glide.Glide;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseActivity;
import com.valsalio.xasq.base.BaseListAdapter;
import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.bean.UserBean;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.home.RankBean;
import com.valsalio.xasq.ui.home.UserLevelBean;
import com.valsalio.xasq.ui.home.friendDetail.FriendDetailActivity;
import com.valsalio.xasq.ui.home.mine.HttpManage;
import com.valsalio.xasq.ui.home.mine.WebHelper;
import com.valsalio.xasq.ui.widget.CircleImageView;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.DialogUtil;
import com.valsalio.xasq.utils.GetLevelImg;
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;
import com.jaeger.library.StatusBarUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 挖矿
 */
public class MinerActivity extends BaseActivity<MinerPresenter> implements MinerContract.View, View.OnClickListener {

    private TitleBarView tbvMiner;
    private ListView lvMiner;
    private View footView;
    private ImageView ivLoading;
    private Animation ImageRotateAnimation;
    private CircleImageView civIcon;
    private TextView tvName;
    private ImageView ivLevel;
    private TextView tvLevel;
    private TextView tvStartEndLevel;
    private TextView tvStartLevel;
    private ProgressBar pbLevel;
    private TextView tvEndLevel;
    private TextView tvInviteCode;
    private TextView tvInviteNumber;
    private TextView tvBindInvite;
    /**
     * Request code for the share chooser; its result triggers the share-success report in
     * onActivityResult.
     */
    private final int REQUEST_SHARE_SUCCESS_CODE = 400;
    /**
     * Horizontal offset of the power label over the progress bar, computed in setPos.
     */
    int currentPosition;
    int pdWidth;
    /**
     * lastVisibleItem and totalItemCounts are updated on every scroll and compared when scrolling
     * stops; -1 means no scroll has been seen yet.
     */
    private int lastVisibleItem = -1;
    private int totalItemCounts = -1;
    /**
     * isPageNext is set from each page response; isLoading blocks a second load-more while one is
     * still in flight.
     */
    private boolean isPageNext = false;
    private boolean isLoading = false;
    private MinerAdapter adapter;
    /**
     * Set from the invite code's referrer id, then flipped on a successful bind; while it is true
     * the bind button opens no dialog.
     */
    private boolean isBindedInvite = false;

    @Override
    protected MinerPresenter createPresenter() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_1a5988));
        return new MinerPresenter(this);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucentForImageView(this, null);
        tbvMiner = findViewById(R.id.tbv_miner);
        lvMiner = findViewById(R.id.lv_miner);

        // The header scrolls with the list. It is added with isSelectable false, so it does not
        // take part in item selection.
        View headView = View.inflate(mContext, R.layout.header_list_miner, null);

        civIcon = headView.findViewById(R.id.civ_icon);
        tvName = headView.findViewById(R.id.tv_name);
        ivLevel = headView.findViewById(R.id.iv_level);
        tvLevel = headView.findViewById(R.id.tv_level);
        tvStartEndLevel = headView.findViewById(R.id.tv_start_end_level);
        tvStartLevel = headView.findViewById(R.id.tv_start_level);
        pbLevel = headView.findViewById(R.id.pb_level);
        tvEndLevel = headView.findViewById(R.id.tv_end_level);
        tvInviteCode = headView.findViewById(R.id.tv_invite_code);
        tvInviteNumber = headView.findViewById(R.id.tv_invite_number);
        tvBindInvite = headView.findViewById(R.id.tv_bind_invite);
        tvBindInvite.setOnClickListener(this);
        headView.findViewById(R.id.tv_start_invite).setOnClickListener(this);
        lvMiner.addHeaderView(headView, null, false);
        lvMiner.setHeaderDividersEnabled(false);

        // The footer spinner stays hidden until a load-more starts, and is hidden again when the
        // page or an error arrives.
        footView = LayoutInflater.from(mContext).inflate(R.layout.view_bottom_loading, null);
        ivLoading = footView.findViewById(R.id.iv_loading);

        // 匀速旋转
        LinearInterpolator lin = new LinearInterpolator();
        //加载动画
        ImageRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
        ImageRotateAnimation.setInterpolator(lin);
        footView.setVisibility(View.GONE);
        lvMiner.addFooterView(footView);

        adapter = new MinerAdapter();
        lvMiner.setAdapter(adapter);

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.tv_copy).setOnClickListener(this);
        lvMiner.setOnItemClickListener((adapterView, view, position, l) -> {

            // Position 0 is the header, so adapter rows are shifted by one. For example, position
            // 3 is adapter item 2. The loading footer follows the last row.
            if (position > 0 && position <= adapter.getCount()) {
                RankBean.RowsBean rows = adapter.getItem(position - 1);
                String userId = rows.getUserId();
                // Tapping the current user's own row opens nothing.
                if (!userId.equals(SpUtil.getUserId())) {
                    // Remembered so that onActivityResult for request 100 can hide this row's
                    // power icon.
                    getPowerImg = view.findViewById(R.id.iv_get_power);
                    Bundle bundle = new Bundle();
                    bundle.putString("name", rows.getNickName());
                    bundle.putString("userId", userId);
                    startActivityForResult(FriendDetailActivity.class, bundle, 100);
                }
            }
        });
        lvMiner.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // One past the last visible index, with header and footer counted. For example,
                // first 5 and visible 8 give 13, which matches a total of 13 only when the last
                // item (the footer) is in view.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                totalItemCounts = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A load-more happens only when scrolling has stopped at the end of the list and
                // no page is already loading.
                if (totalItemCounts == lastVisibleItem && scrollState == SCROLL_STATE_IDLE && !isLoading) {

                    // With no further page, a toast is shown on each such stop and nothing is
                    // requested.
                    if (!isPageNext) {
                        ToastUtil.show(mContext, getString(R.string.no_more_data));
                        return;
                    }
                    isLoading = true;
                    footView.setVisibility(View.VISIBLE);
                    ivLoading.startAnimation(ImageRotateAnimation);

                    // Passing true keeps the current list and page counter, so the next page is
                    // appended.
                    mPresenter.sendReqFriendsRankPower(true);
                }
            }
        });
    }

    @Override
    protected void initTitleBar() {
        tbvMiner.setTitle(this, true, getResources().getString(R.string.miner), null);
        tbvMiner.setImgBtnBack(R.drawable.ic_white_btn_back);
        tbvMiner.setTvTitleColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    protected void initData() {

        // The cached user info is optional: any failure reading or showing it is ignored, so the
        // requests below still run.
        try {
            UserBean userBean = SpUtil.readUserBean();
            Glide.with(this)
                    .load(userBean.getHeadImg())
                    .error(R.drawable.ic_my_photo)
                    .fallback(R.drawable.ic_my_photo)
                    .into(civIcon);
            tvName.setText(userBean.getNickName());
            tvLevel.setText(userBean.getLevel());

        } catch (Exception ignored) {

        }

        // These three requests are independent; each one reports back through its own view
        // callback or showError.
        mPresenter.getReqUserLevelInfo();
        mPresenter.getInviteCodeData();
        mPresenter.sendReqFriendsRankPower(false);
    }

    /**
     * Runs after getInviteCodeData succeeds, so the presenter's bean is set. A referrer id other
     * than 0 means an invite code is already bound.
     */
    private void setUserInfo() {
        InviteCodeBean bean = mPresenter.getInviteCodeBean();
        isBindedInvite = bean.getReferrerId() != 0;
        tvBindInvite.setText(isBindedInvite ? R.string.binded_invite : R.string.bind_invite);
        tvInviteCode.setText(bean.getInviteCode());
    }

    /**
     * Moves the power label along the progress bar once the bar has been laid out and has a real
     * width.
     */
    public void setPos() {
        // 计算控件宽度，然后实现移动位置
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // The label is measured with unspecified specs to get its natural width before layout.
        tvStartEndLevel.measure(w, h);
        final int w1 = tvStartEndLevel.getMeasuredWidth();
        pbLevel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //移除之前保存的View树状态观察者对象
                pbLevel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                pdWidth = pbLevel.getWidth();//获取到了progressbar控件的宽度值
                //设置偏移位置
                currentPosition = (int) (currentPosition + (float) pbLevel.getProgress() / pbLevel.getMax() * pdWidth);
                // The offset is progress / max × bar width, added to currentPosition. For example,
                // progress 30, max 100 and width 600 give 180. Offsets under half the label's
                // width leave the label at its start.
                if (currentPosition < w1 / 2) {
                    return;
                }
                tvStartEndLevel.setTranslationX(currentPosition);
            }
        });
    }

    ImageView getPowerImg;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the friend-detail request code from the item click; the result code is not
        // checked.
        if (requestCode == 100) {
            if (getPowerImg != null) {
                getPowerImg.setVisibility(View.GONE);
                getPowerImg = null;
            }
        }
        // The share chooser returns here whatever the user did, and the share-success task is then
        // reported. The response and any error are ignored, and the request is disposed if the
        // activity is destroyed first.
        if (requestCode == REQUEST_SHARE_SUCCESS_CODE) {
            HttpManage.sendReqShareSuccess(Constants.task_2001)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new DefaultObserver<BaseModel>() {
                        @Override
                        public void onNext(BaseModel response) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_copy://复制
                // The text currently shown in the header is copied, so nothing is copied before
                // the invite code has loaded.
                String copy = tvInviteCode.getText().toString().trim();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cData = ClipData.newPlainText("Label", copy);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(cData);
                    ToastUtil.show(this, getString(R.string.copy_success));
                }
                break;
            case R.id.tv_start_invite://邀请好友
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is the invite page URL after WebHelper.checkParam has processed
                // it.
                shareIntent.putExtra(Intent.EXTRA_TEXT, WebHelper.checkParam(ApiUrl.htmlInviteUrl));
                startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.share)), REQUEST_SHARE_SUCCESS_CODE);
                break;
            case R.id.tv_bind_invite:
                if (!isBindedInvite) {
                    // The dialog passes back the entered code. The presenter sends the bind
                    // request, and success returns through notifyInviteBindSuccess.
                    DialogUtil.showDialogSixNumber(this, getString(R.string.bind_invite), inviteCode -> {
                        mPresenter.sendReqInviteBind((String) inviteCode);
                    });
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void notifyAdapterDataChang(int totalRow, boolean isNext) {
        // The total row count of the ranking is shown in parentheses as the invite number.
        tvInviteNumber.setText("(" + totalRow + ")");
        isPageNext = isNext;
        // Here and on an error the footer spinner is hidden and isLoading is cleared.
        footView.setVisibility(View.GONE);
        ivLoading.clearAnimation();
        isLoading = false;
        // The adapter reloads the presenter's whole list after every page, not only the new rows.
        adapter.setListData();
    }

    @Override
    public void showError(String msg) {
        // Errors from any presenter request come here, including the level and invite-code ones,
        // so the footer reset also happens after those.
        super.showError(msg);
        footView.setVisibility(View.GONE);
        ivLoading.clearAnimation();
        isLoading = false;
    }

    @Override
    public void notifyUserLevelInfo(UserLevelBean bean) {
        // The level icon is picked by level number through GetLevelImg.
        ivLevel.setImageResource(GetLevelImg.getLevelResourcesImg(bean.getUserLevel()));
        tvLevel.setText(bean.getUserLevelName());
        tvStartEndLevel.setText(bean.getUserPower() + "/" + bean.getUpPower());
        tvStartLevel.setText(bean.getUserLevelName());
        tvEndLevel.setText(bean.getUpLevelName());

        // Max is set before progress so that the new progress is not clamped to the old max.
        pbLevel.setMax(bean.getUpPower());
        pbLevel.setProgress(bean.getUserPower());

        // setPos reads the bar's progress and max, so it must run after both are set.
        setPos();
    }

    @Override
    public void getInviteCodeDataSuccess() {
        setUserInfo();
    }

    @Override
    public void notifyInviteBindSuccess(String inviteCode) {
        // The bind dialog opens only while unbound, so here the flip marks the invite as bound.
        isBindedInvite = !isBindedInvite;
        tvBindInvite.setText(isBindedInvite ? R.string.binded_invite : R.string.bind_invite);

        // Reports the bind to Adjust, with the bound code as a partner parameter.
        AdjustEvent event = new AdjustEvent("ADJUST_EVENT_TOKEN");
        event.addPartnerParameter("bind", inviteCode);
        Adjust.trackEvent(event);

        ToastUtil.show(this, getString(R.string.bind_success));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_miner;
    }

    private class MinerAdapter extends BaseListAdapter<RankBean.RowsBean> {

        /**
         * Shows the presenter's current accumulated list.
         */
        public void setListData() {
            setData(mPresenter.getFriendRankList());
            notifyDataSetChanged();
        }

        /**
         * Empties the list by passing null to setData.
         */
        public void setClearData() {
            setData(null);
            notifyDataSetChanged();
        }

        @Override
        protected ViewHolder onCreateViewHolder(int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_friend, null);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter<RankBean.RowsBean>.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Position here is an adapter position; the list header is not counted.
            RankBean.RowsBean rows = getItem(position);

            Glide.with(mContext)
                    .load(rows.getHeadImg())
                    .error(R.drawable.ic_my_photo)
                    .placeholder(R.drawable.ic_my_photo)
                    .fallback(R.drawable.ic_my_photo)
                    .into(viewHolder.civFriendIcon);

            viewHolder.tvNickname.setText(rows.getNickName());
            String nameLevel = rows.getLevelName();
            viewHolder.tvLv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, GetLevelImg.getLevelResourcesImg(rows.getUserLevel())), null, null, null);
            viewHolder.tvLv.setText(nameLevel);
            viewHolder.tvPower.setText(rows.getPower());
            // The power icon shows only for rows whose isSteals is true. It is hidden otherwise,
            // so a recycled row does not keep it.
            viewHolder.ivGetPower.setVisibility(rows.isSteals() ? View.VISIBLE : View.GONE);

        }

        private class ViewHolder extends BaseListAdapter<RankBean.RowsBean>.ViewHolder {


            private CircleImageView civFriendIcon;
            private TextView tvNickname;
            private TextView tvLv;
            private TextView tvPower;
            private ImageView ivGetPower;

            private ViewHolder(View view) {
                super(view);
                civFriendIcon = view.findViewById(R.id.civ_friend_icon);
                tvNickname = view.findViewById(R.id.tv_nickname);
                tvLv = view.findViewById(R.id.tv_lv);
                tvPower = view.findViewById(R.id.tv_power);
                ivGetPower = view.findViewById(R.id.iv_get_power);
            }
        }
    }

}
