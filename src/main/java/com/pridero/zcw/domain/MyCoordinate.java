/*
 * Mutable left and top int pair; both stay 0 until set.
 */
package com.pridero.zcw.domain;

/**
 * 子视图的原始位置 (left, top), 拖动后用来归位
 */
public class MyCoordinate {

    private int left;
    private int top;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
