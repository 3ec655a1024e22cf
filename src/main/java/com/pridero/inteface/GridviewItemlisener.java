/*
 * Single-method callback; implementers receive only the unit's uid string, not its view or
 * position.
 */
package com.pridero.inteface;

/**
 * 学习计划单元点击，传回单元uid
 */
public interface GridviewItemlisener {
    void OnGridviewItemLisener(String uid);
}
