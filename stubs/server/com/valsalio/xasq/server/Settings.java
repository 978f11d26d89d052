package com.valsalio.xasq.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend replacement's routes for the My tab and the account settings: level, uploads,
 * avatar, nickname, identity verification, e-mail and phone bindings, Facebook/Twitter links, the
 * login and fund passwords.
 */
class Settings {

    private static final String API = "/api/";

    /** An identity application: certType 0 passport, 1 ID card, 2 driving licence; status 1 in review, 2 verified, 3 failed. */
    static class Identity {
        String certName;
        int certType;
        String certNo;
        String holdIdentity;
        String holdDate;
        int status;
    }

    private final Backend backend;
    private final Map<String, Identity> identities = new HashMap<>();

    Settings(Backend backend) {
        this.backend = backend;
        backend.route(call -> {
            call.user();
            String text = new String(call.body, StandardCharsets.ISO_8859_1);
            Matcher part = Pattern.compile("name=\"file\"; filename=\"[^\"]*?(\\.\\w+)?\"").matcher(text);
            if (!part.find()) {
                throw call.refuse("10001", "Missing file", "缺少文件");
            }
            int start = text.indexOf("\r\n\r\n", part.end()) + 4;
            int end = text.indexOf("\r\n--" + call.type.replaceAll(".*boundary=", ""), start);
            String path = "/upload/" + UUID.randomUUID() + (part.group(1) == null ? ".jpg" : part.group(1));
            backend.files.put(path, Arrays.copyOfRange(call.body, start, end));
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("path", "http://img.sample-app.example" + path);
            return file;
        }, API + "base/upload/image");

        backend.route(call -> {
            call.user().headImg = call.need("icon");
            return null;
        }, API + "user/set/icon");

        backend.route(call -> {
            call.user().nickName = call.need("nickName");
            return null;
        }, API + "user/set/nickname");

        backend.route(call -> {
            Backend.User user = call.user();
            Identity identity = new Identity();
            identity.certName = call.need("certName");
            identity.certType = Integer.parseInt(call.need("certType"));
            identity.certNo = call.need("certNo");
            identity.holdIdentity = call.need("holdIdentity");
            identity.holdDate = call.need("holdDate");
            identity.status = 1;
            identities.put(user.userId, identity);
            user.authStatus = 1;
            user.authLevel = 1;
            return null;
        }, API + "user/identity/apply");

        backend.route(call -> {
            Identity identity = identities.get(call.user().userId);
            if (identity == null) {
                throw call.refuse("10110", "No identity verification has been submitted", "尚未提交身份认证");
            }
            return identity;
        }, API + "user/identity/details");

        backend.route(call -> {
            Backend.User user = call.user();
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("mobile", !user.mobile.isEmpty());
            info.put("email", !user.email.isEmpty());
            info.put("google", false);
            info.put("identity", user.authStatus == 2);
            info.put("facebookLogin", user.platforms.containsKey("FACEBOOK"));
            info.put("twitterLogin", user.platforms.containsKey("TWITTER"));
            info.put("googleLogin", user.platforms.containsKey("GOOGLE"));
            return info;
        }, API + "user/bind/info");

        backend.route(call -> {
            Backend.User user = call.user();
            String platCode = call.need("platCode");
            Backend.User owner = Accounts.byPlatform(backend, platCode, call.need("openId"));
            if (owner != null && owner != user) {
                throw call.refuse("10107", "This " + platCode + " account is bound to another user", "该" + platCode + "账号已绑定其他用户");
            }
            user.platforms.put(platCode, call.need("openId"));
            return null;
        }, API + "user/thirdplat/bind");

        backend.route(call -> {
            call.user().platforms.remove(call.need("platCode"));
            return null;
        }, API + "user/thirdplat/remove");

        backend.route(call -> {
            Backend.User user = call.user();
            boolean phone = call.need("validCodeType").equals("mobile");
            if (!backend.checkCode(phone ? user.mobile : user.email, call.need("validCode"), true, phone ? "user_11" : "user_12")) {
                throw call.refuse("10104", "The verification code is wrong", "验证码错误");
            }
            user.password = call.need("newPassword");
            return null;
        }, API + "user/pwd/login/modify");

        backend.route(call -> {
            Backend.User user = call.user();
            boolean phone = call.need("validCodeType").equals("mobile");
            String template = user.fundPassword.isEmpty() ? (phone ? "user_14" : "user_15") : (phone ? "user_20" : "user_21");
            if (!backend.checkCode(phone ? user.mobile : user.email, call.need("validCode"), true, template)) {
                throw call.refuse("10104", "The verification code is wrong", "验证码错误");
            }
            user.fundPassword = call.need("password");
            return null;
        }, API + "user/fundpwd/set");

        // Binding or changing one contact takes a code sent to it and one sent to the other,
        // bound one.
        backend.route(call -> {
            Backend.User user = call.user();
            boolean bind = call.path.endsWith("/bind");
            String email = call.need("email");
            checkCodes(call, user.mobile, call.need("mobileValidCode"), bind ? "user_39" : "user_42",
                    email, call.need("emailValidCode"), bind ? "user_40" : "user_43");
            free(call, user, email);
            user.email = email;
            return null;
        }, API + "user/email/bind", API + "user/email/rebind");

        backend.route(call -> {
            Backend.User user = call.user();
            boolean bind = call.path.endsWith("/bind");
            String mobile = call.need("mobile");
            checkCodes(call, mobile, call.need("mobileValidCode"), bind ? "user_34" : "user_37",
                    user.email, call.need("emailValidCode"), bind ? "user_33" : "user_36");
            free(call, user, mobile);
            user.mobile = mobile;
            Accounts.setCountry(backend, user, call.param("countryCode"), call.chinese);
            return null;
        }, API + "user/mobile/bind", API + "user/mobile/rebind");
    }

    /** Checks a phone code and an e-mail code; both are spent only when both are right. */
    private void checkCodes(Backend.Call call, String mobile, String mobileCode, String mobileTemplate,
                            String email, String emailCode, String emailTemplate) {
        if (!backend.checkCode(mobile, mobileCode, false, mobileTemplate)) {
            throw call.refuse("10104", "The phone verification code is wrong", "手机验证码错误");
        }
        if (!backend.checkCode(email, emailCode, false, emailTemplate)) {
            throw call.refuse("10104", "The e-mail verification code is wrong", "邮箱验证码错误");
        }
        backend.checkCode(mobile, mobileCode, true, mobileTemplate);
        backend.checkCode(email, emailCode, true, emailTemplate);
    }

    /** Refuses a phone number or e-mail address that another account uses. */
    private void free(Backend.Call call, Backend.User user, String contact) {
        Backend.User owner = backend.byLogin(contact);
        if (owner != null && owner != user) {
            throw call.refuse("10105", contact + " is already used by another account", contact + " 已被其他账号使用");
        }
    }

    /** The reviewer's verdict: verified, or failed (the user may then apply again). */
    void review(Backend.User user, boolean approved) {
        Identity identity = identities.get(user.userId);
        identity.status = approved ? 2 : 3;
        user.authStatus = identity.status;
        user.authLevel = approved ? 1 : 0;
    }
}
