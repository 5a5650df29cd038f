package com.et.familymatter.beans;

/**
 * A line of a shop order (get_order_info data row).
 */
public class OrderInfo {
	String p_name;
	String p_price;
	String p_num;
}
