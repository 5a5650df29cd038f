/*
 * Hosts a bottom RadioGroup that swaps one of three fragments into R.id.fragmentlinear, starting
 * with FragmentHomeOne. Every check change builds a fresh fragment instance, so a tab's state is
 * not kept when the user leaves and returns.
 */
package com.et.familymatter.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.et.familymatter.fragments.FragmentHomeFour;
import com.et.familymatter.fragments.FragmentHomeOne;
import com.et.familymatter.fragments.FragmentHomeTwo;
import com.zenlania.shouye.R;

/**
 * 首页：底部三个标签切换
 */
public class HomePageActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	RadioGroup main_radio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		main_radio.setOnCheckedChangeListener(this);
		show(new FragmentHomeOne());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.home_rbtn:
			show(new FragmentHomeOne());
			break;
		case R.id.jxy_rbtn:
			show(new FragmentHomeTwo());
			break;
		case R.id.user_rbtn:
			show(new FragmentHomeFour());
			break;
		}
	}

	private void show(Fragment fragment) {
		// replace removes whatever fragment is already in the container, so only one tab fragment
		// is ever attached there.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragmentlinear, fragment).commit();
	}
}
