/*
 * Bundles an error code, a message and an OrderInfo; the three-argument constructor is the only
 * way to build one.
 */
package com.et.familymatter.beans;

public class ZhiFuInfo {

	private String errorCode;
	private OrderInfo info;
	private String eMsg;

	/**
	 * Argument order is code, message, info; code and message are both strings, so swapping them
	 * still compiles.
	 */
	public ZhiFuInfo(String errcode, String eMsg, OrderInfo orderinfo) {
		this.errorCode = errcode;
		this.info = orderinfo;
		this.eMsg = eMsg;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String geteMsg() {
		return eMsg;
	}

	public void seteMsg(String eMsg) {
		this.eMsg = eMsg;
	}

	public OrderInfo getInfo() {
		return info;
	}

	public void setInfo(OrderInfo info) {
		this.info = info;
	}

}
