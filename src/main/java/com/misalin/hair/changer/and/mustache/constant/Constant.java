/*
 * Keeps app-wide string constants for other classes to read statically.
 */
package com.misalin.hair.changer.and.mustache.constant;

public class Constant {

	// This app's store page, the link that Share sends.
	public static final String AppUrl = "https://play.google.com/store/apps/details?id=com.misalin.hair.changer.and.mustache";
}
