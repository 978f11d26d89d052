/*
 * Gathers app-wide values in one class: integer error codes from the server, event tokens, in-app
 * message codes, task identifiers, device-type tags and package names of apps used for sharing. It
 * also holds mutable static state shared by any code that touches it, such as the cached wallet
 * currency list, currency prices, the version bean, the login nickname and head image, and two
 * flags. Because userNickName is filled from the application context while the class initializes,
 * that context must be usable before any code first reaches this class.
 */
package com.valsalio.xasq.config;

import com.valsalio.xasq.R;
import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.ui.assets.myWallet.MyWalletBean;
import com.valsalio.xasq.ui.main.ServerReturnAppVersionBean;
import com.valsalio.xasq.ui.widget.WaterView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Constants {

    /** 服务端与客户段交互的错误码  **/

    /**登录**/

    public static final int E010101 = 10101;

    // 密码不能为空！
    public static final int E010122 = 10122;


    /**注册**/

    // 用户名不能为空！
    public static final int E010130 = 10130;

    /**外部可用资产**/

    public static final int E010141 = 10141;
    public static final int E010142 = 10142;


    /**公告**/

    //参数必填：单页必填
    public static final int E010145 = 10145;

    /**短信**/

    //短信发送失败
    public static final int E010305 = 10305;

    /**交易申请**/

    //查询返回对象为空
    public static final int E010505 = 10505;


    /**
     * 持有四大类的资产的币的信息
     */
    public static List<MyWalletBean.CurrencyListBean> walletCapitalList = new ArrayList<>();
    /**
     * Prices keyed by a string, kept in a LinkedHashMap so iteration follows insertion order; like
     * the list above it, this is a plain static collection with no locking of its own, shared by
     * every reader and writer.
     */
    public static Map<String, Double> currencyPrice = new LinkedHashMap<>();

    /**
     * Upper-case string tags for the two third-party login types.
     */
    public static final String otherLoginFacebook = "FACEBOOK";
    public static final String otherLoginTwitter = "TWITTER";

    public static final String fileName = "xianshequ";
    /**
     * Static reference that stays null until some code assigns it, so readers must allow for null.
     */
    public static ServerReturnAppVersionBean versionBean;
    public static final String cropImgName = "userPhoto.png";

    /**
     * Evaluated once, when the class is initialized, by reading a string resource through
     * XiAnApplication.getContext(). A later language change does not refresh this value unless
     * code reassigns it.
     */
    public static String userNickName = XiAnApplication.getContext()
            .getString(R.string.please_login);
    /**
     * Starts as an empty string, not null.
     */
    public static String userHeadImg = "";
    /**
     * Both flags start as false and change only when code sets them.
     */
    public static boolean isNewVersion;
    public static boolean isChangeLanguage;
    public static WaterView waterView;

    // 账户变动，Adjust事件码
    /** 分享 **/
    public static final String adjust_event_share = "extyhr";

    /** 签到 **/
    public static final String adjust_event_sign = "vt10mm";

    /** 偷币成功 **/
    public static final String adjust_event_steal = "6f98cx";

    /** 首次点击我的 **/
    public static final String adjust_event_clickMine = "tni40a";

    /** 进入我的资料 **/
    public static final String adjust_event_myMine = "qwwekv";

    /** 打开app - 进入首页 **/
    public static final String adjust_event_openMine = "kp26wd";

    /**
     * Event token for withdrawal; like every token in this group it is an opaque string that must
     * be used unchanged, since nothing here derives or checks it.
     */
    public static final String adjust_event_withdraw = "ol046v";

    /** 邀请好友提现 **/
    public static final String adjust_event_invitation = "2wb3lm";

    /** 绑定邀请码 **/
    public static final String adjust_event_bindInvitation = "qw04c8";

    /** 用户注册 **/
    public static final String adjust_event_register = "x3mi64";

    /** 用户登录 **/
    public static final String adjust_event_login = "13z6qu";

    /** 我的页面点击免费币 **/
    public static final String adjust_event_clickPriMine = "oovl75";

    /** 广告banner位 **/
    public static final String adjust_event_banner = "8a18yw";

    /**
     * Message codes 0 to 12 are distinct consecutive ints, so a handler can switch on them; code 0
     * has no label here, unlike 1 to 12.
     */
    public static final int msg_notification_0 = 0;

    /** 未读消息通知 myFragment **/
    public static final int msg_notification_1 = 1;

    /** 未读消息通知 circleFragment **/
    public static final int msg_notification_2 = 2;

    /** 未读消息通知 chatRoomActivity **/
    public static final int msg_notification_3 = 3;

    /** 关闭socket **/
    public static final int msg_notification_4 = 4;

    /** 重置socket **/
    public static final int msg_notification_5 = 5;

    /** 信鸽推送(带消息体) **/
    public static final int msg_notification_6 = 6;

    /** 投屏成功关闭视频 **/
    public static final int msg_notification_7 = 7;

    /** 刷新已提交的线下交易 **/
    public static final int msg_notification_8 = 8;

    /** 关闭给币页面 **/
    public static final int msg_notification_9 = 9;

    /** 更新顶部免费币、活跃度 -- (资产、任务、签到页) **/
    public static final int msg_notification_10 = 10;

    /** 切换语言刷新 各个页面 **/
    public static final int msg_notification_11 = 11;

    /** 更新个人资料--上传头像的bitmap **/
    public static final int msg_notification_12 = 12;

    /**
     * getDeviceType() returns the wrapped string, so Android gives "android.xasq"; the web
     * constant holds a Chinese label rather than a dotted tag.
     */
    public enum DeviceTypeEnum {
        IOS("ios.xasq"),
        Android("android.xasq"),
        web("web端");
        String deviceType;

        DeviceTypeEnum(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getDeviceType() {
            return deviceType;
        }
    }

    /**
     * Task identifiers are strings, so compare them with equals, not ==. The numbering has gaps
     * (no 1002, 3006 or 6002), so a missing number has no constant.
     */
    public static final String task_1001 = "1001";
    public static final String task_1003 = "1003";
    public static final String task_1004 = "1004";
    public static final String task_1005 = "1005";
    public static final String task_1006 = "1006";
    public static final String task_1007 = "1007";
    public static final String task_1008 = "1008";
    public static final String task_1009 = "1009";
    public static final String task_1010 = "1010";
    public static final String task_1011 = "1011";
    public static final String task_1012 = "1012";
    public static final String task_1013 = "1013";
    public static final String task_1014 = "1014";
    public static final String task_1015 = "1015";
    public static final String task_1016 = "1016";
    public static final String task_1017 = "1017";
    public static final String task_1018 = "1018";
    public static final String task_2001 = "2001";
    public static final String task_2002 = "2002";
    public static final String task_2003 = "2003";
    public static final String task_2004 = "2004";
    public static final String task_2005 = "2005";
    public static final String task_2006 = "2006";
    public static final String task_3001 = "3001";
    public static final String task_3002 = "3002";
    public static final String task_3003 = "3003";
    public static final String task_3004 = "3004";
    public static final String task_3005 = "3005";
    public static final String task_3007 = "3007";
    public static final String task_3008 = "3008";
    public static final String task_3009 = "3009";
    public static final String task_3010 = "3010";
    public static final String task_3011 = "3011";
    public static final String task_3012 = "3012";
    public static final String task_3013 = "3013";
    public static final String task_3014 = "3014";
    public static final String task_3015 = "3015";
    public static final String task_3016 = "3016";
    public static final String task_6001 = "6001";
    public static final String task_6003 = "6003";
    public static final String task_7001 = "7001";
    public static final String task_7002 = "7002";
    public static final String task_7003 = "7003";
    public static final String task_7004 = "7004";
    public static final String task_7005 = "7005";
    public static final String task_7006 = "7006";
    public static final String task_7007 = "7007";

    // 分享到Facebook -- 安卓Facebook的包名
    public static final String facebookPackageName = "com.facebook.katana";

    // 分享到Twitter -- 安卓Twitter的包名
    public static final String twitterPackageName = "com.twitter.android";

    // 分享到Instagram -- 安卓Instagram的包名
    public static final String instagramPackageName = "com.instagram.android";

    // 分享到Whatsapp -- 安卓Whatsapp的包名
    public static final String whatsappPackageName = "com.whatsapp";
}
