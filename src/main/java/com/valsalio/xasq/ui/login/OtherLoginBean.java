/*
 * Holds a third-party login's platform code, open ID, nickname and avatar; Serializable so it
 * travels as an Intent extra.
 */
package com.valsalio.xasq.ui.login;

import java.io.Serializable;

public class OtherLoginBean implements Serializable{
    public String platCode;
    public String openId;
    public String nickName;
    public String headImg;
}
