/*
 * Static request builders for the mining screens: each method fills a parameter map or URL, hands
 * it to the shared ApiServer, and returns the Observable untouched, so subscribing and threading
 * are left to callers. Endpoints come from ApiUrl constants, and responses are wrapped in
 * BaseModel except the map-address call, which comes back as a raw Object.
 */
package com.valsalio.xasq.ui.home.mine;

import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.bean.InviteFrendsBean;
import com.valsalio.xasq.bean.MineBean;
import com.valsalio.xasq.bean.MyMineBean;
import com.valsalio.xasq.bean.MyMineInfoBean;
import com.valsalio.xasq.bean.MyMineListBean;
import com.valsalio.xasq.bean.PreviewBean;
import com.valsalio.xasq.bean.ProfitBean;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiRetrofit;
import com.valsalio.xasq.http.ApiServer;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.home.HomeMiningStatusBean;
import com.valsalio.xasq.ui.home.UserLevelBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpManage {
    /**
     * Created once when the class is first loaded, from the ApiRetrofit instance, and shared by
     * every request below.
     */
    static ApiServer apiServer = ApiRetrofit.getInstance().getApiService();

    /**
     * 开始挖矿
     * @param name
     * @param marginCurrency
     * @param margin
     * @param open
     * @param longitude
     * @param latitude
     * @param power
     * @return
     */
    public static Observable<BaseModel> getOpenMineList(String name, String marginCurrency, String margin, boolean open, String longitude , String latitude, int power){
        Map<String,Object> params = new HashMap<>();
        params.put("name",name);
        params.put("marginCurrency",marginCurrency);
        params.put("margin",margin);
        // open is boxed as a Boolean and power as an Integer, so the service receives typed values
        // rather than strings.
        params.put("open",open);
        params.put("longitude",longitude);//经度
        params.put("latitude",latitude);//纬度
        params.put("power",power);//功率
        return apiServer.getOpenMineList(ApiUrl.OPEN_MINE,params);
    }

    /**
     * 邀请好友领红包
     * @param pwd 交易密码
     * @return
     */
    public static Observable<BaseModel<InviteFrendsBean>> getInviteFrends(String pwd,String inviteId,String mineId){
        Map<String,Object> params = new HashMap<>();
        params.put("pwd",pwd);
        params.put("inviteId",inviteId);
        params.put("mineId",mineId);
        // The password travels as a plain map entry alongside the inviter and machine ids.
        return apiServer.getInvite(ApiUrl.INVITE_FRENDS,params);
    }

    /**
     * 挖矿收益预估
     * @param currency
     * @param bond
     * @param optional
     * @return
     */
    public static Observable<BaseModel<ProfitBean>> getMineProfit(String currency,String bond,String optional){
        Map<String,Object> params = new HashMap<>();
        params.put("currency",currency);
        params.put("bond",bond);
        params.put("optional",optional);
        // bond and optional are passed as strings, so their numeric format is whatever the caller
        // supplies.
        return apiServer.getProfit(ApiUrl.MINE_PROFIT,params);
    }

    /**
     * 我的挖矿首页列表
     * @return
     */
    public static Observable<BaseModel<List<MyMineBean>>> getMyMine(){
        // The only call here returning List<MyMineBean>, the type BaseRecyclerViewAdapter holds.
        return apiServer.getMyMine(ApiUrl.MY_MINE);
    }
    /**
     * 我的挖矿列表
     * @return
     */
    public static Observable<BaseModel<List<MyMineListBean>>> getMyMineList(){
        Map<String,Object> params = new HashMap<>();
        // Always requests page 1 with 15 entries and coordinates 0,0, so this method cannot page
        // further.
        params.put("pageNo",1);
        params.put("pageSize",15);
        params.put("longitude",0);
        params.put("latitude",0);
        return apiServer.getMyMineList(ApiUrl.MY_MINE_LIST,params);
    }

    /**
     * 我的挖矿详情
     * @param mineId
     * @return
     */
    public static Observable<BaseModel<MyMineInfoBean>> getMyMineInfo(String mineId){
        Map<String,Object> params = new HashMap<>();
        params.put("mineId",mineId);
        // Uses postMyMineInfo, while getMyMineDetail below uses getMyMineInfo with another URL;
        // both yield MyMineInfoBean.
        return apiServer.postMyMineInfo(ApiUrl.MY_MINE_INFO,params);
    }

    /**
     * 挖矿中列表
     * @return
     */
    public static Observable<BaseModel<MyMineInfoBean>> getMyMineDetail(){
        HashMap<String ,Object> params = new HashMap<>();
        // An empty parameter map is still sent, as with getMineCurren() and getMinerNums().
        return apiServer.getMyMineInfo(ApiUrl.MINE_LEFT,params);
    }

    /**
     * 开始挖矿
     * @param mineStr 矿机Id
     * @param pwd
     * @return
     */
    public static Observable<BaseModel> getStartMine(String mineStr,String pwd){
        Map<String,Object> params = new HashMap<>();
        params.put("mineId",mineStr);
        // pwd is a String, as in getInviteFrends, so a password keeps its leading zeros.
        params.put("pwd",pwd);
        return apiServer.getStartMine(ApiUrl.MY_MINE_START,params);
    }

    /**
     * 当前矿机的邀请人数
     * @param mineStr
     * @return
     */
    public static Observable<BaseModel<InviteFrendsBean>> getMinePeoples(String mineStr){
        Map<String,Object> params = new HashMap<>();
        params.put("mineId",mineStr);
        return apiServer.getMinePeoples(ApiUrl.MY_MINE_COUNT,params);
    }
    /**
     * 邀请
     * @param cur
     * @return
     */
    public static Observable<BaseModel<InviteFrendsBean>> getMineMoney(String cur){
        Map<String,Object> params = new HashMap<>();
        params.put("currency",cur);
        // Sends only the currency code to MINE_MONEY and reads the reply as an InviteFrendsBean.
        return apiServer.getMineMoney(ApiUrl.MINE_MONEY,params);
    }

    /**
     * 挖矿预估
     * @param mineId
     * @return
     */
    public static Observable<BaseModel<PreviewBean>> getMinePreview(long mineId){
        Map<String,Object> params = new HashMap<>();
        // mineId is a long here but a String in the other mine calls.
        params.put("mineId",mineId);
        return apiServer.getMinePreview(ApiUrl.MINE_PREVIEW,params);
    }

    /**
     * 获取挖矿中的币种
     * @return
     */
    public static Observable<BaseModel<List<String>>> getMineCurren(){
        HashMap<String,Object> params = new HashMap<>();
        // The no-argument overload fetches the currency list; the String overload below shares the
        // name but claims a machine's profit through MINE_GET_PROFIT.
        return apiServer.getMineCurren(ApiUrl.MINE_CURRENC,params);
    }

    /**
     * 领取收益
     * @param mineStr
     * @return
     */
    public static Observable<BaseModel> getMineCurren(String mineStr){
        Map<String,Object> params = new HashMap<>();
        params.put("mineId",mineStr);
        return apiServer.getMineProfit(ApiUrl.MINE_GET_PROFIT,params);
    }

    /**
     * 获取总邀请人数
     * @return
     */
    public static Observable<BaseModel<InviteFrendsBean>> getMinerNums(){
        HashMap<String,Object> params = new HashMap<>();
        // Reuses the getMinePeoples service method with the total-count URL, so both return an
        // InviteFrendsBean.
        return apiServer.getMinePeoples(ApiUrl.MINE_GET_MINERNUMBER,params);
    }

    /**
     * 分享成功
     * @param shareSuccessUrl
     * @return
     */
    public static Observable<BaseModel> sendReqShareSuccess(String shareSuccessUrl){
        // The value is passed as a second argument rather than in a map.
        return apiServer.postShareSuccess(ApiUrl.shareSuccessUrl,shareSuccessUrl);
    }

    /**
     * 首页获取我的矿机
     * @return
     */
    public static Observable<BaseModel<ArrayList<HomeMiningStatusBean>>> getMyMineBtc(){

        return apiServer.getHomeMiningStatus(ApiUrl.miningStatusUrl);
    }

    /**
     * 获取密矿矿机信息
     * @param id
     * @return
     */
    public static Observable<BaseModel> getMiningPrivateCheckId(String id) {
        // The id goes to the service directly, and the response body is an untyped BaseModel.
        return apiServer.getMiningPrivateCheckId(ApiUrl.miningPrivateCheckUrl,id);
    }

    /**
     * 获取密矿矿机信息列表
     * @param pageNo
     * @param longitude
     * @param latitude
     * @return
     */
    public static Observable<BaseModel<ArrayList<MineBean>>> getMineList(int pageNo, double longitude, double latitude) {
        Map<String,Object> params = new HashMap<>();
        params.put("pageNo",pageNo);
        params.put("longitude",longitude);
        params.put("latitude",latitude);
        // Unlike getMyMineList, the page number and real coordinates come from the caller, and no
        // page size is sent.
        return apiServer.getMineList(ApiUrl.mineList,params);
    }

    /**
     * 匹配任务
     * @return
     */
    public static Observable<BaseModel> getTaskMines() {
       // The task id is the fixed Constants.task_1011, so this only ever matches that task.
       return apiServer.getTaskMines(ApiUrl.taskMinesUrl,Constants.task_1011);
    }

    /**
     * 算力
     * @return
     */
    public static Observable<BaseModel<UsablePowerBean>> getUsablePower() {
        // UsablePowerBean and CurrencyIconsBean have no import, so they belong to this package.
        return apiServer.getUsablePower(ApiUrl.usablePowerUrl);
    }

    /**
     * 币种图标列表
     * @return
     */
    public static Observable<BaseModel<ArrayList<CurrencyIconsBean>>> getCurrencyIconsList() {
        return apiServer.getCurrenciesIcons(ApiUrl.currencyIconsUrl);
    }

    /**
     * 谷歌地图获取地址
     * @param longitude
     * @param latitude
     * @return
     */
    public static Observable<Object> getGoogleMapAddress(double longitude,double latitude) {
        // Builds the query string by concatenation, putting latitude before longitude in location;
        // the doubles go in through their default string form, with no URL encoding.
        return apiServer.getGoogleMapAddress(ApiUrl.googleMapAddressUrl+"?key=YOUR_MAP_API_KEY&location="+latitude+","+longitude);
    }

    /**
     * 个人等级信息
     * @return
     */
    public static Observable<BaseModel<UserLevelBean>> getUserLevelInfo() {
        return apiServer.getUserLevelInfo(ApiUrl.userLevelInfoUrl);
    }

}
