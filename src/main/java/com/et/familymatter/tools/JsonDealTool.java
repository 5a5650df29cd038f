/*
 * Parses reply texts with org.json in three ways: one key's value, an array's elements as strings,
 * or a bean filled by reflection from an object's keys.
 */
package com.et.familymatter.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values out of reply texts and fills beans from JSON objects.
 */
public class JsonDealTool {

	/**
	 * The value of key as text; a nested object or array comes back as its JSON text.
	 */
	public static String getOnedata(String json, String key) throws JSONException {
		return new JSONObject(json).get(key).toString();
	}

	/**
	 * Returns each element of a JSON array text as a string. Nested objects and arrays become
	 * their JSON text, and an empty array gives an empty result.
	 */
	public static String[] getArray(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		String[] items = new String[array.length()];
		for (int i = 0; i < items.length; i++) {
			items[i] = array.get(i).toString();
		}
		return items;
	}

	/**
	 * A new bean whose String, double, int and boolean fields are filled from the keys of the
	 * same name; fields without a key keep their default.
	 */
	public static <T> T json2Bean(String json, Class<T> cls) throws JSONException {
		JSONObject object = new JSONObject(json);
		try {
			// cls needs an accessible no-argument constructor. Otherwise the reflective exception
			// is rethrown unchecked below.
			T bean = cls.newInstance();
			for (Field f : cls.getDeclaredFields()) {
				String k = f.getName();
				// Static fields are skipped. So are keys that are absent or hold JSON null, and
				// those fields keep whatever the constructor set.
				if (Modifier.isStatic(f.getModifiers()) || object.isNull(k)) {
					continue;
				}
				f.setAccessible(true);
				// Only these four exact types are filled. Any other field, including boxed Integer
				// or Double, is left alone.
				Class<?> t = f.getType();
				if (t == String.class) {
					f.set(bean, object.getString(k));
				} else if (t == double.class) {
					f.setDouble(bean, object.getDouble(k));
				} else if (t == int.class) {
					f.setInt(bean, object.getInt(k));
				} else if (t == boolean.class) {
					f.setBoolean(bean, object.getBoolean(k));
				}
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
