package com.valsalio.xasq.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

/**
 * The backend replacement's home routes: the header's level, profit and unread count, banners and
 * notices, reward drops (each user's mining ripens them over time; collecting credits the wallet),
 * task blocks, the community feed, and the ranks computed from every user, data.json's community
 * members included.
 */
class Home {

    private static final String API = "/api/";
    private static final BigDecimal SATOSHI = new BigDecimal("0.00000001");
    private static final long MINUTE = 60_000;

    /** One reward drop: it ripens at generateTime. */
    static class Drop {
        String id;
        String userId;
        String currencyCode;
        String currencyQuantity;
        long generateTime;
        final String code = "";
        final String remark = "";
        int status;
        /** Friends who took their share of it. */
        final transient Set<String> takenBy = new HashSet<>();
    }

    private final Backend backend;
    private final Random random = new Random();
    private int lastDropId;
    final Map<String, List<Drop>> drops = new HashMap<>();
    /** Drops collected, and what they brought, per user and currency: the mining profit. */
    final Map<String, Integer> mined = new HashMap<>();
    final Map<String, Map<String, BigDecimal>> profit = new HashMap<>();
    /** Per user, who took how much from their drops, newest first. */
    final Map<String, List<Map<String, Object>>> flows = new HashMap<>();
    /** The community feed, newest first. */
    final List<Map<String, Object>> feed = new ArrayList<>();

    private Home(Backend backend) {
        this.backend = backend;
        for (JsonElement item : backend.data.getAsJsonArray("members")) {
            JsonObject member = item.getAsJsonObject();
            Backend.User user = backend.newUser();
            user.nickName = member.get("nickName").getAsString();
            user.headImg = member.get("headImg").getAsString();
            user.power = member.get("power").getAsInt();
            for (Map.Entry<String, JsonElement> balance : member.getAsJsonObject("balances").entrySet()) {
                backend.credit(user, balance.getKey(), balance.getValue().getAsBigDecimal());
            }
            mined.put(user.userId, member.get("mined").getAsInt());
        }
        for (JsonElement item : backend.data.getAsJsonArray("feed")) {
            feed.add(Backend.GSON.fromJson(item, Map.class));
        }
    }

    static Home register(Backend backend) {
        Home home = new Home(backend);
        backend.route(call -> backend.level(call.user()), API + "comm/power/upinfo");

        backend.route(call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            Map<String, BigDecimal> made = home.profit.get(call.user().userId);
            if (made != null) {
                for (Map.Entry<String, BigDecimal> entry : made.entrySet()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("currency", entry.getKey());
                    row.put("profit", entry.getValue().toPlainString());
                    rows.add(row);
                }
            }
            return rows;
        }, API + "comm/v2/mining/status");

        backend.route(call -> {
            int unread = 0;
            for (Backend.Message message : call.user().messages) {
                unread += message.read ? 0 : 1;
            }
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("num", unread);
            return count;
        }, API + "base/msg/unread/num");

        backend.route(call -> backend.data.get("notices"), API + "base/notice/titles");

        // A friend's drops (targetId) show the ones the caller took a share of as taken (10).
        backend.route(call -> {
            Backend.User user = call.user();
            if (call.param("targetId").isEmpty()) {
                return home.dropsOf(user);
            }
            List<Drop> friends = new ArrayList<>();
            for (Drop drop : home.dropsOf(backend.users.get(call.param("targetId")))) {
                Drop shown = Backend.GSON.fromJson(Backend.GSON.toJson(drop), Drop.class);
                shown.status = drop.takenBy.contains(user.userId) ? 10 : drop.status;
                friends.add(shown);
            }
            return friends;
        }, API + "comm/send/power");

        backend.route(call -> {
            Backend.User user = call.user();
            List<Map<String, Object>> blocks = new ArrayList<>();
            for (JsonElement item : backend.list("tasks", "kind", "recommended")) {
                JsonObject task = item.getAsJsonObject();
                if (!user.tasksDone.contains(task.get("code").getAsString())) {
                    Map<String, Object> block = new LinkedHashMap<>();
                    block.put("id", task.get("code").getAsString());
                    block.put("code", task.get("code").getAsString());
                    block.put("remark", task.get("taskName").getAsString());
                    block.put("currencyCode", task.get("currency").getAsString());
                    block.put("currencyQuantity", task.get("amount").getAsString());
                    block.put("status", 1);
                    blocks.add(block);
                }
            }
            return blocks;
        }, API + "comm/v2/homepage/taskblock");

        backend.route(call -> {
            backend.doTask(call.user(), call.need("code"));
            return null;
        }, API + "comm/v2/task/view/strategy", API + "comm/v2/task/view/mines");

        backend.route(call -> {
            Backend.User user = call.user();
            String id = call.need("bId");
            Drop drop = null;
            for (Drop mine : home.dropsOf(user)) {
                drop = mine.id.equals(id) ? mine : drop;
            }
            if (drop == null) {
                throw call.refuse("10301", "This drop is gone", "该奖励已不存在");
            }
            if (drop.status != 1) {
                throw call.refuse("10302", "This drop isn't ripe yet", "该奖励尚未成熟");
            }
            Map<String, Object> taken = home.take(user, drop);
            home.event(user, 107, "收取了 " + drop.currencyQuantity + " " + drop.currencyCode,
                    "collected " + drop.currencyQuantity + " " + drop.currencyCode);
            return taken;
        }, API + "comm/area/takecurrency");

        // A guest token for anyone: the IM service it is for can't be reached here anyway.
        backend.route(call -> "guest-" + Long.toHexString(home.random.nextLong()), API + "user/rong/cloud/token");

