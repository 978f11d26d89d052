package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's ShareLinkContent: a link to share (only its type is asked for).
 */
public class ShareLinkContent {
}
