/*
 * Returns one element of a string list, chosen with equal chance.
 */
package com.pridero.zcw.utils;

import java.util.List;
import java.util.Random;

public class RandomUtils {

	/**
	 * 随机从列表获取元素
	 * 
	 */
	public static String getRandomItem(List<String> stringList) {
		int size = stringList.size();

		Random rand = new Random();
		// nextInt(size) yields 0 to size-1, and an empty list makes it throw
		// IllegalArgumentException.
		int nextInt = rand.nextInt(size);
		return stringList.get(nextInt);

	}

}
