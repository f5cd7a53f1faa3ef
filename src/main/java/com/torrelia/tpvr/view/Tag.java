/*
 * Serializable holder for a selectable tag: an int id, title text, a checked flag, and int
 * resource ids for left and right drawables and the background. Its getters and setters do no
 * validation.
 */
package com.torrelia.tpvr.view;

import java.io.Serializable;

public class Tag implements Serializable {

	/**
	 * A fixed serial version lets previously serialized Tag objects stay readable when fields
	 * change.
	 */
	private static final long serialVersionUID = 2684657309332033242L;

	private int id;
	
	private String title;
	
	private boolean isChecked;
	
	private int leftDrawableResId;
	
	private int rightDrawableResId;
	
	private int backgroundResId;
	
	/**
	 * Leaves id 0, title null, unchecked, and all resource ids 0.
	 */
	public Tag() {
	}
	
	/**
	 * The checked flag and the resource ids keep their defaults here.
	 */
	public Tag(int id, String title) {
		this.id = id;
		this.title = title;
	}
	
	public int getBackgroundResId() {
		return backgroundResId;
	}

	public int getId() {
		return id;
	}

	public int getLeftDrawableResId() {
		return leftDrawableResId;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeftDrawableResId(int leftDrawableResId) {
		this.leftDrawableResId = leftDrawableResId;
	}
	
	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
