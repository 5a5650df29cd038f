/*
 * Recolours every text view in the list on each call, so only one stays highlighted.
 */
package com.et.familymatter.tools;

import android.graphics.Color;
import android.widget.TextView;

import java.util.List;

/**
 * Colours the chosen tab's text orange and the others grey.
 */
public class TextChangeColor {

	public static void changeTextColor(List<TextView> list, int index) {
		for (int i = 0; i < list.size(); i++) {
			// An index outside the list leaves every view grey.
			list.get(i).setTextColor(i == index ? Color.parseColor("#FC8E24") : Color.GRAY);
		}
	}
}
