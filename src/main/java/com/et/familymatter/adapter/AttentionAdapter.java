/*
 * Binds a list of ShangPuInfo shops into attention_item rows and gives each row two actions.
 * Tapping the row body opens MerchantsActivity for that shop. Tapping the delete button sends the
 * stored user id and the shop id to the shopcollecdel address through getDateThreadNodialog, and
 * the result reaches the caller's handler as DELDP_OK or DELDP_FAIL. The adapter never edits the
 * list itself, so whoever owns the handler and the list must drop the row after a delete.
 */
package com.et.familymatter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * 关注商户的adapter
 */
public class AttentionAdapter extends BaseAdapter {
	Context context;
	List<ShangPuInfo> list;
	private LayoutInflater mInflater;
	/**
	 * These view fields are reassigned on every getView call, so they always hold the views of the
	 * row bound most recently; the click listeners read only list, position, context and handler.
	 */
	ImageView iv_pic;
	TextView tv_titname;
	TextView tv_dianhua;
	TextView tv_access;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private Handler handler;
	ImageButton ib_delgz;

	public AttentionAdapter(List<ShangPuInfo> list, Context context,Handler handler) {
		this.list = list;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		options = ImgDealTool.getInterNetImg();
		// ImageLoader.getInstance hands back one shared loader, so this init configures the same
		// loader that the other adapters also initialise.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// The result is list.size() in every case, so an empty list gives 0 rows; the list must
		// not be null.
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
	
	private RelativeLayout rl;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout ll;
		if (convertView == null) {
			// A row is inflated only when there is nothing to recycle; a recycled convertView is
			// reused and every view in it is bound again below.
			ll = (LinearLayout) View.inflate(context,R.layout.attention_item, null);
		} else {
			ll = (LinearLayout) convertView;
		}
		
		rl = (RelativeLayout) ll.findViewById(R.id.relataction);
		// The listener is replaced on each bind, so a recycled row always opens the shop at its
		// current position; the shop record's getUserid travels as the "shopid" extra.
		rl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到商户详情
				Intent intent = new Intent(context,MerchantsActivity.class);
				intent.putExtra("shopid",list.get(position).getUserid());
				intent.putExtra("usermobi", list.get(position).getUsermobi());
				intent.putExtra("name", list.get(position).getShopname());
				context.startActivity(intent);
			}
		});
		
		tv_titname = (TextView) ll.findViewById(R.id.tv_titname);
		tv_dianhua = (TextView) ll.findViewById(R.id.tv_dianhua);
		tv_access = (TextView) ll.findViewById(R.id.tv_access);
		iv_pic = (ImageView) ll.findViewById(R.id.iv_pic);
		
		ib_delgz = (ImageButton) ll.findViewById(R.id.ib_delgz);
		ib_delgz.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The shop is identified by the row's getUserid, the same value the row tap sends
				// as shopid.
				String userid = Preference.GetPreference(context,"userid");
				AjaxParams params = new AjaxParams();
				params.put("userid", userid);
				params.put("shopid", list.get(position).getUserid());
				String url = UrlConstants.IP + UrlConstants.shopcollecdel;
				getDateThreadNodialog thread = new getDateThreadNodialog(context, handler, ResultCode.DELDP_OK, ResultCode.DELDP_FAIL);
				thread.thread(url, params);
				
			}
		});
		
		// A null logo and an empty logo both fall back to the pic background; a logo such as
		// "a.jpg" loads from UrlConstants.UPLOAD + "a.jpg".
		if (list.get(position).getLogo()!=null) {
			if (!list.get(position).getLogo().equals("")) {
				String furl = UrlConstants.UPLOAD + list.get(position).getLogo();
				imageLoader.displayImage(furl, this.iv_pic, options);
			}else {
				// Cancelling first keeps an image still loading for this recycled row's earlier
				// item from landing on top of the placeholder.
				imageLoader.cancelDisplayTask(iv_pic);
				iv_pic.setImageDrawable(null);
				iv_pic.setBackgroundResource(R.drawable.pic);
			}
		}else {
			imageLoader.cancelDisplayTask(iv_pic);
			iv_pic.setImageDrawable(null);
			iv_pic.setBackgroundResource(R.drawable.pic);
		}
		tv_titname.setText(list.get(position).getShopname());
		tv_dianhua.setText(list.get(position).getUsermobi());
		tv_access.setText(list.get(position).getUseraddr());
		return ll;
	}

}
