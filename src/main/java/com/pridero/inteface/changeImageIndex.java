/*
 * One-method callback carrying an index together with an icon string and tao_id.
 */
package com.pridero.inteface;

/**
 * 首页套餐页面通知头部切换选中图标
 */
public interface changeImageIndex {
    void changeindex(int index, String icon, String tao_id);
}
