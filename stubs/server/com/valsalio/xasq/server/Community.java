package com.valsalio.xasq.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's community routes: friends (the users one invited) and their drops to
 * take a share of, invite binding, notifications, power records, daily sign-in and the task lists.
 */
class Community {

    private static final String API = "/api/";
    /** A friend takes this share of a ripe drop, once. */
    private static final BigDecimal SHARE = new BigDecimal("0.3");

    private final Backend backend;
    private final Map<String, LocalDate> lastSign = new HashMap<>();
    private final Map<String, Integer> streak = new HashMap<>();

    private Community(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        Community community = new Community(backend);
        Home home = backend.home;

        backend.route(call -> {
            Backend.User user = call.user();
            backend.doTask(user, "1013");
            List<Map<String, Object>> friends = new ArrayList<>();
            for (Backend.User other : backend.users.values()) {
                if (user.userId.equals(other.inviterId)) {
                    JsonObject level = backend.level(other);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("userId", other.userId);
                    row.put("nickName", Accounts.name(other));
                    row.put("headImg", other.headImg);
                    row.put("levelName", level.get("userLevelName").getAsString());
                    row.put("userLevel", level.get("userLevel").getAsInt());
                    row.put("power", "" + other.power);
                    boolean steals = false;
                    for (Home.Drop drop : home.dropsOf(other)) {
                        steals |= drop.status == 1 && !drop.takenBy.contains(user.userId);
                    }
                    row.put("steals", steals);
                    friends.add(row);
                }
            }
            return page(friends, call, "totalRow");
        }, API + "comm/power/rank/friends");

        backend.route(call -> {
            Backend.User user = call.user();
            Backend.User inviter = backend.byInviteCode(call.need("inviteCode"));
            if (inviter == null) {
                throw call.refuse("10106", "The invite code doesn't exist", "邀请码不存在");
            }
            if (inviter == user) {
                throw call.refuse("10108", "That is your own invite code", "不能绑定自己的邀请码");
            }
            if (user.inviterId != null) {
                throw call.refuse("10109", "You have already bound an invite code", "您已绑定过邀请码");
            }
            user.inviterId = inviter.userId;
            backend.notify(inviter, 1003, "New friend", Accounts.name(user) + " bound your invite code.");
            home.event(inviter, 100, "邀请了新朋友", "invited a new friend");
            return null;
        }, API + "user/invite/bind");

        backend.route(call -> {
            backend.doTask(call.user(), call.need("code"));
            return null;
        }, API + "comm/task/share");

        backend.route(call -> {
            Backend.User user = call.user();
            Backend.User owner = backend.users.get(call.need("sourceUserId"));
            Home.Drop drop = null;
            for (Home.Drop each : owner == null ? new ArrayList<Home.Drop>() : home.dropsOf(owner)) {
                drop = each.id.equals(call.param("bId")) ? each : drop;
            }
            if (drop == null || owner == user) {
                throw call.refuse("10301", "This drop is gone", "该奖励已不存在");
            }
            if (drop.status != 1) {
                throw call.refuse("10302", "This drop isn't ripe yet", "该奖励尚未成熟");
            }
            if (!drop.takenBy.add(user.userId)) {
                throw call.refuse("10303", "You already took your share of this drop", "您已收取过该奖励");
            }
            BigDecimal quantity = new BigDecimal(drop.currencyQuantity);
            BigDecimal share = quantity.multiply(SHARE).setScale(8, RoundingMode.DOWN).max(new BigDecimal("0.00000001"));
            drop.currencyQuantity = quantity.subtract(share).toPlainString();
            home.credit(user, owner, drop.currencyCode, share);
            backend.notify(owner, 1002, "A friend took a share", Accounts.name(user) + " took " + share.toPlainString() + " " + drop.currencyCode + " from your drop.");
            home.event(user, 106, "从好友处收取了 " + share.toPlainString() + " " + drop.currencyCode,
                    "took " + share.toPlainString() + " " + drop.currencyCode + " from a friend");
            Map<String, Object> taken = new LinkedHashMap<>();
            taken.put("quantity", share.toPlainString());
            return taken;
        }, API + "comm/area/stealcurrency");

        backend.route(call -> {
            Backend.User user = call.param("targetId").isEmpty() ? call.user() : backend.users.get(call.param("targetId"));
            List<Map<String, Object>> flow = home.flows.get(user == null ? "" : user.userId);
            return page(flow == null ? new ArrayList<>() : flow, call, null);
        }, API + "comm/steal/flow");

        backend.route(call -> page(call.user().messages, call, null), API + "base/msg/list");

        backend.route(call -> {
            for (Backend.Message message : call.user().messages) {
                message.read = true;
            }
            return null;
        }, API + "base/msg/read/all");

        backend.route(call -> {
            call.user().messages.clear();
            return null;
        }, API + "base/msg/clear/all");

        backend.route(call -> {
            Map<String, Object> records = new LinkedHashMap<>();
            records.put("rows", call.user().powerRecords);
            return records;
        }, API + "comm/power/record");

        backend.route(call -> backend.data.get("signRewards"), API + "comm/sign/reward");

        backend.route(call -> community.signInfo(call.user()), API + "user/sign/info");

        backend.route(call -> {
            Backend.User user = call.user();
            LocalDate today = backend.today();
            if (today.equals(community.lastSign.get(user.userId))) {
                throw call.refuse("10401", "You have already signed in today", "今天已经签到过了");
            }
            int days = community.keepSign(user) + 1;
            community.streak.put(user.userId, days);
            community.lastSign.put(user.userId, today);
            backend.addPower(user, backend.data.getAsJsonObject("signRewards").get("700" + days).getAsInt(), "Daily sign-in, day " + days);
            return null;
        }, API + "user/sign/in");

        for (String kind : new String[] {"recommended", "growth", "daily"}) {
            backend.route(call -> community.tasks(call.user(), kind), API + "comm/task/" + kind + "/list");
        }
    }

