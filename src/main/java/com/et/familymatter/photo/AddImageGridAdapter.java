package com.et.familymatter.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenlania.shouye.R;

import java.util.ArrayList;

/**
 * 图片缩略图网格适配器
 */
public class AddImageGridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Bitmap> list;

	public AddImageGridAdapter(Context context, ArrayList<Bitmap> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) (convertView == null ? View.inflate(context,
				R.layout.image_add_grid_item, null) : convertView);
		iv.setImageBitmap(list.get(position));
		return iv;
	}
}
