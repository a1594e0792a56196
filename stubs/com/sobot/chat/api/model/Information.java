/*
 * Stand-in for the Sobot customer-service SDK's Information (not served by a registry): what the
 * chat is opened with, the app key and a remark.
 */
package com.sobot.chat.api.model;

public class Information {
    private String appkey;
    private String remark;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
