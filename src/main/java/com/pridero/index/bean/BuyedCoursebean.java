/*
 * Builds the same kind of ordered category/course row list, but only for the category keys listed
 * in the /tmp.f file. When that file is found, its dot-separated keys are resolved through canlist
 * to lists of course ids. A key absent from canlist becomes a one-course category of its own.
 * Names come from the {id,name} array that parseXml builds from kn.txt and payxml. When /tmp.f is
 * not found, detailbean, titlemap and countmap stay empty and temp stays null.
 */
package com.pridero.index.bean;

import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.global.tools.HttpRequestTool;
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
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BuyedCoursebean {

    /**
     * Rows in display order: each category row (type "0") is followed directly by its resolved
     * course rows (type "1").
     */
    public ArrayList<KndetailBean> detailbean;

    /**
     * Counters shared with the inner KnBean. titleKeyIndex is the next row index, countKeyIndex
     * the next category ordinal, and titleValueIndex the number of header rows added so far.
     */
    int titleKeyIndex = 0;
    int countKeyIndex = 0;
    int titleValueIndex = 0;
    /**
     * Category keys read from /tmp.f, in file order. Null until that file is found.
     */
    public String[] temp = null;
    public ArrayList<String> temptitle = new ArrayList<String>();

    /**
     * For /tmp.f "a.q" and canlist {"a":"x.y"}, with x, y and q all known ids, rows are a, x, y, q
     * as a header, then q as a course. titlemap is {0:0,1:1,2:1,3:1,4:2} and countmap is
     * {0:2,1:1}.
     */
    public HashMap titlemap;
    public HashMap countmap;


    public BuyedCoursebean(String payxml) {
        sdcard isd = new sdcard();
       // This local list is used only for the /tmp.f lookup; getStringFromfile stores its own
       // directory list in ProjectInfo.NowSdPath.
       List<String> NowSdPath = isd.GetInitDir();

        canshu.Path_Main = ProjectInfo.getDataPath();
        String cjtempath = canshu.CheckFilePath("/tmp.f", NowSdPath);

        detailbean = new ArrayList<>();
        titlemap = new HashMap();
        countmap = new HashMap();


        // Nothing else is read when /tmp.f is missing, so all lists stay empty.
        if (cjtempath.length() > 0) {
            String cjtemp = HttpRequestTool.readfromFile(cjtempath);

            /**知识点在 kn.txt文件中  解析*/
            String KNStr = getStringFromfile("kn.txt");
            JSONArray array = parseXml(payxml, KNStr);

            /**处理盘符中的数据*/
            String canlist = getStringFromfile("canlist");
            try {
                JSONObject canJson = new JSONObject(canlist);

                // The dot is escaped because split takes a regex, and a bare dot would match every
                // character.
                temp = cjtemp.split("\\.");

                for (int i = 0; i < temp.length; i++) {
                    String str = temp[i];
                    // 根据CJTEMP的key读取 canlist中的value

                    try {
                        // getString throws when the key is absent, which sends this key to the
                        // fallback in the catch below.
                        String listStr = canJson.getString(str);
                        String[] tempStr = listStr.split("\\.");

                        //这个Bean给出去  type 0 是  课程分类    name 是课程分类名字 count 是 课程分类包含课程数量
                        KndetailBean kndetailBean = new KndetailBean();
                        kndetailBean.id = "";
                        String title = getNameFromKey(temp[i], array);
                        temptitle.add(title);

                        kndetailBean.name = title;
                        kndetailBean.type = "0";
                        // The count includes ids that KnBean cannot resolve, so it can exceed the
                        // course rows actually added.
                        kndetailBean.count = tempStr.length + "";
                        detailbean.add(kndetailBean);
                        titlemap.put(titleKeyIndex++, titleValueIndex++);
                        countmap.put(countKeyIndex++, tempStr.length);

                        for (int j = 0; j < tempStr.length; j++) {
                            // This local temp hides the field temp for the rest of this loop body;
                            // temp[i] above still reads the field.
                            String temp = tempStr[j];
                            new KnBean(array, temp);
                        }

                    } catch (Exception e) {
                        // canlist中没有这个key时，把它本身当作只含一个课程的分类
                        try {
                            // The header count is fixed at 1, and the key itself is then looked up
                            // as a course id. It yields a course row only if array holds that id.
                            KndetailBean kndetailBean = new KndetailBean();
                            kndetailBean.id = "";
                            String title = getNameFromKey(temp[i], array);
                            temptitle.add(title);

                            kndetailBean.name = title;
                            kndetailBean.type = "0";
                            kndetailBean.count = "1";
                            detailbean.add(kndetailBean);
                            titlemap.put(titleKeyIndex++, titleValueIndex++);
                            countmap.put(countKeyIndex++, 1);
                            new KnBean(array, str);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }



                }

            } catch (JSONException e) {
                // Reached when canlist is not a JSON object, for example the empty string from a
                // failed read. No rows are added.
                e.printStackTrace();
            }

        }


    }

    /**
     * 读取 /home/db.tmp/ 下的文件内容，存储中找不到时从assets读取
     */
    public String getStringFromfile(String filename) {
        // Each call rereads the storage directories and overwrites the global
        // ProjectInfo.NowSdPath.
        sdcard isd = new sdcard();
        ProjectInfo.NowSdPath = isd.GetInitDir();

        StringBuilder sb = new StringBuilder();
        String inPath1 = canshu.CheckFilePath("/home/db.tmp/" + filename, ProjectInfo.NowSdPath);

        // When no storage path is found, the same relative path is read from the app's bundled
        // assets.
        if (inPath1 == "") {
            try {
                InputStream assetIn = UIUtils.getContext().getResources().getAssets().open("home/db.tmp/" + filename);
                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(assetIn));

                    String line;
                    while ((line = br.readLine()) != null) {
                        // readLine strips line terminators, so the lines are concatenated with no
                        // separator.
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

        } else    /* 存储中找到了文件*/ {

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


        // Returns what was read before any failure, so a missing file gives an empty string rather
        // than null.
        return sb.toString();
    }


    /**
     * 根据key查找name，找不到时返回key
     */
    private String getNameFromKey(String key, JSONArray array) {
        // Linear scan that returns the first matching name, falling back to the key itself.
        // Entries lacking id or name throw, and are logged and skipped.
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
     * Copies kn.txt's "kn" entries first, then the XML root's child elements. getNameFromKey and
     * KnBean stop at the first match, so a kn.txt name wins over an XML one with the same id.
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

        // XML of 100 characters or fewer is skipped entirely, leaving only the kn.txt entries.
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
                        // Non-element children such as whitespace text fail this cast and are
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
     * One display row. Type "0" is a category with an empty id and count set to its number of ids;
     * type "1" is a course with its id and count "1".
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
                        kndetailBean.count = "1";
                        detailbean.add(kndetailBean);
                        // titleValueIndex is left unchanged, so each course maps to the number of
                        // headers added before it.
                        titlemap.put(titleKeyIndex++, titleValueIndex);
                        break;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


}
