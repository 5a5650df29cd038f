/*
 * Serializable holder for a collection record that joins two user ids with display details; each
 * string field has a plain getter and setter.
 */
package com.et.familymatter.beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * changing fields alters it, and older serialized forms then fail to deserialize.
 */
public class MyjishiInfo  implements Serializable {
	String id;
	/**
	 * puserid and juserid are independent; no setter checks them against each other or for null.
	 */
	String puserid;
	String juserid;
	String collectiontime;
	String username;
	String servicetype;
	String userpic;
	String usermobi;
	String useraccount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPuserid() {
		return puserid;
	}

	public void setPuserid(String puserid) {
		this.puserid = puserid;
	}

	public String getJuserid() {
		return juserid;
	}

	public void setJuserid(String juserid) {
		this.juserid = juserid;
	}

	public String getCollectiontime() {
		return collectiontime;
	}

	public void setCollectiontime(String collectiontime) {
		this.collectiontime = collectiontime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getServicetype() {
		return servicetype;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public String getUserpic() {
		return userpic;
	}

	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}

	public String getUsermobi() {
		return usermobi;
	}

	public void setUsermobi(String usermobi) {
		this.usermobi = usermobi;
	}

	public String getUseraccount() {
		return useraccount;
	}

	public void setUseraccount(String useraccount) {
		this.useraccount = useraccount;
	}

}
