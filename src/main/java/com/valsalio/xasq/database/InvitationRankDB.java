/*
 * Process-wide singleton that caches InvitationRankBean.UserInviteRankListBean items through
 * InvitationRankDao in the dssj_invitation_rank_db database. putList clears the stored rows before
 * inserting the new items in list order, so a null or empty list leaves the cache empty. getList
 * returns every stored item.
 */
package com.valsalio.xasq.database;

import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.ui.home.invitationRank.InvitationRankBean;

import java.util.List;

public class InvitationRankDB {

    private static class Holder {
        final static InvitationRankDB INSTANCE = new InvitationRankDB();
    }

    public static InvitationRankDB getInstance() {
        return Holder.INSTANCE;
    }

    private InvitationRankDB() {
    }

    private InvitationRankDao dao = new InvitationRankDao(XiAnApplication.getContext(), "dssj_invitation_rank_db");

    public synchronized void putList(List<InvitationRankBean.UserInviteRankListBean> list) {
        dao.clear();
        if (null != list && !list.isEmpty()) {
            synchronized (list) {
                for (int i = 0; i < list.size(); i++) {
                    dao.insertObject(list.get(i));
                }
            }
        }
    }

    public List<InvitationRankBean.UserInviteRankListBean> getList() {
       return dao.checkAll();
    }
}
