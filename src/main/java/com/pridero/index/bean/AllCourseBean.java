/*
 * Builds a flat, ordered list of home-page rows from two data files and an optional XML string.
 * parseXml merges id/name pairs from kn.txt and the XML into one lookup array. The constructor
 * then walks the canlist JSON, adding a category row followed by one row per course id it can
 * resolve. titlemap and countmap are filled in step with detailbean, so all three must be read
 * together. getStringFromfile also overwrites the global ProjectInfo.NowSdPath on every call.
 */
package com.pridero.index.bean;

import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.global.tools.UIUtils;
import com.pridero.p21.sdcard;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 首页课程分类上课顺序
 */
public class AllCourseBean {

    /**
     * Rows in display order: each category row (type "0") is followed directly by its resolved
     * course rows (type "1").
     */
    public ArrayList<KndetailBean> detailbean;

    /**
     * Counters shared with the inner KnBean. titleKeyIndex is the next detailbean row index.
     * titleValueIndex is the number of category rows added so far. countKeyIndex is the next
     * category ordinal for countmap.
     */
    int titleKeyIndex = 0;
    int titleValueIndex=0;
    int countKeyIndex = 0;

    /**
     * titlemap maps each row index to a category number, and countmap maps a category ordinal to
     * the number of ids listed for it. For canlist {"a":"x.y","b":"z"} with every id known, rows
     * are a,x,y,b,z, titlemap is {0:0,1:1,2:1,3:1,4:2} and countmap is {0:2,1:1}. A header maps to
     * its 0-based ordinal and its courses to ordinal+1.
     */
    public HashMap titlemap;
    public HashMap countmap;


    /**
     * Category titles, in the same order as their header rows.
     */
    public ArrayList<String> temptitle = new ArrayList<>();

