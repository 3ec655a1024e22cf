/*
 * Mutable start/end pair; because end is exclusive, a word at 4..9 has a length of end minus
 * start, which is 5.
 */
package com.pridero.zcw.domain;

/**
 * 提示文字中一个单词的起止位置 (end 不含), 用来加下划线
 */
public class HintWordEdgeIndex {

    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
