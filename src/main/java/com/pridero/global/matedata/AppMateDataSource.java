/*
 * Builds a new map from package-style keys to numeric strings on every call, so each caller gets
 * its own map to change. The values stay strings and are not parsed as numbers.
 */
package com.pridero.global.matedata;

import java.util.HashMap;

public class AppMateDataSource {

	/*审核课程的置顶字段*/
	public static HashMap<String, String> Load_Shenhe_Lesson(){
		HashMap<String, String>	TopClickClass = new HashMap<String, String>();
		TopClickClass.put("com.pridero.p1","32");
		TopClickClass.put("com.pridero.p2","1");
		TopClickClass.put("com.pridero.p3","14");
		TopClickClass.put("com.pridero.p4","3");
		TopClickClass.put("com.pridero.p5","2");
		TopClickClass.put("com.pridero.p7","4");
		TopClickClass.put("com.pridero.p17","31");
		TopClickClass.put("com.pridero.p18","1100");
		TopClickClass.put("com.pridero.p19","53");
		TopClickClass.put("com.pridero.p21","25");

		return TopClickClass;

	}

}
