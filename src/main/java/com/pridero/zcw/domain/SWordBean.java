/*
 * Three read-only values per word; affilicatedId is a plain int, so -1 and -2 act only as sentinel
 * values.
 */
package com.pridero.zcw.domain;

/**
 * 段落中的一个单词: affilicatedId 为所属句子的序号 (-1/-2 表示不属于任何句子),
 * sy 为所属句子的开始时间, lined 表示这个词另起一行
 */
public class SWordBean {

    private int affilicatedId;
    private String sy;
    private boolean lined;

    public int getAffilicatedId() {
        return affilicatedId;
    }

    public String getSy() {
        return sy;
    }

    public boolean isLined() {
        return lined;
    }
}
