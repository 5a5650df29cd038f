/*
 * Tests the shared plumbing beneath the screens: the JSON helpers, the request threads that report
 * to a handler, the pull-to-refresh list and its end-of-list callback, and the date-time wheel.
 * Each piece is built alone on a bare activity rather than reached through app screens. The
 * backend's replies are used only where a piece talks to the network, and the main looper is idled
 * wherever results arrive through it.
 */
package com.et.familymatter.plumbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.et.familymatter.AppTest;
import com.et.familymatter.beans.ShangPuInfo;
import com.et.familymatter.beans.ShopCart;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.datetime.JudgeDate;
import com.et.familymatter.datetime.WheelMain;
import com.et.familymatter.myviews.MyTopListView;
import com.et.familymatter.threads.getDateThread;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.LoadDialogDao;
import com.zenlania.shouye.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlumbingTest extends AppTest {

	/** Nested values come back as JSON text, and beans are filled from the keys, numbers included. */
	@Test
	public void jsonNestingAndBeans() throws Exception {
		// The reply's info object holds a data array of shop objects.
		String reply = post("shop/index/shoplist/page/1", "shopclass", "1", "alt", "39.93", "lng", "116.42");
		// getOnedata returns the nested object as text, so its result can be passed to getOnedata
		// again.
		String data = JsonDealTool.getOnedata(JsonDealTool.getOnedata(reply, "info"), "data");
		String[] rows = JsonDealTool.getArray(data);
		JSONObject first = new JSONObject(rows[0]);
		ShangPuInfo shop = JsonDealTool.json2Bean(rows[0], ShangPuInfo.class);
		assertEquals(first.getString("userid"), shop.getUserid());
		assertEquals(first.getString("shopname"), shop.getShopname());
		// Numeric keys fill the double fields exactly, hence the zero tolerance.
		assertEquals(first.getDouble("scoordx"), shop.getScoordx(), 0);
		assertEquals(first.getDouble("scoordy"), shop.getScoordy(), 0);
		// shop_id is filled from a number and p_num from a string. The check and p_id keys are
		// absent, so those fields keep false and null.
		ShopCart line = JsonDealTool.json2Bean("{\"shop_id\":7,\"p_num\":\"2\",\"p_price\":\"5\"}", ShopCart.class);
		assertEquals(7, line.getShop_id());
		assertEquals("2", line.getP_num());
		assertFalse(line.isCheck());
		assertNull(line.getP_id());
	}

	/** A reply reaches the handler as message ok with the body under "result", the dialog shown meanwhile; a failed request as message fail. */
	@Test
	public void threadsSendOkAndFail() {
		Activity a = Robolectric.setupActivity(Activity.class);
		final List<Message> got = new ArrayList<Message>();
		// The handler runs on the main looper, so messages land only when await idles it.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// The message is copied because the looper recycles the original once
				// handleMessage returns.
				got.add(Message.obtain(msg));
			}
		};
		LoadDialogDao dialog = new LoadDialogDao(a, "加载中...");
		AjaxParams params = new AjaxParams();
		params.put("shopid", "1");
		// 912 and 913 are the message codes for success and failure.
		new getDateThread(a, handler, dialog, 912, 913).thread(UrlConstants.IP + "shop/index/getnotice", params);
		// The dialog is already showing when thread returns, before any reply.
		assertTrue(dialog.isShowing());
		await(() -> got.size() == 1);
		assertEquals(912, got.get(0).what);
		// The body matches what the same request returns when posted directly.
		assertEquals(post("shop/index/getnotice", "shopid", "1"), got.get(0).getData().getString("result"));
		assertFalse(dialog.isShowing());
		// Nothing normally listens on local port 1, so the request fails and code 461 arrives.
		new getDateThreadNodialog(a, handler, 460, 461).thread("http://127.0.0.1:1/ordinary.php/x");
		await(() -> got.size() == 2);
		assertEquals(461, got.get(1).what);
	}

	private static MotionEvent touch(int action, float x, float y) {
		// Down time and meta state are 0; only the action and position matter to the list.
		return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
	}

	/** Pulling the list's top down and letting go refreshes; at rest with its last row shown, the numbers give the screens' end. */
	@Test
	public void listRefreshAndEnd() {
		Activity a = Robolectric.setupActivity(Activity.class);
		final MyTopListView lv = new MyTopListView(a, Robolectric.buildAttributeSet().build());
		// calls[0] counts refreshes. calls[1] holds first + visible from the last end callback, or
		// -1 before any.
		final int[] calls = { 0, -1 };
		lv.setonRefreshListener(() -> calls[0]++);
		lv.setonaBottomListener((first, state, visible) -> calls[1] = first + visible);
		// With these two footers, first + visible at the end is the 20 rows plus 2, as checked
		// below.
		lv.addFooterView(View.inflate(a, R.layout.moredata, null));
		lv.addFooterView(View.inflate(a, R.layout.moredata, null));
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 20; i++) {
			rows.add("row " + i);
		}
		lv.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, rows) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				// Fixed 100-pixel rows make 20 rows overflow the screen, so the list has an end to
				// scroll to.
				v.setLayoutParams(new AbsListView.LayoutParams(-1, 100));
				return v;
			}
		});
		a.setContentView(lv);
		shadowOf(Looper.getMainLooper()).idle();

		// A 390-pixel downward drag from the top, then release, must trigger exactly one refresh.
		lv.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		lv.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 400));
		lv.onTouchEvent(touch(MotionEvent.ACTION_UP, 10, 400));
		assertEquals(1, calls[0]);
		TextView tips = (TextView) lv.findViewById(R.id.head_tipsTextView);
		assertEquals("正在刷新...", tips.getText().toString());
		// onRefreshComplete resets the header text for the next pull.
		lv.onRefreshComplete();
		assertEquals("下拉刷新", tips.getText().toString());

		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// At the top, the end callback counts fewer than all rows.
		assertTrue(calls[1] - 2 < 20);
		// Selecting the last item scrolls to the end, and idling lays the list out before the idle
		// state is reported.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(20, calls[1] - 2);
	}

	/** The picker's text is what FirmOrderActivity parses; the day fits the month the wheel is dragged to. */
	@Test
	public void wheelTime() {
		Activity a = Robolectric.setupActivity(Activity.class);
		View view = View.inflate(a, R.layout.timepicker, null);
		WheelMain wheel = new WheelMain(view, true);
		wheel.screenheight = 800;
		// Months are zero-based, so 0 is January and the wheel starts at 2024-01-31 09:07.
		wheel.initDateTimePicker(2024, 0, 31, 9, 7);
		a.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024-01-31 09:07", wheel.getTime());
		View month = view.findViewById(R.id.month);
		// Assumes the month wheel shows five rows, so one row's height is a fifth of the wheel.
		int row = month.getHeight() / 5;
		// Dragging up by one row moves the month to February. 31 does not fit, and 2024 is a leap
		// year, so the day becomes 29.
		month.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 3 * row));
		month.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 5, 2 * row));
		assertEquals("2024-02-29 09:07", wheel.getTime());
		// The text must still parse with the yyyy-MM-dd HH:mm pattern.
		assertTrue(JudgeDate.isDate(wheel.getTime(), "yyyy-MM-dd HH:mm"));
	}
}
