/*
 * Keeps per-course word-memorising progress records and mirrors them to a JSON file on external
 * storage. The constructor loads that course's file into mainList. addIndex and addInfo update or
 * append one record, then rewrite the whole file; getIndex and getInfos only read the in-memory
 * list. Each record holds a course id string, an index string, and a JSON object mapping user id
 * strings to info strings. The file stores them as {cid: {"index": ..., "info": {...}}}.
 */
package com.example.mylibrary.Tool;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import com.pridero.global.tools.HttpRequestTool;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class danci implements Serializable {
    public static final String file_dc = "/wordInfo";
    private static final int msg_LoadDC_ok = 101;
    /**
     * Set by the constructor and overwritten by addIndex and addInfo; LoadDCfile and WriteDCfile
     * build the file path from it, so a write lands in the folder of the course id passed most
     * recently.
     */
    private int cid;   //课程ID
    private int uid;   //用户ID
    /**
     * The add methods check hasCid before appending, and file keys are unique, so each course id
     * appears at most once.
     */
    ArrayList<danciInfo> mainList = new ArrayList<danciInfo>();

    public danci(int CID){
        this.cid = CID;
        LoadDCfile();
    }

    public class danciInfo {      //存放过程的数据结构
        String cid;//课程ID
        String index;
        JSONObject infos;
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }
    };
    /**
     * cid cid
     * index 已背的词数
     * */
    public void addIndex(int CID,String index) {
        cid = CID;
        // A new record is created only when no record has this cid. Otherwise only the first record
        // whose cid matches is updated.
        if(hasCid(CID)) {
            for (int i = 0; i < mainList.size(); i++) {
                danciInfo info = mainList.get(i);
                if (info.cid.equals("" + CID)) {
                    info.index = index;
                    break;
                }
            }
        }else{
            danciInfo info = new danciInfo();
            info.cid = ""+CID;
            info.index =index;

            JSONObject infos = new JSONObject();
            info.infos = infos;

            mainList.add(info);

        }
        // Every call rewrites the file with all records, not only the changed one.
        WriteDCfile();
    }
    /**
     * cid cid
     * uid uid
     * info 信息
     * */
    public void addInfo(int CID, int UID,String infoStr) {//添加数据
        this.cid = CID;
        uid= UID;
        // Same update-or-append rule as addIndex; putting an existing uid replaces its old string.
        // Example: addInfo(5, 7, "x") on an empty list appends cid "5", index "-1", infos
        // {"7":"x"}.
        if(hasCid(CID)) {
            for (int i = 0; i < mainList.size(); i++) {
                danciInfo info = mainList.get(i);
                if (info.cid.equals("" + CID)) {
                    JSONObject infos = info.infos;

                    try {
                        infos.put(""+UID,infoStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }else{
            danciInfo info = new danciInfo();
            info.cid = ""+CID;
            // "-1" marks a record with no index yet, the same value getIndex returns for an
            // unknown course.
            info.index = "-1";

            JSONObject infos = new JSONObject();
            info.infos = infos;
            try {
                infos.put(""+UID,infoStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mainList.add(info);

        }
        WriteDCfile();
    }
    /**
     * cid cid
     * index 已背的词数
     * */
    public String getIndex(String cid) {
        // Returns "-1" when no record matches; the cid is compared as a string, so course 5 must
        // be passed as "5".
        String index = "-1";
        for (int i = 0; i < mainList.size(); i++) {
            danciInfo info = mainList.get(i);
            if (info.cid.equals(cid)) {
                index = info.index;
                break;
            }
        }
        return index;
    }

    /**
     * cid cid
     * uid uid
     * */
    public String getInfos(String cid,String uid) {
        for (int i = 0; i < mainList.size(); i++) {
            danciInfo info = mainList.get(i);
            if (info.cid.equals(cid)) {
                JSONObject inf = info.infos;
                try {
                    // getString throws when the uid key is absent. The exception is caught and the
                    // loop goes on, so the method ends with "" if no matching record holds that
                    // uid.
                    String infos = inf.getString(uid);
                    return infos;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }


     /* 写入背单词文件 */
    private void WriteDCfile() {
        // Rebuilds the content from scratch, with each record as root[cid] = {"index": index,
        // "info": infos}. After addIndex(5, "30") on the record above, this gives
        // {"5":{"index":"30","info":{"7":"x"}}}.
        JSONObject root = new JSONObject();
        for(int i=0; i<mainList.size(); i++) {
            danciInfo info = mainList.get(i);
            try {
                JSONObject person = new JSONObject();
                person.put("index", info.index);
                person.put("info",info.infos);
                root.put(info.cid, person);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // The path is the root from canshu.GetWriteSdCard plus /<cid>/mod/wordInfo. The new
            // content replaces any earlier content, and failures are only printed.
            OutputStream os = new FileOutputStream(canshu.GetWriteSdCard(
                    SingleInstance.getInstance().getSdCardsList(), 1)+"/"+cid+"/mod"+file_dc);
            os.write(root.toString().getBytes());
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasCid(int CID) {
        for (int i = 0; i < mainList.size(); i++) {
            if (mainList.get(i).cid.equals("" + CID)) {
                return true;
            }
        }
        return false;
    }

    /* 读取背单词文件 */
    private void LoadDCfile() {
        // CheckFilePath gets the relative path and the card list; when it yields a path, that file
        // is read and parsed.
        String dcFile = canshu.CheckFilePath("/"+cid+"/mod"+file_dc,SingleInstance.getInstance().getSdCardsList());
        if(dcFile != "") {
            String content = HttpRequestTool.readfromFile(dcFile);
            try {
                JSONObject root = new JSONObject(content);
                Iterator<String> keys = root.keys();
                // Each top-level key becomes one record. A JSONException on any entry ends the
                // loop, but records already added stay in mainList.
                while(keys.hasNext()) {
                    danciInfo info = new danciInfo();
                    String key = keys.next();
                    info.cid = key;
                    JSONObject person = root.getJSONObject(key);
                    info.index = person.getString("index");
                    info.infos = person.getJSONObject("info");
                    mainList.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
