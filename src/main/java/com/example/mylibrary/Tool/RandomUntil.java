/*
 * nextInt throws IllegalArgumentException when max is 0 or less.
 */
package com.example.mylibrary.Tool;

import java.util.Random;

/**
 * 随机数（验证码）
 */
public class RandomUntil {
    //返回 0 到 max-1 的随机整数
    public static int getNum(int max) {
        return new Random().nextInt(max);
    }
}
