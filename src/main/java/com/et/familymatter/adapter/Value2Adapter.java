/*
 * Binds a list of order beans to value2_item rows showing a product picture, order number, name,
 * confirm time, price, quantity and pay status. getView reuses a recycled row when one is passed
 * in, but it looks up every child view again on each call. It keeps them in adapter fields, so
 * those fields only point at the most recently bound row. Pictures come from the shared
 * ImageLoader, with a bundled drawable as fallback.
 */
package com.et.familymatter.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.familymatter.beans.ValueInfo;
import com.et.familymatter.tools.ImgDealTool;
import com.et.familymatter.constants.UrlConstants;
import com.zenlania.shouye.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/*
 *  待发货
 */
public class Value2Adapter extends BaseAdapter {
	ImageView iv_pic ;
	/**
	 * Overwritten by every getView call, these fields hold only the views of the last bound row.
	 */
	TextView tv_spmc ,tv_ddid,tv_xdsj,tv_ddprice,tv_ddnum,tv_zfstate,tv_time;
	Button bt_qrwc ;
	ImageLoader imageLoader = ImageLoader.getInstance();
	Context context ;
	List<ValueInfo> list ;
	DisplayImageOptions options;
	private Handler handler;
	public Value2Adapter(List<ValueInfo> list , Context context,Handler handler){
		this.context = context;
		this.list =list;
		options = ImgDealTool.getInterNetImg();
		 // The ImageLoader singleton is shared with the other adapters, so this configuration is
		 // applied to that one shared instance.
		 ImageLoaderConfiguration ilc =ImageLoaderConfiguration.createDefault(context);
		 imageLoader.init(ilc);
		this.mInflater= LayoutInflater.from(context);
		this.handler =handler;
	}
	private LayoutInflater mInflater;
	@Override
	public int getCount() {
		// Returns the list size; the list must not be null.
		return  list.size()==0?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout ll ;
		if (convertView == null ) {
			// The layout root must be a LinearLayout, since recycled views are cast back to that
			// type.
			ll = (LinearLayout)View.inflate(context, R.layout.value2_item, null);
		} else {
			ll = (LinearLayout)convertView ;
		}
		tv_ddid = (TextView) ll.findViewById(R.id.tv_ddid);
		tv_spmc= (TextView) ll.findViewById(R.id.tv_spmc);
		tv_xdsj= (TextView) ll.findViewById(R.id.tv_xdsj);
		tv_ddprice= (TextView) ll.findViewById(R.id.tv_ddprice);
		tv_ddnum= (TextView) ll.findViewById(R.id.tv_ddnum);
		tv_zfstate= (TextView) ll.findViewById(R.id.tv_zfstate);
		tv_time= (TextView) ll.findViewById(R.id.tv_time);
		// The picture view uses the same iv_tjshop id as the recommended-product rows.
		iv_pic = (ImageView) ll.findViewById(R.id.iv_tjshop);
		// A non-empty picture path is appended to UrlConstants.UPLOAD and loaded asynchronously. A
		// null or empty path sets the shop placeholder, so a recycled row never keeps the previous
		// order's picture.
		if (list.get(position).getPic()!=null&&!list.get(position).getPic().equals("")) {
			String url1 =UrlConstants.UPLOAD+list.get(position).getPic();
			imageLoader.displayImage(url1, iv_pic,options);
		}else{
			iv_pic.setImageResource(R.drawable.shop);
		}
		tv_ddid.setText(list.get(position).getOrder_sn());
		tv_spmc.setText(list.get(position).getProductname());
		tv_xdsj.setText(list.get(position).getConfirm_time());
		tv_ddprice.setText(list.get(position).getPrice());
		tv_ddnum.setText(list.get(position).getP_num());
		
		// Here the pay status is shown exactly as stored in the bean, with no lookup through
		// ResultCode.pay_state as the value1 rows do.
		tv_zfstate.setText(list.get(position).getPay_status());
	
		return ll;
	}


}
