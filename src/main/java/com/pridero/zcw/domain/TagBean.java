/*
 * Holder of a tag's int id and its display name string.
 */
package com.pridero.zcw.domain;

/**
 * 推荐页的一个标签
 */
public class TagBean {

    private int tagId;
    private String tagName;

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
