/*
 * Six package-private strings with no accessors, so only same-package code can reach them.
 */
package com.et.familymatter.beans;

public class MainADInfo {
	String id;
	String ad_img;
	String ad_class;
	String ad_id;
	String ad_title;
	String ad_des;
}