        backend.route(call -> home.feed.subList(0, Math.min(30, home.feed.size())), API + "base/dynamic/record/cache");

        backend.route(call -> {
            Map<String, Object> ranks = new LinkedHashMap<>();
            List<Map<String, Object>> rows = home.rank(call, user -> new BigDecimal(home.mined.getOrDefault(user.userId, 0)), "number");
            ranks.put("myMinedTimesRankBO", rows.remove(rows.size() - 1));
            ranks.put("userMinedTimesRankBOList", rows);
            return ranks;
        }, API + "comm/mine/mined/times/rank");

        backend.route(call -> {
            String currency = call.need("currency");
            Map<String, Object> ranks = new LinkedHashMap<>();
            List<Map<String, Object>> rows = home.rank(call, user -> new BigDecimal(Wallet.amount(user, currency)), "amount");
            for (Map<String, Object> row : rows) {
                if (row != null) {
                    row.put("currency", currency);
                }
            }
            ranks.put("myCapitalRankBO", rows.remove(rows.size() - 1));
            ranks.put("userCapitalRankBOList", rows);
            return ranks;
        }, API + "comm/capital/balance/rank");

        backend.route(call -> {
            Map<String, Object> ranks = new LinkedHashMap<>();
            List<Map<String, Object>> rows = home.rank(call, user -> new BigDecimal(home.invites(user)), "inviteNum");
            for (Map<String, Object> row : rows) {
                if (row != null) {
                    row.put("areaName", backend.users.get(row.get("userId")).areaName);
                }
            }
            ranks.put("myInviteRank", rows.remove(rows.size() - 1));
            ranks.put("userInviteRankList", rows);
            return ranks;
        }, API + "user/invite/rank");
        return home;
    }

    /** The user's five drops: a new miner's first ones ripen soon, later ones take hours. */
    List<Drop> dropsOf(Backend.User user) {
        List<Drop> list = drops.computeIfAbsent(user.userId, id -> new ArrayList<>());
        long now = System.currentTimeMillis();
        boolean first = list.isEmpty() && !mined.containsKey(user.userId);
        long[] firstRipening = {-MINUTE, -MINUTE, -MINUTE, MINUTE / 2, MINUTE * 3 / 2};
        while (list.size() < 5) {
            Drop drop = new Drop();
            drop.id = "" + (++lastDropId);
            drop.userId = user.userId;
            drop.currencyCode = "BTC";
            drop.currencyQuantity = SATOSHI.multiply(new BigDecimal(1000 + random.nextInt(9000) + 100 * user.power / 10)).toPlainString();
            drop.generateTime = now + (first ? firstRipening[list.size()] : (60 + random.nextInt(180)) * MINUTE);
            list.add(drop);
        }
        for (Drop drop : list) {
            drop.status = now >= drop.generateTime ? 1 : 0;
        }
        return list;
    }

    /** Hands a ripe drop to its miner. */
    Map<String, Object> take(Backend.User user, Drop drop) {
        drops.get(drop.userId).remove(drop);
        credit(user, user, drop.currencyCode, new BigDecimal(drop.currencyQuantity));
        Map<String, Object> taken = new LinkedHashMap<>();
        taken.put("quantity", drop.currencyQuantity);
        return taken;
    }

    /** What a user takes from an owner's drop: the wallet and the profit grow, and the owner's flow shows it. */
    void credit(Backend.User user, Backend.User owner, String currency, BigDecimal quantity) {
        backend.credit(user, currency, quantity);
        mined.merge(user.userId, 1, Integer::sum);
        profit.computeIfAbsent(user.userId, id -> new LinkedHashMap<>()).merge(currency, quantity, BigDecimal::add);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userHead", user.headImg);
        row.put("userName", Accounts.name(user));
        row.put("quantity", quantity.toPlainString());
        row.put("currencyCode", currency);
        row.put("createdOn", Backend.now());
        flows.computeIfAbsent(owner.userId, id -> new ArrayList<>()).add(0, row);
    }

    /** Adds a line to the community feed. */
    void event(Backend.User user, int type, String chinese, String english) {
        String name = Accounts.name(user);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("headImg", user.headImg);
        item.put("msgId", "" + System.nanoTime());
        item.put("txtCN", name + " " + chinese);
        item.put("txtUS", name + " " + english);
        item.put("extra", "");
        item.put("type", type);
        feed.add(0, item);
    }

    int invites(Backend.User user) {
        int count = 0;
        for (Backend.User other : backend.users.values()) {
            count += user.userId.equals(other.inviterId) ? 1 : 0;
        }
        return count;
    }

    /**
     * Every user ranked by a value, highest first: the top ten, then the caller's own row (null
     * when logged out) as the last element.
     */
    private List<Map<String, Object>> rank(Backend.Call call, Function<Backend.User, BigDecimal> value, String field) {
        List<Backend.User> ranked = new ArrayList<>(backend.users.values());
        ranked.sort(Comparator.comparing(value).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> own = null;
        Backend.User caller = call.userOrNull();
        for (int i = 0; i < ranked.size(); i++) {
            Backend.User user = ranked.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.userId);
            row.put("rank", i + 1);
            row.put("nickName", Accounts.name(user));
            row.put("headImg", user.headImg);
            row.put("levelName", backend.level(user).get("userLevelName").getAsString());
            BigDecimal amount = value.apply(user);
            row.put(field, field.equals("amount") ? amount.stripTrailingZeros().toPlainString()
                    : field.equals("number") ? amount.toPlainString() : (Object) amount.intValue());
            if (i < 10) {
                rows.add(row);
            }
            if (user == caller) {
                own = row;
            }
        }
        rows.add(own);
        return rows;
    }
}
