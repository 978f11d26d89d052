/*
 * Supplies the asset ranking list. It reads a cached list from AssetsRankDB on a worker thread and
 * posts that list to a Handler, fetches a fresh list from the server for a currency, saves the
 * server rows back to the cache, and tells the view to redraw. The single list field is shared by
 * the handler, the worker thread, the network callback and the adapter, which reads it through
 * getRankBeanList.
 */
package com.valsalio.xasq.ui.home.assetsRank;

import android.os.Handler;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.base.BasePresenter;
import com.valsalio.xasq.database.AssetsRankDB;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class AssetsRankPresenter extends BasePresenter<AssetsRankContract.View> implements AssetsRankContract.Presenter {


    /**
     * The signed-in user's own ranking from the last successful reply; null until then, or when
     * the reply has none.
     */
    private AssetsBean.MyCapitalRankBOBean myRowBean;
    private List<AssetsBean.UserCapitalRankBOListBean> rankBeanList = new ArrayList<>();


    /**
     * The handler is built with a callback on the thread that creates the presenter; returning
     * false lets Handler's own handleMessage run after the callback as well.
     */
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case 0://显示缓存数据
                // The cache fills in only while the list is still empty, checked here on the
                // presenter's thread, where the network's answer lands too.
                if (rankBeanList.isEmpty()) {
                    rankBeanList = (List<AssetsBean.UserCapitalRankBOListBean>) msg.obj;
                }
                if (baseView != null) {
                    baseView.notifyAdapterDataChang();
                }
                break;
            default:
                break;
        }
        return false;
    });

    public AssetsRankPresenter(AssetsRankContract.View baseView) {
        super(baseView);
    }


    //从数据库读取缓存的排行数据
    public void getRankFromDb() {
        new Thread(() -> {
            if (rankBeanList == null) rankBeanList = new ArrayList<>();
            // The cache is read here and handed to the handler, which fills it in only while the
            // list is still empty, so a read that ends after the network has answered keeps the
            // fresh list.
            List<AssetsBean.UserCapitalRankBOListBean> cacheList = AssetsRankDB.getInstance().getList();
            handler.obtainMessage(0, cacheList).sendToTarget();
        }).start();
    }


    private void saveToLevelRankDb(List<AssetsBean.UserCapitalRankBOListBean> rankBeanList) {
        new Thread(() -> {
            // The write runs on a new thread so database work stays off the caller's thread.
            AssetsRankDB.getInstance().putList(rankBeanList);
        }).start();
    }


    @Override
    public void sendReqData(String currency) {
        addDisposable(apiServer.getRankAssetsList(ApiUrl.rankAssetsWalkUrl, currency), new BaseObserver<BaseModel<AssetsBean>>(baseView) {
            @Override
            public void onSuccess(BaseModel<AssetsBean> baseModel) {
                // The old list is emptied first; if the reply carries no list, it stays empty and
                // the view is not notified.
                rankBeanList.clear();
                //获取到AssetsBean数据
                AssetsBean data = baseModel.getData();
                //获取到我的当前排行数据
                myRowBean = data.getMyCapitalRankBO();
                if (data.getUserCapitalRankBOList() != null) {
                    rankBeanList = data.getUserCapitalRankBOList();
                    // A copy is cached before the separator and own row are appended below, so the
                    // cache holds only the server's rows.
                    saveToLevelRankDb(new ArrayList<>(rankBeanList));
                    //判断自己排名状态
                    int size = rankBeanList.size();
                    //是否登录 && 是否有自己的排名 && 列表最后一条排名是否在自己之前
                    if ((!SpUtil.getUserId().isEmpty()) && (myRowBean != null) && size >= 1 && (myRowBean.getRank() > rankBeanList.get(size - 1).getRank())) {
                        rankBeanList.add(size, new AssetsBean.UserCapitalRankBOListBean());
                        AssetsBean.UserCapitalRankBOListBean myBean = new AssetsBean.UserCapitalRankBOListBean(
                                myRowBean.getUserId(),
                                myRowBean.getRank(),
                                myRowBean.getNickName(),
                                myRowBean.getHeadImg(),
                                myRowBean.getAmount(),
                                myRowBean.getLevelName(),
                                myRowBean.getCurrency());
                        rankBeanList.add(myBean);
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
    public List<AssetsBean.UserCapitalRankBOListBean> getRankBeanList() {
        // Returns the list object itself, so the adapter sees later changes to it; a null field
        // yields a new empty list.
        return rankBeanList == null ? new ArrayList<>() : rankBeanList;
    }
}
