/*
 * Finds storage roots and reports them ordered by free space. On API 14 and later it calls
 * StorageManager's getVolumePaths through reflection, with the Method looked up once in the
 * constructor; older versions fall back to the primary external storage when mounted. GetInitDir
 * keeps only roots that can be listed, measures free megabytes with StatFs and returns a flat list
 * alternating path and free size, largest first.
 */
package com.pridero.p21;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Log;

import com.pridero.global.tools.UIUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class sdcard {
	private Activity mActivity;
	@SuppressLint("InlinedApi")
	public sdcard(Activity activity) {
		mActivity = activity;
		// A null activity leaves the manager and method unset; the later reflective call then
		// fails inside the catch-all, so no paths are found.
		if (mActivity != null) {
			mStorageManager = (StorageManager) mActivity
					.getSystemService(mActivity.STORAGE_SERVICE);
			try {
				mMethodGetPaths = mStorageManager.getClass().getMethod(
						"getVolumePaths");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressLint("InlinedApi")
	public sdcard() {
		// Uses the context from UIUtils instead of an activity.
		mStorageManager = (StorageManager) UIUtils.getContext().getSystemService(
				UIUtils.getContext().STORAGE_SERVICE);
		try {
			mMethodGetPaths = mStorageManager.getClass().getMethod(
					"getVolumePaths");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Every failure, including a method that was never found, is swallowed and yields null.
	 */
	String[] getVolumePathsFor14() {
		String[] result = null;
		try {
			result = (String[]) mMethodGetPaths.invoke(mStorageManager);
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} catch (Exception e) {
		}

		return result;
	}

	private StorageManager mStorageManager;
	private Method mMethodGetPaths;

	String[] getVolumePaths() {
		if (Build.VERSION.SDK_INT >= 14) {
			return getVolumePathsFor14();
		}

		String[] out = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			out = new String[] { Environment.getExternalStorageDirectory()
					.getAbsolutePath() };
		}
		return out;
	}
	
	public List<String> GetInitDir(){ //还是大概的位置
		String[] OOPath=getVolumePaths();		
		// A null result becomes an empty array, so GetInitDir then returns an empty list.
		if (OOPath == null) OOPath = new String[0];
		ArrayList<String> SdList = new ArrayList<String>();  //路径
		ArrayList<Long> SdSize = new ArrayList<Long>();  //大小
		
		for (int i = 0; i < OOPath.length; i++) {
			File file = new File(OOPath[i]);
			// list() gives null for a path that cannot be read or does not exist; such paths are
			// logged and left out.
			String SDdir[] = file.list();	
			if (SDdir == null) Log.d("url:", i+"--"+OOPath[i].toString() +"---noooo!");
			else {
				StatFs statfs = new StatFs(file.getPath());
			    // 获取每个BLOCK的大小
			    long nTotalBlocks = statfs.getBlockSize();
			    // 获取可用的BLOCK数目
			    long nAvailaBlock = statfs.getAvailableBlocks();
			    // 计算SD卡剩余大小M
			    long nSDFreeSize = nAvailaBlock * nTotalBlocks /1024/1024 ;
			    
			    //两个列表：路径，空闲空间
			    
			    SdList.add(OOPath[i].toString());
			    SdSize.add(nSDFreeSize);
			    Log.d("url:", i+"--"+OOPath[i].toString() +"---ok!---"+nSDFreeSize+"");			   
			}
		}
		
		int length=SdList.size();
		Log.d("url:", "length:"+length);
		String[] PaiStr = SdList.toArray(new String[length]);
		Long[]  PaiLong = SdSize.toArray(new Long[length]);
		// 把PaiLong排序，由大到小，并记录原始位置，同时移动列表SdList的原始位置。
		for (int i = 0; i < length; i++) {//外循环是循环的次数
			for (int j = 0; j < length-1; j++) {//内循环是 外循环一次比较的次数
				if(PaiLong[j] < PaiLong[j+1])//下沉排序，由大到小
				{
					String tmpStr = PaiStr[j];
					Long tmpLong = PaiLong[j];
					PaiStr[j] = PaiStr[j+1];
					PaiLong[j]= PaiLong[j+1];
					PaiStr[j+1] = tmpStr;
					PaiLong[j+1]= tmpLong;
				}
			}
		}
		
		List<String> rtnList = new ArrayList<String>();
		for (int i = 0; i < length; i++) {
			// Even indexes hold paths and odd indexes their free MB as text, e.g.
			// ["/a","300","/b","20"].
			rtnList.add(PaiStr[i]);rtnList.add(PaiLong[i]+"");
		}
		
		
		return rtnList;
	}
	
	

}
