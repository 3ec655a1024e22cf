/*
 * Read-only holder for the reply to binding a phone or email. It has no setters, so only
 * field-based JSON parsing such as Gson can fill it.
 */
package com.example.mylibrary.Model;

/**
 * 绑定手机/邮箱的返回 {"status":1,"uid":"..","buys":".."}，status为0时已被绑定
 */
public class BindingPhoeEmBean {
    private int status;
    private String uid;
    private String buys;

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public String getBuys() {
        return buys;
    }
}
