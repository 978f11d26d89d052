package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback: hears a finished Facebook operation.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);
}
