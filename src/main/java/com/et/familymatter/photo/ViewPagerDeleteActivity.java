package com.et.familymatter.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlania.shouye.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 查看大图，可删除；返回删除的序号
 */
public class ViewPagerDeleteActivity extends Activity {
	private ArrayList<Item> files;
	private ArrayList<Integer> indexs = new ArrayList<Integer>();
	private ArrayList<Integer> deleteIndexs = new ArrayList<Integer>();
	private ViewPager pager;
	private TextView tv_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager_delete);
		files = new ArrayList<Item>(getIntent().<Item>getParcelableArrayListExtra("files"));
		for (int i = 0; i < files.size(); i++) {
			indexs.add(i);
		}
		tv_num = (TextView) findViewById(R.id.photo_album_chooseNum);
		pager = (ViewPager) findViewById(R.id.view_pager);
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return files.size();
			}

			public boolean isViewFromObject(View v, Object o) {
				return v == o;
			}

			public int getItemPosition(Object o) {
				return POSITION_NONE;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ViewPagerDeleteActivity.this);
				iv.setImageBitmap(PictureManageUtil.rotateBitmap(
						PictureManageUtil.getCompressBm(files.get(position).getPhotoPath()),
						PictureManageUtil.getCameraPhotoOrientation(files.get(position).getPhotoPath())));
				container.addView(iv);
				return iv;
			}

			public void destroyItem(ViewGroup container, int position, Object o) {
				container.removeView((View) o);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				showNum();
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("currentIndex", 0));
		showNum();
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnCheck).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int p = pager.getCurrentItem();
				deleteIndexs.add(indexs.remove(p));
				files.remove(p);
				if (files.isEmpty()) {
					finish();
					return;
				}
				pager.getAdapter().notifyDataSetChanged();
				showNum();
			}
		});
	}

	private void showNum() {
		tv_num.setText((pager.getCurrentItem() + 1) + "/" + files.size());
	}

	@Override
	public void finish() {
		Collections.sort(deleteIndexs);
		setResult(RESULT_OK, new Intent().putIntegerArrayListExtra("deleteIndexs", deleteIndexs));
		super.finish();
	}
}
