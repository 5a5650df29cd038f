/*
 * Lists shops in xiaopu_item rows with logo, name, phone, address and a whole-number distance, and
 * wires two actions on each row. Tapping the favourite button sends the saved user id and the
 * shop's id to the shop-collect endpoint in a background request; its outcome reaches the handler
 * as SHOUCANGDP_OK or SHOUCANGDP_FAIL. Tapping the row body opens MerchantsActivity with the
 * shop's id, name and phone. Listeners are created anew on every bind and capture that call's
 * position, so a recycled row acts on the shop it currently shows.
 */
package com.et.familymatter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.et.familymatter.activitys.MerchantsActivity;
import com.et.familymatter.beans.ShangPuInfo;
import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.ImgDealTool;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class XiaopuAdapter extends BaseAdapter implements View.OnClickListener {
	ImageView iv_pic	;
	TextView tv_dpmc,tv_dpdh,tv_dpdd,juli;
	ImageButton 	ib_shoucang;
	RelativeLayout relat_xiaopu;
	ImageLoader imageLoader = ImageLoader.getInstance();
	List<ShangPuInfo> list;
	Context context;
	DisplayImageOptions options;
	/**
	 * Receives the result messages of the favourite requests started from the rows.
	 */
	private Handler handler;
	public XiaopuAdapter(List<ShangPuInfo> list, Context context,Handler handler){
		this.list =list;
		this.context =context;
		options = ImgDealTool.getInterNetImg();
		 ImageLoaderConfiguration ilc =ImageLoaderConfiguration.createDefault(context);
		 // The ImageLoader singleton is shared with the other adapters, so this call configures
		 // that one shared instance.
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout ll ;
		if (convertView == null ) {
			// The root must be a LinearLayout, because recycled views are cast back to that type.
			ll = (LinearLayout)View.inflate(context, R.layout.xiaopu_item, null);
		} else {
			ll = (LinearLayout)convertView ;
		}
		tv_dpmc =(TextView) ll.findViewById(R.id.tv_dpmc);
		tv_dpdh =(TextView) ll.findViewById(R.id.tv_dpdh);
		tv_dpdd =(TextView) ll.findViewById(R.id.tv_dpdd);
		juli=(TextView) ll.findViewById(R.id.tv_dpjuli);
		ib_shoucang =(ImageButton) ll.findViewById(R.id.ib_shoucang);
		ib_shoucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current user's id is read from stored preferences under "userid" at click
				// time, not at bind time.
				String userid = Preference.GetPreference(context,"userid");
				AjaxParams params =new AjaxParams();
				params.put("userid", userid);
				// The shop is identified by the shop bean's userid field, which is also sent as
				// shopid when a shop is opened.
				params.put("shopid", list.get(position).getUserid());
				String shoucng =  UrlConstants.IP+UrlConstants.shopcollecadd;
				// The two ResultCode values tag the message that the handler gets, so the caller
				// can tell success from failure.
				getDateThreadNodialog bt =new getDateThreadNodialog(context, handler, ResultCode.SHOUCANGDP_OK, ResultCode.SHOUCANGDP_FAIL);
				bt.thread(shoucng, params);
				
			}
		});
		
		relat_xiaopu =(RelativeLayout) ll.findViewById(R.id.relat_xiaopu);
		relat_xiaopu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bean is read when the click happens, so it reflects the list contents at
				// that moment.
				ShangPuInfo info = list.get(position);
				String shopid= info.getUserid();
				Intent intent =new Intent(context, MerchantsActivity.class);
				intent.putExtra("shopid", shopid); //店铺id
				intent.putExtra("name", info.getShopname()); //店铺名称
				intent.putExtra("usermobi", info.getUsermobi()); //店铺电话
				context.startActivity(intent);
				
			}
		});
		iv_pic =(ImageView) ll.findViewById(R.id.iv_pic);
		// A non-empty logo path is appended to UrlConstants.UPLOAD and loaded asynchronously;
		// otherwise the placeholder is set so a recycled row loses the old logo.
		if (list.get(position).getLogo()!=null&&!list.get(position).getLogo().equals("")) {
			String url1 =UrlConstants.UPLOAD+list.get(position).getLogo();
			imageLoader.displayImage(url1, iv_pic,options);
		}else{
			iv_pic.setImageResource(R.drawable.shop);
		}
		
		// Only a null name is replaced with the fallback text; an empty string is shown as it is.
		if (list.get(position).getShopname()==null) {
			tv_dpmc.setText("未命名");
		} else {
			tv_dpmc.setText(list.get(position).getShopname());
		}
		tv_dpdh.setText(list.get(position).getUsermobi());
		tv_dpdd.setText(list.get(position).getUseraddr());
		// The distance string must not be null, since indexOf is called on it.
		String julis =list.get(position).getJuli();
		// drop the fractional part of the distance, if any
		int dot = julis.indexOf(".");
		// For example, "12.7" has its dot at index 2 and gives "12", "0.3" gives "0", and "5" has
		// no dot and is kept whole.
		String s = dot >= 0 ? julis.substring(0, dot) : julis;
		juli.setText(s);
		return ll;
	}



	@Override
	public void onClick(View v) {
		
	}

}
