/*
 * Holds one feed entry, filled either from the JSON of a chat room text message or from the HTTP
 * record list. The getters for text, avatar and extra turn null into an empty string, while
 * getMsgId can still return null.
 */
package com.valsalio.xasq.ui.home.lastNews;

public class LastNewsBean {

    /*
    * "headImg":"用户头像",
 "msgId":"动态编号",
 "txtCN":"动态中文内容",
 "txtUS":"动态英文内容",
 "type":"动态类型："
    */

    private String headImg;
    private String msgId;
    private String txtCN;
    private String txtUS;

    private String extra;        // 扩展字段
    public String getHeadImg() {
        return headImg==null?"":headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTxtCN() {
        return txtCN==null?"":txtCN;
    }

    public void setTxtCN(String txtCN) {
        this.txtCN = txtCN;
    }

    public String getTxtUS() {
        return txtUS==null?"":txtUS;
    }

    public void setTxtUS(String txtUS) {
        this.txtUS = txtUS;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Type code that LastNewsFragment switches on to pick the row icon and the tap target; it
     * stays 0 when never set.
     */
    private int type;

    public String getExtra() {
        return extra==null?"":extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
