/*
 * Picks the home-page shortcut courses. The constructor reads kuaijie.txt and canbiao from storage
 * when found, otherwise from bundled assets. It takes the id list stored in kuaijie.txt under the
 * running app's package name and passes it, with the canbiao text, to findBean. findBean fills
 * beanArrayList with one CousesKuaijieBean per matching course, ordered by that id list.
 */
package com.pridero.index.bean;

import android.content.Context;
import android.util.Log;

import com.example.mylibrary.Tool.TLog;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.app;
import com.pridero.p21.sdcard;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeKuaijieBean {
    public ArrayList<CousesKuaijieBean> beanArrayList;

    /**
     * 从kuaijie.txt中读取当前包名对应的快捷课程ID，再在canbiao数据中筛选出这些课程
     */
    public HomeKuaijieBean(Context context) {
        sdcard isd = new sdcard();
        // NowSdPath's field initializer runs before this constructor body even though it is
        // declared below, so this assignment is not overwritten.
        NowSdPath = isd.GetInitDir();

        String inPath = canshu.CheckFilePath("/home/sy/old/kuaijie.txt", NowSdPath);
        String tempStr = "";
        if (inPath.equals("")) {
            TLog.error("--------444444444444444444-----");
            try {
                InputStream assetIn = context.getResources().getAssets().open("home/sy/old/kuaijie.txt");
                // The buffer is sized from available() and filled by a single read, then decoded
                // as UTF-8.
                int len = assetIn.available();
                Log.d("url:", "len is:" + len);
                byte[] buffer = new byte[len];
                assetIn.read(buffer);
                tempStr = (EncodingUtils.getString(buffer, "UTF-8"));
                assetIn.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            TLog.error("--------555555555-----");
            Log.d("url:", "Get 文件--ok!!");
            try {
                File file = new File(inPath);
                FileInputStream fin = new FileInputStream(file);
                int len = fin.available();
                Log.d("url:", "len is:" + len);
                byte[] buffer = new byte[len];
                fin.read(buffer);
                tempStr = EncodingUtils.getString(buffer, "UTF-8");
                fin.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Same storage-then-assets lookup for the course table. An unreadable file leaves tempStr1
        // empty, which makes findBean's parse fail and leaves beanArrayList empty.
        String inPath1 = canshu.CheckFilePath("/home/sy/old/canbiao", NowSdPath);
        String tempStr1 = "";
        if (inPath1.equals("")) {
            try {
                InputStream assetIn = context.getResources().getAssets().open("home/sy/old/canbiao");
                int len = assetIn.available();
                Log.d("url:", "len is:" + len);
                byte[] buffer = new byte[len];
                assetIn.read(buffer);
                tempStr1 = (EncodingUtils.getString(buffer, "UTF-8"));
                assetIn.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {


            Log.d("url:", "Get 文件--ok!!");
            try {
                File file = new File(inPath1);
                FileInputStream fin = new FileInputStream(file);
                int len = fin.available();
                Log.d("url:", "len is:" + len);
                byte[] buffer = new byte[len];
                fin.read(buffer);
                tempStr1 = EncodingUtils.getString(buffer, "UTF-8");
                fin.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        kuijie = new ArrayList<String>();
        try {
            JSONObject object = new JSONObject(tempStr);
            // The key comes from app.mContext, not from the context argument. If the package has
            // no entry, getJSONArray throws, findBean is never called, and beanArrayList stays
            // null.
            String packageName = app.mContext.getPackageName();//获取包名作为键值

            JSONArray array = object.getJSONArray(packageName);
            for (int i = 0; i < array.length(); i++) {
                kuijie.add(array.getString(i));
            }
            //kuijieID 与那几个课程ID相符
            findBean(tempStr1, kuijie);    //查找出所有的
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<String> NowSdPath = new ArrayList<String>();    //获取sd卡的目录的，以List的形似保存
    public ArrayList<String> kuijie;


    /**
     * The outer loop over ids keeps the shortcut order: for ids ["b","a"], b's bean is added
     * before a's whatever their positions in canbiao. An id matching several items adds one bean
     * each, and an id with no match adds none. A JSON error ends the scan and keeps the beans
     * found so far.
     */
    private ArrayList<CousesKuaijieBean> findBean(String json, ArrayList<String> ids) {
        beanArrayList = new ArrayList<CousesKuaijieBean>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.getJSONArray("array");
            for (int w = 0; w < ids.size(); w++) {
                String string = ids.get(w);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object1 = array.getJSONObject(i);
                    JSONArray array1 = object1.getJSONArray("data");
                    for (int j = 0; j < array1.length(); j++) {
                        JSONObject object2 = array1.getJSONObject(j);
                        String str = object2.getString("courseID");
                        if (str.equals(string)) {
                            CousesKuaijieBean bean = new CousesKuaijieBean(object2);
                            beanArrayList.add(bean);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beanArrayList;
    }

    public class CousesKuaijieBean {
        public String title;
        public String subtitle;
        public String color;
        public String icon;
        public String courseID;

        /**
         * A missing key stops filling the remaining fields, which then stay null.
         */
        public CousesKuaijieBean(JSONObject obj) {
            try {
                title = obj.getString("title");
                subtitle = obj.getString("subtitle");
                color = obj.getString("color");
                icon = obj.getString("icon");
                courseID = obj.getString("courseID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
