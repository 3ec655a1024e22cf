/*
 * Mutable word in a test sentence. blankWordIndex starts at -1, so every word counts as a
 * non-blank until setBlankWordIndex assigns a position. filled starts false and changes only
 * through setFilled.
 */
package com.pridero.zcw.domain;

/**
 * c9 测试中的一个词: type 为标签名 (如 "gr"), blankWordIndex 为对应留白的位置 (-1 表示不是留白),
 * filled 表示这个留白已经被填上
 */
public class TestWord {

    private String type;
    private String text;
    private int blankWordIndex = -1;
    private boolean filled;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBlankWordIndex(int blankWordIndex) {
        this.blankWordIndex = blankWordIndex;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }
}
