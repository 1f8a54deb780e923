/*
 * Holds an image resource id and a URL string behind plain getters and setters; until set they
 * read 0 and null.
 */
package com.misalin.hair.changer.and.mustache;

/**
 * A promoted app shown in the Back dialog: its image and its store address.
 */
public class AppInfo {

	private int img;
	private String url;

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
