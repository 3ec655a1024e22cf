/*
 * Read-only holder for the email code reply. data is a nested object, so getData returns null when
 * the reply has no data.
 */
package com.example.mylibrary.ProjectDate;

/**
 * 邮箱验证码返回 {"status":200,"data":{"code":".."}}
 */
public class ResultEmBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
