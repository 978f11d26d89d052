package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter Kit's Result: the data of a successful call.
 */
public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
