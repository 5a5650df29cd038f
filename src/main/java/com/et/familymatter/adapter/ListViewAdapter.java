/*
 * Shows ShangPinInfo products in rows of layout my, each with a title, price, discount, stock and
 * a logo loaded from UrlConstants.UPLOAD plus the product's picture path. getView inflates a row
 * only when no recycled view is given. It caches the row's child views in a Hodler stored as the
 * view's tag, so later bindings of that row skip the findViewById lookups.
 */
package com.et.familymatter.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.et.familymatter.beans.ShangPinInfo;
import com.et.familymatter.constants.UrlConstants;
import com.zenlania.shouye.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
	Handler handler;
	private Context context;
	private List<ShangPinInfo> list;
	private ImageLoader imageLoader;

	public ListViewAdapter(Context context, List<ShangPinInfo> list,
			Handler handler) {
		this.handler = handler;
		this.context = context;
		this.list = list;
		// There is no init call here, so the shared ImageLoader must already be initialised before
		// the first getView, for example by another adapter's constructor.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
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
		Hodler hodler = null;
		if (convertView == null) {
			hodler = new Hodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.my,
					null);
			hodler.title = (TextView) convertView.findViewById(R.id.tv_title);
			hodler.price = (TextView) convertView.findViewById(R.id.tv_jiage);
			hodler.zhekou = (TextView) convertView.findViewById(R.id.tv_zhekou);
			hodler.tv_xiao = (TextView) convertView
					.findViewById(R.id.tv_xiaoliang);
			hodler.kucun = (TextView) convertView.findViewById(R.id.tv_kucun);
			hodler.logo = (ImageView) convertView.findViewById(R.id.iv_plogo);
			convertView.setTag(hodler);
		} else {
			// A recycled row always carries the Hodler set when it was first inflated.
			hodler = (Hodler) convertView.getTag();
		}
		ShangPinInfo info = list.get(position);
		hodler.title.setText(info.getProductname());// 标题
		hodler.price.setText(info.getPrice());// 价格
		hodler.zhekou.setText(info.getDiscount());// 折扣
		hodler.kucun.setText(info.getStock());// 库存

		final String url1 = UrlConstants.UPLOAD
				+ info.getPic();// 图片
		// No DisplayImageOptions are passed, so the loader's default options apply to the logo.
		imageLoader.displayImage(url1, hodler.logo);
		return convertView;
	}

	class Hodler {
		TextView title;// 标题
		TextView price;// 价钱
		TextView zhekou;// 折扣
		TextView tv_xiao;// 销量
		TextView kucun;// 库存
		ImageView logo;// 图片
	}
}
