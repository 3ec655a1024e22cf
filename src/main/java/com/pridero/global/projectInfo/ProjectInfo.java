/*
 * Gives app-wide details: the installed version name, the user id and name read from small files
 * in the storage directories, and the relative data path that other helpers store in
 * canshu.Path_Main before resolving files. Each user lookup also overwrites the shared static
 * NowSdPath.
 */
package com.pridero.global.projectInfo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.example.mylibrary.Tool.canshu;
import com.pridero.global.tools.UIUtils;
import com.pridero.p21.sdcard;

import java.util.List;

public class ProjectInfo {

    /*版本名称*/
    public static String getVersionName(){
        // Stays empty when the package lookup throws, so callers get "" rather than an exception.
        String version = "";

        try {
            PackageManager packageManager = UIUtils.getContext().getPackageManager();

            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(UIUtils.getContext().getPackageName(),0);
            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    //sdcard指向
    public static List<String> NowSdPath;
    /**
     * Rebuilds the directory list, keeps it in NowSdPath for other readers, and returns what
     * canshu reads from /no_err under it; ChengjiManager calls length() on the result directly.
     */
    public static String getUserId(){
        sdcard isd = new sdcard();
        NowSdPath = isd.GetInitDir();
        String userID = canshu.getStrFromFile(NowSdPath,"/no_err");
        return userID;
    }

    /**
     * Same steps as getUserId, but reads /tu_err instead.
     */
    public static String getUserName(){
        sdcard isd = new sdcard();
        NowSdPath = isd.GetInitDir();
        String userName = canshu.getStrFromFile(NowSdPath,  "/tu_err");
        return userName;
    }



    /**
     * Returns a path relative to the storage root: API 19 and later use this package's
     * Android/data folder, while older devices use a shared /pridero folder.
     */
    public static String getDataPath() {
        String mainPath;
        if (Build.VERSION.SDK_INT >= 19) {
            mainPath = "/Android/data/"+ UIUtils.getContext().getPackageName();
        } else {
            mainPath = "/pridero";
        }
        return mainPath;
    }



}
