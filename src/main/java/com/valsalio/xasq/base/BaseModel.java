package com.valsalio.xasq.base;

import java.io.Serializable;

/**
 * The envelope of every server reply: errCode "200" means success, errMsg/msg carry the server's
 * message, data the payload.
 */
public class BaseModel<T> implements Serializable {

    private String errCode;
    private String errMsg;
    private String msg;
    private T data;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
