/*
 * Read-only holder for one study plan loaded from the plan JSON. There are no setters, so every
 * field is filled by deserialization and stays null when the JSON lacks that key.
 */
package com.pridero.bean;

import java.io.Serializable;

/**
 * 学习计划配置（/cid/mod/plan/N.plan 的Json）
 * uid：单元组，组之间用空格分隔，组内单元用逗号分隔
 */
public class Learn implements Serializable {
    private String uid;        //计划包含的单元
    private String theme;      //计划标题
    private String time;       //每次学习时间说明
    /**
     * courseNum is kept as a string, so callers must parse it before using it as a count.
     */
    private String courseNum;  //几次学完

    public String getUid() {
        return uid;
    }

    public String getTheme() {
        return theme;
    }

    public String getTime() {
        return time;
    }

    public String getCourseNum() {
        return courseNum;
    }
}
