/*
 * Binds a list of ComplainItem reviews to jishi_info_item rows, each showing the reviewer's name,
 * comment time, comment text and avatar. The constructor sets up the shared ImageLoader and the
 * display options once. getView reuses the row the ListView hands back when there is one, then
 * fills it from the item at that position. An avatar loads asynchronously from UrlConstants.UPLOAD
 * plus the item's picture path; when there is no path, a local drawable is shown instead.
 */
package com.et.familymatter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.familymatter.beans.ComplainItem;
import com.et.familymatter.tools.ImgDealTool;
import com.et.familymatter.constants.UrlConstants;
import com.zenlania.shouye.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 用户点评效果适配器
 */
public class JishiInfoAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	Context context;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	List<ComplainItem> list;
	ImageView pic;
	/**
	 * These point only at the views of the row bound in the latest getView call, and every call
	 * reassigns them before use.
	 */
	TextView name, time, content;

	public JishiInfoAdapter(List<ComplainItem> list, Context context) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		options = ImgDealTool.getInterNetImg();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		// Both branches give list.size(), so an empty list yields zero rows; the list must not be
		// null.
		return list.size() == 0 ? 0 : list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout ll;
		if (convertView == null) {
			ll = (LinearLayout) mInflater.inflate(R.layout.jishi_info_item,
					null);
		} else {
			ll = (LinearLayout) convertView;
		}
		pic = (ImageView) ll.findViewById(R.id.iv_pic5);
		name = (TextView) ll.findViewById(R.id.tv_name5);
		time = (TextView) ll.findViewById(R.id.tv_time5);
		content = (TextView) ll.findViewById(R.id.tv_content);

		name.setText(list.get(position).getUsername());// 姓名
		time.setText(list.get(position).getCommenttime());// 时间
		content.setText(list.get(position).getOrdercomment_content());// 点评信息
		if (list.get(position).getUserpic() == null
				|| list.get(position).getUserpic().equals("")) {
			// A recycled ImageView may still have a load pending for an earlier row, and
			// cancelling it stops that avatar arriving later over the placeholder. The drawable is
			// cleared so the background resource shows.
			imageLoader.cancelDisplayTask(pic);
			pic.setImageDrawable(null);
			pic.setBackgroundResource(R.drawable.pic);
		} else {
			// 网络请求图片
			final String url1 = UrlConstants.UPLOAD
					+ list.get(position).getUserpic();
			imageLoader.displayImage(url1, pic, options);
		}

		return ll;
	}
}
