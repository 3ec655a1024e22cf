/*
 * Saves each course's learning progress as one record in a JSON file keyed by course ID, and also
 * offers Java-serialization storage and plain-text appending. WriteHashMap builds a record map and
 * hands it to check_AllFile. check_AllFile uses canshu to find the file; if it exists,
 * getMapForJson parses it, the course's entry is replaced, and createfile rewrites the whole file.
 * getMapForJson turns known keys back into their Java types, so records read back match what Gson
 * wrote. saveObject and getObject store one object in app-private storage, and appendMethodA adds
 * text to the end of a file.
 */
package com.pridero.Learnplan;

import android.content.Context;
import android.util.Log;

import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.Tool.chengji;
import com.pridero.bean.Learn;
import com.pridero.index.bean.Dirpcopy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class LearnUtils {

    /**
     *
     * @param learn 正文学习情况
     * @param now_class 当前学习位置
     * @param CJ_array 当前本地目录
     * @param index viewpager下标
     * @param courseDIR 课程ID，作为记录的键
     * @param NowSdPath 当前所在路径
     * @param VERSION 文件名
     * @param title 目录标题
     * @param page 进度
     * @param dirpcopy 目录副本
     * @param s 版本信息
     * @return 当前记录的Json
     */
    public static String WriteHashMap(Learn learn,List<String> now_class, List<chengji.cj_u_INFO> CJ_array, int index,
                                      int courseDIR, List<String> NowSdPath, String VERSION, List<loadDirP.Dinfo> title, int page, Dirpcopy dirpcopy, String s) {
        // Builds one course record and saves it to disk through check_AllFile before returning, so
        // the returned JSON is only this record, not the whole file.
        Gson gson=new Gson();
        HashMap<String,Object> childmap=new HashMap<>();
        childmap.put("now_class",now_class);
        // A null list or copy is stored as an empty string, so every record always carries the
        // dir_p and copy keys.
        if (CJ_array==null){
            childmap.put("dir_p","");
        }else{
            childmap.put("dir_p",CJ_array);
        }
        if (dirpcopy==null){
            childmap.put("copy","");
        }else{
            childmap.put("copy",dirpcopy);
        }
        childmap.put("index",index);
        childmap.put("learn_Text",learn);
        childmap.put("title",title);
        childmap.put("progress",page);
        childmap.put("verinfo",s);
        // Called before serialising, so the file is updated even if the caller ignores the
        // returned string.
        check_AllFile(VERSION,NowSdPath,courseDIR,childmap);
        return gson.toJson(childmap);
    }
    /**
    * param File_name 文件名
    * param File_path 文件路径
    * param Object  文本内容
    * @说明:创建文件并写入内容
    */

    public static void createfile(List<String> File_path, String File_name, String Object) {
        OutputStreamWriter osw = null;
        FileOutputStream fs = null;
        // Looks for an existing file first; only when none is found is a new one made in the
        // writable directory from GetWriteSdCard.
        String tarDic = "", is_hasPath = canshu.CheckFilePath(File_name, File_path);  //文件是否存在，存在则为其路径
        tarDic = canshu.GetWriteSdCard(File_path, 1);  //文件不存在时建在可写的数据目录下
        try {
            File file;
            if (is_hasPath != ""){//说明文件已经存在了，直接覆盖写入
                file = new File(is_hasPath);
            }
            else {
                file = new File(tarDic + File_name);  //创建文件(父目录+文件名)
                // A file name containing "/" adds folders under tarDic, so the whole parent chain
                // is created before createNewFile.
                if (!file.getParentFile().exists())   //不存在父目录，创建所有父目录(主要是应对文件路径中带了"/"的时候)
                    file.getParentFile().mkdirs();
                file.createNewFile(); //创建目标文件名
            }

            // Opening a FileOutputStream without append mode truncates the file, so any earlier
            // content is fully replaced by Object.
            fs = new FileOutputStream(file);
            osw = new OutputStreamWriter(fs, "UTF-8");
            osw.write(Object);
            Log.i("LearnUtils", "写入成功");
        } catch (IOException e) {
            Log.i("LearnUtils", "异常");
            e.printStackTrace();
        } finally {
            // The writer buffers characters, and flushing here pushes them into the file stream
            // whether or not the write succeeded.
            if (osw != null) {
                try {
                    osw.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * param File_name 文件名
     * param File_path 文件路径
    * @return 1  标志有这个文件存在，为 0 说明没有
    * @说明: 返回File_name是否存在，即是否有这个文件
    */

    public static int check_onlyFile(String File_name, List<String> File_path) {
        String is_hasPath = canshu.CheckFilePath(File_name, File_path);  //相当于搜索文件，返回的可能为空，也可能为文件所在的文件目录
        // Any non-empty result from CheckFilePath counts as found and gives 1.
        if (is_hasPath.equals("") || is_hasPath == null)  //没有这个文件
            return 0;
        else
            return 1;
    }

    /**
     * Inserts or replaces objectHashMap under the string form of Cid. For example, a file holding
     * {"3":{…}} becomes {"3":{…},"5":{…}} for Cid 5, and a second call with Cid 3 overwrites the
     * "3" entry.
     */
    public static void check_AllFile(String File_name, List<String> File_path,int Cid, HashMap<String,Object> objectHashMap) {
        Log.i("外层进度储存","点击学习计划触发");
        String is_hasPath = canshu.CheckFilePath(File_name, File_path);  //相当于搜索文件，返回的可能为空，也可能为文件所在的文件目录
        String tarDic = "";
        tarDic = canshu.GetWriteSdCard(File_path, 1);  //文件不存在时建在可写的数据目录下
        Gson gson=new Gson();
        // No file found: a new file is created whose JSON holds only this course's record.
        if (is_hasPath.isEmpty()) {  //没有这个文件
            Log.i("外层进度储存","文件不存在，创建");
            File file = new File(tarDic + File_name);  //创建文件，父目录+文件路径
            if (!file.getParentFile().exists()) {  //不存在父目录，创建所有父目录(主要是应对文件路径中带了"/"的时候)
                file.getParentFile().mkdirs();
                Log.i("外层进度储存","父目录不存在，创建父目录");
            }
            try {
                Log.i("外层进度储存","创建文件");
                file.createNewFile(); //创建目标文件名
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Top-level keys are course IDs as strings, and each value is the record map built by
            // WriteHashMap.
            HashMap<String, HashMap<String,Object>> WriteMap=new HashMap<>();
            WriteMap.put(Cid+"",objectHashMap);
            boolean is_careate=true;
            if (is_careate){
                createfile( File_path,File_name,gson.toJson(WriteMap));  //写入新生成的Json
                Log.i("外层进度储存","成功---");
            }
            else {
                Log.i("外层进度储存","失败");
            }

        }
        else{ //有这个文件，更新其内容
            Log.i("外层进度储存","文件存在");
            HashMap<String, HashMap<String,Object>> JsonMap;
            Log.i("外层进度储存","读出来");
            // Existing path: the file is read as a string, then parsed into typed record maps.
            String JsonStr=canshu.getStrFromFile(File_path,File_name);
            Log.i("外层进度储存","文件存在--->");
            Log.i("外层进度储存","转换map--->");
            JsonMap=getMapForJson(JsonStr,gson);
            // If parsing fails, getMapForJson returns null, so an empty map is used and the
            // rewritten file keeps only the current course, dropping older records.
            if (JsonMap==null){
                JsonMap=new HashMap<>();
            }
            Log.i("从文件读取完","上次外层计划-->");
            JsonMap.put(Cid+"",objectHashMap);
            Log.i("外层进度储存","写入文件-->");
            Log.i("从文件读取完","当前的-->");
            // The whole updated map is written back, so every course's record is rewritten on each
            // save.
            createfile(File_path,File_name,gson.toJson(JsonMap));   //将这个改动写回文件

            Log.i("外层进度储存","成功---");

        }

    }
    /**
     * Writes objet with Java serialization into the app-private file saveDir, replacing any
     * earlier content. A non-serializable object or an I/O error is caught and only logged.
     */
    public static  void saveObject(String saveDir, Context context,Object objet){

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = context.openFileOutput(saveDir, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(objet);
            Log.i("","写入成功");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (oos != null)
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }
    /**
     * Reads back what saveObject wrote. Returns null when the file is missing, unreadable, or
     * holds an unknown class, because every exception is caught.
     */
    public static Object getObject(String saveDir,Context context) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Object object = null;
        try {
            fis = context.openFileInput(saveDir);
            ois = new ObjectInputStream(fis);
            Log.i("","读取成功");
            object = ois.readObject();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (ois != null)
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return object;
    }
    /**
     * Mode "rw" creates fileName if it is missing, and seeking to its length makes the write an
     * append.
     */
    public static void appendMethodA(String fileName, String content) {
        try {
            RandomAccessFile randomFile = new RandomAccessFile(fileName, "rw");
            long fileLength =  randomFile.length();
            // 将写文件指针移到文件尾。
            randomFile.seek(fileLength);
            // The text is encoded as gb2312, unlike createfile, which writes UTF-8.
            byte[] bytes=content.getBytes("gb2312");
            randomFile.write(bytes);
            randomFile.close();
        } catch (IOException e){
            e.printStackTrace();
        }
    }
    /**
     * Parses the two-level record file: course ID, then field name, then value. Any parse error,
     * including a top-level value that is not a JSON object, makes the whole result null.
     */
    public static HashMap<String, HashMap<String,Object>> getMapForJson(String jsonStr,Gson gson) {
        JSONObject jsonObject ;
        HashMap<String, HashMap<String,Object>> valueMap = null;
        Iterator<String> keyIter ;
        try {
            jsonObject = new JSONObject(jsonStr);
            valueMap = new HashMap<String, HashMap<String,Object>>();
            for (keyIter = jsonObject.keys(); keyIter.hasNext();) { //遍历一层key
                HashMap<String,Object> valueMap1 = new HashMap<>();
                String key = (String) keyIter.next();
                JSONObject twokeyobj = jsonObject.getJSONObject(key);   //键值
                Log.i("转换map----->twokeyobj",twokeyobj+"");
                Log.i("转换map-----得到的对像",twokeyobj.toString()+"");
                Iterator key2 = twokeyobj.keys();
                Log.i("转换map",key2+"");
                while (key2.hasNext()) {  //二层key
                    String k2 = (String) key2.next();
                    // org.json hands back nested values as JSONObject or JSONArray, so the known
                    // keys are re-read through Gson into their declared types.
                    if (k2.equals("learn_Text")){   //判断是否是特殊的，需要强制转换的KEY
                        Learn learn=gson.fromJson(twokeyobj.get(k2).toString(), Learn.class);
                        valueMap1.put(k2,learn);
                    }
                    else if(k2.equals("now_class")){
                        List<String> now_class = gson.fromJson(twokeyobj.get(k2).toString(), new TypeToken<List<String>>() {
                        }.getType());
                        valueMap1.put(k2,now_class);
                    }
                    else if(k2.equals("title")){
                        List<loadDirP.Dinfo> title = gson.fromJson(twokeyobj.get(k2).toString(), new TypeToken<List<loadDirP.Dinfo>>() {
                        }.getType());
                        valueMap1.put(k2,title);
                    }
                    else if(k2.equals("dir_p")){
                        List<chengji.cj_u_INFO> cj_array = gson.fromJson(twokeyobj.get(k2).toString(), new TypeToken<List<chengji.cj_u_INFO>>() {
                        }.getType());
                        valueMap1.put(k2,cj_array);
                    }else if(k2.equals("copy")){
                        Dirpcopy copy = gson.fromJson(twokeyobj.get(k2).toString(), Dirpcopy.class);
                        valueMap1.put(k2,copy);
                    }
                    else{
                        // Other fields, such as index, progress and verinfo, are kept as the
                        // values org.json returns.
                        valueMap1.put(k2,twokeyobj.get(k2));  //二层
                    }
                }
                valueMap.put(key,valueMap1);  //一层
            }
        } catch (Exception e) {
            e.printStackTrace();
            valueMap = null;
        }
        return valueMap;
    }


}
