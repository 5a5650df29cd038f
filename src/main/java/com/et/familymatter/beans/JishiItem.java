/*
 * Mutable list-entry holder with only string fields, each with a get/set pair; unlike Info it is
 * not Serializable and keeps coordinates and distance as text.
 */
package com.et.familymatter.beans;

/**
 * Only the implicit no-argument constructor exists, so every field is null until its setter runs.
 */
public class JishiItem {
	String useraccount;// 用户名
	String usermobi; // 用户手机号
	String userid;
	String username;
	String userpic;
	String recnum; // 评级
	/**
	 * Coordinates stay strings, so numeric use means parsing them; a null or non-numeric value
	 * fails at that step, not when it is set.
	 */
	String scoordx;
	String scoordy;
	String juli; // 距离

	public String getUseraccount() {
		return useraccount;
	}

	public void setUseraccount(String useraccount) {
		this.useraccount = useraccount;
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

	public String getScoordx() {
		return scoordx;
	}

	public void setScoordx(String scoordx) {
		this.scoordx = scoordx;
	}

	public String getScoordy() {
		return scoordy;
	}

	public void setScoordy(String scoordy) {
		this.scoordy = scoordy;
	}

	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

}
