package io.rong.imlib.model;

/**
 * Stand-in for RongCloud's MessageContent: the body of a message, of one of the message kinds.
 */
public abstract class MessageContent {
}
