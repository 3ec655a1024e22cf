/*
 * No-argument callback with no result, so any reply about the state has to travel another way.
 */
package com.pridero.zcw.intfce;

/**
 * 询问/改变当前下载显示状态的回调
 */
public interface OnIsShowListener {
    void getState();
}
