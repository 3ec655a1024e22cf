/*
 * Lazily builds one shared instance from the bundled "index" asset, keyed by the app's version
 * name. It exposes the home object key for that version (used by downloadHome and Home_Down), a
 * fixed "ceshi" home key, and the version's package-id-to-object-key map used by Taocan_Down.
 */
package com.example.mylibrary.Tool;

import com.pridero.global.tools.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexUtils {

    private static IndexUtils instance = null;
    public String homeName = "";
    public String ceshihomeName = "";
    public JSONObject taoJson = null;

    public static IndexUtils getInstance() {
        if (instance == null) {
            synchronized (IndexUtils.class) {
                if (instance == null) {
                    String version = canshu.getVersionName();
                    String jsonStr = FileUtils.readfromAssert("index");
                    instance = new IndexUtils(jsonStr, version);
                }
            }
        }
        return instance;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getCeShiHomeName() {
        return ceshihomeName;
    }

    /**
     * Any failure returns "": a missing id, a non-string value, or taoJson still null after a
     * failed parse (the resulting exception is caught too).
     */
    public String getTaoCanName(String taoId) {
        String string = "";
        try {
            string = taoJson.getString(taoId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Fields are filled in order, so a JSONException keeps the ones already set. For example, a
     * missing "ceshi" key leaves homeName set but ceshihomeName "" and taoJson null.
     */
    public IndexUtils(String jsonStr, String version) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            homeName = jsonObject.getJSONObject("home").getString(version);
            ceshihomeName = jsonObject.getJSONObject("home").getString("ceshi");
            taoJson = jsonObject.getJSONObject("taocan").getJSONObject(version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
