/*
 * Holds the server, static-page and web-view addresses the app calls, as mutable static strings
 * grouped by module. initUrl reads three active roots from SpUtil, derives user, community and
 * base prefixes from the API root, and builds most endpoint fields by appending a fixed path to
 * one of those prefixes or roots. Until initUrl runs, every derived field is null, so it must be
 * called before any request reads them. Calling it again rebuilds each derived address from
 * whatever roots SpUtil returns at that moment. A few addresses are absolute and ignore the
 * selected roots.
 */
package com.valsalio.xasq.http;

import com.valsalio.xasq.utils.SpUtil;

/**
 * Every member is static and non-final, so any code can reassign it. initUrl overwrites each field
 * it sets on every call, so a value written elsewhere lasts only until the next initUrl.
 */
public class ApiUrl {
    public static int baseCode = 200;
    /**
     * These fixed per-environment roots are never read by initUrl, which takes DEF_URL from SpUtil
     * instead.
     */
    public static String DEF_URL_DEV = "http://dev.mobile.sample-app.example:5003/api/"; // 开发环境域名
    public static String DEF_URL_TEST = "http://test.mobile.sample-app.example:7007/api/"; // 测试环境域名
    public static String DEF_URL_PRO = "https://mobile.sample-app.example/api/"; // 正式生产环境域名
    /**
     * Stays null until initUrl copies it from SpUtil. Every USER_URL, COMMUNITY_URL and BASE_URL
     * endpoint, plus readMsgUrl and extractMoneyUrl, is built on it. The appended paths have no
     * leading slash, so this root must end with one: a root ending in "api" without the slash
     * would give USER_URL as "apiuser/".
     */
    public static String DEF_URL;

    public static String DEF_HTML_URL_DEV = "http://test.m.sample-app.example:7022/"; // html 开发环境域名
    public static String DEF_HTML_URL_TEST = "http://test.m.sample-app.example:7022/"; // html 测试环境域名
    public static String DEF_HTML_PRO = "http://m.sample-app.example/"; // html 正式生产环境域名
    /**
     * The active static-page root from SpUtil. In initUrl only the seven pages from htmlServerUrl
     * to htmlContactUrl are built on it.
     */
    public static String DEF_HTML_URL;

    public static String DEF_WEBVIEW_URL_DEV = "http://dev.m.sample-app.example:7033/#/"; // webView 开发环境域名
    public static String DEF_WEBVIEW_URL_TEST = "http://test.m.sample-app.example:7033/#/"; // webView 测试环境域名
    public static String DEF_WEBVIEW_PRO = "http://mo.sample-app.example/#/"; // webView 正式生产环境域名
    /**
     * The active web-view root from SpUtil. The per-environment web-view roots above end in "#/",
     * so when SpUtil returns one of them, the paths appended in initUrl come after the hash.
     */
    public static String DEF_WEBVIEW_URL;

    /**
     * Appended after each page folder in initUrl. With the folder "server/" the result is the HTML
     * root followed by "server/index.html?", and the trailing "?" lets query parameters follow
     * directly.
     */
    public static String END_HTML_URL = "index.html?"; // html 页面后缀

    /**
     * These module prefixes are derived from DEF_URL in initUrl. They must hold the current root
     * before any endpoint appends to them.
     */
    public static String USER_URL; // 公共模块
    public static String COMMUNITY_URL; // 社区公共模块
    public static String BASE_URL; // 基础公共模块

