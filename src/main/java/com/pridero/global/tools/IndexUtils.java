/*
 * Loads the bundled "index" asset once into a lazily created singleton. From it, the class picks
 * the home name and the package (taocan) name table for the version name given by canshu, plus a
 * fixed "ceshi" home name. getInstance must run before the getters, and it also stores the storage
 * directory list in ProjectInfo.NowSdPath.
 */
package com.pridero.global.tools;

import com.pridero.global.projectInfo.ProjectInfo;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.sdcard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取index文件
 */
public class IndexUtils {
    private  static IndexUtils instance = null;
    public String homeName ="";

    public String ceshihomeName ="";

    public JSONObject taoJson = null;

    public  static IndexUtils getInstance(){
        if(instance == null){
            synchronized (IndexUtils.class){
                if(instance == null) {
                    // The directory list goes into the imported ProjectInfo.NowSdPath, the same
                    // static that getUserId and getUserName overwrite.
                    sdcard isd = new sdcard();//sdcard初始化
                    // Sets the library ProjectInfo's NowSdPath, not the one in
                    // com.pridero.global.projectInfo.
                    ProjectInfo.NowSdPath = isd.GetInitDir();
                    String version = canshu.getVersionName();
                    String jsonStr1 = HttpRequestTool.readfromAssert("index");
                    instance = new IndexUtils(jsonStr1,version);
                }
            }
        }
        return  instance;

    }


    public String getHomeName() {
        return homeName;
    }

    public String getCeShiHomeName(){
       return ceshihomeName;
    }

    public String getTaoCanName(String taocanId) {
        String taoName="";
        try {
            // A null taoJson or a missing id is caught here and yields "".
            taoName =  taoJson.getString(taocanId);
        }catch (Exception e){
            e.printStackTrace();
        }

        return taoName;
    }

    /**
     * Expects {"home": {version, "ceshi"}, "taocan": {version: {...}}}. On a JSONException, fields
     * not yet set keep their defaults, so taoJson can stay null.
     */
    public IndexUtils(String jsonStr1,String version){
        try {

            JSONObject index_json = new JSONObject(jsonStr1);
            homeName = index_json.getJSONObject("home").getString(version);
            ceshihomeName = index_json.getJSONObject("home").getString("ceshi");

            taoJson = index_json.getJSONObject("taocan").getJSONObject(version);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
