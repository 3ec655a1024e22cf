/*
 * Checked throwable that only passes a message string to Throwable.
 */
package com.pridero.p21.excp;

/**
 * Desctiption: 外置SD卡不存在 自定义异常类
 */
public class Dir2NotExsistException extends Throwable {
    public Dir2NotExsistException(String info){
        super(info);
    }
}
