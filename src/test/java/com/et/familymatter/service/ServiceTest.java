/*
 * Robolectric tests that walk the home-service screens against replies from `post`: the worker
 * list, a worker's details, quick and chosen-worker orders, collected workers and my orders across
 * tabs. Static helpers read a list's data rows, scroll to the end so the next page loads, pull
 * down to refresh, tap and wait for a toast, and confirm the latest alert dialog. Each test starts
 * from the home page with `start()` and moves on with `click` and `next`. Data a screen shows,
 * such as orders or collections, is posted before that screen opens, because the list is read when
 * it opens.
 */
package com.et.familymatter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.et.familymatter.AppTest;
import com.et.familymatter.activitys.HomePageActivity;
import com.et.familymatter.activitys.JishiActivity;
import com.et.familymatter.activitys.JishiInfoActivity;
import com.et.familymatter.activitys.MoreActivity;
import com.et.familymatter.activitys.MyJishiActivity;
import com.et.familymatter.activitys.MyZenlaniaActivity;
import com.et.familymatter.activitys.XiadanActivity;
import com.et.familymatter.activitys.XiadanMoreActivity;
import com.et.familymatter.activitys.ZhiFuActivity;
import com.et.familymatter.beans.JiaOneItem;
import com.et.familymatter.beans.JishiItem;
import com.et.familymatter.beans.MyjishiInfo;
import com.example.zhifu.PayDemoActivity;
import com.zenlania.shouye.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends AppTest {

	/**
	 * Walks every adapter position and keeps only non-null items, so positions that answer null,
	 * such as a header or footer view, drop out and the size equals the data rows. For example, a
	 * count of 22 with one header and one footer gives 20.
	 */
	static List<Object> rows(ListView lv) {
		List<Object> r = new ArrayList<Object>();
		for (int i = 0; i < lv.getCount(); i++) {
			if (lv.getItemAtPosition(i) != null) {
				r.add(lv.getItemAtPosition(i));
			}
		}
		return r;
	}

	/** Row i's view, with its buttons bound by the list's adapter. */
	static View row(ListView lv, int i) {
		// Data row i sits at adapter position i + 1, because position 0 is not a data row (the
		// tests also click position 1 for the first worker). A null convertView makes the adapter
		// build a fresh row, which carries the listeners the adapter binds.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	/**
	 * Selecting the last position and idling the looper lets the layout settle. The list's own
	 * idle-scroll callback is then called, and the list takes it as the cue to fetch the next
	 * page. The cast needs the list class to implement OnScrollListener.
	 */
	static void toEnd(ListView lv) {
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		((AbsListView.OnScrollListener) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Scrolls up in 200-pixel steps until the first row shows, capped at 50 steps so a list that
	 * stops moving cannot loop forever. It then replays down, move and up at x 10 from y 10 to y
	 * 600, a 590-pixel drag that the list reads as pull-to-refresh.
	 */
	static void pull(ListView lv) {
		for (int i = 0; i < 50 && lv.getFirstVisiblePosition() > 0; i++) {
			lv.scrollListBy(-200);
		}
		int[] moves = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < moves.length; i++) {
			lv.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), moves[i], 10, i == 0 ? 10 : 600, 0));
		}
	}

	/**
	 * The toast count is read before the click so that an older toast with the same text is not
	 * taken for the answer. The helper waits for any newer toast and returns the latest text.
	 */
	static String toast(View v) {
		int n = ShadowToast.shownToastCount();
		v.performClick();
		await(() -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Idling after the positive button lets work posted by its click handler, such as starting a
	 * call, run before the caller checks for it.
	 */
	static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly, with no key events; the screens read the field when their button is
	 * tapped.
	 */
	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** 找保洁 (type 7, 23 workers) from the home page. */
	JishiActivity workers(HomePageActivity home) {
		// `rel_zbj` opens the worker list, whose first page holds 20 of the 23 workers, so the
		// wait ends once that page is in.
		click(home, R.id.rel_zbj);
		JishiActivity j = next(home, JishiActivity.class);
		ListView lv = (ListView) j.findViewById(R.id.list_jishi);
		await(() -> rows(lv).size() == 20);
		return j;
	}

	/**
	 * Switches to the user tab before tapping `row`, because the row views live on that tab. It
	 * returns the activity that the tap started.
	 */
	Activity myTab(HomePageActivity home, int row, Class<? extends Activity> cls) {
		click(home, R.id.user_rbtn);
		click(home, row);
		return next(home, cls);
	}

	/**
	 * A null `juserid` posts to `averageorder` with an empty worker. Otherwise it posts to
	 * `worryoder` naming the worker. Service type 7 and a door time in 2030 are always sent; the
	 * reply text is returned.
	 */
	static String order(String uid, String juserid, String demand) {
		return post("homeorder/order/" + (juserid == null ? "averageorder" : "worryoder"), "userid", uid,
				"servicetype", "7", "doortime", "2030-01-01 09:00", "username", "张三", "phone", "13700000000",
				"address", "和平路1号", "demand", demand, "juserid", juserid == null ? "" : juserid);
	}

	@Test
	public void workersToTheLastPage() {
		JishiActivity j = workers(start());
		ListView lv = (ListView) j.findViewById(R.id.list_jishi);
		// The first trip to the end loads the last page, 20 + 3 = 23. The second finds nothing
		// new, toasts 无新数据 and leaves the count at 23.
		toEnd(lv);
		await(() -> rows(lv).size() == 23);
		toEnd(lv);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("无新数据", ShadowToast.getTextOfLatestToast());
		assertEquals(23, rows(lv).size());
		// The last position is not a data row, so clicking it must start no activity.
		lv.performItemClick(null, lv.getCount() - 1, 0);
		assertNull(shadowOf(j).getNextStartedActivity());
		// a worker without a photo, drawn into a row that showed one
		Object w = rows(lv).get(0);
		assertNull(image(redrawn(lv, 1, () -> setField(w, "userpic", "")), R.id.iv_picture));

		// Refreshing replaces the 23 rows with the first page of 20 again.
		pull(lv);
		await(() -> rows(lv).size() == 20);
		// `bt_ta2` asks for confirmation first. Only after `yes` is an ACTION_CALL to that
		// worker's mobile started.
		row(lv, 0).findViewById(R.id.bt_ta2).performClick();
		yes();
		Intent call = shadowOf(j).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + ((JishiItem) rows(lv).get(0)).getUsermobi(), call.getDataString());

		// The service line goes through the same confirm dialog before dialing its fixed number.
		click(j, R.id.rel_kefu);
		yes();
		assertEquals("tel:4000000000", shadowOf(j).getNextStartedActivity().getDataString());
	}

	@Test
	public void workerDetailsCollectAndUncollect() {
		JishiActivity j = workers(start());
		ListView lv = (ListView) j.findViewById(R.id.list_jishi);
		JishiItem w = (JishiItem) rows(lv).get(0);
		// Position 1 is data row 0, so this opens the details of `w`.
		lv.performItemClick(row(lv, 0), 1, 1);
		JishiInfoActivity info = next(j, JishiInfoActivity.class);
		// The details screen fills in asynchronously; the shown name matching `w` means its data
		// has loaded.
		await(() -> text(info, R.id.tv_name3).equals(w.getUsername()));
		String list = "collection/index/colleclist";
		// The collect button toggles. The first tap adds `w` to the server's collection list and
		// the second removes it, so these steps must run in this order, and the label returns to
		// 收藏.
		assertEquals("收藏成功", toast(info.findViewById(R.id.bt_collect2)));
		assertTrue(post(list, "userid", userid).contains("\"juserid\":\"" + w.getUserid() + "\""));
		assertEquals("已取消收藏", toast(info.findViewById(R.id.bt_collect2)));
		assertFalse(post(list, "userid", userid).contains(w.getUserid()));
		assertEquals("收藏", text(info, R.id.bt_collect2));
		click(info, R.id.rel_tell);
		assertEquals("tel:" + w.getUsermobi(), shadowOf(info).getNextStartedActivity().getDataString());

		// Ordering from the details screen carries the worker's name into the order form.
		click(info, R.id.rel_xiadann);
		XiadanMoreActivity x = next(info, XiadanMoreActivity.class);
		assertEquals(w.getUsername(), text(x, R.id.et_namemore));
	}

	@Test
	public void quickOrderFromMoreServices() {
		HomePageActivity home = start();
		click(home, R.id.ib_more);
		MoreActivity m = next(home, MoreActivity.class);
		click(m, R.id.rel_xyyj);
		JishiActivity j = next(m, JishiActivity.class);
		ListView lv = (ListView) j.findViewById(R.id.list_jishi);
		// The `rel_xyyj` service has exactly one worker, 杨师傅.
		await(() -> rows(lv).size() == 1);
		assertEquals("杨师傅", ((JishiItem) rows(lv).get(0)).getUsername());
		click(j, R.id.rel_xiadan);
		XiadanActivity x = next(j, XiadanActivity.class);
		// The date picker's positive button accepts its preset, and the field is then written as
		// yyyy-MM-dd HH:mm.
		click(x, R.id.rel_datetime);
		yes();
		assertTrue(text(x, R.id.et_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		type(x, R.id.et_name, "张三");
		type(x, R.id.et_tel3, "13700000000");
		type(x, R.id.et_add1, "和平路1号");
		type(x, R.id.et_desc, "打扫厨房");
		// A successful quick order closes the form. The server then lists it among status-0 orders
		// with service type 2, the type of this entry point rather than the 7 used by `order`.
		assertEquals("下单成功", toast(x.findViewById(R.id.bt_xiadan)));
		assertTrue(x.isFinishing());
		String r = post("homeorder/order/getorder", "userid", userid, "status", "0");
		assertTrue(r.contains("打扫厨房") && r.contains("\"servicetype\":\"2\""));
	}

	@Test
	public void orderAChosenWorker() {
		JishiActivity j = workers(start());
		ListView lv = (ListView) j.findViewById(R.id.list_jishi);
		// The first page is refreshed before a worker is picked, so the row buttons are checked on
		// reloaded rows.
		pull(lv);
		await(() -> rows(lv).size() == 20);
		JishiItem w = (JishiItem) rows(lv).get(1);
		// `row(lv, 1)` and `rows(lv).get(1)` name the same worker; `bt_ta1` opens the order form
		// with that worker's name.
		row(lv, 1).findViewById(R.id.bt_ta1).performClick();
		XiadanMoreActivity x = next(j, XiadanMoreActivity.class);
		assertEquals(w.getUsername(), text(x, R.id.et_namemore));
		type(x, R.id.et_desc2, "擦窗户");
		assertEquals("下单成功", toast(x.findViewById(R.id.bt_xiadan2)));
		// Orders made for a chosen worker show up under status 1, with the worker's name in the
		// reply.
		String r = post("homeorder/order/getorder", "userid", userid, "status", "1");
		assertTrue(r.contains("擦窗户") && r.contains(w.getUsername()));
	}

	@Test
	public void myWorkersPagedAndOpened() {
		HomePageActivity home = start();
		// Eleven collected workers, 101 to 111, make a first page of 10 and a second page of 1.
		for (int i = 101; i <= 111; i++) {
			post("collection/index/collecadd", "userid", userid, "juserid", "" + i);
		}
		MyJishiActivity m = (MyJishiActivity) myTab(home, R.id.rel_js, MyJishiActivity.class);
		ListView lv = (ListView) m.findViewById(R.id.list_myjishi);
		await(() -> rows(lv).size() == 10);
		toEnd(lv);
		await(() -> rows(lv).size() == 11);
		// The last position is not a data row, so clicking it opens nothing.
		lv.performItemClick(null, lv.getCount() - 1, 0);
		assertNull(shadowOf(m).getNextStartedActivity());
		pull(lv);
		await(() -> rows(lv).size() == 10);
		MyjishiInfo w = (MyjishiInfo) rows(lv).get(0);
		lv.performItemClick(row(lv, 0), 1, 1);
		JishiInfoActivity info = next(m, JishiInfoActivity.class);
		// Opened from the collection, the details already show 取消收藏, because this user collected
		// that worker.
		await(() -> text(info, R.id.bt_collect2).equals("取消收藏"));
		assertEquals(w.getUsername(), text(info, R.id.tv_name3));
	}

	@Test
	public void cancelledOrderLeavesTabOne() {
		HomePageActivity home = start();
		// Eleven unassigned orders make a first page of 10 and a second page of 1.
		for (int i = 0; i < 11; i++) {
			order(userid, null, "需求" + i);
		}
		MyZenlaniaActivity z = (MyZenlaniaActivity) myTab(home, R.id.rel_wd, MyZenlaniaActivity.class);
		ListView lv = (ListView) z.findViewById(R.id.listView1);
		await(() -> rows(lv).size() == 10);
		toEnd(lv);
		await(() -> rows(lv).size() == 11);
		Object first = rows(lv).get(0);
		// A photo is set first so that the row is drawn with a picture before the photo is
		// cleared.
		setField(first, "photo1", "a.jpg");
		assertNull(image(redrawn(lv, 1, () -> setField(first, "photo1", "")), R.id.iv_one1));
		// The cancel tap only opens a confirm dialog; the toast comes after `yes`. That is why the
		// count is taken here by hand instead of through `toast`.
		row(lv, 0).findViewById(R.id.rel_cancel1).performClick();
		int n = ShadowToast.shownToastCount();
		yes();
		await(() -> ShadowToast.shownToastCount() > n);
		assertEquals("撤销订单成功", ShadowToast.getTextOfLatestToast());
		pull(lv);
		await(() -> rows(lv).size() == 10);
		// After the cancel and a refresh, no row on the first page still shows demand 需求10.
		for (Object o : rows(lv)) {
			assertFalse(((JiaOneItem) o).getDemand().equals("需求10"));
		}
	}

	/**
	 * Answers "" while the list has no data rows, so `await` can poll before loading without an
	 * index error.
	 */
	static String demand(ListView lv) {
		return rows(lv).isEmpty() ? "" : ((JiaOneItem) rows(lv).get(0)).getDemand();
	}

	/** 已受理 of my orders, reached by switching tabs back and forth. */
	MyZenlaniaActivity tabTwo(HomePageActivity home) {
		// One unassigned order lands on the first tab and one for worker 101 lands on the second.
		order(userid, null, "打扫");
		order(userid, "101", "修水管");
		MyZenlaniaActivity z = (MyZenlaniaActivity) myTab(home, R.id.rel_wd, MyZenlaniaActivity.class);
		ListView lv = (ListView) z.findViewById(R.id.listView1);
		ViewGroup tabs = (ViewGroup) z.findViewById(R.id.jiashi_content);
		await(() -> demand(lv).equals("打扫"));
		// Switching to tab 1, back to tab 0 and to tab 1 again must leave tab 1 showing its own
		// order, 修水管, with no stale rows from tab 0.
		tabs.getChildAt(1).performClick();
		await(() -> demand(lv).equals("修水管"));
		tabs.getChildAt(0).performClick();
		tabs.getChildAt(1).performClick();
		assertEquals("修水管", demand(lv));
		return z;
	}

	@Test
	public void acceptedOrderPaidFinishedReviewed() {
		MyZenlaniaActivity z = tabTwo(start());
		ListView lv = (ListView) z.findViewById(R.id.listView1);
		// an unpaid order without photos, drawn into a row that showed a paid one with a photo
		Object o = rows(lv).get(0);
		// The row is first drawn as status 3 with a photo and then redrawn as status 1 with none.
		// So the pay button must be enabled again and the picture cleared on the reused row.
		setField(o, "status", "3");
		setField(o, "photo1", "a.jpg");
		View r = redrawn(lv, 1, () -> {
			setField(o, "status", "1");
			setField(o, "photo1", "");
		});
		assertTrue(r.findViewById(R.id.rel_pay).isEnabled());
		assertNull(image(r, R.id.iv_twopic1));
		row(lv, 0).findViewById(R.id.rel_pay).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_pay)).setText("50");
		assertEquals("付款成功", toast(d.findViewById(R.id.rel_pay1)));
		assertEquals("订单已完成", toast(row(lv, 0).findViewById(R.id.rel_complete)));

		((ViewGroup) z.findViewById(R.id.jiashi_content)).getChildAt(2).performClick();
		// Tab 2 holds the finished order; position 1 is its single data row, and its status must
		// be 4.
		await(() -> rows(lv).size() == 1 && lv.getItemAtPosition(1) instanceof JiaOneItem
				&& "4".equals(((JiaOneItem) lv.getItemAtPosition(1)).getStatus()));
		row(lv, 0).findViewById(R.id.bt_pinglun).performClick();
		d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.editText1)).setText("干得很好");
		assertEquals("评论成功", toast(d.findViewById(R.id.ok)));
		// The review is stored against worker 101, the worker named by `tabTwo`'s second order.
		assertTrue(post("homeordercomment/comment/commentlist", "juserid", "101").contains("干得很好"));
		// The details screen is built straight from extras for worker 101 and service type 7,
		// instead of being reached through the lists.
		JishiInfoActivity info = Robolectric.buildActivity(JishiInfoActivity.class,
				new Intent().putExtra("juserid", "101").putExtra("servicetype", "7")).setup().get();
		ListView reviews = (ListView) info.findViewById(R.id.list_jishi_info);
		// The review list has no leading extra row, so its only review is at position 0.
		await(() -> reviews.getAdapter() != null && reviews.getCount() == 1);
		Object c = reviews.getItemAtPosition(0);
		setField(c, "userpic", "a.png");
		assertNull(image(redrawn(reviews, 0, () -> setField(c, "userpic", "")), R.id.iv_pic5));
	}

	@Test
	public void onlinePaymentGetsTheOrderAndAmount() {
		MyZenlaniaActivity z = tabTwo(start());
		ListView lv = (ListView) z.findViewById(R.id.listView1);
		row(lv, 0).findViewById(R.id.rel_pay).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_pay)).setText("80");
		// `rel_cancel` in the pay dialog leads, once the amount is typed, to the online payment
		// screen.
		d.findViewById(R.id.rel_cancel).performClick();
		await(() -> shadowOf(z).peekNextStartedActivity() != null);
		ZhiFuActivity f = next(z, ZhiFuActivity.class);
		click(f, R.id.cb_zfbpay);
		// Choosing `cb_zfbpay` and confirming passes the amount 80, this order's id, the user,
		// order type 3 and type 1 on to the payment activity.
		click(f, R.id.bt_qrpay);
		Intent pay = next(f, PayDemoActivity.class).getIntent();
		assertEquals("80", pay.getStringExtra("price"));
		assertEquals(((JiaOneItem) lv.getItemAtPosition(1)).getHomeorderid(), pay.getStringExtra("order_sn"));
		assertEquals(userid, pay.getStringExtra("userid"));
		assertEquals("3", pay.getStringExtra("order_type"));
		assertEquals("1", pay.getStringExtra("type"));
	}
}
