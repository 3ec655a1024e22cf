/*
 * Mutable holder for one listening list row. itemTags is stored by reference, so changing the
 * array after setItemTags also changes the bean; MineFragment passes an empty array rather than
 * null.
 */
package com.pridero.zcw.domain;

/**
 * 听力推荐/分类列表中的一项: 图片地址, 分类, 标签
 */
public class LisRecommondItemBean {

    private String url;
    private String type;
    private String[] itemTags;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String[] getItemTags() {
        return itemTags;
    }

    public void setItemTags(String[] itemTags) {
        this.itemTags = itemTags;
    }
}
