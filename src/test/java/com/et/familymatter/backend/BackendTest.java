package com.et.familymatter.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.et.familymatter.AppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackendTest extends AppTest {

	static JSONObject reply(String body, String errorCode) throws Exception {
		JSONObject r = new JSONObject(body);
		assertEquals(body, errorCode, r.getString("errorCode"));
		return r;
	}

	@Test
	public void registerNeedsTheSentCodeAndAFreePhoneAndLoginThePassword() throws Exception {
		String mobile = "13512340000";
		post("user/login/sendsms", "mobile", mobile);
		String code = server().lastCode(mobile);
		String wrong = code.equals("111111") ? "222222" : "111111";
		reply(post("user/login/reg", "usermobi", mobile, "mcode", wrong, "pwd", "abc"), "1");
		String userid = reply(post("user/login/reg", "usermobi", mobile, "mcode", code, "pwd", "abc"), "0")
				.getJSONObject("info").getString("userid");
		assertEquals("该手机号已注册", reply(post("user/login/reg", "usermobi", mobile, "mcode", code, "pwd", "x"), "1")
				.getString("eMsg"));
		assertEquals("密码错误", reply(post("user/login/login", "usermobi", mobile, "pwd", "abd"), "1").getString("eMsg"));
		assertEquals(userid, reply(post("user/login/login", "usermobi", mobile, "pwd", "abc"), "0")
				.getJSONObject("info").getString("userid"));
	}

	/** Rows nearest the request's position first over every page, the last page short of listrows. */
	@Test
	public void listsAreNearestFirstAndPaged() throws Exception {
		String[][] lists = { { "user/usercenter/findserviceuser", "servicetype", "7" },
				{ "shop/index/shoplist", "shopclass", "1" } };
		for (String[] l : lists) {
			double last = 0;
			int rows = 0;
			for (int page = 1; page <= 2; page++) {
				JSONObject info = reply(post(l[0] + "/page/" + page, l[1], l[2], "alt", "39.93", "lng", "116.42"), "0")
						.getJSONObject("info");
				assertEquals(l[2], info.getJSONObject("where").getString(l[1]));
				JSONArray data = info.getJSONArray("data");
				int listrows = Integer.parseInt(info.getJSONObject("fpage").getString("listrows"));
				assertTrue(page == 1 ? data.length() == listrows : data.length() < listrows);
				for (int i = 0; i < data.length(); i++, rows++) {
					double juli = Double.parseDouble(data.getJSONObject(i).getString("juli"));
					assertTrue(juli >= last);
					last = juli;
				}
			}
			assertEquals(l[0], info(l).getJSONObject("fpage").getString("total"), "" + rows);
			JSONObject far = info(l).getJSONArray("data").getJSONObject(0);
			JSONObject first = reply(post(l[0], l[1], l[2], "alt", far.getString("scoordy"), "lng",
					far.getString("scoordx")), "0").getJSONObject("info").getJSONArray("data").getJSONObject(0);
			assertEquals(far.getString("userid"), first.getString("userid"));
			assertEquals("0.0", first.getString("juli"));
		}
	}

	static JSONObject info(String[] l) throws Exception {
		return reply(post(l[0] + "/2", l[1], l[2]), "0").getJSONObject("info");
	}
}
