/*
 * Wrapper whose data list supplies the NewsBean rows; it has no status field.
 */
package com.pridero.p21.ad;

import java.util.List;

/**
 * 推荐应用列表 getappdown 的返回 {"status":1,"data":[{...},...]}
 */
public class ResultBean {
	private List<NewsBean> data;

	public List<NewsBean> getData() {
		return data;
	}
}
