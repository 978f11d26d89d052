/*
 * Keeps the app's small persisted settings in one private SharedPreferences file named by
 * SHARED_PATH: server, H5 and WebView base URLs, login flags, tokens, IDs, currency display
 * values, an invite code, a launcher image URL and a JSON-encoded user object. Each setter opens a
 * fresh Editor through getEditor and writes one key with commit. Each getter reads from the lazily
 * created shared instance and falls back to a default when the key is missing. The store is built
 * from XiAnApplication's context on the first call, so that context must exist by then.
 */
package com.valsalio.xasq.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.valsalio.xasq.R;
import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.bean.UserBean;
import com.valsalio.xasq.http.ApiUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * sp存储顶层类
 */
public class SpUtil {
    /**
     * File name passed to getSharedPreferences; changing it points every accessor at a different,
     * empty store, so all saved values would read back as their defaults.
     */
    public static final String SHARED_PATH = "app_share";
    /**
     * Single cached store shared by every accessor; created once by getDefaultSharedPreferences
     * and never reset.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Lazily builds the store with a null check both outside and inside the class lock, so
     * concurrent first callers create it once and later calls skip locking.
     */
    private static SharedPreferences getDefaultSharedPreferences() {
        if (sharedPreferences == null) {
            synchronized (SpUtil.class) {
                if (sharedPreferences == null) {
                    //创建文件存储位置为内部私有
                    sharedPreferences = XiAnApplication.getContext()
                            .getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
                }
            }
        }
        return sharedPreferences;
    }

    /**
     * 取得Editor对象
     *
     * @return
     */
    private static SharedPreferences.Editor getEditor() {
        // Each call returns a new Editor, so every setter commits only its own key, independently
        // of the others.
        return getDefaultSharedPreferences().edit();
    }

    /**
     * 设置当前环境URL
     *
     * @param url
     */
    public static void setCurrEnvironmentUrl(String url) {
        // commit writes synchronously on the calling thread; passing null removes the key, after
        // which the getter falls back to the production default.
        getEditor().putString("defUrl", url).commit();
    }

    /**
     * 获取当前环境URL
     *
     * @return
     */
    public static String getCurrEnvironmentUrl() {
        // Falls back to ApiUrl.DEF_URL_PRO when nothing was stored, so a fresh install uses that
        // address; the H5 and WebView getters below follow the same pattern with their own
        // constants.
        return getDefaultSharedPreferences().getString("defUrl", ApiUrl.DEF_URL_PRO);
    }

    /**
     * 设置当前环境H5地址
     *
     * @param htmlUrl
     */
    public static void setCurrEnvironmentHtmlUrl(String htmlUrl) {
        getEditor().putString("defHtmlUrl", htmlUrl).commit();
    }

    /**
     * 获取当前环境H5地址
     *
     * @return
     */
    public static String getCurrEnvironmentHtmlUrl() {
        return getDefaultSharedPreferences().getString("defHtmlUrl", ApiUrl.DEF_HTML_PRO);
    }

    /**
     * 设置当前环境WebView地址
     *
     * @param htmlUrl
     */
    public static void setCurrEnvironmentWebViewUrl(String htmlUrl) {
        getEditor().putString("defWebViewUrl", htmlUrl).commit();
    }

    /**
     * 获取当前环境WebView地址
     *
     * @return
     */
    public static String getCurrEnvironmentWebViewUrl() {
        return getDefaultSharedPreferences().getString("defWebViewUrl", ApiUrl.DEF_WEBVIEW_PRO);
    }

    /**
     * 保存第一次登录
     */
    public static void setFirstTimeLogin(boolean isFirstTimeLogin){
        getEditor().putBoolean("firstTimeLogin",isFirstTimeLogin).commit();
    }

    /**
     * 获取第一次登录
     * true 第一次登录 false 非第一次登录
     */

    public static boolean getFirstTimeLogin(){
        // Defaults to true, so an install that never called setFirstTimeLogin is treated as a
        // first login.
        return getDefaultSharedPreferences().getBoolean("firstTimeLogin", true);
    }

    /**
     * 保存是否已自动上传地址(非手动上传)
     * @param isUpload
     */
    public static void setUploadAddress(boolean isUpload){
        getEditor().putBoolean("uploadAddress",isUpload).commit();
    }

    /**
     * 获取是否已自动上传地址(非手动上传)
     *  true=已上传地址(非手动上传)
     * @return
     */
    public static boolean isUploadedAddress(){
        // Defaults to false until setUploadAddress(true) has been saved.
        return getDefaultSharedPreferences().getBoolean("uploadAddress",false);
    }


