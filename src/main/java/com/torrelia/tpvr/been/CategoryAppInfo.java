/*
 * A category node with an id, a name, a level, a link to its parent category and the apps it
 * contains. The adapters read only its name and its app list.
 */
package com.torrelia.tpvr.been;

import java.util.List;

/**
 * 应用分类，带上级分类及其应用列表
 */
public class CategoryAppInfo {

	private int id;

	private String name;

	private int level;

	/** 上级分类 */
	private CategoryAppInfo categoryAppInfo;

	/**
	 * May be null. CategoryAdapter checks for this and then shows only the category name.
	 */
	private List<AppInfo> appInfoList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setCategoryAppInfo(CategoryAppInfo categoryAppInfo) {
		this.categoryAppInfo = categoryAppInfo;
	}

	public List<AppInfo> getAppInfoList() {
		return appInfoList;
	}

	public void setAppInfoList(List<AppInfo> appInfoList) {
		this.appInfoList = appInfoList;
	}
}
