/*
 * Static, process-wide cart state: an int, a list of string-keyed maps and a float.
 */
package com.et.familymatter.beans;

import java.util.ArrayList;
import java.util.Map;

public class Data {
	public static int arrayList_cart_id;
	public static ArrayList<Map<String, Object>> arrayList_cart = new ArrayList<Map<String, Object>>();
	public static float Allprice_cart; 
}
