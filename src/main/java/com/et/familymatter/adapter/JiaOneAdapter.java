/*
 * Lists home-service orders (JiaOneItem) in jiaone_item rows, each showing up to three photos, the
 * demand text, the order number, the visit time and a category label chosen from a numeric code.
 * The adapter is itself the click listener for every row's cancel and edit buttons and finds the
 * row from the position stored in the button's tag. Cancel asks for confirmation, then sends the
 * user id and order id to the ordercancel address through getDateThreadNodialog, and the adapter's
 * own handler turns the ORDERCANCEL_OK reply into a toast. Edit only shows a refusal toast. The
 * list is never changed after a cancel.
 */
package com.et.familymatter.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.familymatter.beans.JiaOneItem;
import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.ImgDealTool;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 上门服务订单的adapter，可撤销订单
 */
public class JiaOneAdapter extends BaseAdapter implements OnClickListener {
	Context context;
	List<JiaOneItem> list;
	private LayoutInflater mInflater;
	/**
	 * These view fields are rebound on every getView call, so they refer to the row bound most
	 * recently.
	 */
	ImageView iv_one1,iv_one2,iv_one3;
	DisplayImageOptions options;
	/**
	 * All three fields get the same shared loader from getInstance, so the three init calls
	 * configure one instance.
	 */
	ImageLoader imageLoader1 = ImageLoader.getInstance();
	ImageLoader imageLoader2 = ImageLoader.getInstance();
	ImageLoader imageLoader3 = ImageLoader.getInstance();
	RelativeLayout rel_cancel1,rel_edit1;
	TextView demand,dingdan,time,type;

	/**
	 * Unlike the other adapters, this one takes no handler; cancel replies go to the handler field
	 * defined below.
	 */
	public JiaOneAdapter(List<JiaOneItem> list, Context context) {
		this.list = list;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		options = ImgDealTool.getInterNetImg();
		imageLoader1.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader2.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader3.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		// The result always equals list.size(), so an empty list yields no rows; a null list
		// cannot be used.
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
			ll = (LinearLayout) mInflater.inflate(R.layout.jiaone_item, null);
		} else {
			ll = (LinearLayout) convertView;
		}
		rel_cancel1 = (RelativeLayout)ll.findViewById(R.id.rel_cancel1);
		// One listener serves every row, so the position travels in the tag; a recycled row has
		// its tag overwritten with its current position here.
		rel_cancel1.setTag(position);
		rel_cancel1.setOnClickListener(this);
		
		rel_edit1 = (RelativeLayout) ll.findViewById(R.id.rel_edit1);
		rel_edit1.setTag(position);
		rel_edit1.setOnClickListener(this);
		
		iv_one1 = (ImageView) ll.findViewById(R.id.iv_one1);
		iv_one2 = (ImageView) ll.findViewById(R.id.iv_one2);
		iv_one3 = (ImageView) ll.findViewById(R.id.iv_one3);
		// 复用的行先清掉上一单的图片
		imageLoader1.cancelDisplayTask(iv_one1);
		imageLoader2.cancelDisplayTask(iv_one2);
		imageLoader3.cancelDisplayTask(iv_one3);
		iv_one1.setImageDrawable(null);
		iv_one2.setImageDrawable(null);
		iv_one3.setImageDrawable(null);
		// 显示图片
		if (list.get(position).getPhoto1() != null) {
			if (!list.get(position).getPhoto1().equals("")) {
				String furl = UrlConstants.UPLOAD + list.get(position).getPhoto1();
				imageLoader1.displayImage(furl, this.iv_one1, options);
			}
		}

		// 显示图片
		if (list.get(position).getPhoto2() != null) {
			if (!list.get(position).getPhoto2().equals("")) {
				String furl = UrlConstants.UPLOAD + list.get(position).getPhoto2();
				imageLoader2.displayImage(furl, this.iv_one2, options);
			}
		}

		// 显示图片
		if (list.get(position).getPhoto3() != null) {
			if (!list.get(position).getPhoto3().equals("")) {
				String furl = UrlConstants.UPLOAD + list.get(position).getPhoto3();
				imageLoader3.displayImage(furl, this.iv_one3, options);
			}
		}
		demand = (TextView) ll.findViewById(R.id.tv_demand1);
		dingdan = (TextView) ll.findViewById(R.id.tv_dingdanid1);
		time = (TextView)ll.findViewById(R.id.tv_time1);
		type = (TextView) ll.findViewById(R.id.tv_type1);

