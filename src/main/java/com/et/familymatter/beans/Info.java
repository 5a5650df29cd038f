/*
 * Serializable holder for one user shown on the technician screen, per its Javadoc. It is built
 * either empty or through an eight-argument constructor, and each field is then read or changed
 * through its own getter and setter.
 */
package com.et.familymatter.beans;

import java.io.Serializable;

/**
 * 技师界面用户
 */
@SuppressWarnings("serial")
public class Info implements Serializable {
	/**
	 * Coordinates are doubles here, while JishiItem keeps same-named fields as strings, so copying
	 * between the two needs parsing or formatting.
	 */
	double scoordy;
	double scoordx;
	String userid;
	String username;
	String userpic;
	String recnum;
	String juli;
	String usermobi;

	public Info() {

	}

	/**
	 * Takes scoordy before scoordx; both are double, so swapped arguments still compile and
	 * silently exchange the coordinates.
	 */
	public Info(double scoordy, double scoordx, String userid, String username, String userpic,
			String recnum, String juli, String usermobi) {
		super();
		this.scoordy = scoordy;
		this.scoordx = scoordx;
		this.userid = userid;
		this.username = username;
		this.userpic = userpic;
		this.recnum = recnum;
		this.juli = juli;
		this.usermobi = usermobi;
	}

	public String getUsermobi() {
		return usermobi;
	}

	public void setUsermobi(String usermobi) {
		this.usermobi = usermobi;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpic() {
		return userpic;
	}

	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}

	public String getRecnum() {
		return recnum;
	}

	public void setRecnum(String recnum) {
		this.recnum = recnum;
	}

	public double getScoordx() {
		return scoordx;
	}

	public void setScoordx(double scoordx) {
		this.scoordx = scoordx;
	}

	public double getScoordy() {
		return scoordy;
	}

	public void setScoordy(double scoordy) {
		this.scoordy = scoordy;
	}

	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

}
