/*
 * Binds a list of recommended product beans to rows of the viewpageradapter layout, showing each
 * product's name, price, discount and picture. The constructor stores the list and configures the
 * shared image loader. The list view then calls getCount and getView. getView reuses recycled rows
 * through a holder kept in the row's tag, so the four child views are looked up only once per
 * inflated row.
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
import com.et.familymatter.tools.ImgDealTool;
import com.et.familymatter.constants.UrlConstants;
import com.zenlania.shouye.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/*
 * 次要商品推荐
 */
public class TuiJianShangPinAdadpter extends BaseAdapter {
	private List<ShangPinInfo> list;
	public Context context;
	/**
	 * Caches the child views of one inflated row; it is stored as the row's tag so that a recycled
	 * row can skip the findViewById lookups.
	 */
	class Hodler {
		ImageView img;
		TextView name;
		TextView price;
		TextView zhekou;
	}
	
	Handler handler;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public TuiJianShangPinAdadpter(List<ShangPinInfo> list, Context context, Handler mHander) {
		this.handler = mHander;
		this.context = context;
		this.list = list;
		options =ImgDealTool.getInterNetImg();
		 // ImageLoader is a process-wide singleton, so this default configuration applies to the
		 // one instance that all these adapters share.
		 ImageLoaderConfiguration  ilc =ImageLoaderConfiguration.createDefault(context);
		 imageLoader.init(ilc);
	}

	@Override
	public int getCount() {

		// A null list is reported as zero rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
	
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Row ids are the positions themselves, so an id follows the position and not the product.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		Hodler holder;
		if (convertView == null) {
			holder = new Hodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.viewpageradapter, null);
			holder.name = ((TextView) convertView.findViewById(R.id.tv_tjtitle));
			holder.price = ((TextView) convertView.findViewById(R.id.tv_tjprice));
			holder.zhekou = ((TextView) convertView.findViewById(R.id.tv_tjzhekou));
			holder.img = ((ImageView) convertView.findViewById(R.id.iv_tjshop));
			convertView.setTag(holder);
		}else {
			holder = (Hodler)convertView.getTag();
		}
		ShangPinInfo info =list.get(position);
		holder.name.setText(info.getProductname());
		holder.price.setText(info.getPrice());
		holder.zhekou.setText(info.getDiscount());
	
		// Pictures are relative paths joined onto UrlConstants.UPLOAD. A null or empty path sets
		// the placeholder drawable, which also replaces any image left on a recycled row.
		if (list.get(position).getPic()!=null&&!list.get(position).getPic().equals("")) {
		
			String url1 =UrlConstants.UPLOAD+list.get(position).getPic();
			imageLoader.displayImage(url1, holder.img,options);
		
		}else {
			holder.img.setImageResource(R.drawable.shop);
		}
		
		return convertView;
	}
}
