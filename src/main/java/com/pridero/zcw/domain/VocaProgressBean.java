/*
 * Read-only pair of ints taken from saved progress; neither value has a setter.
 */
package com.pridero.zcw.domain;

/**
 * 单词学习进度中的一个词: id 为词在本组中的序号, type 为学习阶段 (5 表示已完成)
 */
public class VocaProgressBean {

    private int id;
    private int type;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