    /** Consecutive days signed before today, 0 to 6: a missed day or a full week starts again. */
    private int keepSign(Backend.User user) {
        LocalDate last = lastSign.get(user.userId);
        int days = streak.getOrDefault(user.userId, 0);
        if (last == null || last.isBefore(backend.today().minusDays(1)) || last.isBefore(backend.today()) && days == 7) {
            return 0;
        }
        return days;
    }

    private Map<String, Object> signInfo(Backend.User user) {
        LocalDate last = lastSign.get(user.userId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("signDate", last == null ? 0 : last.atStartOfDay(backend.clock.getZone()).toInstant().toEpochMilli());
        info.put("keepSign", "" + keepSign(user));
        info.put("signStatus", backend.today().equals(last));
        return info;
    }

    /** One kind of task from data.json, each marked finished for this user; states already reached count as done. */
    private List<Map<String, Object>> tasks(Backend.User user, String kind) {
        boolean[] reached = {!user.mobile.isEmpty(), !user.email.isEmpty(), !user.headImg.isEmpty(), !user.nickName.isEmpty(),
                user.authStatus >= 1, backend.home.invites(user) > 0};
        String[] codes = {"3002", "3003", "3004", "3005", "1009", "1001"};
        for (int i = 0; i < codes.length; i++) {
            if (reached[i]) {
                backend.doTask(user, codes[i]);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement item : backend.list("tasks", "kind", kind)) {
            JsonObject task = item.getAsJsonObject();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("code", task.get("code").getAsString());
            row.put("taskName", task.get("taskName").getAsString());
            row.put("power", task.get("power").getAsInt());
            row.put("amount", task.get("amount").getAsString());
            row.put("currency", task.get("currency").getAsString());
            row.put("currencyIcon", backend.list("currencies", "currency", task.get("currency").getAsString()).get(0).getAsJsonObject().get("icon").getAsString());
            row.put("finished", user.tasksDone.contains(backend.taskKey(task)));
            list.add(row);
        }
        return list;
    }

    /** A page of a list, ten rows a page, as the app's paged beans read it. */
    private static Map<String, Object> page(List<?> rows, Backend.Call call, String totalField) {
        int pageNo = call.param("pageNo").isEmpty() ? 1 : Integer.parseInt(call.param("pageNo"));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totalPage", Math.max(1, (rows.size() + 9) / 10));
        if (totalField != null) {
            page.put(totalField, rows.size());
        }
        page.put("rows", new ArrayList<>(rows.subList(Math.min(rows.size(), (pageNo - 1) * 10), Math.min(rows.size(), pageNo * 10))));
        return page;
    }
}
