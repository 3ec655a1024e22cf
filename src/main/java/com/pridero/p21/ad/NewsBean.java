/*
 * Holder for name, description and icon address; nothing in this class assigns them.
 */
package com.pridero.p21.ad;

/**
 * 推荐的一个应用：名称、介绍、图标地址
 */
public class NewsBean {
	private String name;
	private String description;
	private String icon;

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getIcon() {
		return icon;
	}
}