    /**
     * 存储语言
     * @param lang
     */
    public static void setAppLanguage(String lang) {
        // The key is a string resource rather than a literal, so it must stay identical to the one
        // getAppLanguage reads.
        getEditor().putString(XiAnApplication.getContext().getString(R.string.app_language_pref_key),lang).commit();
    }

    /**
     * 获取语言
     * @return
     */
    public static String getAppLanguage() {
        // Java evaluates the fallback argument before the lookup, so getLocaleByLanguage runs on
        // every call even when a language is stored; it receives the key resource string itself,
        // and that locale's language code is returned only when nothing was saved.
        return getDefaultSharedPreferences().getString(XiAnApplication.getContext().getString(R.string.app_language_pref_key),
                AppLanguageUtils.getLocaleByLanguage(XiAnApplication.getContext().getString(R.string.app_language_pref_key)).getLanguage());
    }

    /**
     * 保存访问令牌
     *
     * @param accessToken
     */
    public static void setAccessToken(String accessToken) {
        getEditor().putString("accessToken", accessToken).commit();
    }

    /**
     * 获取访问令牌
     *
     * @return
     */
    public static String getAccessToken() {
        // Returns an empty string, never null, when no token is saved, so callers test for
        // emptiness rather than null.
        return getDefaultSharedPreferences().getString("accessToken", "");
    }

    /**
     * 存储当前货币类型(默认美金)
     *
     * @param currency
     */
    public static void setCurrCurrency(String currency) {
        getEditor().putString("currency", currency).commit();
    }

    /**
     * 获取当前货币类型
     *
     * @return
     */
    public static String getCurrCurrency() {
        // The defaults USD, 1.0000 and $ describe the same currency, so the currency, rate and
        // symbol getters agree before anything is saved; setting one of them leaves the other two
        // at their old values.
        return getDefaultSharedPreferences().getString("currency", "USD");
    }

    /**
     * 存储总资产到BTC单位
     *
     * @param toBTCSum
     */
    public static void setTotalWalletToBTCSum(String toBTCSum) {
        getEditor().putString("totalWalletToBTC", toBTCSum).commit();
    }

    /**
     * 获取总资产到BTC单位
     *
     * @return
     */
    public static String getTotalWalletToBTCSum() {
        // Totals are kept as strings; before any save both total getters return "0.0".
        return getDefaultSharedPreferences().getString("totalWalletToBTC", "0.0");
    }

    /**
     * 存储总资产到RMB单位
     *
     * @param toRMBSum
     */
    public static void setTotalWalletToRMBSum(String toRMBSum) {
        getEditor().putString("totalWalletToRmb", toRMBSum).commit();
    }

    /**
     * 获取总资产到RMB单位
     *
     * @return
     */
    public static String getTotalWalletToRMBSum() {
        return getDefaultSharedPreferences().getString("totalWalletToRmb", "0.0");
    }

    /**
     * 存储当前货币汇率(默认美金)
     *
     * @param rate
     */
    public static void setCurrCurrencyRate(String rate) {
        getEditor().putString("rate", rate).commit();
    }

    /**
     * 获取当前货币汇率
     *
     * @return
     */
    public static String getCurrCurrencyRate() {
        return getDefaultSharedPreferences().getString("rate", "1.0000");
    }

    /**
     * 存储当前货币符号(默认美金)
     *
     * @param symbol
     */
    public static void setCurrCurrencySymbol(String symbol) {
        getEditor().putString("symbol", symbol).commit();
    }

    /**
     * 获取当前货币符号
     *
     * @return
     */
    public static String getCurrCurrencySymbol() {
        return getDefaultSharedPreferences().getString("symbol", "$");
    }


    /**
     * 保存用户ID
     *
     * @param userId
     */
    public static void setUserId(String userId) {
        getEditor().putString("userId", userId).commit();
    }

    /**
     * 获取用户ID
     *
     * @return
     */
    public static String getUserId() {
        // Reads the ID as a String first; a ClassCastException means the key still holds a long
        // from an older storage format.
        try {
            return getDefaultSharedPreferences().getString("userId", "");
        } catch (ClassCastException e) {
            Log.d("ClassCastException", e.getMessage());
            // 兼容以long类型存储的用户ID
            long oldUserId = getDefaultSharedPreferences().getLong("userId", -1L);
            String userId = "";
            // -1 marks a missing key, so a stored long 12345 returns "12345" while a missing key,
            // or a stored -1, returns an empty string. The long is not rewritten as a String, so
            // later calls keep taking this path until setUserId saves a String.
            if (oldUserId != -1) {
                userId += oldUserId;
            }
            return userId;
        }
    }

