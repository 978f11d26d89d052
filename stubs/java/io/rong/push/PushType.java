package io.rong.push;

/**
 * Stand-in for RongCloud's PushType: the push channel a notification came through (no push
 * service runs here).
 */
public enum PushType {
}
