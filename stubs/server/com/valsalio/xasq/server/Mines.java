package com.valsalio.xasq.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The backend replacement's mining-map routes: the mines of mines.json and those users build, each
 * with its place, owner, private code, bond and power; pages of the mines nearest a point; the power
 * a user's mines leave free; finding a private mine by its code; building a mine.
 */
class Mines {

    private static final String API = "/api/comm/";
    private static final int PAGE = 10;

    /** One mine: a private one has a 4-digit code, a public one none. */
    static class Mine {
        String id;
        String name;
        String ownerId;
        String currency;
        String code;
        double latitude;
        double longitude;
        BigDecimal bond;
        int power;
        int miners;
    }

    private final Backend backend;
    private final Random random = new Random();
    final List<Mine> mines = new ArrayList<>();

    private Mines(Backend backend) {
        this.backend = backend;
        for (JsonElement item : backend.data.getAsJsonArray("mines")) {
            JsonObject seed = item.getAsJsonObject();
            Mine mine = Backend.GSON.fromJson(seed, Mine.class);
            for (Backend.User user : backend.users.values()) {
                mine.ownerId = user.nickName.equals(seed.get("owner").getAsString()) ? user.userId : mine.ownerId;
            }
            mine.id = "" + (mines.size() + 1);
            mines.add(mine);
        }
    }

    static void register(Backend backend) {
        Mines all = new Mines(backend);
        backend.route(call -> {
            Map<String, Object> power = new LinkedHashMap<>();
            power.put("usablePower", all.usable(call.user()));
            return power;
        }, API + "v2/mine/usable/power");

        backend.route(call -> {
            int miners = 0;
            for (Mine mine : all.mines) {
                miners += mine.miners;
            }
            Map<String, Object> counts = new LinkedHashMap<>();
            counts.put("mineNumber", "" + all.mines.size());
            counts.put("minerNumber", "" + miners);
            return counts;
        }, API + "all/mine/amount");

        backend.route(call -> {
            double latitude = Double.parseDouble(call.need("latitude"));
            double longitude = Double.parseDouble(call.need("longitude"));
            int page = Math.max(1, Integer.parseInt(call.need("pageNo")));
            // Anyone may look at the map.
            Backend.User caller = call.userOrNull();
            String me = caller == null ? "" : caller.userId;
            List<Mine> near = new ArrayList<>(all.mines);
            near.sort(Comparator.comparingDouble(mine -> distance(mine, latitude, longitude)));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Mine mine : near.subList(Math.min(near.size(), (page - 1) * PAGE), Math.min(near.size(), page * PAGE))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("mineId", mine.id);
                row.put("name", mine.name);
                row.put("longitude", "" + mine.longitude);
                row.put("latitude", "" + mine.latitude);
                row.put("currency", mine.currency);
                row.put("type", mine.power >= 60 ? 2 : mine.power >= 20 ? 1 : 0);
                row.put("status", mine.ownerId.equals(me) ? 1 : 0);
                rows.add(row);
            }
            return rows;
        }, API + "v2/mine/list");

        backend.route(call -> {
            call.user();
            Mine mine = all.byCode(call.need("password"));
            if (mine != null) {
                return mine.id;
            }
            throw call.refuse("10401", "No private mine has this code", "没有使用此口令的私密矿");
        }, API + "v2/mining/private/check");

        backend.route(call -> backend.data.get("currencies"), API + "currencies/icons");

        backend.route(call -> {
            Map<String, Object> usable = new LinkedHashMap<>();
            usable.put("canUse", new BigDecimal(Wallet.amount(call.user(), call.need("currency"))).stripTrailingZeros().toPlainString());
            return usable;
        }, API + "mine/acct/canuse");

        backend.route(call -> {
            Backend.User user = call.user();
            Mine mine = new Mine();
            mine.name = call.need("name");
            mine.currency = call.need("marginCurrency");
            mine.bond = new BigDecimal(call.need("margin"));
            mine.power = Integer.parseInt(call.need("power"));
            mine.latitude = Double.parseDouble(call.need("latitude"));
            mine.longitude = Double.parseDouble(call.need("longitude"));
            if (mine.bond.signum() <= 0 || mine.bond.compareTo(new BigDecimal(Wallet.amount(user, mine.currency))) > 0) {
                throw call.refuse("10402", "The bond must be above 0 and within your balance", "保证金须大于0且不超过可用余额");
            }
            if (mine.power <= 0 || mine.power > all.usable(user)) {
                throw call.refuse("10403", "The power must be above 0 and within your usable power", "算力须大于0且不超过可用算力");
            }
            mine.code = "";
            while (!Boolean.parseBoolean(call.param("open")) && (mine.code.isEmpty() || all.byCode(mine.code) != null)) {
                mine.code = "" + (1000 + all.random.nextInt(9000));
            }
            mine.ownerId = user.userId;
            mine.miners = 1;
            mine.id = "" + (all.mines.size() + 1);
            backend.credit(user, mine.currency, mine.bond.negate());
            all.mines.add(mine);
            return mine.id;
        }, API + "v2/mine/open");
    }

    /** The user's power that their mines don't hold. */
    int usable(Backend.User user) {
        int usable = user.power;
        for (Mine mine : mines) {
            usable -= mine.ownerId.equals(user.userId) ? mine.power : 0;
        }
        return usable;
    }

    /** The private mine with this code. */
    Mine byCode(String code) {
        for (Mine mine : mines) {
            if (!mine.code.isEmpty() && mine.code.equals(code)) {
                return mine;
            }
        }
        return null;
    }

    /** The great-circle angle between a mine and a point (orders mines by distance). */
    private static double distance(Mine mine, double latitude, double longitude) {
        double a = Math.toRadians(mine.latitude);
        double b = Math.toRadians(latitude);
        return Math.acos(Math.min(1, Math.sin(a) * Math.sin(b)
                + Math.cos(a) * Math.cos(b) * Math.cos(Math.toRadians(mine.longitude - longitude))));
    }
}
