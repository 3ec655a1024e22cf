/*
 * Plain data holder for one word of a word card: its text, pronunciation, audio file name, card
 * and course identifiers, and learning progress. Every field is a String, int or boolean, so the
 * whole object serializes without extra work when it is put in a Bundle. Setters store values as
 * given, with no checks, so null or empty strings pass through unchanged.
 */
package com.example.mylibrary.Model;

import java.io.Serializable;

/**
 * 单词卡片 (k3/k5 外壳, c11~c17 卡片) 中的一个单词, 在 Bundle 中传递, 所以可序列化
 */
public class VocaBean implements Serializable {

    private String id;    // 单词在本组中的序号
    private String en;    // 英文
    private String cn;    // 释义 ("//" 已换成空格)
    /**
     * cn and fanyi are set independently; neither setter derives one from the other, so whoever
     * builds the bean must set both.
     */
    private String fanyi; // 原始释义
    private String ps;    // 附注 (k3 的 a5)
    private String vocMark; // 音标
    private String path;  // 音频文件名
    private String fid;   // 单词编号
    private String cardType; // 卡片类型
    private String mem_type; // 记忆方法
    private String cid;   // 课程号
    private String uid;   // 单元号
    private int type;     // 学习阶段 (0 起, 5 表示已完成)
    private boolean complete; // 是否已学完

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getFanyi() {
        return fanyi;
    }

    public void setFanyi(String fanyi) {
        this.fanyi = fanyi;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getVocMark() {
        return vocMark;
    }

    public void setVocMark(String vocMark) {
        this.vocMark = vocMark;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getMem_type() {
        return mem_type;
    }

    public void setMem_type(String mem_type) {
        this.mem_type = mem_type;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * complete is kept apart from type. Setting type to 5 does not change it, and setComplete does
     * not touch type, so callers must keep the two in step.
     */
    public boolean getisComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