    /**
     * Each endpoint field from here down stays null until initUrl assigns it one prefix or root
     * plus a fixed path.
     */
    public static String registerUrl; // 注册
    public static String verificationCodeUrl; // 获取短信或邮箱验证码
    public static String notLoginMobileVerificationCodeUrl; // 发送手机号验证码（未登录）
    public static String checkVerificationCodeUrl; // 检验验证码
    public static String findBackPwdUrl; // 找回密码
    public static String inviteMessageUrl; // 邀请好友（邮件和短信）
    public static String uploadIconUrl; // 上传头像
    public static String changeNicknameUrl; // 修改昵称
    public static String loginUrl; // 登录
    public static String verCodeLoginUrl; // 验证码登录
    public static String changeLoginPwdUrl; // 修改登录密码
    public static String rankInvitationWalkUrl; // 邀请排名列表
    public static String inviteBindUrl; // 新邀请码绑定
    public static String signInfoUrl; // 签到相关信息
    public static String userInfoUrl; // 获取用户相关信息
    public static String uploadAddressListUrl; // 上传通讯录列表
    public static String getAddressListUrl; // 获取通讯录列表
    public static String bindEmailUrl; // 绑定邮箱
    public static String bindPhoneUrl; // 绑定手机
    public static String changeBindEmailUrl; // 更换绑定邮箱
    public static String changeBindPhoneUrl; // 更换绑定手机
    public static String identityApplyUrl; // 实名认证申请
    public static String authInfoUrl; // 实名认证备注和图片
    public static String uploadWalkUrl; // 上传步数
    public static String loginSetPwdUrl; // 第三方登录  前往设置密码接口
    public static String payPwdUrl; // 设置资金密码
    public static String signUrl; // 签到
    public static String inviteCodeUrl; // 获取邀请码
    public static String rankInviteMyUrl; // 我的邀请排名
    public static String OtherLoginUrl; // 第三方登录
    public static String OtherLoginBindUrl; // 已有账号绑定第三方登录
    public static String OtherBindUrl; // 已有账号登录后绑定第三方
    public static String OtherUnbindUrl; // 已有账号登录后解绑第三方
    public static String bindInfoUrl; // 获取绑定信息
    public static String rongCloudUrl; // 用于生成融云Token

    public static String htmlServerUrl; // 服务协议
    public static String htmlPrivacyUrl; // 隐私协议
    public static String htmlCommunityUrl; // 社区规范
    public static String htmlNewsUrl; // 快讯
    public static String htmlStrategyUrl; // 攻略
    public static String htmlMiningUrl; // 挖矿规则
    public static String htmlContactUrl; // 联系我们
    /**
     * Grouped with the static pages, but initUrl builds it on DEF_WEBVIEW_URL rather than
     * DEF_HTML_URL.
     */
    public static String htmlInviteUrl; // 邀请

    public static String bannerUrl; // banner 图
    public static String sysVersionUrl; // 获取版本更新信息
    public static String phoneNumAreaUrl; // 获取手机号的地区列表
    public static String uploadFileUrl; // 通用图片的上传接口
    public static String economicWeekAndDateUrl; // 经济日历周历和日期
    public static String economicDataUrl; // 经济日历数据
    public static String economicEventUrl; // 经济日历事件
    public static String economicVacationUrl; // 经济日历节假日
    public static String newsUrl; // 快讯列表
    public static String newsDetailUrl; // 快讯详情
    public static String currencyUrl; // 全部币种
    public static String chatRoomUrl; // 聊天室信息

    public static String moneyAccountUrl; // 获取货币列表
    public static String assetsListUrl; // 总资产列表
    public static String paymentsRecordsListUrl; // 收支记录列表
    public static String currencyListUrl; // 获取当前地区生效币种列表
    public static String currencyAmountThan0ListUrl; // 大于0资产列表
    public static String userLevelInfoUrl; // 用户当前等级和所需等级资料详细信息
    public static String newsDevelopmentsUrl; // 最新动态
    public static String walkRewardUrl; // 步数奖励发送
    public static String powerRewardUrl; // 能量值奖励发送
    public static String collectCurrencyUrl; // 收取币

