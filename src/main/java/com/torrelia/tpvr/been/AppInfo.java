/*
 * A serializable holder for the fields that describe one app as the market lists it. These cover
 * identity, name, version, size, download and thumbnail locations, descriptive text, counters,
 * creation and modification fields, and a run of extra name and attribute strings. It carries no
 * logic, and screens pass whole instances to each other as an intent extra, so every field type
 * must stay serializable. Of these fields, the shown screens read the name, thumbnail name,
 * download URL, id and version.
 */
package com.torrelia.tpvr.been;

import java.io.Serializable;

/**
 * 应用信息，通过Bundle以"app_info"在界面之间传递
 */
public class AppInfo implements Serializable {

	/**
	 * Fixed, so serialized instances keep reading back across builds as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String version;
	/**
	 * Stored as an int, so it cannot exceed 2147483647.
	 */
	private int size;
	/**
	 * Holds the full URL. DownloadManagerActivity takes the text after its last '/' as the local
	 * file name.
	 */
	private String downloadUrl;
	private String updateDescription;
	private String introduction;
	private String screenshotsName;
	/**
	 * A bare file name, not a URL. CategoryAdapter appends it to its thumbnail base path.
	 */
	private String thumbnailName;
	/**
	 * These are plain counters with no bounds checks, so a setter accepts negative values as
	 * given.
	 */
	private int collectionCount;
	private int praiseCount;
	private int trampleCount;
	private String createdBy;
	/**
	 * Times are kept as ints, and nothing in this class converts them.
	 */
	private int createdTime;
	private String lastModifiedBy;
	private int lastModifiedTime;
	/**
	 * name1 to name3 and attr1 to attr7 are carried as free text, with no rule attached to them in
	 * this class.
	 */
	private String name1;
	private String name2;
	private String name3;
	private String score_img;
	private String attr1;
	private String attr2;
	private String attr3;
	private String attr4;
	private String attr5;
	private String attr6;
	private String attr7;
	/**
	 * Stored as a String, unlike the int level in CategoryAppInfo.
	 */
	private String level;
	/**
	 * These flags are Strings rather than booleans, so the text received is kept exactly as given.
	 */
	private String isPraised;
	private String isTrample;
	private String isDel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setUpdateDescription(String updateDescription) {
		this.updateDescription = updateDescription;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getScreenshotsName() {
		return screenshotsName;
	}

	public void setScreenshotsName(String screenshotsName) {
		this.screenshotsName = screenshotsName;
	}

	public String getThumbnailName() {
		return thumbnailName;
	}

	public void setThumbnailName(String thumbnailName) {
		this.thumbnailName = thumbnailName;
	}

	public void setCollectionCount(int collectionCount) {
		this.collectionCount = collectionCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getTrampleCount() {
		return trampleCount;
	}

	public void setTrampleCount(int trampleCount) {
		this.trampleCount = trampleCount;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedTime(int createdTime) {
		this.createdTime = createdTime;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public int getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(int lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getName3() {
		return name3;
	}

	public void setName3(String name3) {
		this.name3 = name3;
	}

	public String getScore_img() {
		return score_img;
	}

	public void setScore_img(String score_img) {
		this.score_img = score_img;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public String getAttr2() {
		return attr2;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public String getAttr3() {
		return attr3;
	}

	public void setAttr3(String attr3) {
		this.attr3 = attr3;
	}

	public String getAttr4() {
		return attr4;
	}

	public void setAttr4(String attr4) {
		this.attr4 = attr4;
	}

	public String getAttr5() {
		return attr5;
	}

	public void setAttr5(String attr5) {
		this.attr5 = attr5;
	}

	public String getAttr6() {
		return attr6;
	}

	public void setAttr6(String attr6) {
		this.attr6 = attr6;
	}

	public String getAttr7() {
		return attr7;
	}

	public void setAttr7(String attr7) {
		this.attr7 = attr7;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getIsPraised() {
		return isPraised;
	}

	public void setIsPraised(String isPraised) {
		this.isPraised = isPraised;
	}

	public String getIsTrample() {
		return isTrample;
	}

	public void setIsTrample(String isTrample) {
		this.isTrample = isTrample;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}
}
