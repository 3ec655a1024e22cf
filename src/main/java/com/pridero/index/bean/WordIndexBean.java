/*
 * Plain holder for one word group of the index: group id, word count, preview text, card type, VIP
 * and download icon states, progress and the studyNow string. cardType and iconDown have setters
 * but no getters, so nothing outside the class can read them back. No setter checks its range.
 */
package com.pridero.index.bean;

/**
 * 单词目录（d5）的一组：组id、词数、单词预览、卡片类型、vip/下载图标状态、进度
 */
public class WordIndexBean {
    private String id;
    private int count;
    private String word;
    private String cardType;
    private int iconVip;
    private int iconDown;
    private float progress;
    private String studyNow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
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

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getStudyNow() {
        return studyNow;
    }

    public void setStudyNow(String studyNow) {
        this.studyNow = studyNow;
    }
}
