package com.valsalio.xasq.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's money routes: the rate list (on its own host), and the user's wallet
 * with one row per currency the server lists.
 */
class Wallet {

    static void register(Backend backend) {
        backend.route(call -> backend.data.get("rates"), "/api/market/rate/list");

        backend.route(call -> {
            Backend.User user = call.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement item : backend.data.getAsJsonArray("currencies")) {
                JsonObject currency = item.getAsJsonObject();
                String code = currency.get("currency").getAsString();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("currency", code);
                row.put("amount", amount(user, code));
                row.put("icon", currency.has("icon") ? currency.get("icon").getAsString() : null);
                rows.add(row);
            }
            Map<String, Object> wallet = new LinkedHashMap<>();
            wallet.put("currencyList", rows);
            return wallet;
        }, "/api/comm/v2/count/amount/valuation");
    }

    /** A balance as a plain decimal string, 8 places. */
    static String amount(Backend.User user, String currency) {
        BigDecimal balance = user.balances.containsKey(currency) ? user.balances.get(currency) : BigDecimal.ZERO;
        return balance.setScale(8, BigDecimal.ROUND_DOWN).toPlainString();
    }
}
