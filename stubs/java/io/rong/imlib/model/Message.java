package io.rong.imlib.model;

/**
 * Stand-in for RongCloud's Message: one received message (none arrive without an IM server).
 */
public class Message {

    private MessageContent content;

    public MessageContent getContent() {
        return content;
    }
}
