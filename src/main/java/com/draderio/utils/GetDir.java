/*
 * Returns the path of an Excel/Person folder under external storage, creating it if missing.
 */
package com.draderio.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 获取路径
 */
public class GetDir {
	// 获取存放文件的地址
	public static  String getExcelDir() {

		String sdcardPath = Environment.getExternalStorageDirectory()
				.toString();
		File dir = new File(sdcardPath + File.separator + "Excel" + File.separator + "Person");

		String path = "";
		if (dir.exists()) {
			path = dir.toString();
		} else {
			// The path is returned whether or not mkdirs succeeds.
			dir.mkdirs();
			Log.e("BAG", "保存路径不存在,");
			path = dir.toString();
		}
		return path;
	}

}
