/*
 * Text helpers: splitting a definition string into its clauses, and shortening text shown in a
 * TextView.
 */
package com.pridero.zcw.utils;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringUtils {

	/**
	 * 获得分隔顺序的中文句子
	 * 
	 */
	public static List<String> getCnByString(String cn) {
		// Splits at a letter run plus dot such as "n.", at runs of commas or semicolons, at
		// "1."-style numbers and at bracketed text. For example, "n.苹果；水果" splits to "", "苹果",
		// "水果", and the blank first part is dropped.
		String[] stringArray = cn
				.split("([a-zA-Z]+\\.)|([；;,，]+)|([1-9]+\\.)|([\\(（].*[\\)）])");
		List<String> stringList = Arrays.asList(stringArray);
		List<String> resultList = new ArrayList<String>();
		for (String string : stringList) {
			if (string != null && string.trim().length() != 0) {
				resultList.add(string);
			}
		}
		// 没有分隔出内容时，返回原字符串
		if (resultList.size() == 0) {
			resultList.add(cn);
		}
		return resultList;
	}

	/**
	 * 设置有限个字符，超出的加上省略号'...'
	 * 
	 */
	public static void setLimitCountChar(TextView textView, String text, int i) {
		if (text.length() > i) {
			// With i = 3, "abcdef" shows as "abc...".
			textView.setText(text.substring(0, i) + "...");
		} else {
			textView.setText(text);
		}
	}

}
