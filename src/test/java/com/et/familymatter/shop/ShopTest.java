/*
 * Robolectric tests for the shopping cart, order confirmation and my shop orders. `openCart` fills
 * a fresh user's cart through `post`, opens the cart screen and stores it in the `cart` and
 * `shops` fields, which the other helpers read, so it must be called first. Cart shops are told
 * apart by their number of lines, and totals and quantities on screen are checked against the
 * server's cart and order replies. `order` creates orders directly on the server to fill the
 * my-orders list, whose paging and refresh are then driven by touch and scroll events.
 */
package com.et.familymatter.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.et.familymatter.AppTest;
import com.et.familymatter.activitys.FirmOrderActivity;
import com.et.familymatter.activitys.HomePageActivity;
import com.et.familymatter.activitys.InformationActivity;
import com.et.familymatter.activitys.MyValuesActivity;
import com.et.familymatter.activitys.ShopPingCartActivity;
import com.et.familymatter.activitys.ZhiFuActivity;
import com.et.familymatter.myviews.MyTopListView;
import com.zenlania.shouye.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends AppTest {
	/**
	 * Set only by `openCart`; null before it, and every helper below depends on it.
	 */
	ShopPingCartActivity cart;
	ListView shops;

	// goods: p_id, p_num pairs put in a fresh user's cart; then my tab's 购物车
	private void openCart(String... goods) {
		HomePageActivity home = start();
		// Reads the arguments in pairs, so an odd count would index past the end.
		for (int i = 0; i < goods.length; i += 2) {
			post("shop/cart/add", "uid", userid, "p_id", goods[i], "p_num", goods[i + 1]);
		}
		click(home, R.id.user_rbtn);
		click(home, R.id.rel_gwc);
		cart = next(home, ShopPingCartActivity.class);
		shops = (ListView) cart.findViewById(R.id.list_shop);
		// Waits until shop rows are laid out, because the helpers read children, not adapter
		// items.
		await(() -> shops.getChildCount() > 0);
	}

	// the shop row of n lines, every line showing
	private View shop(int n) {
		// Finds the shop whose inner list has n items and asserts that all n are laid out as
		// children. If two shops have the same count, the first one wins.
		for (int i = 0; i < shops.getChildCount(); i++) {
			ListView lines = (ListView) shops.getChildAt(i).findViewById(R.id.list_dingdan);
			if (lines.getAdapter().getCount() == n) {
				assertEquals(n, lines.getChildCount());
				return shops.getChildAt(i);
			}
		}
		throw new AssertionError("no shop of " + n + " lines");
	}

	/**
	 * `i` is a child index of the inner list, valid because `shop` has asserted that every line is
	 * showing.
	 */
	private View line(int n, int i, int id) {
		return ((ListView) shop(n).findViewById(R.id.list_dingdan)).getChildAt(i).findViewById(id);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private String total(int n) {
		return text(shop(n).findViewById(R.id.tv_spsprice));
	}

	/**
	 * Reads the quantity of the i-th line of the server's cart reply.
	 */
	private String cartNum(int i) throws Exception {
		return new JSONObject(post("shop/cart/getcart", "uid", userid)).getJSONArray("info").getJSONObject(i)
				.getString("p_num");
	}

	private FirmOrderActivity settle(int n) {
		shop(n).findViewById(R.id.btn_js).performClick();
		// Settling is asynchronous: it waits first for the started activity and then for the
		// progress dialog to close.
		await(() -> shadowOf(cart).peekNextStartedActivity() != null);
		FirmOrderActivity order = next(cart, FirmOrderActivity.class);
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		return order;
	}

	@Test
	public void cartTotalsOfTickedLinesAndQuantities() throws Exception {
		// 苹果 12 x1 and 香蕉 6 x2 of one shop, 西红柿 8 of another
		openCart("1", "1", "2", "2", "5", "1");
		assertEquals(2, shops.getChildCount());
		// Nothing is ticked at first, so the total is 0. Ticking 苹果 12 × 1 gives 12, and adding 香蕉
		// 6 × 2 gives 24.
		assertEquals("0", total(2));
		line(2, 0, R.id.cb_check).performClick();
		await(() -> total(2).equals("12"));
		line(2, 1, R.id.cb_check).performClick();
		await(() -> total(2).equals("24"));
		assertEquals("0", total(1));

		// Plus on 苹果 makes 12 × 2 + 12 = 36. The wait for the dialog to close ensures the server
		// has the new quantity of 2.
		line(2, 0, R.id.jia).performClick();
		await(() -> total(2).equals("36") && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("2", text(line(2, 0, R.id.tv_num)));
		assertEquals("2", cartNum(0));
		// Minus on 香蕉 makes 24 + 6 × 1 = 30, and the server shows 1 for it and still 2 for 苹果.
		line(2, 1, R.id.jian).performClick();
		await(() -> total(2).equals("30") && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("1", text(line(2, 1, R.id.tv_num)));
		assertEquals("1", cartNum(1));
		assertEquals("2", cartNum(0));
		// refused at 1: the row keeps 1 and shows why
		line(2, 1, R.id.jian).performClick();
		await(() -> "商品数量不能小于1".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", text(line(2, 1, R.id.tv_num)));
		assertEquals("30", total(2));

		// the order holds the two ticked lines of this shop, at their total
		FirmOrderActivity order = settle(2);
		// The order carries the ticked total of 30, and the server holds its two lines, p_id 1 and
		// p_id 2, in that order.
		assertEquals("30", text(order.findViewById(R.id.tv_ddhj)));
		JSONArray lines = new JSONObject(post("shoporder/order/get_order_info", "uid", userid, "order_sn",
				text(order.findViewById(R.id.tv_dpnum)))).getJSONObject("info").getJSONArray("data");
		assertEquals(2, lines.length());
		assertEquals("1", lines.getJSONObject(0).getString("p_id"));
		assertEquals("2", lines.getJSONObject(1).getString("p_id"));
	}

	@Test
	public void orderConfirmation() throws Exception {
		// 苹果 × 2 at 12 each gives 24.
		openCart("1", "2");
		line(1, 0, R.id.cb_check).performClick();
		await(() -> total(1).equals("24"));
		FirmOrderActivity order = settle(1);
		String sn = text(order.findViewById(R.id.tv_dpnum));
		assertEquals("24", text(order.findViewById(R.id.tv_ddhj)));
		// A user with no address gets an empty pickup field, and tapping it opens the profile
		// screen.
		assertEquals("", text(order.findViewById(R.id.tv_qhdz)));
		order.findViewById(R.id.tv_qhdz).performClick();
		assertEquals(InformationActivity.class.getName(),
				shadowOf(order).getNextStartedActivity().getComponent().getClassName());

		// The address is set on the server, and the screen is rebuilt from the same intent so that
		// it reads the address again.
		post("user/usercenter/modusercontent", "userid", userid, "username", "", "usermobi", phone, "useraddr", "和平路1号");
		FirmOrderActivity again = Robolectric.buildActivity(FirmOrderActivity.class, order.getIntent()).setup().get();
		await(() -> text(again.findViewById(R.id.tv_qhdz)).equals("和平路1号"));
		// After tapping `ataaw2`, `tv_qusj` opens a time picker; accepting its preset writes
		// yyyy-MM-dd HH:mm.
		click(again, R.id.ataaw2);
		click(again, R.id.tv_qusj);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String time = text(again.findViewById(R.id.tv_qusj));
		assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// Paying passes the total and the order number to the payment screen. The server then
		// lists this order first among the `ywc` orders, with the address just set.
		click(again, R.id.bt_pay);
		await(() -> shadowOf(again).peekNextStartedActivity() != null);
		ZhiFuActivity pay = next(again, ZhiFuActivity.class);
		assertEquals("24", pay.getIntent().getStringExtra("price"));
		assertEquals(sn, pay.getIntent().getStringExtra("order_sn"));
		JSONObject done = new JSONObject(post("shoporder/order/order_list_ywc", "uid", userid)).getJSONObject("info")
				.getJSONArray("data").getJSONObject(0);
		assertEquals(sn, done.getString("order_sn"));
		assertEquals("和平路1号", new JSONObject(post("shoporder/order/get_order_info", "uid", userid, "order_sn", sn))
				.getJSONObject("info").getString("address"));
	}

	/**
	 * Adds one of p_id 3 and places an order from the rec_id of the first cart line, returning the
	 * new order number.
	 */
	private String order() throws Exception {
		post("shop/cart/add", "uid", userid, "p_id", "3", "p_num", "1");
		String rec = new JSONObject(post("shop/cart/getcart", "uid", userid)).getJSONArray("info").getJSONObject(0)
				.getString("rec_id");
		return new JSONObject(post("shoporder/order/setorder", "uid", userid, "rec_id_arr[]", rec))
				.getJSONObject("info").getString("order_sn");
	}

	/**
	 * Child 0 is the list's header, so child 1 is the first order row.
	 */
	private static String first(MyTopListView lv) {
		return text(lv.getChildAt(1).findViewById(R.id.tv_ddid));
	}

	@Test
	public void myShopOrders() throws Exception {
		HomePageActivity home = start();
		String sn = order();
		// Settling the first order takes it off the first tab; the 11 orders after it fill that
		// tab's pages.
		post("shoporder/order/settlement", "uid", userid, "order_sn", sn, "get_type", "1", "address", "", "get_ptime", "");
		for (int i = 0; i < 11; i++) {
			order();
		}
		click(home, R.id.user_rbtn);
		click(home, R.id.rel_jsq);
		MyValuesActivity values = next(home, MyValuesActivity.class);
		MyTopListView lv = (MyTopListView) values.findViewById(R.id.list_values);
		// the header, 10 rows, the footer
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 12);

		// An order placed after the list loaded shows up only after a refresh.
		String newest = order();
		long t = SystemClock.uptimeMillis();
		// Moves from y 0 to 600 and a release, with no down event, make the pull the list takes as
		// refresh. The newest order then tops the list, which still has 10 rows.
		for (int y : new int[] { 0, 600 }) {
			lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
		}
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 600, 0));
		await(() -> first(lv).equals(newest));
		assertEquals(12, lv.getAdapter().getCount());

		// Idle state 0 at the last row loads the next page. The 12 unsettled orders plus header
		// and footer make 14.
		lv.setSelection(lv.getCount() - 1);
		await(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		lv.onScrollStateChanged(lv, 0);
		await(() -> lv.getAdapter().getCount() == 14);

		((ViewGroup) values.findViewById(R.id.values_content)).getChildAt(1).performClick();
		await(() -> lv.getAdapter().getCount() == 3);
		assertEquals(sn, first(lv));
	}
}
