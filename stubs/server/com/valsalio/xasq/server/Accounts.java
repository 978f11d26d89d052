package com.valsalio.xasq.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's account routes: verification codes, register, the logins, password
 * reset, third-party accounts, the user's profile, and what the app asks for at start (splash
 * banner, countries, app version).
 */
class Accounts {

    private static final String API = "/api/";

    static void register(Backend backend) {
        backend.route(call -> {
            String field = call.path.endsWith("/email") ? "email" : "mobile";
            String target = call.param(field);
            if (target.isEmpty()) {
                // The signed-in screens send no address: the code goes to the caller's own.
                target = field.equals("email") ? call.user().email : call.user().mobile;
            }
            if (target.isEmpty()) {
                throw call.refuse("10001", "Missing " + field, "缺少参数 " + field);
            }
            String template = call.need("templateCode");
            boolean known = backend.byLogin(target) != null;
            if (!known && (template.equals("user_8") || template.equals("user_9"))) {
                throw call.refuse("10102", "No account uses " + target, "账号 " + target + " 不存在");
            }
            backend.sendCode(target, template);
            return true;
        }, API + "user/send/mobile", API + "user/send/email", API + "user/send/notlogin/mobile");

        backend.route(call -> {
            boolean phone = call.need("validCodeType").equals("mobile");
            String userName = call.need("userName");
            if (!backend.checkCode(userName, call.need("validCode"), true, phone ? "user_2" : "user_3")) {
                throw call.refuse("10104", "The verification code is wrong", "验证码错误");
            }
            if (backend.byLogin(userName) != null) {
                throw call.refuse("10105", userName + " is already registered", userName + " 已注册");
            }
            Backend.User inviter = null;
            if (!call.param("inviteCode").isEmpty()) {
                inviter = backend.byInviteCode(call.param("inviteCode"));
                if (inviter == null) {
                    throw call.refuse("10106", "The invite code doesn't exist", "邀请码不存在");
                }
            }
            Backend.User user = backend.newUser();
            if (phone) {
                user.mobile = userName;
                setCountry(backend, user, call.param("countryCode"), call.chinese);
            } else {
                user.email = userName;
            }
            user.password = call.need("password");
            user.devices.add(call.param("deviceId"));
            backend.notify(user, 1003, "Welcome", "Your account " + userName + " is ready: collect your first drops on the home screen.");
            if (inviter != null) {
                user.inviterId = inviter.userId;
                backend.notify(inviter, 1003, "New friend", userName + " joined with your invite code.");
                backend.home.event(inviter, 100, "邀请了新朋友", "invited a new friend");
            }
            return null;
        }, API + "user/register/standard");

        backend.route(call -> {
            Backend.User user = backend.byLogin(call.need("loginName"));
            if (user == null) {
                throw call.refuse("10102", "No account uses " + call.param("loginName"), "账号 " + call.param("loginName") + " 不存在");
            }
            if (!user.password.equals(call.need("password"))) {
                throw call.refuse("10103", "The password is wrong", "密码错误");
            }
            String device = call.param("deviceId");
            if (!user.devices.contains(device)) {
                if (call.param("validCode").isEmpty()) {
                    throw call.refuse("10141", "New device: get a verification code and enter it", "新设备登录：请获取并输入验证码");
                }
                if (!backend.checkCode(call.param("loginName"), call.param("validCode"), true, "user_6", "user_7")) {
                    throw call.refuse("10104", "The verification code is wrong", "验证码错误");
                }
                user.devices.add(device);
            }
            return backend.session(user);
        }, API + "user/login/mobile", API + "user/login/email");

        // Code login: an account without a password (or a new one, made here) is led to set one
        // first, so its code is kept for that step.
        backend.route(call -> {
            String userName = call.need("userName");
            boolean phone = call.need("validCodeType").equals("mobile");
            Backend.User user = backend.byLogin(userName);
            boolean ready = user != null && !user.password.isEmpty();
            if (!backend.checkCode(userName, call.need("validCode"), ready, phone ? "user_6" : "user_7")) {
                throw call.refuse("10104", "The verification code is wrong", "验证码错误");
            }
            if (user == null) {
                user = backend.newUser();
                if (phone) {
                    user.mobile = userName;
                    setCountry(backend, user, call.param("countryCode"), call.chinese);
                } else {
                    user.email = userName;
                }
            }
            user.devices.add(call.param("deviceId"));
            if (!ready) {
                Map<String, Object> login = new LinkedHashMap<>();
                login.put("existLoginPwd", false);
                return login;
            }
            return backend.session(user);
        }, API + "user/login/validcode");

        backend.route(call -> {
            String userName = call.need("userName");
            Backend.User user = backend.byLogin(userName);
            if (user == null || !backend.checkCode(userName, call.need("validCode"), true, "user_6", "user_7")) {
                throw call.refuse("10104", "The verification code is wrong", "验证码错误");
            }
            user.password = call.need("password");
            return backend.session(user);
        }, API + "user/pwd/set");

        backend.route(call -> backend.checkCode(call.need("loginName"), call.need("validCode"), false, call.need("templateCode")),
                API + "user/check/validcode");

        backend.route(call -> {
            String userName = call.need("userName");
            Backend.User user = backend.byLogin(userName);
            if (user == null || !backend.checkCode(userName, call.need("validCode"), true, "user_8", "user_9")) {
                throw call.refuse("10104", "The verification code is wrong", "验证码错误");
            }
            user.password = call.need("password");
            return null;
        }, API + "user/pwd/reset");

        backend.route(call -> {
            Backend.User user = byPlatform(backend, call.need("platCode"), call.need("openId"));
            if (user == null) {
                throw call.refuse("10505", "This account isn't bound yet: log in to bind it", "该账号尚未绑定，请登录后绑定");
            }
            return backend.session(user);
        }, API + "user/login/thirdplat");

        backend.route(call -> {
            Backend.User user = backend.byLogin(call.need("loginName"));
            if (user == null || !user.password.equals(call.need("password"))) {
                throw call.refuse("10103", "The account or password is wrong", "账号或密码错误");
            }
            String platCode = call.need("platCode");
            Backend.User owner = byPlatform(backend, platCode, call.need("openId"));
            if (owner != null && owner != user) {
                throw call.refuse("10107", "This " + platCode + " account is bound to another user", "该" + platCode + "账号已绑定其他用户");
            }
            user.platforms.put(platCode, call.param("openId"));
            if (user.nickName.isEmpty()) {
                user.nickName = call.param("nickName");
            }
            if (user.headImg.isEmpty()) {
                user.headImg = call.param("headImg");
            }
            return backend.session(user);
        }, API + "user/login/thirdplat/bind");

        backend.route(call -> profile(call.user()), API + "user/home/page/info");

        backend.route(call -> {
            Map<String, Object> code = new LinkedHashMap<>();
            Backend.User user = call.user();
            code.put("inviteCode", user.inviteCode);
            code.put("referrerId", user.inviterId == null ? 0 : Long.parseLong(user.inviterId));
            return code;
        }, API + "user/invite/qrcode");

        backend.route(call -> backend.list("banners", "type", call.need("type")), API + "base/banner/list");

        backend.route(call -> {
            List<Map<String, Object>> countries = new ArrayList<>();
            for (JsonElement item : backend.list("countries", null, null)) {
                JsonObject country = item.getAsJsonObject();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("name", country.get(call.chinese ? "nameZh" : "name").getAsString());
                row.put("areaCode", country.get("areaCode").getAsString());
                row.put("code", country.get("code").getAsString());
                countries.add(row);
            }
            return countries;
        }, API + "base/country/list");

        backend.route(call -> {
            JsonObject release = backend.data.getAsJsonObject("release");
            boolean newer = release.get("versionCode").getAsInt() > Integer.parseInt(call.need("currentVersion"));
            return newer ? release : "";
        }, API + "base/sys/version/get/category");
    }

