/*
 * Base for the app's Robolectric tests. It starts the backend once per JVM, points the app at it
 * through a system property, and offers helpers to post forms, pump the main looper until a
 * condition holds, register users and log one in through the real login screen. The server and the
 * user counter are static and shared by every subclass. phone and userid belong to the test
 * instance that called start. Tests that need a logged-in home page call start first, then move
 * between screens with click and next.
 */
package com.et.familymatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.et.familymatter.activitys.HomePageActivity;
import com.et.familymatter.activitys.LoginActivity;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import backend.BackendServer;

/** The tests' start: the backend stand-in in-process, the app pointed at it, a user logged in as a person would. */
public abstract class AppTest {
	/**
	 * Created once by server() and shared by every test in the JVM.
	 */
	private static BackendServer server;
	/**
	 * Counts the users made, which varies the last two digits of new phone numbers.
	 */
	private static int users;
	static {
		// Runs when the class loads, so the server and the property exist before any subclass test
		// runs.
		server();
	}
	protected String phone;
	protected String userid;

	protected static synchronized BackendServer server() {
		if (server == null) {
			try {
				server = BackendServer.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// Set once, together with the server, so the app uses the same base URL that post()
			// builds.
			System.setProperty("familymatter.ip", "http://127.0.0.1:" + server.port() + "/ordinary.php/");
		}
		return server;
	}

	/** A form post to the backend, as the app makes it; returns the reply's body. */
	protected static String post(String path, String... keyValues) {
		try {
			StringBuilder body = new StringBuilder();
			// keyValues must alternate key and value. For example, post("p", "a", "1", "b", "2")
			// sends a=1&b=2, while an odd count fails on the missing value.
			for (int i = 0; i < keyValues.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port()
					+ "/ordinary.php/" + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				byte[] buf = new byte[4096];
				// Copies the reply in 4096-byte chunks until read signals end of stream.
				for (int n; (n = in.read(buf)) > 0;) {
					bytes.write(buf, 0, n);
				}
			}
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			// Any network or encoding failure, including an HTTP error status raised by
			// getInputStream, becomes an unchecked exception.
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until cond holds: replies come from other threads. */
	protected static void await(BooleanSupplier cond) {
		// Gives up after 30 seconds of wall time and fails the test.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Idling runs every task posted to the main thread, so handler messages from
			// background replies are delivered before cond is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// The short sleep lets background threads make progress between looper passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** A fresh phone registered through the SMS code and user/login/reg. */
	protected static String newUser(String pwd) {
		// The phone number is built as 13900000000 + (nanoTime % 1000000) * 100 + (users % 100).
		// For example, a remainder of 123456 with users becoming 1 gives 13900000000 + 12345600 +
		// 1 = 13912345601.
		String mobile = String.valueOf(13900000000L + System.nanoTime() % 1000000 * 100 + ++users % 100);
		post("user/login/sendsms", "mobile", mobile);
		// The code for this phone is read from the server with lastCode(mobile), so no SMS is
		// needed.
		String reply = post("user/login/reg", "usermobi", mobile, "mcode", server().lastCode(mobile), "pwd", pwd);
		try {
			// errorCode "0" marks success, and the whole reply serves as the failure message.
			assertEquals(reply, "0", new JSONObject(reply).optString("errorCode"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return mobile;
	}

	/** The app's start: the launcher opens, a fresh user logs in through its form, the home page opens. */
	protected HomePageActivity start() {
		// Every call creates a new account, so tests never share login state on the server.
		phone = newUser("123456");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		((EditText) login.findViewById(R.id.et_tell)).setText(phone);
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		click(login, R.id.bt_login);
		// The login reply is handled off the main thread, so the home page starts only after
		// waiting.
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		HomePageActivity home = next(login, HomePageActivity.class);
		// Read only after the home page has started, once login has stored it.
		userid = Preference.GetPreference(login, "userid");
		// Waits until a latitude has been saved, so tests do not race the location fix.
		await(() -> !Preference.GetPreference(home, "latitude").isEmpty());
		return home;
	}

	/** Builds and sets up the activity that from last started, which must be cls. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity consumes the intent, so each started activity can be taken only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Position i of lv drawn, then drawn again into that same view once change has run, as a list reuses its rows. */
	protected static View redrawn(ListView lv, int i, Runnable change) {
		// The row is first drawn with a null convertView, then that same view is passed back after
		// change. This checks that the adapter resets every part of a recycled row.
		View v = lv.getAdapter().getView(i, null, lv);
		change.run();
		return lv.getAdapter().getView(i, v, lv);
	}

	protected static Drawable image(View row, int id) {
		return ((ImageView) row.findViewById(id)).getDrawable();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs whatever the click posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
