/*
 * Process-wide statics: Date fields that record when key screens were reached, file names relative
 * to a storage root, and third-party app ids, which stay mutable so other code can overwrite them.
 */
package com.example.mylibrary.ProjectDate;

import java.util.Date;

/**
 * 项目常量与统计用的时间点
 */
public class Constant {
    //统计时间
    public static Date inidate;     //程序启动时间
    public static Date splashdata;  //闪屏显示时间
    public static Date homedata;    //进入首页时间
    public static Date paydata;     //打开支付页时间

    //本地文件（相对存储根目录）
    public static final String file_task = "/rwfile";   //每日更新任务数据
    public static final String file_time = "/histime";  //任务数据的下载日期

    //第三方应用id
    public static String appid = "p21";       //语音评测appid (同 R.string.app_id)
    public static String wx_APP_ID = "";      //微信appid，登录时从服务器获取
}