    public static String powerRecordUrl; // 能量值记录列表
    public static String dailyTaskUrl; // 每日任务列表
    public static String recommendTaskUrl; // 推广任务列表
    public static String signRewardUrl; // 签到奖励发送
    public static String rankPowerWalkUrl; // 全球活跃排行榜
    public static String rankPowerMyUrl; // 个人全球排名
    public static String rankLevelWalkUrl; // 全球排名列表
    public static String rankLevelMyUrl; // 当前等级排名
    public static String friendsRankPowerWalkUrl; // 好友排名列表
    public static String stealCurrencyUrl; // 偷取好友币
    public static String allInvitePowerRewardUrl; // 一二级邀请奖励总和
    public static String firstInvitePowerRewardUrl; // 每一个一级邀请有效用户奖励发送
    public static String secondInvitePowerRewardUrl; // 每一个二级邀请有效用户奖励发送
    public static String exchangeUrl; // 交易所信息
    public static String withdrawExchangeUrl; // 提币限制信息
    public static String currencyPriceUrl; // 查询币种价格
    public static String shareSuccessUrl; // 分享成功奖励
    public static String miningStatusUrl; // 用户挖矿状态
    public static String taskBlockUrl; // 任务区块信息获取
    public static String miningPrivateCheckUrl; // 校验私密挖矿
    /**
     * initUrl gives this the same path as MY_MINE_LIST: COMMUNITY_URL plus "v2/mine/list".
     */
    public static String mineList; // 矿产列表
    public static String rankMiningWalkUrl; // 挖矿大佬排行
    public static String rankAssetsWalkUrl; // 资产大佬排行
    /**
     * The message fields from here through dynamicRecordUrl sit among the community fields, but
     * initUrl builds them on BASE_URL.
     */
    public static String msgNotiUrl; // 获取消息通知
    public static String unReadMsgNumUrl; // 获取未读消息数
    public static String clearMsgTipsNumUrl; // 清空消息提示数
    public static String readAllMsgUrl; // 将所有未读全部设为已读
    public static String dynamicRecordUrl; // 获取动态缓存记录
    public static String readMsgUrl; // 标记已读
    public static String extractMoneyUrl; // 提币
    public static String withdrawAreaUrl; // 地区限制/区块链网络信息/网络费信息
    public static String noticeTitlesUrl; // 公告和prc通知最近数据
    public static String taskMinesUrl; // 任务挖矿视图
    public static String taskStrategyUrl; // 任务攻略视图
    public static String usablePowerUrl; // 开矿所需能量值和已经打造使用的能量值
    public static String currencyIconsUrl; // 丛林查看总矿币奖池币种
    public static String growthTaskUrl; // 成长任务列表

    /**
     * Each web-view page below is DEF_WEBVIEW_URL plus a route path.
     */
    public static String webViewTibiUrl; // 提币
    public static String webViewNoticeListUrl; // 公告和prc通知
    public static String webViewMineDetailUrl; // 矿产详情
    public static String webViewMyMineUrl; // 丛林 我的矿
    public static String webViewMineListUrl; // 丛林 打造我的矿
    public static String webViewMoreDevelopmentUrl; // 更多攻略动态
    public static String webViewPaymentsRecordsUrl; // 收支记录
    public static String webViewInviteUrl; // 分享广播
    public static String webViewTaskRecordUrl; // 任务记录

    /**
     * All of these mine endpoints are built on COMMUNITY_URL. OPEN_MINE and MY_MINE_LIST include
     * the "v2/" segment and the others do not.
     */
    public static String OPEN_MINE; // 攻略界面的开矿
    public static String INVITE_FRENDS; // 矿产详情的邀请好友
    public static String MINE_PROFIT; // 矿产详情的收益总览
    public static String MY_MINE; // 个人的所有矿产
    public static String MY_MINE_LIST; // 个人的所有矿产列表
    public static String MY_MINE_INFO; // 我的矿产详情（扶贫图片）
    public static String MY_MINE_START; // 我的矿产详情（开始挖矿）
    public static String MY_MINE_COUNT; // 我的矿产详情（统计）
    public static String MINE_MONEY; // 开矿所需矿币总额
    public static String MINE_PREVIEW; // 打造后可挖出的预计总矿币
    /**
     * This path is "mining/status" without the "v2/" segment that miningStatusUrl carries, so the
     * two address different paths.
     */
    public static String MINE_LEFT; // 还有多少天可以开挖 mining/status
    public static String MINE_CURRENC; // 矿产详情（能量值挖矿）
    public static String MINE_GET_PROFIT; // 我的矿产详情（收益使用）
    public static String MINE_GET_MINERNUMBER; // 我的矿产（丛林页面挖矿人数）

