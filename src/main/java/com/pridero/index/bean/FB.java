/*
 * Plain holder for one row of the list: the course id, two bitmaps for the round icon and the
 * start button, and the book title. It keeps the Bitmap objects themselves, does not implement
 * Serializable, and holds their memory while it is referenced.
 */
package com.pridero.index.bean;

import android.graphics.Bitmap;

/**
 * 新概念列表的一行：课程id、圆形图标、开始按钮图片和书名
 */
public class FB {
    private String Cid;
    private Bitmap bitmap_circle;
    private Bitmap bitmap_start;
    private String txt;

    public String getCid() {
        return Cid;
    }

    public void setCid(String cid) {
        Cid = cid;
    }

    public Bitmap getBitmap_circle() {
        return bitmap_circle;
    }

    public void setBitmap_circle(Bitmap bitmap_circle) {
        this.bitmap_circle = bitmap_circle;
    }

    public Bitmap getBitmap_start() {
        return bitmap_start;
    }

    public void setBitmap_start(Bitmap bitmap_start) {
        this.bitmap_start = bitmap_start;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
