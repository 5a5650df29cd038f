/*
 * Holder for one coupon record with twelve string fields, each behind a getter and setter, with no
 * validation or conversion.
 */
package com.et.familymatter.beans;

/**
 * Only the implicit no-argument constructor exists, so each field stays null until it is set.
 */
public class TicketInfo {
	String id;
	String uid;
	String coupontype;
	String guize;
	/**
	 * c_price, man and coupon_num are text, so any sum or comparison must parse them first;
	 * compared as strings, "10".compareTo("9") is negative, which puts "10" before "9".
	 */
	String c_price;
	/**
	 * The *_bof and *_eof fields are unrelated strings; no setter checks one against another.
	 */
	String coupon_bof;
	String coupon_eof;
	String shiyong_bof;
	String guoqi_eof;
	String man;
	String coupon_num;
	String c_ctime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCoupontype() {
		return coupontype;
	}

	public void setCoupontype(String coupontype) {
		this.coupontype = coupontype;
	}

	public String getGuize() {
		return guize;
	}

	public void setGuize(String guize) {
		this.guize = guize;
	}

	public String getC_price() {
		return c_price;
	}

	public void setC_price(String c_price) {
		this.c_price = c_price;
	}

	public String getCoupon_bof() {
		return coupon_bof;
	}

	public void setCoupon_bof(String coupon_bof) {
		this.coupon_bof = coupon_bof;
	}

	public String getCoupon_eof() {
		return coupon_eof;
	}

	public void setCoupon_eof(String coupon_eof) {
		this.coupon_eof = coupon_eof;
	}

	public String getShiyong_bof() {
		return shiyong_bof;
	}

	public void setShiyong_bof(String shiyong_bof) {
		this.shiyong_bof = shiyong_bof;
	}

	public String getGuoqi_eof() {
		return guoqi_eof;
	}

	public void setGuoqi_eof(String guoqi_eof) {
		this.guoqi_eof = guoqi_eof;
	}

	public String getMan() {
		return man;
	}

	public void setMan(String man) {
		this.man = man;
	}

	public String getCoupon_num() {
		return coupon_num;
	}

	public void setCoupon_num(String coupon_num) {
		this.coupon_num = coupon_num;
	}

	public String getC_ctime() {
		return c_ctime;
	}

	public void setC_ctime(String c_ctime) {
		this.c_ctime = c_ctime;
	}

}
