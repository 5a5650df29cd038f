/*
 * A progress dialog created with its message already set; callers show and dismiss it themselves.
 */
package com.et.familymatter.tools;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog, showing the given text.
 */
public class LoadDialogDao extends ProgressDialog {

	public LoadDialogDao(Context context, String text) {
		super(context);
		setMessage(text);
	}
}