    static Backend.User byPlatform(Backend backend, String platCode, String openId) {
        for (Backend.User user : backend.users.values()) {
            if (openId.equals(user.platforms.get(platCode))) {
                return user;
            }
        }
        return null;
    }

    static void setCountry(Backend backend, Backend.User user, String code, boolean chinese) {
        JsonArray found = backend.list("countries", "code", code);
        if (found.size() > 0) {
            JsonObject country = found.get(0).getAsJsonObject();
            user.areaCode = country.get("areaCode").getAsString();
            user.areaName = country.get(chinese ? "nameZh" : "name").getAsString();
        }
    }

    /** The name others see: the nickname, or else the account. */
    static String name(Backend.User user) {
        return !user.nickName.isEmpty() ? user.nickName : !user.mobile.isEmpty() ? user.mobile : user.email;
    }

    /** The account as the app's UserBean reads it. */
    static Map<String, Object> profile(Backend.User user) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("userId", user.userId);
        profile.put("userName", user.mobile.isEmpty() ? user.email : user.mobile);
        profile.put("areaCode", user.areaCode);
        profile.put("areaName", user.areaName);
        profile.put("mobile", user.mobile);
        profile.put("email", user.email);
        profile.put("nickName", user.nickName);
        profile.put("headImg", user.headImg);
        profile.put("inviteCode", user.inviteCode);
        profile.put("existFundPassWord", !user.fundPassword.isEmpty());
        profile.put("authStatus", user.authStatus);
        profile.put("authLevel", user.authLevel);
        return profile;
    }
}
