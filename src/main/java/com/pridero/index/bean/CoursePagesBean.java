/*
 * Parses a JSON object whose "array" holds sections into CourseBean objects. Each section has a
 * title and a "data" list of CousesDetailBean items.
 */
package com.pridero.index.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursePagesBean {
    public ArrayList<CourseBean> dataList;
    public CoursePagesBean(String json){
        try {
            JSONObject object=new JSONObject(json);
            JSONArray array=object.getJSONArray("array");
            // This list is created only after "array" is found, so dataList stays null when that
            // key is missing. A later failure keeps the sections parsed so far.
            dataList=new ArrayList<CourseBean>();
            for (int i=0;i<array.length();i++){
                CourseBean courseBean=new CourseBean(array.getJSONObject(i));
                dataList.add(courseBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class CourseBean{
        public String title;
        public ArrayList<CousesDetailBean> data;
        public CourseBean(JSONObject object1){
            try {
                title=object1.getString("title");
                JSONArray array1=object1.getJSONArray("data");
                // data likewise stays null when the section has no "data" array.
                data=new ArrayList<CousesDetailBean>();
                for (int j=0;j<array1.length();j++){
                    JSONObject object2=array1.getJSONObject(j);
                    CousesDetailBean cousesDetailBean=new CousesDetailBean(object2);
                    data.add(cousesDetailBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public class CousesDetailBean{
        public String title;
        public String subtitle;
        public String color;
        public String icons;
        public String courseID;
        /**
         * Only title, subtitle and color are read; icons and courseID stay null. A missing key
         * stops filling the remaining fields.
         */
        public CousesDetailBean(JSONObject obj){
            try {
                title=obj.getString("title");
                subtitle=obj.getString("subtitle");
                color=obj.getString("color");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