    /**
     * 保存最后登录用户的账号
     *
     * @param userAccount
     */
    public static void setLastLoginUserAccount(String userAccount) {
        getEditor().putString("userAccount", userAccount).commit();
    }

    /**
     * 获取最后登录用户的账号
     *
     * @return
     */
    public static String getLastLoginUserAccount() {
        // Empty string when no account was saved, the same fallback used by getDeviceId,
        // getInviteCode and the other string getters here.
        return getDefaultSharedPreferences().getString("userAccount", "");
    }

    /**
     * 保存设备ID
     *
     * @param deviceId
     */
    public static void setDeviceId(String deviceId) {
        getEditor().putString("deviceId", deviceId).commit();
    }

    /**
     * 获取设备ID
     *
     * @return
     */
    public static String getDeviceId() {
        return getDefaultSharedPreferences().getString("deviceId", "");
    }

    /**
     * 保存对象
     *
     * @param obj
     */
    public static void writeUserBean(Object obj) {

        Gson gson = new Gson();
        // Gson serialises whatever object is passed, so readUserBean ignores fields that UserBean
        // lacks and leaves unset any UserBean field missing from the stored JSON.
        String objStr = gson.toJson(obj);

        getEditor().putString("userBean", objStr).commit();
    }

    /**
     * 获取对象
     *
     * @return
     */
    public static UserBean readUserBean() {
        // Returns null when no bean was ever written, because Gson yields null for a null JSON
        // string; callers must check before use.
        String objStr = getDefaultSharedPreferences().getString("userBean", null);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass supplies the target type; for a non-generic class like
        // this it resolves to UserBean itself.
        return gson.fromJson(objStr, new TypeToken<UserBean>() {
        }.getType());
    }

    /**
     * 对象转换成String
     *
     * @param obj
     * @return
     */
    private static String Object2String(Object obj) {
        // 实例化一个ByteArrayOutputStream对象,用来装载序列化后的数据
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream objOut = null;
        try {
            // 将可序列化的对象的状态写入（序列化）到指定的输出流中
            objOut = new ObjectOutputStream(baos);
            objOut.writeObject(obj);

            String objStr = new String(Base64.encode(baos.toByteArray(),
                    Base64.DEFAULT));
            // 关闭ObjectOutputStream
            objOut.close();
            return objStr;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * String转换成对象
     *
     * @param objStr
     * @return
     */
    private static Object String2Object(String objStr) {
        byte[] buf = Base64.decode(objStr.getBytes(), Base64.DEFAULT);
        // 实例化一个ByteArrayInputStream对象,用来装载序列化后的数据
        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
        ObjectInputStream objIn = null;
        try {
            // 从ObjectInputStream中读取（反序列化）对象
            objIn = new ObjectInputStream(bais);
            Object obj = objIn.readObject();
            // 关闭ObjectInputStream
            objIn.close();
            return obj;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * 获取保存的邀请码(注册用户使用)
     *
     * @return
     */
    public static String getInviteCode(){
        return getDefaultSharedPreferences().getString("inviteCode","");
    }

    /**
     * 保存邀请码(注册用户使用)
     * @param inviteCode
     */
    public static void setInviteCode(String inviteCode){
        getEditor().putString("inviteCode",inviteCode).commit();
    }

    /**
     * 保存融云token
     * @param rongCloudToken
     */
    public static void setRongCloudToken(String rongCloudToken){
        // Stored under its own key, separate from accessToken, so clearing one leaves the other in
        // place.
        getEditor().putString("rongCloudToken",rongCloudToken).commit();
    }

    /**
     * 获取融云token
     * @return
     */
    public static String getRongCloudToken(){
        return getDefaultSharedPreferences().getString("rongCloudToken","");
    }

    /**
     * 保存app活动图片地址
     * @param imgUrl
     */
    public static void setLauncherImg(String imgUrl){
        getEditor().putString("launcherImgUrl",imgUrl).commit();
    }

    /**
     * 获取保存的app活动图片地址
     * @return
     */
    public static String getLauncherImg(){
        // An empty result means no launcher image URL has been saved.
        return getDefaultSharedPreferences().getString("launcherImgUrl","");
    }
}
