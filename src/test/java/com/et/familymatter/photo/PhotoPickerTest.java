/*
 * Drives the order screen's photo grid through several flows: picking from the album, taking a
 * photo, cancelling, deleting in the viewer, and taking a photo while the screen is recreated.
 * Results are handed back as the system would, by reading the finished activity's result code and
 * intent and passing them to receiveResult. The grid's count includes the add cell, so one photo
 * gives a count of two. Each check also idles the main looper, because the screen applies results
 * through posted work.
 */
package com.et.familymatter.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.et.familymatter.AppTest;
import com.et.familymatter.activitys.ChangeDingdanActivity;
import com.zenlania.shouye.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest extends AppTest {

	// a grid cell's tap, then the popup's button
	private static Intent pick(ChangeDingdanActivity a, int position, int button) {
		GridView grid = (GridView) a.findViewById(R.id.allPic);
		// The adapter's own view for the cell is passed as the clicked view, and the position
		// doubles as the id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// A button of 0 means no popup is expected; tapping a photo cell opens the viewer
		// directly.
		if (button != 0) {
			shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		}
		// The request is returned so the test can start the target screen with it and later answer
		// it.
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	private static void back(ChangeDingdanActivity a, Intent request, Activity done) {
		// Replays the result that the finished screen set into the order screen, then runs what
		// that posts.
		shadowOf(a).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void albumCameraAndDelete() throws Exception {
		// Set before the screen is built, so storage reads as mounted from the start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<ChangeDingdanActivity> screen = Robolectric.buildActivity(ChangeDingdanActivity.class).setup();
		ChangeDingdanActivity a = screen.get();
		GridView grid = (GridView) a.findViewById(R.id.allPic);
		// a picture in the phone, with its image file behind it
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "a.jpg");
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// The picture is inserted through the media store so the album screen can list it.
		Uri picture = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		try (OutputStream out = a.getContentResolver().openOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}

		// While the grid is empty, cell 0 is the add cell, and its popup offers album or camera.
		Intent request = pick(a, 0, R.id.btn_pick_photo);
		PhotoAlbumActivity albumPage = Robolectric.buildActivity(PhotoAlbumActivity.class, request).setup().get();
		GridView photos = (GridView) albumPage.findViewById(R.id.album_gridview);
		// Only the one inserted picture is listed.
		assertEquals(1, photos.getAdapter().getCount());
		View cell = photos.getAdapter().getView(0, null, photos);
		// The thumbnail must be loaded from the written file.
		assertNotNull(((ImageView) cell.findViewById(R.id.photo_img_view)).getDrawable());
		// Selecting the photo and pressing finish sets the result that the order screen reads.
		photos.performItemClick(cell, 0, 0);
		albumPage.findViewById(R.id.finishBtn).performClick();
		back(a, request, albumPage);
		// The grid now holds one photo plus the add cell.
		assertEquals(2, grid.getAdapter().getCount());

		// The add cell has moved to position 1.
		request = pick(a, 1, R.id.btn_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		// The camera request names the file to write. The test writes a JPEG there itself, as a
		// camera would.
		File shot = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// RESULT_OK arrives with no data, so the screen must find the photo at the path it chose.
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, grid.getAdapter().getCount());
		// A cancelled capture adds nothing to the grid.
		shadowOf(a).receiveResult(pick(a, 2, R.id.btn_take_photo), Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, grid.getAdapter().getCount());

		// Tapping photo 0 opens the viewer at index 0 without a popup.
		request = pick(a, 0, 0);
		assertEquals(0, request.getIntExtra("currentIndex", -1));
		ViewPagerDeleteActivity viewer = Robolectric.buildActivity(ViewPagerDeleteActivity.class, request).setup().get();
		// btnCheck followed by btnBack returns a result with one photo removed, as the count of
		// two shows.
		viewer.findViewById(R.id.btnCheck).performClick();
		viewer.findViewById(R.id.btnBack).performClick();
		back(a, request, viewer);
		assertEquals(2, grid.getAdapter().getCount());
		// The remaining photo is the camera shot, so the album pick was the one removed.
		ArrayList<Item> left = pick(a, 0, 0).getParcelableArrayListExtra("files");
		assertEquals(1, left.size());
		assertEquals(shot.getPath(), left.get(0).getPhotoPath());

		// the screen is made anew while the camera is open
		request = pick(a, 1, R.id.btn_take_photo);
		shot = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// recreate destroys and rebuilds the activity. The chosen output path must survive this
		// for the result to land.
		a = screen.recreate().get();
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, null);
		// Runs a second of looper time, so delayed work after the result also completes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		left = pick(a, 0, 0).getParcelableArrayListExtra("files");
		// The shot taken across the recreation is listed first.
		assertEquals(shot.getPath(), left.get(0).getPhotoPath());
	}
}