		demand.setText(list.get(position).getDemand());
		// Order number and visit time are shown behind fixed Chinese labels.
		dingdan.setText("订单号:"+list.get(position).getHomeorderid());
		time.setText("上门时间："+list.get(position).getDoortime());
		// The code is compared as a string from "1" to "17", and each value maps to one category
		// label; any other code leaves the text view untouched.
		if (list.get(position).getServicetype().equals("1")) {
			type.setText("服务类别：修灯具");
		}else if (list.get(position).getServicetype().equals("2")) {
			type.setText("服务类别：修家电");
		}else if (list.get(position).getServicetype().equals("3")) {
			type.setText("服务类别：找家教");
		}else if (list.get(position).getServicetype().equals("4")) {
			type.setText("服务类别：修电脑");
		}else if (list.get(position).getServicetype().equals("5")) {
			type.setText("服务类别：管道疏通");
		}else if (list.get(position).getServicetype().equals("6")) {
			type.setText("服务类别：开换锁");
		}else if (list.get(position).getServicetype().equals("7")) {
			type.setText("服务类别：找保洁");
		}else if (list.get(position).getServicetype().equals("8")) {
			type.setText("服务类别：洗油烟机");
		}else if (list.get(position).getServicetype().equals("9")) {
			type.setText("服务类别：找钟点工");
		}else if (list.get(position).getServicetype().equals("10")) {
			type.setText("服务类别：找保姆");
		}else if (list.get(position).getServicetype().equals("11")) {
			type.setText("服务类别：废品回收");
		}else if (list.get(position).getServicetype().equals("12")) {
			type.setText("服务类别：母婴护理");
		}else if (list.get(position).getServicetype().equals("13")) {
			type.setText("服务类别：找装修");
		}else if (list.get(position).getServicetype().equals("14")) {
			type.setText("服务类别：心理咨询");
		}else if (list.get(position).getServicetype().equals("15")) {
			type.setText("服务类别：搬家");
		}else if (list.get(position).getServicetype().equals("16")) {
			type.setText("服务类别：养老服务");
		}else if (list.get(position).getServicetype().equals("17")) {
			type.setText("服务类别：法律援助");
		}
		
		return ll;
	}
	
	/**
	 * Created as a field initialiser, which runs before the constructor body, with no Looper
	 * argument, so it is tied to the looper of the thread that builds the adapter and the toasts
	 * below run on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ResultCode.ORDERCANCEL_OK:
				// The reply is read from the "result" bundle key. An errorCode of "0" counts as
				// success, and any other code shows the server's eMsg. If parsing throws a
				// JSONException, the trace is printed and no toast appears.
				String result1 = msg.getData().getString("result");
				System.out.println("result1===="+result1);
				try {
					String eCode = JsonDealTool.getOnedata(result1, "errorCode");
					if (eCode.equals("0")) {
						Toast.makeText(context, "撤销订单成功", Toast.LENGTH_SHORT).show();
					}else {
						String eMsg = JsonDealTool.getOnedata(result1, "eMsg");
						Toast.makeText(context, eMsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Only the success code is handled, so OEDERCANCEL_FAIL messages end here and show
			// nothing.
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// The cancel and edit buttons of every row arrive here and are told apart by view id.
		switch (v.getId()) {
		case R.id.rel_cancel1:
			// posit1 is final so the dialog callback, which runs later, uses the position read at
			// tap time.
			final int posit1 = (Integer) v.getTag();
			Dialog  alertDialog = new AlertDialog.Builder(context)  
	            .setTitle("提示")  
	            .setMessage("确定撤销订单吗？")  
	            .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	                
	                @Override  
	                public void onClick(DialogInterface dialog, int which) {  
	                	// The request is sent only after the user confirms; it carries the order's
	                	// getId, not the homeorderid shown in the row.
	                	String userid = Preference.GetPreference(context,"userid");
	        			AjaxParams params = new AjaxParams();
	        			params.put("userid", userid);
	        			params.put("id", list.get(posit1).getId());
	        			String url = UrlConstants.IP + UrlConstants.ordercancel;
	        			getDateThreadNodialog thread = new getDateThreadNodialog(context, handler, ResultCode.ORDERCANCEL_OK, ResultCode.OEDERCANCEL_FAIL);
	        			thread.thread(url, params);
	                }  
	            })  
	            .setNegativeButton("取消", null)  
	            .create();
	        alertDialog.show(); 
			break;
		case R.id.rel_edit1:
			// Editing is always refused locally, and nothing is sent.
			Toast.makeText(context, "不可修改订单", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
