package io.rong.imlib.model;

/**
 * Stand-in for RongCloud's Conversation: the kinds of conversation a message belongs to.
 */
public class Conversation {

    public enum ConversationType {
        CHATROOM
    }
}
