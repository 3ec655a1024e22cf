/*
 * One unit row shown under a plan in the today list: its title, uid and score value. It is
 * Serializable because lists of it sit inside ReadLrean, which travels in fragment arguments.
 */
package com.pridero.bean;

import java.io.Serializable;

/**
 * 今日学习计划中的一个单元：标题、uid、成绩
 */
public class level_totay implements Serializable {
    private String txt_text;
    private String uid;
    private float value;

    public String getTxt_text() {
        return txt_text;
    }

    public void setTxt_text(String txt_text) {
        this.txt_text = txt_text;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
