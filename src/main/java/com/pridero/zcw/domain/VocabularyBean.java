/*
 * Mutable holder of one practice word. inspectedCount starts at 0 and changes only through
 * setInspectedCount, so any counting up happens in the callers.
 */
package com.pridero.zcw.domain;

/**
 * c1 生词练习中的一个生词: word 英文, cn 释义, inspectedCount 已答对的次数
 */
public class VocabularyBean {

    private String word;
    private String cn;
    private int inspectedCount;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public int getInspectedCount() {
        return inspectedCount;
    }

    public void setInspectedCount(int inspectedCount) {
        this.inspectedCount = inspectedCount;
    }
}
