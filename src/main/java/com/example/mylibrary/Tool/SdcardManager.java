/*
 * Lists the device's storage volumes through StorageManager's getVolumePaths method, looked up by
 * reflection, and measures each volume's free space. GetInitDir sorts the volumes by free space,
 * largest first, and returns them as a flat list of path and size pairs. The reflected Method is
 * resolved in either constructor and reused by later calls.
 */
package com.example.mylibrary.Tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/*
 * 用来管理获取系统SD卡,并返回两个参数: 1.SD卡路径 2.SD卡容量
 */
public class SdcardManager {


    /**
     * Kept only from the Activity constructor; the no-argument constructor uses the application
     * context instead.
     */
    private Activity mActivity = null;
    private StorageManager mStorageManager = null;
    /**
     * Stays null if the lookup fails; getVolumePathsFor14 then catches the resulting exception and
     * returns null.
     */
    private Method mMethodGetPaths = null;


    /*
     * 带参数的初始化,由需要用到SD卡管理的地方进行初始化
     */
    @SuppressLint("InlinedApi")
    public SdcardManager(Activity activity) {
        mActivity = activity;
        if (mActivity != null) {
            mStorageManager = (StorageManager) mActivity
                    .getSystemService(Activity.STORAGE_SERVICE);
            try {
                // getVolumePaths is called through reflection because the app does not call it
                // directly on StorageManager.
                mMethodGetPaths = mStorageManager.getClass().getMethod(
                        "getVolumePaths");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("InlinedApi")
    public SdcardManager() {
        mStorageManager = (StorageManager) UIUtils.getContext().getSystemService(Activity.STORAGE_SERVICE);
        try {
            mMethodGetPaths = mStorageManager.getClass().getMethod(
                    "getVolumePaths");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /*
     * API 14之后的SD卡工具类方法
     */
    String[] getVolumePathsFor14() {
        String[] paths = null;
        Object result = null;
        try {
            result = mMethodGetPaths.invoke(mStorageManager);
            paths = (String[]) result;
            return paths;
        } catch (IllegalArgumentException | IllegalAccessException
                | InvocationTargetException e) {
        } catch (Exception e) {}
        return null;
    }

    /*
     * 获取板子上存在的外部存储器列表
     */
    String[] getVolumePaths() {
        // On API 14 and above only the reflective list is used; the single external-storage
        // fallback below serves older versions.
        if (Build.VERSION.SDK_INT >= 14) { // 如果Android 4.0 以上
            return getVolumePathsFor14();
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            return new String[]{Environment.getExternalStorageDirectory()
                    .getAbsolutePath()};
        }
        return null;
    }


    //整理SD卡目录顺序，按照大小排列  目录名排在前 空间大小排在后
    public List<String> GetInitDir()
    {
        // A null result becomes an empty array, so GetInitDir returns an empty list rather than
        // failing.
        String[] paths = getVolumePaths();
        if (paths == null) paths = new String[0];

        ArrayList<String> SdList = new ArrayList<>();    // 路径名
        ArrayList<Long> SdSize = new ArrayList<>();      // 容量
       for (int i = 0; i < paths.length; i++) {
            String p = paths[i];
            File f= new File(p);
            // A null listing, for example an unreadable volume, only changes the log message; both
            // branches record the volume and its free space.
            String str[]=f.list();
            if (str==null)
            {
                Log.d("url:", i + "--" + paths[i].toString() + "---noooo!");

                StatFs fs = new StatFs(f.getPath());
                long nBlocSize = fs.getBlockSize();
                long nAvailaBlock = fs.getAvailableBlocks();
                // Free space in MB: for example, 1,000,000 available blocks of 4096 bytes gives
                // 4,096,000,000 / 1024 / 1024 = 3906. The block size is widened to long first, so
                // the product does not overflow int.
                long nSDFreeSize = nAvailaBlock * nBlocSize / 1024 / 1024;
                SdList.add(paths[i].toString());
                SdSize.add(nSDFreeSize);
            }
            else {
                StatFs fs = new StatFs(f.getPath());
                long nBlocSize = fs.getBlockSize();      //获得SD卡区块的大小
                long nAvailaBlock = fs.getAvailableBlocks();
                long nSDFreeSize = nAvailaBlock * nBlocSize / 1024 / 1024;
                SdList.add(paths[i].toString());
                SdSize.add(nSDFreeSize);

                Log.d("url:", i + "--" + paths[i].toString() + "---ok!---" + nSDFreeSize);
            }
        }

        int size = SdList.size();
        Log.d("url:", "length:" + size);
        String[] PaiStr = SdList.toArray(new String[size]);
        Long[] PaiLong = SdSize.toArray(new Long[size]);

        // 冒泡排序法，按空间大小排列
        for(int m=0;m<size;m++)
          for(int n=0;n<size-1;n++)
            if(PaiLong[n]<PaiLong[n+1])
            {
                String tmpStr = PaiStr[n];
                Long tmpLong = PaiLong[n];
                PaiStr[n] = PaiStr[n+1];
                PaiLong[n] = PaiLong[n+1];
                PaiStr[n+1] = tmpStr;
                PaiLong[n+1] = tmpLong;
            }
      // Paths and sizes alternate, e.g. volumes A (100 MB) and B (500 MB) give ["B", "500", "A",
      // "100"], so even indices are paths and odd indices are size strings.
      List<String> rtnList = new ArrayList();
        for (int m=0;m<size;m++)
        {
            rtnList.add(PaiStr[m]);
            rtnList.add(PaiLong[m]+"");
        }
        return rtnList;
    }

}
