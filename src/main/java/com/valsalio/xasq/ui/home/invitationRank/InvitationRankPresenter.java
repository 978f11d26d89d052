/*
 * Loads the invitation ranking in two ways: a background thread reads the stored list, and a
 * network request fetches the current one. Each result ends in a view refresh. The stored result
 * is posted back through a Handler, which calls the view only for message 0 and only while the
 * view is set. The network result replaces the list and saves a copy. When a user id is stored and
 * the user's own rank number is greater than the last listed row's, it also appends a blank gap
 * row and then the user's own row.
 */
package com.valsalio.xasq.ui.home.invitationRank;

import android.os.Handler;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.database.InvitationRankDB;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的邀请排行
 */

public class InvitationRankPresenter extends BasePresenter<InvitationRankContract.View> implements InvitationRankContract.Presenter {

    /**
     * Created without an explicit Looper, so the Handler runs messages on the thread that builds
     * the presenter; the database thread's refresh is therefore delivered there.
     */
    private Handler handler = new Handler(msg -> {
        if (msg.what == 0 && null != baseView) {
            baseView.notifyAdapterDataChang();
        }
        return false;
    });

    private InvitationRankBean.MyInviteRankBean myRowBean;
    /**
     * The list object is replaced by the stored or server list, not only filled, and the adapter
     * is handed whichever object is current.
     */
    private List<InvitationRankBean.UserInviteRankListBean> rankBeanList = new ArrayList<>();

    public InvitationRankPresenter(InvitationRankContract.View baseView) {
        super(baseView);
    }

    public void getRankFromDb() {
        // Reads the database off the calling thread, then fills in the stored list only while the
        // list is still empty, so a read that ends after the network has answered keeps it.
        new Thread(() -> {
            if (rankBeanList == null)
                rankBeanList = new ArrayList<>();
            //从数据库读取邀请排行列表
            List<InvitationRankBean.UserInviteRankListBean> cacheList = InvitationRankDB.getInstance().getList();
            if (rankBeanList.isEmpty()) {
                rankBeanList = cacheList;
            }
            // The refresh is sent even when the stored list was not used, so the view shows
            // whatever list is current.
            handler.sendEmptyMessage(0);
        }).start();
    }

    /**
     * 保存数据到我的邀请列表
     */
    private void saveToInvitationRankDb(List<InvitationRankBean.UserInviteRankListBean> list) {
        new Thread(() -> InvitationRankDB.getInstance().putList(list)).start();
    }

    @Override
    public void sendReqData(boolean isLoggedIn) {
        addDisposable(apiServer.getInvitationRankPowerList(ApiUrl.rankInvitationWalkUrl), new BaseObserver<BaseModel<InvitationRankBean>>(baseView) {

            @Override
            public void onSuccess(BaseModel<InvitationRankBean> model) {
                // The current list is emptied first. If the server sends no list, it stays empty
                // and the view is not told.
                rankBeanList.clear();
                InvitationRankBean bean = model.getData();
                myRowBean = bean.getMyInviteRank();

                if (bean.getUserInviteRankList() != null) {
                    // A copy of the list is handed to the database as received from the server,
                    // before the placeholder and own entry are appended.
                    rankBeanList = bean.getUserInviteRankList();
                    //保存到数据库
                    saveToInvitationRankDb(new ArrayList<>(rankBeanList));
                    //插入“我的排名”item
                    int index = rankBeanList.size();
                    // Three conditions must all hold: a stored user id, an own entry, and at least
                    // one listed row, since the last row is read next.
                    if (!SpUtil.getUserId().isEmpty() && myRowBean != null && index >= 1) {
                        // If the last listed rank is 50 and the own rank is 120, a gap row and the
                        // own row are appended. An own rank of 30 adds nothing.
                        if (myRowBean.getRank() > rankBeanList.get(index - 1).getRank()) {
                            rankBeanList.add(index, new InvitationRankBean.UserInviteRankListBean());
                            InvitationRankBean.UserInviteRankListBean rowsBean = new InvitationRankBean.UserInviteRankListBean(myRowBean.getNickName(), myRowBean.getUserId(), myRowBean.getInviteNum(), myRowBean.getHeadImg(), myRowBean.getAreaName(), myRowBean.getInviteDate(), myRowBean.getRank());
                            rankBeanList.add(rowsBean);
                        }
                    }
                    baseView.notifyAdapterDataChang();
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    public List<InvitationRankBean.UserInviteRankListBean> getRankBeanList() {
        return rankBeanList == null ? new ArrayList<>() : rankBeanList;
    }

    public InvitationRankBean.UserInviteRankListBean getRowsBean(int position) {
        // Reads the live list by position, including any appended gap or own row.
        return rankBeanList.get(position);
    }
}
