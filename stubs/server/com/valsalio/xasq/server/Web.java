package com.valsalio.xasq.server;

/**
 * The backend replacement's route for the in-app web page: a share made from the page credits
 * the share task (its code from data.json's tasks), once.
 */
class Web {

    static void register(Backend backend) {
        backend.route(call -> {
            backend.doTask(call.user(), call.need("code"));
            return null;
        }, "/api/comm/task/share");
    }
}
