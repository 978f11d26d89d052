/*
 * Loads the mining rank rows from two sources into one shared list, rankBeanList, which the
 * fragment reads through getRankBeanList. getRankFromDb reads the local cache on a worker thread
 * and posts message 0 to the handler, which refreshes the view. sendReqData fetches the server
 * list and writes a copy back to the cache on another thread. It then appends the user's own row
 * when that rank lies below the listed ranks, and refreshes the view directly.
 */
package com.valsalio.xasq.ui.home.miningRank;

import android.os.Handler;
import android.util.Log;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.database.MiningRankDB;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class MiningRankPresenter extends BasePresenter<MiningRankContract.View> implements MiningRankContract.Presenter {
    private static final String TAG = MiningRankPresenter.class.getSimpleName();

    private MiningRankDB db;
    private List<MiningRankBean.UserMinedTimesRankBOListBean> rankBeanList;//排行榜列表
    private MiningRankBean.MyMinedTimesRankBOBean myRowBean;//我的排行bean

    /**
     * Built without an explicit Looper, so it is bound to the looper of the thread that creates
     * the presenter. The cache thread uses it to hand the refresh back to that thread, and the
     * refresh is skipped when baseView is null.
     */
    private Handler handler = new Handler(msg -> {
        if (msg.what==0){
            //刷新adapter
            if(baseView!=null)
            baseView.notifyAdapterDataChang();
        }
        return false;
    });

    public MiningRankPresenter(MiningRankContract.View baseView) {
        super(baseView);
        db = MiningRankDB.getInstance();
        rankBeanList = new ArrayList<>();
    }

    public void getRankFromDb(){
        new Thread(() -> {
            if (rankBeanList==null)
                rankBeanList = new ArrayList<>();
            // The cache is read first and fills in only while the list is still empty, so a read
            // that ends after the network has answered keeps the fresh list. db.getList may return
            // null; getRankBeanList then hands the adapter an empty list.
            List<MiningRankBean.UserMinedTimesRankBOListBean> cacheList = db.getList();
            if (rankBeanList.isEmpty()) {
                rankBeanList = cacheList;
            }
            if (rankBeanList!=null)
                Log.d(TAG, "===============" + rankBeanList.size());
            // Sent whether or not the cache filled the list, so the view always redraws after the
            // read.
            handler.sendEmptyMessage(0);
        }).start();
    }

    /**
     * 保存到本地数据库
     */
    private void saveToPowerRankDb(List<MiningRankBean.UserMinedTimesRankBOListBean> bean){
        // The write runs on its own thread, so the network callback does not wait on the database.
        Log.d(TAG, "========beanList=======" + bean.size());
        try{
            new Thread(() -> {
                db.putList(bean);
            }).start();
        }catch (Exception e){

        }
    }

    @Override
    public void sendReqData() {
        addDisposable(apiServer.getRankMiningList(ApiUrl.rankMiningWalkUrl), new BaseObserver<BaseModel<MiningRankBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<MiningRankBean> result) {
                rankBeanList.clear();
                MiningRankBean data = result.getData();
                // The user's own entry is kept apart from the list and is used below to decide
                // whether extra rows are needed.
                myRowBean = data.getMyMinedTimesRankBO();
                if (data.getUserMinedTimesRankBOList() != null) {
                    rankBeanList = data.getUserMinedTimesRankBOList();
                    // Saved before the placeholder and own rows are appended, so the cache holds
                    // only the server's ranked rows.
                    saveToPowerRankDb(new ArrayList<>(rankBeanList));
                    // The own row is appended only when a user id is stored, the server sent an
                    // own entry, the list is non-empty and the own rank is below the last listed
                    // rank. Example: listed ranks 1 to 50 with own rank 73 give 52 rows, made of
                    // the 50 ranked rows, a blank placeholder and the own row. Own rank 20 adds
                    // nothing.
                    int listSize = rankBeanList.size();
                    //我的信息
                    if (!SpUtil.getUserId().isEmpty()&&myRowBean != null && listSize >= 1&& myRowBean.getRank()
                            > rankBeanList.get(listSize - 1).getRank()){
                        // The blank bean separates the ranked rows from the own row; the fragment
                        // draws a row with an empty user id as that gap.
                        rankBeanList.add(listSize,new MiningRankBean.UserMinedTimesRankBOListBean());
                        MiningRankBean.UserMinedTimesRankBOListBean myBean = new MiningRankBean.UserMinedTimesRankBOListBean(
                                myRowBean.getUserId(),
                                myRowBean.getRank(),
                                myRowBean.getNickName(),
                                myRowBean.getHeadImg(),
                                myRowBean.getNumber(),
                                myRowBean.getLevelName());
                        rankBeanList.add(myBean);
                    }
                    // Reached only when the server sent a list; a null list skips the refresh.
                    baseView.notifyAdapterDataChang();
                }
            }

            @Override
            public void onError(String errorMsg) {
            }
        });

    }

    /**
     * Never returns null: an empty new list is returned when the cache read left rankBeanList
     * null.
     */
    @Override
    public List<MiningRankBean.UserMinedTimesRankBOListBean> getRankBeanList() {
        return rankBeanList==null?new ArrayList<>():rankBeanList;
    }
}
