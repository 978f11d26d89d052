/*
 * Declares the app's HTTP calls as a Retrofit interface whose methods return RxJava Observables.
 * Every method takes its target address through @Url, so the caller picks the endpoint on each
 * call and Retrofit resolves it against its base URL. Most responses are parsed into BaseModel,
 * typed with the expected data bean or left raw where this code fixes no payload type. Parameters
 * travel three ways: @Query and @QueryMap go into the URL query string even on POST, @FieldMap
 * sends a form-encoded body, and @Body or @Part send a prepared body.
 */
package com.valsalio.xasq.http;

import com.valsalio.xasq.base.BannerBean;
import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.bean.InviteFrendsBean;
import com.valsalio.xasq.bean.MineBean;
import com.valsalio.xasq.bean.MyMineBean;
import com.valsalio.xasq.bean.MyMineInfoBean;
import com.valsalio.xasq.bean.MyMineListBean;
import com.valsalio.xasq.bean.PreviewBean;
import com.valsalio.xasq.bean.ProfitBean;
import com.valsalio.xasq.bean.UserBean;
import com.valsalio.xasq.ui.assets.TotalAssetsBean;
import com.valsalio.xasq.ui.assets.myWallet.MyWalletBean;
import com.valsalio.xasq.ui.find.NewBean;
import com.valsalio.xasq.ui.find.economicCalendar.EconomicDataBean;
import com.valsalio.xasq.ui.find.economicCalendar.EconomicEventBean;
import com.valsalio.xasq.ui.find.economicCalendar.EconomicVacationBean;
import com.valsalio.xasq.ui.find.economicCalendar.WeekAndDateBean;
import com.valsalio.xasq.ui.home.HomeMiningStatusBean;
import com.valsalio.xasq.ui.home.NoticeTitleBean;
import com.valsalio.xasq.ui.home.RankBean;
import com.valsalio.xasq.ui.home.UserLevelBean;
import com.valsalio.xasq.ui.home.assetsRank.AssetsBean;
import com.valsalio.xasq.ui.home.friendDetail.GetRewardReturnBean;
import com.valsalio.xasq.ui.home.friendDetail.RewardBean;
import com.valsalio.xasq.ui.home.invitationRank.InvitationRankBean;
import com.valsalio.xasq.ui.home.lastNews.ChatRoomBean;
import com.valsalio.xasq.ui.home.lastNews.LastNewsBean;
import com.valsalio.xasq.ui.home.mine.CurrencyIconsBean;
import com.valsalio.xasq.ui.home.mine.UsablePowerBean;
import com.valsalio.xasq.ui.home.miner.InviteCodeBean;
import com.valsalio.xasq.ui.home.miner.MinerBean;
import com.valsalio.xasq.ui.home.miningRank.MiningRankBean;
import com.valsalio.xasq.ui.home.msgNotification.MsgNotiBean;
import com.valsalio.xasq.ui.home.newDevelopments.NewDevContentBean;
import com.valsalio.xasq.ui.home.powerRecord.PowerRecordBean;
import com.valsalio.xasq.ui.home.task.SignInfoBean;
import com.valsalio.xasq.ui.home.task.TaskBean;
import com.valsalio.xasq.ui.login.LoginBean;
import com.valsalio.xasq.ui.my.accountSet.BindInfoBean;
import com.valsalio.xasq.ui.my.accountSet.changeAuthInfo.AuthBean;
import com.valsalio.xasq.ui.my.moneyAccount.MoneyAccountBean;
import com.valsalio.xasq.ui.register.phoneNumArea.PhoneNumAreaBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiServer {
    //获取系统版本号
    @GET
    Observable<BaseModel> getSysVersion(@Url String url,@QueryMap Map<String, Object> params);

    //获取推广列表
    @GET
    Observable<BaseModel<InviteFrendsBean>> getMinePeoples(@Url String url, @QueryMap Map<String, Object> params);

    //获取挖矿返利记录
    @GET
    Observable<BaseModel<InviteFrendsBean>> getMineMoney(@Url String url, @QueryMap Map<String, Object> params);

    //获取底部预览
    @GET
    Observable<BaseModel<PreviewBean>> getMinePreview(@Url String url, @QueryMap Map<String, Object> params);

    //获取国家地区位置
    @GET
    Observable<Object> getGoogleMapAddress(@Url String url);

    //查询我的矿机
    @POST
    Observable<BaseModel<List<MyMineBean>>> getMyMine(@Url String url);

    //获取矿机信息
    @GET
    Observable<BaseModel<MyMineInfoBean>> getMyMineInfo(@Url String url, @QueryMap Map<String, Object> params);

    //获取矿机列表
    @GET
    Observable<BaseModel<List<MyMineListBean>>> getMyMineList(@Url String url, @QueryMap Map<String, Object> params);

    //开通矿机
    @POST
    Observable<BaseModel> getOpenMineList(@Url String url, @QueryMap Map<String, Object> params);

    //申请矿机
    @POST
    Observable<BaseModel> getStartMine(@Url String url, @QueryMap Map<String, Object> params);

    //提币申请
    @POST
    Observable<BaseModel<ProfitBean>> getProfit(@Url String url, @QueryMap Map<String, Object> params);

    //矿机收益
    @POST
    Observable<BaseModel> getMineProfit(@Url String url, @QueryMap Map<String, Object> params);

    //设置静态算力
    @POST
    Observable<BaseModel> sendStartMining(@Url String url, @QueryMap Map<String, Object> params);

    //上传地址列表
    @POST
    Observable<BaseModel> sendUploadAddressList(@Url String url, @Body RequestBody requestBody);



    //获取银行卡列表
    @GET
    Observable<BaseModel<List<MoneyAccountBean>>> getMoneyAccountList(@Url String url);

    //更改昵称
    @FormUrlEncoded
    @POST
    Observable<BaseModel> getChangeNickname(@Url String url, @FieldMap Map<String, Object> params);

    //修改登录密码
    @FormUrlEncoded
    @POST
    Observable<BaseModel> getChangeLoginPwd(@Url String url, @FieldMap Map<String, Object> params);

    //发送绑定手机或邮箱
    @FormUrlEncoded
    @POST
    Observable<BaseModel> sendBindPhoneOrEmail(@Url String url, @FieldMap Map<String, Object> params);

    //发送修改绑定手机或邮箱
    @FormUrlEncoded
    @POST
    Observable<BaseModel> sendChangeBindPhoneOrEmail(@Url String url, @FieldMap Map<String, Object> params);

    //发送通过验证码验证信息
    @FormUrlEncoded
    @POST
    Observable<BaseModel> sendCheckVerificationCode(@Url String url, @FieldMap Map<String, Object> params);

    //获取验证码
    @FormUrlEncoded
    @POST
    Observable<BaseModel> getVerificationCode(@Url String url, @FieldMap Map<String, Object> params);

    //登录发送的验证码
    @FormUrlEncoded
    @POST
    Observable<BaseModel> getNotLoginMobileVerificationCode(@Url String url, @FieldMap Map<String, Object> params);

    //注册
    @FormUrlEncoded
    @POST
    Observable<BaseModel> getRegister(@Url String url, @FieldMap Map<String, Object> params);

    //登录
    @FormUrlEncoded
    @POST
    Observable<BaseModel<LoginBean>> getLogin(@Url String url, @FieldMap Map<String, Object> params);

    //第三方登录
    @FormUrlEncoded
    @POST
    Observable<BaseModel<LoginBean>> getOtherLogin(@Url String url, @FieldMap Map<String, Object> params);

    //第三方登录绑定手机号
    @FormUrlEncoded
    @POST
    Observable<BaseModel<LoginBean>> getOtherLoginBind(@Url String url, @FieldMap Map<String, Object> params);

    //找回密码
    @FormUrlEncoded
    @POST
    Observable<BaseModel> sendFindBackPwd(@Url String url, @FieldMap Map<String, Object> params);

    //邀请绑定
    @POST
    Observable<BaseModel> sendInviteBind(@Url String url, @QueryMap Map<String, Object> params);

    //新闻详情
    @GET
    Observable<BaseModel> getNewsDetail(@Url String url, @Query("detailId") long detailId);

    //新闻列表
    @GET
    Observable<BaseModel<NewBean>> getNewsList(@Url String url, @QueryMap Map<String, Object> params);

    //分享成功后回调
    @POST
    Observable<BaseModel> postShareSuccess(@Url String url, @Query("code") String code);

    //查询我的矿机
    @POST
    Observable<BaseModel<MyMineInfoBean>> postMyMineInfo(@Url String url, @QueryMap Map<String, Object> params);

    //设置支付密码
    @FormUrlEncoded
    @POST
    Observable<BaseModel> sendSetPayPwd(@Url String url, @FieldMap Map<String, Object> params);

    //设置登录密码
    @FormUrlEncoded
    @POST
    Observable<BaseModel<LoginBean>> sendSetLoginPwd(@Url String url, @FieldMap Map<String, Object> params);

    //请求提币
    @POST
    Observable<BaseModel> sendReqExtractMoney(@Url String url, @QueryMap Map<String, Object> params);
    // 获取个人信息
    @GET
    Observable<BaseModel<UserBean>> getUserInfo(@Url String url, @Query("sysVersion")int sysVersion);
    //获取矿机列表
    @GET
    Observable<BaseModel<ArrayList<MineBean>>> getMineList(@Url String url, @QueryMap Map<String, Object> params);

    //获取个人信息
    @GET
    Observable<BaseModel<UserBean>> getMyUserInfo(@Url String url, @Query("type") int type);

    //上传头像
    @FormUrlEncoded
    @POST
    Observable<BaseModel> getUploadIcon(@Url String url, @FieldMap Map<String, Object> params);

    @Multipart
    @POST
    Observable<BaseModel> getUploadFile(@Url String url, @Part MultipartBody.Part body);

    //获取绑定信息
    @GET
    Observable<BaseModel<BindInfoBean>> getBindInfoList(@Url String url);

    //获取认证信息
    @GET
    Observable<BaseModel<AuthBean>> getAuthInfo(@Url String url);

    //消息通知列表
    @GET
    Observable<BaseModel<MsgNotiBean>> getMsgNotiList(@Url String url, @Query("pageNo") int pageNo);

    //实名认证申请
    @FormUrlEncoded
    @POST
    Observable<BaseModel> sendAuthApply(@Url String url, @FieldMap Map<String, Object> params);

    //发送邀请消息
    @FormUrlEncoded
    @POST
    Observable<BaseModel> sendInviteMessage(@Url String url, @FieldMap Map<String, Object> params);

    //签到数据
    @FormUrlEncoded
    @POST
    Observable<BaseModel> sendSignData(@Url String url, @FieldMap Map<String, Object> params);

    //轮播图
    @GET
    Observable<BaseModel<ArrayList<BannerBean>>> getBanner(@Url String url, @QueryMap Map<String, Object> param);

    //获取币种算力价值
    @GET
    Observable<BaseModel<List<String>>> getMineCurren(@Url String url, @QueryMap Map<String, Object> params);

    //上报行走记录
    @POST
    Observable<BaseModel> sendReqUploadWalk(@Url String url, @Query("userWalk") int userWalks);

    //去赚钱底部数据
    @GET
    Observable<BaseModel<ArrayList<HomeMiningStatusBean>>> getHomeMiningStatus(@Url String url);

    //第三方账号绑定
    @FormUrlEncoded
    @POST
    Observable<BaseModel> sendOtherBind(@Url String url, @FieldMap Map<String, Object> params);

    //第三方账号解绑
    @POST
    Observable<BaseModel> sendOtherUnbind(@Url String url, @Query("platCode") String platCode);

    //返回首页 消息提示的消息小红点
    @GET
    Observable<BaseModel> getUnReadMsgNum(@Url String url);

    //清除消息提示数
    @POST
    Observable<BaseModel> sendClearMsgTipsNum(@Url String url);

    //获取算力排行榜
    @GET
    Observable<BaseModel<RankBean>> getRankPowerList(@Url String url);

    //获取我的算力排行
    @GET
    Observable<BaseModel<RankBean.RowsBean>> getRankPowerMyList(@Url String url);

    //获取等级排行榜
    @GET
    Observable<BaseModel<RankBean>> getRankLevelList(@Url String url);

    /**
     * Sends no parameters, so the URL alone must identify the list being read. Unlike
     * getRankPowerMyList and getRankLevelMyList, which parse their data into RankBean.RowsBean,
     * this call returns a raw BaseModel, so any caller reading an invite-rank entry must extract
     * it from the response without a bean type declared here.
     */
    @GET
    Observable<BaseModel> getRankInviteMyList(@Url String url);

    //获取我的等级排行
    @GET
    Observable<BaseModel<RankBean.RowsBean>> getRankLevelMyList(@Url String url);

    //获取资产排行榜
    @GET
    Observable<BaseModel<AssetsBean>> getRankAssetsList(@Url String url,@Query("currency") String currency);

    //获取挖矿排行榜
    @GET
    Observable<BaseModel<MiningRankBean>> getRankMiningList(@Url String url);

    //获取钱包资产列表
    @GET
    Observable<BaseModel<MyWalletBean>> getAssetsList(@Url String url);

    //获取动态记录列表
    @GET
    Observable<BaseModel<List<LastNewsBean>>> getDynamicRecord(@Url String url);

    //获取新动态列表
    @POST
    Observable<BaseModel<NewDevContentBean>> getNewsDevelopmentsList(@Url String url, @QueryMap Map<String, Object> params);

    //获取一级邀请奖励列表
    @POST
    Observable<BaseModel<MinerBean>> getFirstInvitePowerRewardList(@Url String url);

    //获取二级邀请奖励列表
    @GET
    Observable<BaseModel<MinerBean>> getSecondInvitePowerRewardList(@Url String url);

    //获取所有邀请奖励列表
    @POST
    Observable<BaseModel<MinerBean>> getAllInvitePowerRewardList(@Url String url);

    //获取算力记录列表
    @GET
    Observable<BaseModel<PowerRecordBean>> getPowerRecordList(@Url String url);

    //领取算力
    @POST
    Observable<BaseModel<GetRewardReturnBean>> sendReqCollectCurrency(@Url String url, @Query("bId") String bId);

    //偷取算力
    @POST
    Observable<BaseModel<GetRewardReturnBean>> sendReqStealCurrency(@Url String url, @QueryMap  Map<String, Object> params);

    //公告列表
    @GET
    Observable<BaseModel<List<NoticeTitleBean>>> getNotice(@Url String url);

    //用户等级数据
    @GET
    Observable<BaseModel<UserLevelBean>> getUserLevelInfo(@Url String url);

    //可用算力
    @GET
    Observable<BaseModel<UsablePowerBean>> getUsablePower(@Url String url);

    //获取步行奖励数据
    @GET
    Observable<BaseModel<List<RewardBean>>> getWalkRewardList(@Url String url, @QueryMap Map<String, Object> params);

    //获取各个币种图标
    @GET
    Observable<BaseModel<ArrayList<CurrencyIconsBean>>> getCurrenciesIcons(@Url String url);

    //获取任务的收益区块列表
    @GET
    Observable<BaseModel<ArrayList<RewardBean>>> getTaskBlockList(@Url String url);

    //获取签到信息
    @GET
    Observable<BaseModel<SignInfoBean>> getSignInfo(@Url String url);


    //获取被邀请者的算力奖励列表
    @GET
    Observable<BaseModel<List<RewardBean>>> getPowerRewardList(@Url String url, @QueryMap Map<String, Object> params);

    //获取邀请者信息
    @GET
    Observable<BaseModel<InviteCodeBean>> getInviteCode(@Url String url);

    /**
     * POST with a single code value in the query string, not in a form body. If code is null,
     * Retrofit omits the parameter, so the server receives no code at all instead of an empty one.
     * getTaskStrategy and postShareSuccess use the same pattern, and all three return a raw
     * BaseModel.
     */
    @POST
    Observable<BaseModel> getTaskMines(@Url String url, @Query("code") String code);

    //获取攻略
    @POST
    Observable<BaseModel> getTaskStrategy(@Url String url, @Query("code") String code);

    //获取每日任务列表
    @GET
    Observable<BaseModel<List<TaskBean>>> getDailyTaskList(@Url String url);

    //获取成长任务列表
    @GET
    Observable<BaseModel<List<TaskBean>>> getGrowthTaskList(@Url String url);

    //获取推荐任务列表
    @GET
    Observable<BaseModel<List<TaskBean>>> getRecommendedTaskList(@Url String url);

    //签到获取奖励
    @GET
    Observable<BaseModel> getSignReward(@Url String url);

    //获取经济日历数据
    @GET
    Observable<BaseModel<List<EconomicDataBean>>> getEconomicDataList(@Url String url, @Query("date") String date);

    /**
     * Takes no parameters, unlike the economic data, event and holiday calls, each of which sends
     * a date string as the date query parameter. Nothing here fixes that string's format. Retrofit
     * URL-encodes it as given, so callers must pass whatever form the server expects. The
     * WeekAndDateBean list this returns is parsed from the data field of BaseModel, like the other
     * list calls.
     */
    @GET
    Observable<BaseModel<List<WeekAndDateBean>>> getWeekAndDateList(@Url String url);

    //获取经济日历事件数据
    @GET
    Observable<BaseModel<List<EconomicEventBean>>> getEconomicEventList(@Url String url, @Query("date") String date);

    //获取经济日历假日数据
    @GET
    Observable<BaseModel<List<EconomicVacationBean>>> getEconomicVacationList(@Url String url, @Query("date") String date);

    //获取融云聊天房间信息
    @GET
    Observable<BaseModel<ChatRoomBean>> getRongCloudChatRoomId(@Url String url);

    //手机区号列表
    @GET
    Observable<BaseModel<List<PhoneNumAreaBean>>> getPhoneNumAreaList(@Url String url);

    //获取融云token
    @GET
    Observable<BaseModel> getRongCloudToken(@Url String url);

    //获取资产列表
    @GET
    Observable<BaseModel<TotalAssetsBean>> getTotalAssets(@Url String url, @Query("accountType") int accountType);

    //获取各个币种的币价格
    @GET
    Observable<BaseModel<Map<String, Double>>> getCurrencyPrice(@Url String url);

    //获取邀请信息
    @POST
    Observable<BaseModel<InviteFrendsBean>> getInvite(@Url String url,@QueryMap Map<String, Object> params);

    //获取提现地区
    @GET
    Observable<BaseModel> getWithdrawArea(@Url String url);

    //获取提现兑换
    @GET
    Observable<BaseModel> getWithdrawExchange(@Url String url);

    //已读一条消息
    @POST
    Observable<BaseModel> getReadMsgNum(@Url String url, @Query("id") long id);

    //校验密码
    @POST
    Observable<BaseModel> getMiningPrivateCheckId(@Url String url, @Query("password") String password);

    //已读所有消息
    @POST
    Observable<BaseModel> sendReadAllMsg(@Url String url);

    //好友排行榜
    @GET
    Observable<BaseModel<RankBean>> getFriendsRankPowerList(@Url String url,@QueryMap Map<String, Object> params);

    //邀请排行榜
    @GET
    Observable<BaseModel<InvitationRankBean>> getInvitationRankPowerList(@Url String url);

}
