/*
 * Compares progress records by int id. For ids 3 and 7, the result is 3 - 7 = -4, so the record
 * with id 3 sorts first.
 */
package com.pridero.zcw.utils;

import com.pridero.zcw.domain.VocaProgressBean;

import java.util.Comparator;

//比较器里面是对谁进行比较，那么就会有两个参数，每个确定的比较器就会有一个自己特定的参数
public class VocaProgComparator implements Comparator<VocaProgressBean> {

	@Override
	public int compare(VocaProgressBean lhs, VocaProgressBean rhs) {
		// 按id升序排列
		int lhsId = lhs.getId();
		int rhsId = rhs.getId();
		return lhsId - rhsId;
	}

}
