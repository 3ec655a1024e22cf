/*
 * Plain mutable holder for one lesson row; both values are strings and are kept unchanged,
 * including null.
 */
package com.pridero.zcw.domain;

/**
 * 听力课程列表中的一课: 标题 (音频路径) 和日期
 */
public class LisLesDetailItemBean {

    private String lisLesTitle;
    private String time;

    public String getLisLesTitle() {
        return lisLesTitle;
    }

    public void setLisLesTitle(String lisLesTitle) {
        this.lisLesTitle = lisLesTitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
