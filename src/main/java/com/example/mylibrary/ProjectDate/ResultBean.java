/*
 * Read-only holder for the common reply of a status plus data; data is kept as a raw string.
 */
package com.example.mylibrary.ProjectDate;

/**
 * 服务器返回 {"status":200,"data":".."}
 */
public class ResultBean {
    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