    public static String webViewLoadTestUrl;
    public static String googleMapAddressUrl;

    /**
     * Order matters because each concatenation reads a field's current value. The roots are set
     * first, then the prefixes, then the endpoints. Moving an endpoint above its prefix would pick
     * up null on the first call, or the previous environment's prefix on a later one. Java
     * concatenation turns a null root into the text "null", so a null DEF_URL yields a USER_URL of
     * "nulluser/" rather than an exception.
     */
    public static void initUrl() {
        DEF_URL = SpUtil.getCurrEnvironmentUrl();
        DEF_HTML_URL = SpUtil.getCurrEnvironmentHtmlUrl();
        DEF_WEBVIEW_URL = SpUtil.getCurrEnvironmentWebViewUrl();

        // Example: with DEF_URL ending in "api/", USER_URL ends in "api/user/" and registerUrl
        // below ends in "api/user/register/standard".
        USER_URL = DEF_URL + "user/";
        COMMUNITY_URL = DEF_URL + "comm/";
        BASE_URL = DEF_URL + "base/";

        registerUrl = USER_URL + "register/standard";
        verificationCodeUrl = USER_URL + "send/";
        notLoginMobileVerificationCodeUrl = USER_URL + "send/notlogin/mobile";
        checkVerificationCodeUrl = USER_URL + "check/validcode";
        findBackPwdUrl = USER_URL + "pwd/reset";
        inviteMessageUrl = USER_URL + "invite/sendmessage";
        uploadIconUrl = USER_URL + "set/icon";
        changeNicknameUrl = USER_URL + "set/nickname";
        loginUrl = USER_URL + "login/";
        verCodeLoginUrl = USER_URL + "login/validcode";
        changeLoginPwdUrl = USER_URL + "pwd/login/modify";
        userInfoUrl = USER_URL + "home/page/info";
        uploadAddressListUrl = USER_URL + "invite/add/addresslist";
        getAddressListUrl = USER_URL + "invite/get/addresslist";
        bindEmailUrl = USER_URL + "email/bind";
        bindPhoneUrl = USER_URL + "mobile/bind";
        changeBindEmailUrl = USER_URL + "email/rebind";
        changeBindPhoneUrl = USER_URL + "mobile/rebind";
        identityApplyUrl = USER_URL + "identity/apply";
        authInfoUrl = USER_URL + "identity/details";
        uploadWalkUrl = USER_URL + "syncWalk";
        rankInvitationWalkUrl = USER_URL + "invite/rank";
        inviteCodeUrl = USER_URL + "invite/qrcode";
        inviteBindUrl = USER_URL + "invite/bind";
        signInfoUrl = USER_URL + "sign/info";
        loginSetPwdUrl = USER_URL + "pwd/set";
        payPwdUrl = USER_URL + "fundpwd/set";
        signUrl = USER_URL + "sign/in";
        rankInviteMyUrl = USER_URL + "invite/rank/my";
        OtherLoginUrl = USER_URL + "login/thirdplat";
        OtherLoginBindUrl = USER_URL + "login/thirdplat/bind";
        OtherBindUrl = USER_URL + "thirdplat/bind";
        OtherUnbindUrl = USER_URL + "thirdplat/remove";
        bindInfoUrl = USER_URL + "bind/info";
        rongCloudUrl = USER_URL + "rong/cloud/token";

        // Each page address is root + folder + END_HTML_URL, so htmlPrivacyUrl becomes the HTML
        // root followed by "privacy/index.html?".
        htmlServerUrl = DEF_HTML_URL  + "server/" + END_HTML_URL; // 服务协议
        htmlPrivacyUrl = DEF_HTML_URL  + "privacy/" + END_HTML_URL; // 隐私协议
        htmlCommunityUrl = DEF_HTML_URL  + "community/" + END_HTML_URL; // 社区规范
        htmlNewsUrl = DEF_HTML_URL  + "news/" + END_HTML_URL; // 快讯
        htmlStrategyUrl = DEF_HTML_URL  + "strategy/" + END_HTML_URL; // 攻略
        htmlMiningUrl = DEF_HTML_URL  + "mining/" + END_HTML_URL; // 挖矿规则
        htmlContactUrl = DEF_HTML_URL  + "contact/" + END_HTML_URL; // 联系我们

        // These endpoints are built on BASE_URL, which must already be rebuilt from the current
        // DEF_URL.
        bannerUrl = BASE_URL + "banner/list";
        sysVersionUrl = BASE_URL + "sys/version/get/category";
        phoneNumAreaUrl = BASE_URL + "country/list";
        uploadFileUrl = BASE_URL + "upload/image";
        economicWeekAndDateUrl = BASE_URL + "economic/calendar/list";
        economicDataUrl = BASE_URL + "economic/data/list";
        economicEventUrl = BASE_URL + "economic/event/list";
        economicVacationUrl = BASE_URL + "economic/holiday/list";
        newsUrl = BASE_URL + "information/list";
        newsDetailUrl = BASE_URL + "information/detail";
        currencyUrl = BASE_URL + "currency/list";
        chatRoomUrl = BASE_URL + "dynamic/chat/room";

        // This is an absolute address, so switching the environment and calling initUrl again
        // leaves it unchanged.
        moneyAccountUrl = "http://mobile.rate-service.example/api/market/rate/list";
        // From here the community endpoints are built on COMMUNITY_URL. Some paths carry a "v2/"
        // segment, so the version is part of each fixed path and not of the prefix.
        assetsListUrl = COMMUNITY_URL + "v2/count/amount/valuation";
        paymentsRecordsListUrl = COMMUNITY_URL + "capital/water";
        currencyListUrl = COMMUNITY_URL + "area/currency";
        currencyAmountThan0ListUrl = COMMUNITY_URL + "capital/currency/balance";
        userLevelInfoUrl = COMMUNITY_URL + "power/upinfo";
        newsDevelopmentsUrl = COMMUNITY_URL + "steal/flow";
        walkRewardUrl = COMMUNITY_URL + "send/walk";
        powerRewardUrl = COMMUNITY_URL + "send/power";
        collectCurrencyUrl = COMMUNITY_URL + "area/takecurrency";
        powerRecordUrl = COMMUNITY_URL + "power/record";
        dailyTaskUrl = COMMUNITY_URL + "task/daily/list";
        recommendTaskUrl = COMMUNITY_URL + "task/recommended/list";
        signRewardUrl = COMMUNITY_URL + "sign/reward";
        rankPowerWalkUrl = COMMUNITY_URL + "all/power/rank";
        rankPowerMyUrl = COMMUNITY_URL + "power/rank/myself";
        rankLevelWalkUrl = COMMUNITY_URL + "all/level/rank";
        rankLevelMyUrl = COMMUNITY_URL + "level/rank/myself";
        friendsRankPowerWalkUrl = COMMUNITY_URL + "power/rank/friends";
        stealCurrencyUrl = COMMUNITY_URL + "area/stealcurrency";
        allInvitePowerRewardUrl = COMMUNITY_URL + "invite/flow";
        firstInvitePowerRewardUrl = COMMUNITY_URL + "invite/flow/first";
        secondInvitePowerRewardUrl = COMMUNITY_URL + "invite/flow/second";
        exchangeUrl = COMMUNITY_URL + "exchange/list";
        withdrawExchangeUrl = COMMUNITY_URL + "withdraw/exchange";
        currencyPriceUrl = COMMUNITY_URL + "capital/currency/price";
        shareSuccessUrl = COMMUNITY_URL + "task/share";
        miningStatusUrl = COMMUNITY_URL + "v2/mining/status";
        taskBlockUrl = COMMUNITY_URL + "v2/homepage/taskblock";
        miningPrivateCheckUrl = COMMUNITY_URL + "v2/mining/private/check";
        mineList = COMMUNITY_URL + "v2/mine/list";
        rankMiningWalkUrl = COMMUNITY_URL + "mine/mined/times/rank";
        rankAssetsWalkUrl = COMMUNITY_URL + "capital/balance/rank";
        msgNotiUrl = BASE_URL + "msg/list";
        unReadMsgNumUrl = BASE_URL + "msg/unread/num";
        clearMsgTipsNumUrl = BASE_URL + "msg/clear/all";
        readAllMsgUrl = BASE_URL + "msg/read/all";
        dynamicRecordUrl = BASE_URL + "dynamic/record/cache";
        // Built directly on DEF_URL with no module prefix, as extractMoneyUrl is on the next line.
        readMsgUrl = DEF_URL + "sys/read";
        extractMoneyUrl = DEF_URL + "acct/transfer/account";

        OPEN_MINE = COMMUNITY_URL + "v2/mine/open";
        INVITE_FRENDS = COMMUNITY_URL + "mine/open/invite";
        MINE_PROFIT = COMMUNITY_URL + "open/mine/profit";
        MY_MINE = COMMUNITY_URL + "mine/mymine";
        MY_MINE_LIST = COMMUNITY_URL + "v2/mine/list";
        MY_MINE_INFO = COMMUNITY_URL + "mine/info";
        MY_MINE_START = COMMUNITY_URL + "mining/start";
        MY_MINE_COUNT = COMMUNITY_URL + "mining/count";
        MINE_MONEY = COMMUNITY_URL + "mine/acct/canuse";
        MINE_PREVIEW = COMMUNITY_URL + "mine/expect";
        MINE_LEFT = COMMUNITY_URL + "mining/status";
        MINE_CURRENC = COMMUNITY_URL + "currencies";
        MINE_GET_PROFIT = COMMUNITY_URL + "mine/take/profit";
        MINE_GET_MINERNUMBER = COMMUNITY_URL + "all/mine/amount";
        noticeTitlesUrl = BASE_URL + "notice/titles";
        withdrawExchangeUrl = COMMUNITY_URL + "withdraw/exchange";
        withdrawAreaUrl = COMMUNITY_URL + "withdraw/area/limit";
        taskMinesUrl = COMMUNITY_URL + "v2/task/view/mines";
        taskStrategyUrl = COMMUNITY_URL + "v2/task/view/strategy";
        usablePowerUrl = COMMUNITY_URL + "v2/mine/usable/power";
        currencyIconsUrl = COMMUNITY_URL + "currencies/icons";
        growthTaskUrl = COMMUNITY_URL + "task/growth/list";

        // Web-view routes are appended to DEF_WEBVIEW_URL, after its "#/" when SpUtil returns one
        // of the per-environment roots.
        webViewTibiUrl = DEF_WEBVIEW_URL + "webView/tibi/choose";
        webViewNoticeListUrl = DEF_WEBVIEW_URL + "webView/notice/list"; // webView 公告和prc通知
        // Ends in "?id=", so the id parameter is empty until a value is appended to this string.
        webViewMineDetailUrl = DEF_WEBVIEW_URL + "webView/kuang/detail?id="; // webView 矿产详情
        webViewMyMineUrl = DEF_WEBVIEW_URL + "webView/kuang/my"; // webView 丛林 我的矿
        webViewMineListUrl = DEF_WEBVIEW_URL + "webView/kuang/list"; // webView 丛林 打造我的矿
        webViewMoreDevelopmentUrl = DEF_WEBVIEW_URL + "webView/dongtai"; // webView 更多攻略动态
        webViewPaymentsRecordsUrl = DEF_WEBVIEW_URL + "webView/shouzhi"; // webView 收支记录
        webViewInviteUrl = DEF_WEBVIEW_URL + "static/invite"; // webView 矿界邀请 static/invite
        // Built on the web-view root even though the field is declared among the static HTML
        // pages.
        htmlInviteUrl = DEF_WEBVIEW_URL + "static/zhanwai"; // 矿界分享
        webViewTaskRecordUrl = DEF_WEBVIEW_URL + "webView/renwujilu"; // webView 任务记录

        // Both are fixed absolute addresses, so they are not rebuilt from any environment root.
        webViewLoadTestUrl = "http://192.168.21.185:8080/#/test";
        googleMapAddressUrl = "https://restapi.amap.com/v3/geocode/regeo";
    }
}
