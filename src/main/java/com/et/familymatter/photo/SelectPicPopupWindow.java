package com.et.familymatter.photo;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenlania.shouye.R;

/**
 * 拍照/相册选择弹出框
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(View.inflate(context, R.layout.alert_dialog, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View v = getContentView();
		v.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		v.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
