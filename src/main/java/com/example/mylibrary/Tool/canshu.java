/*
 * Shared statics and helpers for sizes, messages, app info, network checks and files spread over
 * several storage roots. Each file lookup goes through CheckFilePath, which walks the roots in
 * list order and returns the first existing path. Purchase keys are the union of the local reg.lst
 * and the account list in /tmp.f, read from disk on every call, and WriteRegFile writes that union
 * back. Path_Main is mutable, so every built path depends on its value at the moment of the call.
 */
package com.example.mylibrary.Tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.example.mylibrary.Pay.PayBoxMenu;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 公共参数与文件工具
 * 存储列表为 [根目录0, 剩余M0, 根目录1, 剩余M1, ...]，文件路径 = 根目录 + Path_Main + 相对路径。
 * 查找类方法找不到时返回 "" 常量（调用处用 == "" 判断）。
 */
public class canshu {
    public static String Path_Main = "/pridero";      //数据目录，启动时改为 /Android/data/包名
    public static final String file_Reg = "/reg.lst";  //已购买(注册)的key，一行一个
    public static final String file_Taocan = "/tao.tag";//当前套餐id

    public static IWXAPI ncy_wx_api;                   //微信api
    public static String i_wx_State = "";              //微信回调用途：login / huifu

    /*********************** 尺寸 ***********************/
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: at density 2.0, 10.3 dp gives 21.1 and
        // returns 21.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: at density 3.0, 50 px gives 16.67 + 0.5, returned as 17.
        return (int) (pxValue / scale + 0.5f);
    }

    //状态栏高度(dp)
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing resource leaves 0, so the result is 0 dp. Example: 48 px at density 2.0
        // returns 24.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return px2dip(context, result);
    }

    /*********************** 消息 ***********************/
    public static void HandleMSG(Handler handler, int what) {
        // Makes a new Message on every call; sendMessage queues it on the handler's thread.
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /*********************** 应用信息 ***********************/
    public static String getVersionName() {
        // Stays "" if the package lookup throws.
        String version = "";
        try {
            Context context = UIUtils.getContext();
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    //渠道号：清单 meta-data UMENG_CHANNEL；isLogo 为 true 时用作资源名(小写)
    public static String getChannelCode(Context context, boolean isLogo) {
        String code = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data or a missing key leaves the code empty; toLowerCase uses the
            // default locale.
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                code = info.metaData.get("UMENG_CHANNEL").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isLogo) return code.toLowerCase();
        return code;
    }

    //是否有网络
    public static boolean note_Intent(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void ShowDlg_DiskERR() {
        Toast.makeText(UIUtils.getContext(), "您的设备存储空间不足，部分课程无法使用，请清理您的设备，留出100M以上的可用存储空间！", Toast.LENGTH_LONG).show();
    }

    /*********************** 路径 ***********************/
    //查找文件，存在返回完整路径，否则 ""
    public static String CheckFilePath(String fileName, List<String> sdList) {
        if (sdList == null) return "";
        // Steps over pairs and reads only the roots; i + 1 < size skips a trailing root that has
        // no free-space entry. Example: with [/a, 500, /b, 20], /a is checked before /b, and the
        // first file found wins.
        for (int i = 0; i + 1 < sdList.size(); i += 2) {
            String path = sdList.get(i) + Path_Main + fileName;
            if (new File(path).exists()) return path;
        }
        return "";
    }

    /**
     * Same lookup as CheckFilePath, with the arguments swapped.
     */
    public static String CheckFileInSdCard(List<String> sdList, String fileName) {
        return CheckFilePath(fileName, sdList);
    }

    //文件路径：已存在的优先，否则在第一个存储(空间最大)的数据目录下
    public static String getFilePath(List<String> sdList, String fileName) {
        String path = CheckFilePath(fileName, sdList);
        // This reference comparison holds because CheckFilePath returns the "" literal on a miss,
        // and a found path is never that object.
        if (path != "") return path;
        // Fewer than two entries means there is no usable root, so there is nowhere to create the
        // file.
        if (sdList == null || sdList.size() < 2) return "";
        File dir = new File(sdList.get(0) + Path_Main);
        // Creates the data directory, not the file, so the returned path can be written to at
        // once.
        if (!dir.exists()) dir.mkdirs();
        return sdList.get(0) + Path_Main + fileName;
    }

    //可写目录：剩余空间不少于 needMB 的第一个存储(列表按空间从大到小)，没有返回 ""
    public static String GetWriteSdCard(List<String> sdList, int needMB) {
        if (sdList == null) return "";
        for (int i = 0; i + 1 < sdList.size(); i += 2) {
            long free = 0;
            try {
                // A free value that is not a number counts as 0, so that root qualifies only when
                // needMB is 0 or less.
                free = Long.parseLong(sdList.get(i + 1));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Example: needMB 100 with [/a, 50, /b, 300] skips /a and returns /b + Path_Main. The
            // result is a directory, not a file path.
            if (free >= needMB) {
                String dir = sdList.get(i) + Path_Main;
                File f = new File(dir);
                if (!f.exists()) f.mkdirs();
                return dir;
            }
        }
        return "";
    }

    /*********************** 读写 ***********************/
    public static void writeStrToFile(String str, String filePath) {
        try {
            File file = new File(filePath);
            // Parent folders are made first so a new file can be created. The file is overwritten,
            // not appended to, and errors are only printed.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            OutputStream os = new FileOutputStream(file);
            os.write(str.getBytes("UTF-8"));
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //读取文本，没有文件或为空返回 ""
    public static String getStrFromFile(List<String> sdList, String fileName) {
        String path = CheckFilePath(fileName, sdList);
        if (path == "") return "";
        String str = "";
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads in 1 KB blocks until the end of the stream, then decodes the whole content as
            // UTF-8.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            str = out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A read error leaves str empty, so a missing, empty or unreadable file all give "".
        if (str.length() == 0) return "";
        return str;
    }

    public static InputStream LoadFileToStream(List<String> sdList, String fileName) {
        String path = CheckFilePath(fileName, sdList);
        // The caller owns the returned stream and must close it; null means the file was not found
        // or could not be opened.
        if (path == "") return null;
        try {
            return new FileInputStream(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //本地文件流，本地没有时读 assets 中同名文件
    public static InputStream GetLiuFromFile(List<String> sdList, String fileName, Context context) {
        // Adds a leading slash so the name joins root + Path_Main correctly; the slash is removed
        // again for assets, which use relative names. Example: a.xml looks for root + Path_Main +
        // /a.xml, then for a.xml in assets.
        if (!fileName.startsWith("/")) fileName = "/" + fileName;
        InputStream in = LoadFileToStream(sdList, fileName);
        if (in != null) return in;
        try {
            return context.getAssets().open(fileName.substring(1));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 课程内容解密：本工程不含解密算法，原样返回文本（只有明文课程可读）
     */
    public static String JiemiXML(byte[] buffer, String key) {
        try {
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /*********************** 删除/大小 ***********************/
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.length() == 0) return;
        File file = new File(filePath);
        // Children are always deleted, whatever deleteThisPath says; the flag decides only the top
        // path, so deleteFolderFile(dir, false) empties dir and keeps it.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteFolderFile(files[i].getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    public static long getFolderSize(File file) {
        long size = 0;
        File[] fileList = file.listFiles();
        // listFiles returns null for a plain file, so a file gives its own length and an empty
        // folder gives 0.
        if (fileList == null) return file.length();
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                size = size + getFolderSize(fileList[i]);
            } else {
                size = size + fileList[i].length();
            }
        }
        return size;
    }

    /*********************** 购买(注册)信息 ***********************/
    //已注册的key：本机购买 (reg.lst) 和账号的已购 (tmp.f)
    private static List<String> readRegKeys(List<String> sdList) {
        List<String> keys = new ArrayList<String>();
        String str = getStrFromFile(sdList, file_Reg);
        // A missing file reads as "", which splits into one empty item that the length check
        // drops.
        String[] lines = str.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String k = lines[i].trim();
            // Keeps first-seen order and drops duplicates, so reg.lst keys come before account
            // keys.
            if (k.length() > 0 && !keys.contains(k)) keys.add(k);
        }
        //登录/恢复后服务器返回的该账号已购key ('.'分隔, /tmp.f)
        String[] bought = getStrFromFile(sdList, "/tmp.f").split("\\.");
        for (int i = 0; i < bought.length; i++) {
            String k = bought[i].trim();
            if (k.length() > 0 && !keys.contains(k)) keys.add(k);
        }
        return keys;
    }

    //购买成功后记录key
    public static void WriteRegFile(String payKey, List<String> sdList) {
        List<String> keys = readRegKeys(sdList);
        // A null key or one already present changes nothing. The list includes the /tmp.f keys, so
        // every write also copies those into reg.lst.
        if (payKey == null || keys.contains(payKey)) return;
        keys.add(payKey);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            // Every key ends with a newline, to match the one-per-line split in readRegKeys.
            sb.append(keys.get(i)).append("\n");
        }
        writeStrToFile(sb.toString(), getFilePath(sdList, file_Reg));
    }

    //key 是否已购买
    public static boolean checkifreg(String key, List<String> sdList) {
        // Both files are read on every call; nothing is cached.
        return readRegKeys(sdList).contains(key);
    }

    //已购买的key，逗号分隔
    public static String GetRegList(List<String> sdList) {
        List<String> keys = readRegKeys(sdList);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            // Example: keys a and b give a,b; no keys give "".
            if (i > 0) sb.append(",");
            sb.append(keys.get(i));
        }
        return sb.toString();
    }

    //记录当前套餐id (tao.tag)
    public static void Write_Taocan_tagFile(String taoid, List<String> sdList) {
        // Replaces the whole tag file with the one id.
        writeStrToFile(taoid, getFilePath(sdList, file_Taocan));
    }

    //课程的支付项，规则同支付菜单 (canlist_special 的 payshunxu)
    public static ArrayList<String> Get_PayID_List(String cid, List<String> sdList) {
        return PayBoxMenu.Get_PayID_List(cid);
    }
}
