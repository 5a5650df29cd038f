/*
 * Binds a list of order beans to value1_item rows showing order number, product name, confirm
 * time, price, quantity and payment status. getView reuses a recycled row when it is given one,
 * but it looks up the text views again on every call. It stores them in adapter fields, so those
 * fields always refer to the row most recently bound. Payment status is translated to display text
 * through a lookup before it is shown.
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
import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.tools.ImgDealTool;
import com.zenlania.shouye.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/*
 *  代付款
 */
public class Value1Adapter extends BaseAdapter {
	ImageView iv_pic ;
	/**
	 * These fields are overwritten on each getView call and hold only the last bound row's views,
	 * so code outside getView cannot rely on them.
	 */
	TextView tv_spmc ,tv_ddid,tv_xdsj,tv_ddprice,tv_ddnum,tv_zfstate,tv_time;
	Button bt_qrwc ;
	ImageLoader imageLoader = ImageLoader.getInstance();
	Context context ;
	List<ValueInfo> list ;
	DisplayImageOptions options;
	private Handler handler;
	public Value1Adapter(List<ValueInfo> list , Context context,Handler handler){
		this.context = context;
		this.list =list;
		options = ImgDealTool.getInterNetImg();
		 // ImageLoader is a process-wide singleton, so this configuration goes to the same
		 // instance that the other adapters initialise.
		 ImageLoaderConfiguration ilc =ImageLoaderConfiguration.createDefault(context);
		 imageLoader.init(ilc);
		this.mInflater= LayoutInflater.from(context);
		this.handler =handler;
	}
	private LayoutInflater mInflater;
	@Override
	public int getCount() {
		// Returns the list size; the list must not be null, because size() is called on it
		// directly.
		return  list.size()==0?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions themselves, so they change whenever the list is reordered.
		return position ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout ll ;
		if (convertView == null ) {
			// The inflated root must be a LinearLayout, because a recycled view is cast back to
			// that type on later calls.
			ll = (LinearLayout)View.inflate(context, R.layout.value1_item, null);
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
	
		tv_ddid.setText(list.get(position).getOrder_sn());
		tv_spmc.setText(list.get(position).getProductname());
		tv_xdsj.setText(list.get(position).getConfirm_time());
		tv_ddprice.setText(list.get(position).getPrice());
		tv_ddnum.setText(list.get(position).getP_num());
		// The bean's pay status is used as a key into ResultCode.pay_state, and the result becomes
		// the displayed text.
		tv_zfstate.setText(ResultCode.pay_state.get(list.get(position).getPay_status()));
		
		return ll;
	}


}
