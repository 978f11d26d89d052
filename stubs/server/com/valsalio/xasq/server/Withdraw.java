package com.valsalio.xasq.server;

import com.google.gson.JsonArray;

/**
 * The backend replacement's withdraw routes: the currencies withdrawal is offered for
 * (withdraw.json), and whether the caller may withdraw.
 */
class Withdraw {

    static void register(Backend backend) {
        JsonArray offered = backend.data.getAsJsonArray("withdrawCurrencies");
        backend.route(call -> offered, "/api/comm/withdraw/exchange");
        backend.route(call -> {
            call.user();
            return offered.size() > 0;
        }, "/api/comm/withdraw/area/limit");
    }
}