    public AllCourseBean(String payxml) {
        canshu.Path_Main = ProjectInfo.getDataPath();

        detailbean = new ArrayList<>();
        titlemap = new HashMap();
        countmap = new HashMap();

        // Each read returns an empty string when neither storage nor assets yield the file. An
        // empty canlist makes the JSONObject constructor throw; that is caught below and leaves
        // every list empty.
        String canlist = getStringFromfile("canlist");
        String KNStr = getStringFromfile("kn.txt");
        // Lookup array of {id,name}. Entries from kn.txt come before XML ones, so lookups that
        // stop at the first match prefer kn.txt names.
        JSONArray array = parseXml(payxml, KNStr);

        /**处理盘符中的数据*/
        try {
            JSONObject canJson = new JSONObject(canlist);
            //解析
            Iterator<String> keys = canJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();

                //value 以 "." 分隔，每一项是一个课程id
                String[] tempStr = (canJson.getString(key)).split("\\.");
                //这个Bean给出去  type 0 是  课程分类    name 是课程分类名字 count 是 课程分类包含课程数量
                KndetailBean kndetailBean = new KndetailBean();
                kndetailBean.id = "";
                String title = getNameFromKey(key, array);
                this.temptitle.add(title);

                kndetailBean.name = title;
                kndetailBean.type = "0";
                // The count includes ids that KnBean cannot resolve, so it can exceed the course
                // rows actually added. An empty value still splits into one empty id and counts as
                // 1.
                kndetailBean.count = tempStr.length+"";
                detailbean.add(kndetailBean);
                // Header row: key and value both advance, so the course rows that follow map to
                // the new titleValueIndex.
                titlemap.put(titleKeyIndex++,titleValueIndex++);
                countmap.put(countKeyIndex++,tempStr.length);

                for (int i = 0; i < tempStr.length; i++) {
                    String temp = tempStr[i];
                    // Created only for its side effect of appending a course row. An id missing
                    // from array adds neither a row nor a titlemap entry.
                    new KnBean(array,temp);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 根据key查找name，找不到时返回key
     */
    private String getNameFromKey(String key, JSONArray array) {
        // Linear scan that returns the first matching name. An entry lacking id or name throws
        // inside the loop and is logged and skipped.
        String name = key;
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                if (object.getString("id").equals(key)) {
                    name = object.getString("name");
                    return name;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    /**
     * 读取 /home/db.tmp/ 下的文件内容，存储中找不到时从assets读取
     */
    public String getStringFromfile(String filename) {
        sdcard isd = new sdcard();
        ProjectInfo.NowSdPath = isd.GetInitDir();

        StringBuilder sb = new StringBuilder();
        String inPath1 = canshu.CheckFilePath("/home/db.tmp/" + filename, ProjectInfo.NowSdPath);

        // When no path is found on storage, the same relative path is read from the app's bundled
        // assets instead.
        if (inPath1 == "") {
            try {
                InputStream assetIn = UIUtils.getContext().getResources().getAssets().open("home/db.tmp/" + filename);
                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(assetIn));

                    String line;
                    while ((line = br.readLine()) != null) {
                        // readLine drops line terminators, so the lines are joined with no
                        // separator between them.
                        sb.append(line);
                    }
                    //关闭流
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        } else /* 存储中找到了文件*/ {

            try {
                File file = new File(inPath1);
                FileInputStream fin = new FileInputStream(file);
                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(fin));

                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    //关闭流
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {

                e.printStackTrace();

            }
        }


        // Returns whatever was read before any failure, so a missing file yields an empty string
        // rather than null.
        return sb.toString();
    }

    /**
     * First copies the "kn" array of the JSON text, then every child element of the XML root using
     * its id and name attributes. XML of 100 characters or fewer is ignored. A JSON failure keeps
     * the entries copied so far and still lets the XML part run.
     */
    public JSONArray parseXml(String xml, String jsonStr) {
        JSONArray object = new JSONArray();

        if (jsonStr != null && jsonStr.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObject.getJSONArray("kn");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    JSONObject object1 = new JSONObject();
                    object1.put("id", obj.getString("id"));
                    object1.put("name", obj.getString("name"));
                    object.put(object1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (xml != null && xml.length() > 100) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // 禁止DOCTYPE，防止外部实体注入；不支持该特性时照常解析
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }
            try {
                InputStream in_withcode = new ByteArrayInputStream(xml.getBytes("UTF-8"));
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(in_withcode);
                Element root = document.getDocumentElement();
                NodeList nodeList = root.getChildNodes();
                for (int i = 0; i < nodeList.getLength(); i++) {
                    try {
                        // Whitespace text and other non-element children fail this cast and are
                        // skipped by the catch. Missing attributes give empty strings.
                        Element root1 = (Element) nodeList.item(i);
                        JSONObject object1 = new JSONObject();
                        object1.put("id", root1.getAttribute("id"));
                        object1.put("name", root1.getAttribute("name"));
                        object.put(object1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return object;
    }

    /**
     * One display row. Type "0" is a category with an empty id and count set to its number of
     * listed ids; type "1" is a course with its id and count "1".
     */
    public class KndetailBean {
        public String id;
        public String name;
        public String type;
        public String count;
    }


    /**
     * Constructed only to append the first course in jsonArray whose id equals key to the
     * enclosing bean's lists.
     */
    public class KnBean {

        public KnBean(JSONArray jsonArray, String key) {
            // key 当前课程id
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String t1 = jsonObject.getString("id");
                    if (t1.equals(key) == true) {

                        //这个Bean给出去  type 0 是有下级课程   1 是已经到了最后的  带顺序的课程
                        KndetailBean kndetailBean = new KndetailBean();
                        kndetailBean.id = jsonObject.getString("id");
                        kndetailBean.name = jsonObject.getString("name");
                        kndetailBean.type = "1";
                        kndetailBean.count="1";
                        detailbean.add(kndetailBean);
                        // titleValueIndex is not advanced here, so every course maps to the number
                        // of headers added so far.
                        titlemap.put(titleKeyIndex++,titleValueIndex);
                        break;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
