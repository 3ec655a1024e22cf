/*
 * Mutable pair of int boundaries for one word in a sentence; both stay 0 until set.
 */
package com.pridero.zcw.domain;

/**
 * 句子中一个单词的起始边界和结束边界
 */
public class EdgePair {

    private int startEdge;
    private int endEdge;

    public int getStartEdge() {
        return startEdge;
    }

    public void setStartEdge(int startEdge) {
        this.startEdge = startEdge;
    }

    public int getEndEdge() {
        return endEdge;
    }

    public void setEndEdge(int endEdge) {
        this.endEdge = endEdge;
    }
}
