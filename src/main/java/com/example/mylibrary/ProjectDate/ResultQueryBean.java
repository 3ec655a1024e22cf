/*
 * Read-only holder for an order query reply, with the order number at the top level and the time,
 * course name and price in a nested object. All of these values are strings, and getData is null
 * when the reply has no data.
 */
package com.example.mylibrary.ProjectDate;

/**
 * 订单查询返回 {"status":200,"ordern":"..","data":{"time":"..","classname":"..","price":".."}}
 */
public class ResultQueryBean {
    private int status;
    private String ordern;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getOrdern() {
        return ordern;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String time;
        private String classname;
        private String price;

        public String getTime() {
            return time;
        }

        public String getClassname() {
            return classname;
        }

        public String getPrice() {
            return price;
        }
    }
}
