package com.et.familymatter.beans;

/**
 * A cart line (getcart row); check tells whether the line is ticked in the cart.
 */
public class ShopCart {
	int shop_id;
	String rec_id;
	String p_id;
	String p_name;
	String p_price;
	String p_num;
	String oneall_price;
	boolean check;

	public int getShop_id() {
		return shop_id;
	}

	public String getRec_id() {
		return rec_id;
	}

	public String getP_id() {
		return p_id;
	}

	public String getP_name() {
		return p_name;
	}

	public String getP_price() {
		return p_price;
	}

	public String getP_num() {
		return p_num;
	}

	public void setP_num(String p_num) {
		this.p_num = p_num;
	}

	public String getOneall_price() {
		return oneall_price;
	}

	public void setOneall_price(String oneall_price) {
		this.oneall_price = oneall_price;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
