/*
 * Robolectric tests for the shop screens: shop lists by category with paging, refresh and
 * collecting, a shop's page, a goods item's page, my follows, and shop coupons. The helpers unwrap
 * header-wrapped adapters, so that row counts and positions refer to data rows only. `shop` and
 * `banana` chain the navigation home → shop list → 鲜果坊 → category → 香蕉, so later tests begin deep
 * in the flow. Server state is set up and checked through `post` with the same `userid` that the
 * screens use.
 */
package com.et.familymatter.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.et.familymatter.AppTest;
import com.et.familymatter.activitys.AttentionActivity;
import com.et.familymatter.activitys.GoodsInfoActivity;
import com.et.familymatter.activitys.HomePageActivity;
import com.et.familymatter.activitys.MerchantsActivity;
import com.et.familymatter.activitys.MyWalletActivity;
import com.et.familymatter.activitys.ShangpinFenLei;
import com.et.familymatter.activitys.ShopPingCartActivity;
import com.et.familymatter.activitys.TicketActivity;
import com.et.familymatter.activitys.XiaopuActivity;
import com.et.familymatter.beans.ShangPuInfo;
import com.zenlania.shouye.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest extends AppTest {

	/**
	 * A list with header or footer views wraps its adapter; the wrapped one gives data rows only,
	 * so position 0 is the first shop.
	 */
	static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/**
	 * Returns -1 while no adapter is set, so `await` can poll before loading without a null error.
	 */
	static int count(ListView lv) {
		return rows(lv) == null ? -1 : rows(lv).getCount();
	}

	/**
	 * Builds a fresh view for data row i and returns its child with `id`, ready to be clicked.
	 */
	static View row(ListView lv, int i, int id) {
		return rows(lv).getView(i, null, lv).findViewById(id);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The toast a tap brings, once its reply is in. */
	static String toast(View v) {
		int n = ShadowToast.shownToastCount();
		v.performClick();
		await(() -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The list scrolled to its last row, at rest. */
	static void toEnd(ListView lv) {
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		((AbsListView.OnScrollListener) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Near the top, one long drag down: the list reaches its top, then its header is pulled and let go. */
	static void pull(ListView lv) {
		// Jumping straight to position 0 puts the list at its top. Of the drag from y 10 to 1200,
		// the first moves can be taken by the list's scrolling and the rest pull the header,
		// before the release at 1200.
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		int[] moves = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		int[] ys = { 10, 600, 600, 1200, 1200 };
		for (int i = 0; i < moves.length; i++) {
			lv.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), moves[i], 10, ys[i], 0));
		}
	}

	/**
	 * Opens the shop list behind `link` and waits for exactly `n` shops to load.
	 */
	XiaopuActivity shops(HomePageActivity home, int link, int n) {
		click(home, link);
		XiaopuActivity x = next(home, XiaopuActivity.class);
		ListView lv = (ListView) x.findViewById(R.id.list_xiaopu);
		await(() -> count(lv) == n);
		return x;
	}

	/** 鲜果坊's page, from the first shop list. */
	MerchantsActivity shop(HomePageActivity home) {
		// The first category's first page has 20 shops. The loop scans them for 鲜果坊 and has no
		// bound, so that shop must be present.
		XiaopuActivity x = shops(home, R.id.rel_jsxp, 20);
		ListView lv = (ListView) x.findViewById(R.id.list_xiaopu);
		int i = 0;
		while (!((ShangPuInfo) rows(lv).getItem(i)).getShopname().equals("鲜果坊")) {
			i++;
		}
		row(lv, i, R.id.relat_xiaopu).performClick();
		MerchantsActivity m = next(x, MerchantsActivity.class);
		AdapterView<?> hl = (AdapterView<?>) m.findViewById(R.id.viewpager1);
		AdapterView<?> grid = (AdapterView<?>) m.findViewById(R.id.grid);
		// The page is ready only when both the recommended strip and the category grid have
		// adapters and the hours and notice have been filled.
		await(() -> hl.getAdapter() != null && grid.getAdapter() != null && !text(m, R.id.tv_kstime).isEmpty()
				&& !text(m, R.id.tv_notice).isEmpty());
		return m;
	}

	@Test
	public void shopsOfAClassPagedToTheLast() {
		HomePageActivity home = start();
		XiaopuActivity x = shops(home, R.id.rel_jsxp, 20);
		assertEquals("家特供", text(x, R.id.tv_title));
		ListView lv = (ListView) x.findViewById(R.id.list_xiaopu);
		for (int i = 0; i < 20; i++) {
			String juli = ((ShangPuInfo) rows(lv).getItem(i)).getJuli();
			// The row shows the distance up to its first dot. For example, a juli of "1.25" shows
			// as "1".
			assertEquals(juli.split("\\.")[0], ((TextView) row(lv, i, R.id.tv_dpjuli)).getText().toString());
		}
		toEnd(lv);
		// The first category has 22 shops, so the second page adds 2; going to the end again
		// yields 无新数据.
		await(() -> count(lv) == 22);
		toEnd(lv);
		assertEquals("无新数据", ShadowToast.getTextOfLatestToast());
		pull(lv);
		await(() -> count(lv) == 20);

		ShangPuInfo first = (ShangPuInfo) rows(lv).getItem(0);
		// The second tap on the same shop is refused with 您已收藏该店铺.
		assertEquals("收藏店铺成功", toast(row(lv, 0, R.id.ib_shoucang)));
		assertEquals("您已收藏该店铺", toast(row(lv, 0, R.id.ib_shoucang)));
		row(lv, 0, R.id.relat_xiaopu).performClick();
		assertEquals(first.getUserid(), next(x, MerchantsActivity.class).getIntent().getStringExtra("shopid"));
		// Position 1 of the list is data row 0, and the last position is not a shop, so that click
		// starts nothing.
		lv.performItemClick(null, 1, 1);
		assertEquals(first.getUserid(), shadowOf(x).getNextStartedActivity().getStringExtra("shopid"));
		lv.performItemClick(null, lv.getCount() - 1, 0);
		assertNull(shadowOf(x).getNextStartedActivity());
		// back on the list, it is touched while its reload is on the way
		new Instrumentation().callActivityOnResume(x);
		lv.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10,
				lv.getChildAt(3).getTop() + 1, 0));
		await(() -> count(lv) == 20);

		// The second category, `rel_lssp`, has 3 shops under the title 优选店.
		XiaopuActivity y = shops(home, R.id.rel_lssp, 3);
		assertEquals("优选店", text(y, R.id.tv_title));
	}

	@Test
	public void aShopsPage() {
		MerchantsActivity m = shop(start());
		assertEquals("新鲜水果每日到店，满50元送货上门", text(m, R.id.tv_notice));
		assertEquals("07:30", text(m, R.id.tv_kstime));
		assertEquals("21:30", text(m, R.id.tv_jstime));
		int[] badges = { R.id.xs1, R.id.hd1, R.id.sh1, R.id.tq1 };
		for (int i = 0; i < 4; i++) {
			// Of the four badges, only the third, `sh1`, is hidden for this shop.
			assertEquals(i == 2 ? View.GONE : View.VISIBLE, m.findViewById(badges[i]).getVisibility());
		}
		// the page scrolls down to its categories, shown by name
		AdapterView<?> grid = (AdapterView<?>) m.findViewById(R.id.grid);
		((ScrollView) grid.getParent().getParent()).fullScroll(View.FOCUS_DOWN);
		shadowOf(Looper.getMainLooper()).idle();
		View cell = grid.getChildAt(1);
		assertTrue(cell.getGlobalVisibleRect(new Rect()));
		assertEquals("果切拼盘", ((TextView) cell.findViewById(R.id.grid_title)).getText().toString());
		grid.performItemClick(null, 1, 1);
		// Grid cell 1 is the category 果切拼盘, with catid "2".
		assertEquals("2", next(m, ShangpinFenLei.class).getIntent().getStringExtra("catid"));

		// each recommended item opens itself
		AdapterView<?> hl = (AdapterView<?>) m.findViewById(R.id.viewpager1);
		// The recommended items carry ids 1, 2 and 4, each opened with this shop's id, 201.
		String[] ids = { "1", "2", "4" };
		for (int i = 0; i < 3; i++) {
			hl.performItemClick(null, i, i);
			Intent goods = shadowOf(m).getNextStartedActivity();
			assertEquals(ids[i], goods.getStringExtra("id"));
			assertEquals("201", goods.getStringExtra("shopid"));
		}
		click(m, R.id.bt_ghdz);
		assertEquals("201", next(m, TicketActivity.class).getIntent().getStringExtra("shopid"));
		click(m, R.id.bt_sjyy);
		// The shop's phone is dialed only after the confirm dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000201", call.getDataString());
	}

	GoodsInfoActivity banana(MerchantsActivity m) {
		((AdapterView<?>) m.findViewById(R.id.grid)).performItemClick(null, 0, 0);
		ShangpinFenLei f = next(m, ShangpinFenLei.class);
		ListView lv = (ListView) f.findViewById(R.id.listview);
		await(() -> count(lv) == 3);
		lv.performItemClick(null, 1, 1);
		return next(f, GoodsInfoActivity.class);
	}

	@Test
	public void aGoodsItemFollowedAndPutInTheCart() throws Exception {
		GoodsInfoActivity g = banana(shop(start()));
		await(() -> !text(g, R.id.tv_spname).isEmpty());
		assertEquals("香蕉 ￥6 进口香蕉，自然熟", text(g, R.id.tv_spname) + " " + text(g, R.id.tv_spprice) + " " + text(g, R.id.tv_twxq));
		assertEquals("收藏商品成功", toast(g.findViewById(R.id.bt_collect)));
		assertEquals("您已收藏该商品", toast(g.findViewById(R.id.bt_collect)));
		// Each add tap raises the cart quantity, so after two taps the cart has a single line for
		// p_id 2 with quantity 2.
		assertEquals("加入购物车成功", toast(g.findViewById(R.id.LinearLayout6)));
		assertEquals("加入购物车成功", toast(g.findViewById(R.id.LinearLayout6)));
		JSONObject line = new JSONObject(post("shop/cart/getcart", "uid", userid)).getJSONArray("info").getJSONObject(0);
		assertEquals("2 2", line.getString("p_id") + " " + line.getString("p_num"));
		click(g, R.id.bt_shoppingcar);
		next(g, ShopPingCartActivity.class);
		// Back closes the goods page.
		click(g, R.id.ib_back);
		assertTrue(g.isFinishing());
	}

	@Test
	public void myFollows() {
		HomePageActivity home = start();
		// Eleven followed shops, 201 to 211, fill a page of 10 and a second page of 1. Goods 1 and
		// 5 fill the goods tab.
		for (int i = 201; i <= 211; i++) {
			post("collection/shop/collecadd", "userid", userid, "shopid", "" + i);
		}
		post("collection/goods/collecadd", "u_pid", userid, "p_id", "1");
		post("collection/goods/collecadd", "u_pid", userid, "p_id", "5");
		click(home, R.id.rel_wdgz);
		AttentionActivity a = next(home, AttentionActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.list_attention);
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.attention_content);
		await(() -> count(lv) == 10);
		toEnd(lv);
		await(() -> count(lv) == 11);
		// a shop without a logo, drawn into a row that showed one
		Object s = rows(lv).getItem(0);
		assertNull(image(redrawn(lv, 1, () -> setField(s, "logo", "")), R.id.iv_pic));

		tabs.getChildAt(1).performClick();
		await(() -> count(lv) == 2);
		// Returning to the shop tab shows 11 at once, with no wait, so the earlier shop rows come
		// back without a new load.
		tabs.getChildAt(0).performClick();
		assertEquals(11, count(lv));
		row(lv, 0, R.id.relataction).performClick();
		next(a, MerchantsActivity.class);

		tabs.getChildAt(1).performClick();
		// Goods row 1 is the one for p_id 5, the second one followed.
		row(lv, 1, R.id.rel_goods).performClick();
		assertEquals("5", next(a, GoodsInfoActivity.class).getIntent().getStringExtra("id"));
		// Unfollowing goods row 0 and refreshing leaves 1 followed item.
		assertEquals("已取消关注", toast(row(lv, 0, R.id.ib_delgoods)));
		pull(lv);
		await(() -> count(lv) == 1);
	}

	@Test
	public void couponsClaimedOnceByTheirRule() {
		HomePageActivity home = start();
		MerchantsActivity m = shop(home);
		click(m, R.id.bt_ghdz);
		ListView lv = (ListView) next(m, TicketActivity.class).findViewById(R.id.list_ticket);
		// This shop offers 2 coupons; the first allows one claim per day, so a second claim that
		// day is refused.
		await(() -> count(lv) == 2);
		assertEquals("每天领取一张", ((TextView) row(lv, 0, R.id.tv_lqgz)).getText().toString());
		assertEquals("领取成功", toast(row(lv, 0, R.id.bt_lqticket)));
		assertEquals("今天已领取过该优惠券", toast(row(lv, 0, R.id.bt_lqticket)));
		assertEquals("领取成功", toast(row(lv, 1, R.id.bt_lqticket)));
		toEnd(lv);
		assertEquals("无新数据", ShadowToast.getTextOfLatestToast());
		ListAdapter before = rows(lv);
		pull(lv);
		// A refresh sets a new adapter, so waiting for a different instance with 2 rows proves
		// that it reloaded and did not keep the old one.
		await(() -> rows(lv) != before && count(lv) == 2);

		click(home, R.id.user_rbtn);
		click(home, R.id.rel_qb);
		MyWalletActivity w = next(home, MyWalletActivity.class);
		click(w, R.id.rel_dpyhq);
		ListView all = (ListView) next(w, TicketActivity.class).findViewById(R.id.list_ticket);
		// The wallet's coupon list for this user holds 3 entries.
		await(() -> count(all) == 3);
	}
}
