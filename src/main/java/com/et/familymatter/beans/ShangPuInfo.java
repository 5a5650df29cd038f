package com.et.familymatter.beans;

import java.io.Serializable;

/**
 * A shop (shoplist row); its shop id is userid. catname is a goods category's name.
 */
@SuppressWarnings("serial")
public class ShangPuInfo implements Serializable {
	String id;
	String userid;
	String shopname;
	String usermobi;
	String useraddr;
	String logo;
	String juli;
	double scoordx;
	double scoordy;
	String catname;

	public String getId() {
		return id;
	}

	public String getUserid() {
		return userid;
	}

	public String getShopname() {
		return shopname;
	}

	public String getUsermobi() {
		return usermobi;
	}

	public String getUseraddr() {
		return useraddr;
	}

	public String getLogo() {
		return logo;
	}

	public String getJuli() {
		return juli;
	}

	public double getScoordx() {
		return scoordx;
	}

	public double getScoordy() {
		return scoordy;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}
}
