/*
 * Orders lessons by their String ids parsed as ints, highest first. A non-numeric id throws
 * NumberFormatException.
 */
package com.pridero.zcw.utils;

import com.pridero.zcw.domain.VocaLessonBean;

import java.util.Comparator;

public class VocaLessonComparator implements Comparator<VocaLessonBean> {

	@Override
	public int compare(VocaLessonBean lhs, VocaLessonBean rhs) {
		return Integer.parseInt(rhs.getId()) - Integer.parseInt(lhs.getId());
	}

}
