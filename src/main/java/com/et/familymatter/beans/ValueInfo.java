/*
 * Holder for one order line with seven string fields, each behind a getter and setter.
 */
package com.et.familymatter.beans;

public class ValueInfo {
	String order_sn;
	String productname;
	String confirm_time;
	/**
	 * price and p_num are strings, so multiplying them needs both parsed first; null or blank text
	 * fails at that step.
	 */
	String price;
	String p_num;
	/**
	 * When looked up in ResultCode.pay_state, only "0" and "1" find a label; any other value gets
	 * null.
	 */
	String pay_status;
	String pic;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getConfirm_time() {
		return confirm_time;
	}

	public void setConfirm_time(String confirm_time) {
		this.confirm_time = confirm_time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getP_num() {
		return p_num;
	}

	public void setP_num(String p_num) {
		this.p_num = p_num;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

}
