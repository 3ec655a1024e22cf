/*
 * Mutable row for one word group in the catalog. progress is a float fraction, so 0.25 means a
 * quarter done, and count holds the group's word total. The two icon fields hold int state codes.
 */
package com.pridero.zcw.domain;

/**
 * d3 目录中的一组单词: id 为单元号, progress 为学习进度 (0~1), count 为单词数,
 * iconVip/iconDown 为 VIP 和下载图标的状态
 */
public class VocaLessonBean {

    private String id;
    private float progress;
    private int count;
    private int iconVip;
    private int iconDown;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIconVip() {
        return iconVip;
    }

    public void setIconVip(int iconVip) {
        this.iconVip = iconVip;
    }

    public void setIconDown(int iconDown) {
        this.iconDown = iconDown;
    }
}
