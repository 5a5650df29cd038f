/*
 * Launches the login activity as the home screen would and prints the backend URL and the view
 * tree it shows.
 */
package com.et.familymatter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.et.familymatter.activitys.LoginActivity;
import com.et.familymatter.constants.UrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start in its host (README): the launcher activity opens as a tap on the icon would, and what it shows is printed. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		// Prints the base URL the app will call.
		System.out.println("backend " + UrlConstants.IP);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// The decor view is the root of the window, so the whole screen is printed, including
		// system bars.
		print(Robolectric.buildActivity(LoginActivity.class, launch).setup().get().getWindow().getDecorView(), "");
	}

	private static void print(View v, String indent) {
		String text = "";
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// Text views show their text in quotes, followed by their hint in brackets when one is
			// set.
			text = " \"" + t.getText() + "\"" + (t.getHint() == null ? "" : " (" + t.getHint() + ")");
		}
		System.out.println(indent + v.getClass().getSimpleName() + text);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Each level of nesting adds two spaces of indent.
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
