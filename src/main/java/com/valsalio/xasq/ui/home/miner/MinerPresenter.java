/*
 * Fetches data for the mining screen and keeps the friend ranking and invite code between calls.
 * Each request is registered through addDisposable with an observer that forwards the result or
 * the error message to the view. The ranking is paged: a refresh resets the page counter and list,
 * and a load-more appends the next page. The view then reads the accumulated list through
 * getFriendRankList after notifyAdapterDataChang.
 */
package com.valsalio.xasq.ui.home.miner;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.home.RankBean;
import com.valsalio.xasq.ui.home.UserLevelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MinerPresenter extends BasePresenter<MinerContract.View> implements MinerContract.Presenter {

    /**
     * Rows of all pages loaded so far; the whole list is replaced on a refresh.
     */
    private List<RankBean.RowsBean> friendRankList = new ArrayList<>();
    /**
     * Number of the last page requested; 0 before any request.
     */
    private int corrPage = 0;
    /**
     * Null until getInviteCodeData succeeds.
     */
    private InviteCodeBean inviteCodeBean;

    public MinerPresenter(MinerContract.View baseView) {
        super(baseView);
    }


    public void getReqUserLevelInfo() {
        addDisposable(apiServer.getUserLevelInfo(ApiUrl.userLevelInfoUrl), new BaseObserver<BaseModel<UserLevelBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<UserLevelBean> model) {
                baseView.notifyUserLevelInfo(model.getData());

            }

            @Override
            public void onError(String errorMsg) {
                baseView.showError(errorMsg);
            }
        });
    }

    @Override
    public void sendReqInviteBind(String inviteCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("inviteCode", inviteCode);
        // bindType is always sent as 0 from this screen.
        map.put("bindType", 0);

        addDisposable(apiServer.sendInviteBind(ApiUrl.inviteBindUrl, map), new BaseObserver(baseView) {
            @Override
            public void onSuccess(Object model) {
                baseView.notifyInviteBindSuccess(inviteCode);
            }

            @Override
            public void onError(String errorMsg) {
                baseView.showError(errorMsg);
            }
        });
    }

    @Override
    public void getInviteCodeData() {
        addDisposable(apiServer.getInviteCode(ApiUrl.inviteCodeUrl), new BaseObserver<BaseModel<InviteCodeBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<InviteCodeBean> model) {
                inviteCodeBean = model.getData();
                baseView.getInviteCodeDataSuccess();
            }

            @Override
            public void onError(String errorMsg) {
                baseView.showError(errorMsg);
            }
        });
    }

    @Override
    public void sendReqFriendsRankPower(boolean isLoadMore) {
        // A refresh restarts at page 1 and drops the old rows.
        if (!isLoadMore) {
            corrPage = 0;
            friendRankList.clear();
        }
        Map<String, Object> params = new HashMap<>();
        // Pre-increment: a refresh sends page 1, and the load-more after it sends page 2.
        params.put("pageNo", ++corrPage);

        addDisposable(apiServer.getFriendsRankPowerList(ApiUrl.friendsRankPowerWalkUrl, params), new BaseObserver<BaseModel<RankBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<RankBean> model) {
                RankBean rankPower = model.getData();

                if (isLoadMore) {
                    friendRankList.addAll(rankPower.getRows());
                } else {
                    // Null rows from the server become an empty list, so later appends have a list
                    // to add to.
                    friendRankList = rankPower.getRows() == null ? new ArrayList<>() : rankPower.getRows();
                }

                // More pages remain while the total page count exceeds the page just loaded. For
                // example, totalPage 3 gives true after page 2 and false after page 3.
                baseView.notifyAdapterDataChang(rankPower.getTotalRow(), rankPower.getTotalPage() > corrPage);
            }

            @Override
            public void onError(String errorMsg) {
                // The failed page is asked for again next time.
                corrPage--;
                baseView.showError(errorMsg);
            }
        });
    }

    public InviteCodeBean getInviteCodeBean() {
        return inviteCodeBean;
    }

    public List<RankBean.RowsBean> getFriendRankList() {
        // Returns the presenter's own list, not a copy, or a new empty list if it is null.
        return friendRankList == null ? new ArrayList<>() : friendRankList;
    }
}
