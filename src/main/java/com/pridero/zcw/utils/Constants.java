/*
 * Holds shared string keys and paths, plus a helper that reads the app's version name.
 * BitmapLoader appends IMG_PATH to the external storage root to form its image cache directory.
 */
package com.pridero.zcw.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Constants {
	public static final String HOMEPAGE_TOPIC_TYPE_IMG = "img";
	public static final String HOMEPAGE_TOPIC_TYPE_KY = "ky";
	public static final String HOMEPAGE_TOPIC_TYPE_DC = "dc";

	public static final  String IMG_PATH = "/learn_phonetic";

	/**
	 * Returns an empty string when the package manager cannot find this package.
	 */
	public static String getVersionName(Context context) {
		String version = "";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static final String OSS_IMG_PATH = "/oss_dir";

	public static final String BIG_IMG_PATH = "/oss_dir/big";

	public static final String TOPIC_IMG_TYPE = "Topic";
}
