/*
 * Forwards an analytics event to Umeng's MobclickAgent, choosing the call by tcy.
 */
package com.example.mylibrary.Tool;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UMStatistic {

    //日志和统计
    /**
     0:umeng event统计
     1：umeng event 2统计（带值）
     */
    public static void postUMEvent(Context context, int tcy, String messsage,  HashMap m1, int countValue){

        // With tcy 0 the map is optional and countValue is ignored; tcy 1 always sends the map
        // plus countValue; any other tcy sends nothing.
        switch (tcy) {
            case 0:
                if(m1==null){
                    MobclickAgent.onEvent(context, messsage);
                }else{
                    MobclickAgent.onEvent(context, messsage,m1);
                }
                break;
            case 1:
                MobclickAgent.onEventValue(context, messsage, m1, countValue);
                break;
            default:
                break;
        }

    }
}
