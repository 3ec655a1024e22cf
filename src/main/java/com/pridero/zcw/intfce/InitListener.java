/*
 * Single no-argument callback signalling that initialization has finished.
 */
package com.pridero.zcw.intfce;

/**
 * 目录页初始化完成的回调
 */
public interface InitListener {
    void initFinish();
}
