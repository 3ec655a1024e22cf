/*
 * Static helpers that keep user details in the private preferences file "test": nickname, avatar
 * URL, login type, order id, resid and device id. Each writer opens the file, sets one key and
 * commits. Each reader returns a fixed default when its key has never been written. A writer and
 * its reader are linked only by the same key string, so renaming a key on one side makes the other
 * read its default. readUserName puts the stored nickname, or a fallback name, straight into a
 * TextView.
 */
package com.pridero.zcw.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

/**
 * 保存个人信息
 *
 */
public class SharedPreferencesUtil {

    // 保存登陆用户名
    public static void writeUserName(String nickName, Context context) {
        // Every method here opens this same file name, so all of the keys live together in one
        // store.
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "test", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("nickName", nickName);
        // commit writes synchronously to disk before returning, and its boolean success result is
        // ignored.
        editor.commit();
    }

    //保存头像
    public static void writeHeadImg(String imgurl, Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "test", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("imgurl", imgurl);
        editor.commit();
    }

    public static String readHeadImg(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "test", Context.MODE_PRIVATE);
        // An unset avatar reads as "", so callers cannot tell "never saved" from a saved empty
        // string.
        String imgurl = mySharedPreferences.getString("imgurl", "");
        return imgurl;
    }

    //登陆类型
    public static void writeLoginType(int type, Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "test", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt("type", type);
        editor.commit();
    }

    public static int readLoginType(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "test", Context.MODE_PRIVATE);
        // 999 is the value returned when no login type is stored, so a type actually saved as 999
        // reads the same as none.
        int type = mySharedPreferences.getInt("type", 999);
        return type;
    }

    //保存订单id
    public static void writeDingDan(String id, Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "test", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // The order id is stored under the plain key "id", which readDingDan must use unchanged.
        editor.putString("id", id);
        editor.commit();
    }

    //获取订单id
    public static String readDingDan(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "test", Context.MODE_PRIVATE);
        String D_id = mySharedPreferences.getString("id", "");
        return D_id;
    }

    @SuppressLint("NewApi")
	public static void readUserName(Context context, TextView user_Name) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "test", Context.MODE_PRIVATE);
        String nickName = mySharedPreferences.getString("nickName", "");
        // An empty stored value and a missing key both fall through to the fallback name.
        if (!nickName.isEmpty()) {
            user_Name.setText(nickName);
        } else {
            user_Name.setText("兔小白");
        }

    }

    //resId
    public static void write_resId(String id, Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "test", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // Stored under "resid", the key read_resid reads.
        editor.putString("resid", id);
        editor.commit();
    }

    public static String read_resid(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "test", Context.MODE_PRIVATE);
        String D_id = mySharedPreferences.getString("resid", "");
        return D_id;
    }



    //保存设备号
    public static void write_derviceId(String dervice_id, Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "test", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // The key string must match read_derviceId exactly, including its spelling.
        editor.putString("dervice_id", dervice_id);
        editor.commit();
    }

    public static String read_derviceId(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "test", Context.MODE_PRIVATE);
        String D_id = mySharedPreferences.getString("dervice_id", "");
        return D_id;
    }
}
