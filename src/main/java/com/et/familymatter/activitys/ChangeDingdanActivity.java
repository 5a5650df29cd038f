/*
 * Lets the user build a set of photos shown in a thumbnail grid whose last cell is an "add" image.
 * Two parallel lists back the grid. microBmList holds the bitmaps given to the adapter, and
 * photoList holds the matching Item records, so a grid position below photoList.size() maps to the
 * same index in both. Tapping the add cell opens a popup to take a photo or pick from an album.
 * Tapping a thumbnail opens a viewer that can report deletions, and onActivityResult routes each
 * returning screen by its request code, updating both lists before refreshing the adapter.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.et.familymatter.photo.AddImageGridAdapter;
import com.et.familymatter.photo.Item;
import com.et.familymatter.photo.PhotoAlbumActivity;
import com.et.familymatter.photo.PictureManageUtil;
import com.et.familymatter.photo.SelectPicPopupWindow;
import com.et.familymatter.photo.ViewPagerDeleteActivity;
import com.zenlania.shouye.R;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class ChangeDingdanActivity extends Activity{
	private SelectPicPopupWindow menuWindow;
	/**
	 * Request codes that onActivityResult uses to tell the camera, album and viewer results apart,
	 * so they must stay distinct from each other.
	 */
	private final int CAMERA_WITH_DATA = 3023;
	private final int PHOTO_PICKED_WITH_DATA = 3021;
	private final int PIC_VIEW_CODE = 2016;
	/**
	 * Target file handed to the camera; it is saved in onSaveInstanceState so the camera result
	 * can still find it if the activity is recreated while the camera is open.
	 */
	private File mCurrentPhotoFile;
	private final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory()
			+ "/Android/data/com.photo.choosephotos");
	private LinearLayout mLayout;// 页面最外层的布局
	private ScrollView sView;
	private GridView gridView;
	private Bitmap addNewPic;
	private AddImageGridAdapter imgAdapter;
	/**
	 * Bitmaps shown by the grid, kept with addNewPic as the last entry after each update below,
	 * one entry longer than photoList.
	 */
	private ArrayList<Bitmap> microBmList = new ArrayList<Bitmap>();
	private ImageView iv_photo;// 头像
	private ArrayList<Item> photoList = new ArrayList<Item>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_dingdan);
		if (savedInstanceState != null) {// 拍照期间界面重建
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("photoFile");
		}
		init();
		initPhoto();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("photoFile", mCurrentPhotoFile);
	}
	/**
	 * 定义一按钮监听
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
				case R.id.btn_take_photo:
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						doTakePhoto();
					} else {
						Toast.makeText(getApplicationContext(), "没有SD卡", Toast.LENGTH_LONG)
						.show();
					}
					break;
				case R.id.btn_pick_photo:
					doPickPhotoFromGallery();
					break;
				default:
					break;
			}
		}
		
	};

	public void init() {
		mLayout = (LinearLayout) findViewById(R.id.LinearLayout4);
	}
	/**
	 * 初始化相册
	 */
	public void initPhoto() {
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		// Creates the directory that camera photos are written into, so the capture target's
		// parent exists before doTakePhoto runs.
		if (!PHOTO_DIR.exists() || !PHOTO_DIR.isDirectory()) {
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
		}
		gridView = (GridView) findViewById(R.id.allPic);
		// The add image is decoded and appended only while the field is null, so a repeated
		// initPhoto call on the same instance does not add a second add cell.
		if (addNewPic == null) {
			addNewPic = BitmapFactory.decodeResource(getResources(),
					R.drawable.add);
			microBmList.add(addNewPic);
		}
		imgAdapter = new AddImageGridAdapter(ChangeDingdanActivity.this, microBmList);
		gridView.setAdapter(imgAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// With the add image last, its position equals the number of photos; for example,
				// with 3 photos the add cell is position 3 and positions 0 to 2 are thumbnails.
				if (position == photoList.size()) {
					// 如果点击了最后的“加号”按钮，那么显示选择提示框
					menuWindow = new SelectPicPopupWindow(
							ChangeDingdanActivity.this, itemsOnClick);
					// show the window at the bottom of window
					menuWindow.showAtLocation(
							(View) findViewById(R.id.uploadPictureLayout),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					// 跳转到查看页面
					Intent intent = new Intent(ChangeDingdanActivity.this,
							ViewPagerDeleteActivity.class);
					// Passes all photo records and the tapped index; the viewer answers under
					// PIC_VIEW_CODE with the indexes to delete.
					intent.putParcelableArrayListExtra("files", photoList);
					intent.putExtra("currentIndex", position);
					startActivityForResult(intent, PIC_VIEW_CODE);
				}
			}

		});
	}
	/**
	 * 拍照
	 */
	protected void doTakePhoto() {
		try {
			// A random UUID name gives each capture a new file instead of overwriting an earlier
			// one.
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent intent = getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "找不到相机", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 拍照相片命名
	 */
	public String getPhotoFileName() {
		UUID uuid = UUID.randomUUID();
		return uuid+".jpg";
	}
	/**
	 * 拍照
	 */
	public static Intent getTakePickIntent(File f) {
		// EXTRA_OUTPUT tells the camera app to write the full image into f, so the result is later
		// read from mCurrentPhotoFile rather than from the returned intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}
	/**
	 * 从相册选择照片
	 */
	protected void doPickPhotoFromGallery() {
		try {
			// 加入线程等待
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("数据加载中...");
			dialog.setIndeterminate(false);
			// The spinner is only a fixed one-second wait: the delayed runnable dismisses it
			// whether or not the album screen has loaded.
			dialog.show();
			Window window = dialog.getWindow();
			window.getDecorView();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					dialog.dismiss();
				}
			}, 1000);

			Intent intent = new Intent(ChangeDingdanActivity.this, PhotoAlbumActivity.class);
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "图库中找不到照片", Toast.LENGTH_LONG).show();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PIC_VIEW_CODE:
			// 点击大图页面跳转回来
			ArrayList<Integer> deleteIndex = data
					.getIntegerArrayListExtra("deleteIndexs");
			if (deleteIndex.size() > 0) {
				// Walks the indexes from the last entry backwards so that, for an ascending list,
				// each removal leaves the earlier indexes pointing at the same items; for example,
				// [1, 3] removes 3 then 1. Both lists are trimmed at the same index to keep them
				// paired.
				for (int i = deleteIndex.size() - 1; i >= 0; i--) {
					microBmList.remove(deleteIndex.get(i).intValue());
					photoList.remove(deleteIndex.get(i).intValue());
				}
			}
			
			imgAdapter.notifyDataSetChanged();
			break;
		case PHOTO_PICKED_WITH_DATA:
			/**
			 * 选择相册拍摄图片之后处理
			 */
			if (data != null && !"".equals(data)) {
				ArrayList<String> list = new ArrayList<String>();
				if (data != null) {
					ArrayList<Item> fileNames = data
							.getParcelableArrayListExtra("fileNames");
					if (fileNames != null) {
						// 移除添加按钮

						microBmList.remove(addNewPic);
						// 处理图片
						for (int i = 0; i < fileNames.size(); i++) {
							// Uses the system micro thumbnail looked up by media id, then rotates
							// it by the orientation read from the file path so it displays
							// upright.
							Bitmap bitmap = MediaStore.Images.Thumbnails
									.getThumbnail(getContentResolver(),
											fileNames.get(i).getPhotoID(),
											MediaStore.Images.Thumbnails.MICRO_KIND, null);
							int degree = PictureManageUtil
									.getCameraPhotoOrientation(fileNames.get(i)
											.getPhotoPath());
							bitmap = PictureManageUtil.rotateBitmap(bitmap,
									degree);
							microBmList.add(bitmap);
							photoList.add(fileNames.get(i));
						}
					} else {
						// Without a fileNames list the method returns early, skipping both the
						// adapter refresh and super.onActivityResult.
						return;
					}
				} else {
					return;
				}

				// 添加新增图片按钮
				microBmList.add(addNewPic);
				imgAdapter.notifyDataSetChanged();
			} else {
				return;
			}
			break;
		case CAMERA_WITH_DATA:
			// A cancelled capture leaves both lists untouched.
			if (resultCode != RESULT_OK) {// 取消拍照
				break;
			}
			// Delay before building the thumbnail: 0 ms normally, 500 ms when mCurrentPhotoFile is
			// null.
			Long time = 0l;
			if (mCurrentPhotoFile == null) {
				time = 500l;
			}
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// 移除添加按钮
					microBmList.remove(addNewPic);

					// Camera photos get an Item with only the path set, while album picks arrive
					// as full Items from the album screen.
					Item item = new Item();
					item.setPhotoPath(mCurrentPhotoFile.getAbsolutePath());
					photoList.add(item);

					// 生成微缩图
					Bitmap bitmap = PictureManageUtil
							.getCompressBm(mCurrentPhotoFile.getAbsolutePath());
					int degree = PictureManageUtil
							.getCameraPhotoOrientation(mCurrentPhotoFile
									.getAbsolutePath());
					bitmap = PictureManageUtil.rotateBitmap(bitmap, degree);
					microBmList.add(bitmap);

					// 添加新增图片按钮
					microBmList.add(addNewPic);
					// Message 1 makes the handler refresh the adapter after both lists have been
					// updated.
					Message msg = handler.obtainMessage(1);
					msg.sendToTarget();
				}
			}, time);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles message 1 from the camera runnable by refreshing the grid; other codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				imgAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	// 滚动到页面底部
	private Runnable infos = new Runnable()
	{
		public void run()
		{
			// The scroll distance is the layout's measured height minus the scroll view's visible
			// height. For example, 1200 and 800 give a scroll to y=400, while content no taller
			// than the view gives 0 or less and nothing scrolls.
			int off = mLayout.getMeasuredHeight() - sView.getHeight();
			if (off > 0)
			{
				sView.scrollTo(0, off);
			}
		}
	};

}
