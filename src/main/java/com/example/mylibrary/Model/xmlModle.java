/*
 * Holder for one word of a speech assessment result: the word text, its position kept as a string,
 * and an integer score that stays 0 until it is set.
 */
package com.example.mylibrary.Model;

/**
 * 语音评测结果里的一个单词：单词名、序号、分数
 */
public class xmlModle {
    private String name;
    private String index;
    private int danCiScore;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getDanCiScore() {
        return danCiScore;
    }

    public void setDanCiScore(int danCiScore) {
        this.danCiScore = danCiScore;
    }
}
