package com.et.familymatter.beans;

/**
 * A home-service order (getorder row); username is the worker's name, "0" when none.
 */
public class JiaOneItem {
	String id;
	String homeorderid;
	String demand;
	String doortime;
	String servicetype;
	String photo1;
	String photo2;
	String photo3;
	String username;
	String status;
	String phone;
	String juserphone;
	String juserid;

	public String getId() {
		return id;
	}

	public String getHomeorderid() {
		return homeorderid;
	}

	public String getDemand() {
		return demand;
	}

	public String getDoortime() {
		return doortime;
	}

	public String getServicetype() {
		return servicetype;
	}

	public String getPhoto1() {
		return photo1;
	}

	public String getPhoto2() {
		return photo2;
	}

	public String getPhoto3() {
		return photo3;
	}

	public String getUsername() {
		return username;
	}

	public String getStatus() {
		return status;
	}

	public String getPhone() {
		return phone;
	}

	public String getJuserphone() {
		return juserphone;
	}

	public String getJuserid() {
		return juserid;
	}
}
