/*
 * Exercises the account flows end to end against the in-process backend: launching, logging in
 * with remembered credentials, registering, resetting and changing passwords, editing personal
 * details, and the settings screen's update and logout. Each test types, ticks and clicks on real
 * activities, follows started intents with next, and checks toasts, stored preferences or the
 * backend's own login reply. A fresh phone number per test keeps accounts apart. awaitToast waits
 * out replies that are handled off the main thread.
 */
package com.et.familymatter.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.familymatter.AppTest;
import com.et.familymatter.activitys.*;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void tick(Activity a, int id) {
		((CheckBox) a.findViewById(id)).setChecked(true);
	}

	/**
	 * Polls for the toast. On timeout, assertEquals reports the expected and actual text instead
	 * of a bare timeout.
	 */
	static void awaitToast(String t) {
		try {
			await(() -> t.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			assertEquals(t, ShadowToast.getTextOfLatestToast());
		}
	}

	static LoginActivity launcher() {
		// Each call builds a new screen with the default intent, so it shows only what the screen
		// restores from preferences.
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	static boolean logsIn(String mobile, String pwd) throws Exception {
		// Logs in against the backend directly, bypassing the app, to prove which password is
		// current.
		return new JSONObject(post("user/login/login", "usermobi", mobile, "pwd", pwd)).optString("errorCode").equals("0");
	}

	ShezhiActivity settings(HomePageActivity home) {
		click(home, R.id.user_rbtn);
		click(home, R.id.ib_dh);
		return next(home, ShezhiActivity.class);
	}

	@Test
	public void launcherAndHomeTabs() {
		LoginActivity login = launcher();
		// The login form's views must exist on a cold launch, before any user has logged in.
		for (int id : new int[] { R.id.et_tell, R.id.et_pwd, R.id.rdbtn_em_accept, R.id.bt_login }) {
			assertNotNull(login.findViewById(id));
		}

		HomePageActivity home = start();
		assertNotNull(home.findViewById(R.id.rel_zbj));
		// Switching tabs replaces the content: the home tab's rel_zbj disappears and the search
		// box appears.
		click(home, R.id.jxy_rbtn);
		assertNotNull(home.findViewById(R.id.edittext_sousuo));
		assertNull(home.findViewById(R.id.rel_zbj));
		click(home, R.id.user_rbtn);
		// The My tab shows the logged-in phone number.
		assertEquals(phone, text(home, R.id.tv_tel4));
		click(home, R.id.home_rbtn);
		assertNotNull(home.findViewById(R.id.rel_zbj));
	}

	@Test
	public void loginShowsWrongPasswordAndKeepsTickedAccount() {
		String mobile = newUser("123456");
		LoginActivity login = launcher();
		type(login, R.id.et_tell, mobile);
		type(login, R.id.et_pwd, "654321");
		click(login, R.id.bt_login);
		// A wrong password is reported as a toast from the server reply, so the test waits for it.
		awaitToast("密码错误");
		type(login, R.id.et_pwd, "123456");
		// With the box ticked, a successful login must store the phone and password that the next
		// launch fills back in.
		tick(login, R.id.rdbtn_em_accept);
		click(login, R.id.bt_login);
		// The login screen finishes only after the reply arrives.
		await(login::isFinishing);
		next(login, HomePageActivity.class);
		assertFalse(Preference.GetPreference(login, "userid").isEmpty());

		LoginActivity again = launcher();
		assertEquals(mobile, text(again, R.id.et_tell));
		assertEquals("123456", text(again, R.id.et_pwd));
		assertTrue(((CheckBox) again.findViewById(R.id.rdbtn_em_accept)).isChecked());
	}

	@Test
	public void registerChecksAgreementPhoneFieldsAndCode() throws Exception {
		LoginActivity login = launcher();
		click(login, R.id.tv_reg);
		RegisterActivity reg = next(login, RegisterActivity.class);
		click(reg, R.id.tv_agreement);
		AgreementActivity agreement = next(reg, AgreementActivity.class);
		// The agreement text must contain the service agreement's title.
		assertTrue(text(agreement, R.id.text).contains("服务协议"));

		// A random 138 number: nanoTime % 100000000 adds up to eight digits. For example, 12345678
		// gives 13812345678.
		String mobile = String.valueOf(13800000000L + System.nanoTime() % 100000000L);
		type(reg, R.id.et_tel, mobile);
		click(reg, R.id.bt_code);
		awaitToast("验证码发送成功");
		// After sending, the code button shows a waiting text.
		assertTrue(text(reg, R.id.bt_code).startsWith("请等待"));
		type(reg, R.id.et_pwdd, "123456");
		type(reg, R.id.et_code, "000000");
		click(reg, R.id.bt_reg);
		// The agreement and phone checks happen on the device, so their toasts are read at once.
		// The code is checked by the server, so that toast is awaited.
		assertEquals("请遵守服务协议", ShadowToast.getTextOfLatestToast());
		tick(reg, R.id.rdbtn_em_accept);
		// The 17 prefix replaces 13, so the number fails the app's phone check.
		type(reg, R.id.et_tel, "17" + mobile.substring(2));
		click(reg, R.id.bt_reg);
		assertEquals("请正确填写电话", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_tel, mobile);
		click(reg, R.id.bt_reg);
		awaitToast("验证码错误");
		type(reg, R.id.et_code, "");
		click(reg, R.id.bt_reg);
		assertEquals("请将内容填写完整", ShadowToast.getTextOfLatestToast());
		// lastCode returns the code the server sent to this number.
		type(reg, R.id.et_code, server().lastCode(mobile));
		click(reg, R.id.bt_reg);
		awaitToast("注册成功");
		assertTrue(reg.isFinishing());
		// Registration finishes, then opens the details screen with the phone already filled in.
		InformationActivity details = next(reg, InformationActivity.class);
		assertEquals(mobile, text(details, R.id.et_tel1));
		type(details, R.id.et_name1, "新用户");
		click(details, R.id.bt_tijiao1);
		awaitToast("保存成功");
		// The saved name is read back from the backend's login reply, under info.username.
		assertEquals("新用户", new JSONObject(post("user/login/login", "usermobi", mobile, "pwd", "123456"))
				.getJSONObject("info").getString("username"));
	}

	@Test
	public void forgotPasswordSetsTheNewOne() throws Exception {
		String mobile = newUser("123456");
		LoginActivity login = launcher();
		click(login, R.id.tv_forgetpwd);
		ForgetPwdActivity f = next(login, ForgetPwdActivity.class);
		type(f, R.id.et_tel6, mobile);
		click(f, R.id.bt_code6);
		awaitToast("验证码发送成功");
		type(f, R.id.et_code6, server().lastCode(mobile));
		type(f, R.id.et_pwd6, "111111");
		// A repeat that does not match is refused on the device, so no request is sent and no
		// waiting is needed.
		type(f, R.id.et_repwd6, "222222");
		click(f, R.id.bt_change6);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		type(f, R.id.et_repwd6, "111111");
		click(f, R.id.bt_change6);
		awaitToast("重置密码成功");
		// A successful reset returns to login, and the new password then logs in directly.
		next(f, LoginActivity.class);
		assertTrue(logsIn(mobile, "111111"));
	}

	@Test
	public void changePasswordFromSettings() throws Exception {
		ShezhiActivity set = settings(start());
		click(set, R.id.rel_changepwd);
		ChangePwdActivity c = next(set, ChangePwdActivity.class);
		// The phone field is prefilled with the logged-in user's number.
		assertEquals(phone, text(c, R.id.et_tel2));
		click(c, R.id.bt_code2);
		awaitToast("验证码发送成功");
		type(c, R.id.et_code2, server().lastCode(phone));
		type(c, R.id.et_pwd2, "654321");
		type(c, R.id.et_repwd2, "654321");
		click(c, R.id.bt_change);
		awaitToast("修改密码成功");
		next(c, LoginActivity.class);
		assertTrue(logsIn(phone, "654321"));
		// The old password must stop working.
		assertFalse(logsIn(phone, "123456"));
	}

	@Test
	public void settingsUpdateDownloadAndLogout() {
		ShezhiActivity set = settings(start());
		click(set, R.id.rel_update);
		// Waits until the latest dialog has the download button, which the update reply fills in.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.down) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		LinearLayout desc = d.findViewById(R.id.textlinear);
		assertTrue(((TextView) desc.getChildAt(0)).getText().length() > 0);
		// Pressing download ends with the failure toast and the dialog closed.
		d.findViewById(R.id.down).performClick();
		awaitToast("下载失败，请稍后重试...");
		assertFalse(d.isShowing());

		// The remembered-login values are set by hand, so the logout can be seen clearing them.
		Preference.SetPreference(set, "checked", "true");
		Preference.SetPreference(set, "tel", phone);
		Preference.SetPreference(set, "pwd", "123456");
		click(set, R.id.bt_exit);
		// Logout asks for confirmation first, and the positive button carries it out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (String k : new String[] { "checked", "tel", "pwd" }) {
			assertEquals("", Preference.GetPreference(set, k));
		}
		next(set, LoginActivity.class);
		assertTrue(set.isFinishing());
	}

	@Test
	public void personalDetailsSaveTheNameAndPhoneTheMyTabShows() throws Exception {
		HomePageActivity home = start();
		click(home, R.id.user_rbtn);
		click(home, R.id.rel_infor);
		InformationActivity info = next(home, InformationActivity.class);
		assertEquals(phone, text(info, R.id.et_tel1));
		// A new phone number for the same account. The later login with it proves the change
		// reached the server.
		String mobile = String.valueOf(13800000000L + System.nanoTime() % 100000000L);
		type(info, R.id.et_tel1, mobile);
		type(info, R.id.et_name1, "张三");
		type(info, R.id.et_add, "幸福路1号");
		click(info, R.id.bt_tijiao1);
		await(info::isFinishing);
		// Leaving the My tab and entering it again makes it show the saved values.
		click(home, R.id.home_rbtn);
		click(home, R.id.user_rbtn);
		assertEquals("张三", text(home, R.id.tv_name4));
		assertEquals(mobile, text(home, R.id.tv_tel4));
		JSONObject user = new JSONObject(post("user/login/login", "usermobi", mobile, "pwd", "123456")).getJSONObject("info");
		assertEquals("幸福路1号", user.getString("useraddr"));
	}

	@Test
	public void screensWithoutBackendOpen() {
		HomePageActivity home = start();
		click(home, R.id.user_rbtn);
		click(home, R.id.rel_qb);
		MyWalletActivity wallet = next(home, MyWalletActivity.class);
		// rows[i] opens screens[i], so the two arrays must stay in the same order.
		int[] rows = { R.id.rel_qbcz, R.id.rel_sqtx, R.id.rel_czjl, R.id.rel_txjl, R.id.rel_sq, R.id.rel_sljsb };
		Class<?>[] screens = { ChongzhiActivity.class, TixianActivity.class, ChongzhiRecordActivity.class,
				TixianRecordActivity.class, JiashibiRecordActivity.class, ApplyActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(wallet, rows[i]);
			Activity a = next(wallet, screens[i].asSubclass(Activity.class));
			// Each screen's back button must finish it.
			click(a, R.id.ib_back);
			assertTrue(a.isFinishing());
		}
		click(home, R.id.rel_jf);
		next(home, JifenActivity.class);
		click(home, R.id.rel_gywm);
		// The about screen shows the app name and version.
		assertEquals("智能管家 V1.0", text(next(home, AboutActivity.class), R.id.tv_back));
	}
}
