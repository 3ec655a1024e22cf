/*
 * Mutable question holder with the same three string fields as ListenFillBlankBean. The sentence
 * is stored whole as a single string, and nothing here splits it into words.
 */
package com.pridero.zcw.domain;

/**
 * c2 听音排序的题目: 标题, 英文原句, 中文译文
 */
public class ListenReorderBean {

    private String title;
    private String sentence;
    private String cn;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }
}
