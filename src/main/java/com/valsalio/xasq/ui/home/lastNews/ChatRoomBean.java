package com.valsalio.xasq.ui.home.lastNews;

/**
 * The id of the chat room that the Latest feed joins.
 */
public class ChatRoomBean {

    private String id;

    public String getId() {
        return id;
    }
}
