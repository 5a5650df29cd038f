package com.et.familymatter.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenlania.shouye.R;

import java.util.ArrayList;

/**
 * 相册：列出手机里的图片，返回选中的图片
 */
public class PhotoAlbumActivity extends Activity {
	private ArrayList<Item> list = new ArrayList<Item>();
	private ArrayList<Item> fileNames = new ArrayList<Item>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_album);
		Cursor c = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA },
				null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		if (c != null) {
			while (c.moveToNext()) {
				Item item = new Item();
				item.setPhotoID(c.getLong(0));
				item.setPhotoPath(c.getString(1));
				list.add(item);
			}
			c.close();
		}
		GridView gv = (GridView) findViewById(R.id.album_gridview);
		gv.setAdapter(new BaseAdapter() {
			public int getCount() {
				return list.size();
			}

			public Object getItem(int position) {
				return list.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView == null ? View.inflate(PhotoAlbumActivity.this,
						R.layout.list_album_gridview_item, null) : convertView;
				Item item = list.get(position);
				((ImageView) v.findViewById(R.id.photo_img_view)).setImageBitmap(
						MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
								item.getPhotoID(), MediaStore.Images.Thumbnails.MICRO_KIND, null));
				((CheckBox) v.findViewById(R.id.photo_select)).setChecked(fileNames.contains(item));
				return v;
			}
		});
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Item item = list.get(position);
				if (!fileNames.remove(item)) {
					fileNames.add(item);
				}
				((CheckBox) v.findViewById(R.id.photo_select)).setChecked(fileNames.contains(item));
			}
		});
		findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.finishBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("fileNames", fileNames));
				finish();
			}
		});
	}
}
