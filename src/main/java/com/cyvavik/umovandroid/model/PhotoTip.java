/*
 * Pairs a photo number with the tip text shown for that photo; both are plain getter/setter pairs.
 */
package com.cyvavik.umovandroid.model;

/**
 * The tip shown for one photo of an activity.
 */
public class PhotoTip {
	private int photoNumber;
	private String tip;

	public int getPhotoNumber() {
		return photoNumber;
	}

	public void setPhotoNumber(int photoNumber) {
		this.photoNumber = photoNumber;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}
