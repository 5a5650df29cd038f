/*
 * Binds a list of JiaOneItem orders to jiatwo_item rows and turns taps on each row's call, pay and
 * complete controls into dialogs and server requests. getView fills each row and tags every
 * clickable view with its position, and onClick reads that tag back to find the order. Payment and
 * completion requests run through getDateThreadNodialog, and their results arrive in handler under
 * the success code given when the request was built. The pay dialog, the entered price and
 * order_sn are kept in fields, so handler acts on whatever the most recent pay flow stored there.
 */
package com.et.familymatter.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.familymatter.activitys.ZhiFuActivity;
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

public class JiaTwoAdapter extends BaseAdapter implements View.OnClickListener{

	Context context;
	List<JiaOneItem> list;
	/**
	 * These view fields are reassigned on every getView call, so they hold the views of the row
	 * bound last, not those of any particular order.
	 */
	TextView demand,time,dingdan,type,name;
	RelativeLayout rel_pay,rel_cancel,rel_pay1,rel_complete;
	/**
	 * Set on every row bind and again by the rel_cancel listener before its request; handler
	 * passes it on to ZhiFuActivity.
	 */
	String order_sn;
	ImageView iv_one1,iv_one2,iv_one3;
	/**
	 * All three fields hold the same ImageLoader singleton returned by getInstance.
	 */
	ImageLoader imageLoader1 = ImageLoader.getInstance();
	ImageLoader imageLoader2 = ImageLoader.getInstance();
	ImageLoader imageLoader3 = ImageLoader.getInstance();
	DisplayImageOptions options; 
	LinearLayout lin_jishiname2;
	Button tel;
	/**
	 * Holds the pay dialog from the latest pay tap; handler cancels it after a successful
	 * USERPAYMENT result.
	 */
	Dialog buydlg;
	EditText pay;
	/**
	 * Filled from the dialog amount by the rel_cancel listener and read by handler when the
	 * USERPAYMENTONE result arrives.
	 */
	String price;
	private LayoutInflater mInflater;
	
	public JiaTwoAdapter(List<JiaOneItem> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		options = ImgDealTool.getInterNetImg();
		imageLoader1.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader2.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader3.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		// Both branches return list.size(), so an empty list gives zero rows.
		return ((list.size() == 0) ? 0 : list.size());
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout ll;
		// A non-null convertView is taken to be a jiatwo_item LinearLayout and refilled in place,
		// so every view state set below must be set on both sides of each condition.
		if (convertView == null) {
			ll = (LinearLayout) View.inflate(context, R.layout.jiatwo_item, null);
		} else {
			ll = (LinearLayout) convertView;
		}
		
		tel = (Button)ll.findViewById(R.id.bt_hujiao2);
		// The tag carries the row position so that the shared onClick can look up the order in
		// list.
		tel.setTag(position);
		tel.setOnClickListener(this);
		rel_pay = (RelativeLayout) ll.findViewById(R.id.rel_pay);
		rel_pay.setTag(position);
		rel_pay.setOnClickListener(this);
		// Status "3" greys out and disables the pay area. The else branch restores it because a
		// recycled row may have been disabled for an earlier order.
		if("3".equals(list.get(position).getStatus())){
			rel_pay.setBackgroundResource(R.drawable.butbj_gray);
			rel_pay.setEnabled(false);
		}else{
			rel_pay.setBackgroundResource(0);
			rel_pay.setEnabled(true);
		}
		rel_complete = (RelativeLayout) ll.findViewById(R.id.rel_complete);
		rel_complete.setTag(position);
		rel_complete.setOnClickListener(this);
		
		//图片展示
		iv_one1 = (ImageView)ll.findViewById(R.id.iv_twopic1);
		iv_one2= (ImageView) ll.findViewById(R.id.iv_twopic2);
		iv_one3 = (ImageView) ll.findViewById(R.id.iv_twopic3);
		// 复用的行先清掉上一单的图片
		imageLoader1.cancelDisplayTask(iv_one1);
		imageLoader2.cancelDisplayTask(iv_one2);
		imageLoader3.cancelDisplayTask(iv_one3);
		iv_one1.setImageDrawable(null);
		iv_one2.setImageDrawable(null);
		iv_one3.setImageDrawable(null);
		// An image is loaded only when the photo name is non-empty, and the name is appended to
		// UrlConstants.UPLOAD to form the path.
		if(list.get(position).getPhoto1()!= null&& !list.get(position).getPhoto1().equals("") ){
			String path1 = UrlConstants.UPLOAD+list.get(position).getPhoto1() ;
			imageLoader1.displayImage(path1, iv_one1, options);
		}
		if(list.get(position).getPhoto2()!= null&& !list.get(position).getPhoto2().equals("") ){
			String path2 = UrlConstants.UPLOAD+list.get(position).getPhoto2() ;
			imageLoader2.displayImage(path2, iv_one2, options);
		}
		if(list.get(position).getPhoto3()!= null&& !list.get(position).getPhoto3().equals("")){
			String path3 = UrlConstants.UPLOAD+list.get(position).getPhoto3() ;
			imageLoader3.displayImage(path3, iv_one3, options);
		}
		
		
		lin_jishiname2 = (LinearLayout) ll.findViewById(R.id.lin_jishiname2);
		demand = (TextView) ll.findViewById(R.id.tv_demand2);
		dingdan = (TextView) ll.findViewById(R.id.tv_dingdanid2);
		time = (TextView) ll.findViewById(R.id.tv_time2);
		type = (TextView) ll.findViewById(R.id.tv_type2);
		name = (TextView) ll.findViewById(R.id.tv_jishiname2);
		
		demand.setText(list.get(position).getDemand());
		dingdan.setText("订单号:"+list.get(position).getHomeorderid());
		// Overwritten on every bind, so after scrolling it holds the order id of whichever row was
		// bound last.
		order_sn = list.get(position).getHomeorderid();
		time.setText("上门时间："+list.get(position).getDoortime());
		// A username of "0" hides the name row. Both branches are needed because a recycled row
		// keeps the visibility from its last use.
		if("0".equals(list.get(position).getUsername())){
			lin_jishiname2.setVisibility(View.GONE);
		}else{
			lin_jishiname2.setVisibility(View.VISIBLE);
			name.setText(list.get(position).getUsername());
		}
		
		// Codes 1 to 17 each map to a category label. Any other code leaves the label unchanged,
		// which on a recycled row is the previous order's text. getServicetype must not be null,
		// since equals is called on it.
		if(list.get(position).getServicetype().equals("1")){
			type.setText("服务类别：修灯具");
		}else if(list.get(position).getServicetype().equals("2")){
			type.setText("服务类别：修家电");
		}else if(list.get(position).getServicetype().equals("3")){
			type.setText("服务类别：找家教");
		}else if(list.get(position).getServicetype().equals("4")){
			type.setText("服务类别：修电脑");
		}else if(list.get(position).getServicetype().equals("5")){
			type.setText("服务类别：管道疏通");
		}else if(list.get(position).getServicetype().equals("6")){
			type.setText("服务类别：开换锁");
		}else if(list.get(position).getServicetype().equals("7")){
			type.setText("服务类别：找保洁");
		}else if(list.get(position).getServicetype().equals("8")){
			type.setText("服务类别：洗油烟机");
		}else if(list.get(position).getServicetype().equals("9")){
			type.setText("服务类别：找钟点工");
		}else if(list.get(position).getServicetype().equals("10")){
			type.setText("服务类别：找保姆");
		}else if(list.get(position).getServicetype().equals("11")){
			type.setText("服务类别：废品回收");
		}else if(list.get(position).getServicetype().equals("12")){
			type.setText("服务类别：母婴护理");
		}else if(list.get(position).getServicetype().equals("13")){
			type.setText("服务类别：找装修");
		}else if(list.get(position).getServicetype().equals("14")){
			type.setText("服务类别：心理咨询");
		}else if(list.get(position).getServicetype().equals("15")){
			type.setText("服务类别：搬家");
		}else if(list.get(position).getServicetype().equals("16")){
			type.setText("服务类别：养老服务");
		}else if(list.get(position).getServicetype().equals("17")){
			type.setText("服务类别：法律援助");
		}
		
		
		return ll;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_hujiao2:
			// The dialog appears only when getPhone is non-empty. Its title is the username, and
			// both the number shown and the number dialled come from getJuserphone.
			final int posit1 = (Integer) v.getTag();
	    	if(list.get(posit1).getPhone() !=null && !list.get(posit1).getPhone().equals("")){
	    		Dialog alertDialog = new AlertDialog.Builder(context).   
	    	            setTitle(list.get(posit1).getUsername()).   
	    	            setMessage(list.get(posit1).getJuserphone()).   
	    	            setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
	    					
	    					@Override
	    					public void onClick(DialogInterface dialog, int which) {
	    						Intent in2 = new Intent();
			    				// ACTION_CALL places the call directly and needs the CALL_PHONE
			    				// permission.
			    				in2.setAction(Intent.ACTION_CALL);
			    				in2.setData(Uri.parse("tel:"+ list.get(posit1).getJuserphone()));
			    				context.startActivity(in2);
	    					}
	    				}).   
	    	            setNegativeButton("取消", null).   
	    	            create();
	    	    alertDialog.show();
	    	}
			break;
		case R.id.rel_pay:
			final int posit2 = (Integer) v.getTag();
			
			// Each pay tap builds a new dialog and stores it in buydlg, replacing any earlier
			// reference. The transparent window background lets the custom layout's own shape
			// show.
			buydlg = new Dialog(context);
			buydlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			buydlg.setContentView(R.layout.dialog);
			buydlg.show();
			pay = (EditText) buydlg.findViewById(R.id.et_pay);
			rel_pay1 = (RelativeLayout) buydlg.findViewById(R.id.rel_pay1);
			rel_cancel = (RelativeLayout) buydlg.findViewById(R.id.rel_cancel);
			// rel_cancel submits the entered amount with paymenttype 2 and the USERPAYMENTONE
			// codes; on success, handler opens ZhiFuActivity.
			rel_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String userid = Preference.GetPreference(context, "userid");
					// price and order_sn are stored before the request starts because handler
					// reads them when the result arrives. An empty amount only shows a toast and
					// sends nothing.
					price = pay.getText().toString().trim();
					if("".equals(price)){
						Toast.makeText(context, "请输入付款金额", Toast.LENGTH_SHORT).show();
					}else{
						AjaxParams params = new AjaxParams();
						params.put("userid", userid);
						params.put("id", list.get(posit2).getId());
						params.put("paymenttype","2");
						params.put("money",price);
						order_sn = list.get(posit2).getHomeorderid();
						
						String url = UrlConstants.IP + UrlConstants.userpayment;
						getDateThreadNodialog baseThread = new getDateThreadNodialog(context, handler, ResultCode.USERPAYMENTONE_OK, ResultCode.USERPAYMENTONE_FAIL);
						baseThread.thread(url, params);
					}
				}
			});
			// rel_pay1 sends the same fields with paymenttype 1 and the USERPAYMENT codes, and on
			// success handler cancels the dialog. Its amount stays a local, so price is left
			// unchanged.
			rel_pay1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String userid = Preference.GetPreference(context, "userid");
					String paymoney = pay.getText().toString().trim();
					if("".equals(paymoney)){
						Toast.makeText(context, "请输入付款金额", Toast.LENGTH_SHORT).show();
					}else{
						AjaxParams params = new AjaxParams();
						params.put("userid", userid);
						params.put("id", list.get(posit2).getId());
						params.put("paymenttype","1");
						params.put("money",paymoney);
						
						String url = UrlConstants.IP + UrlConstants.userpayment;
						getDateThreadNodialog baseThread = new getDateThreadNodialog(context, handler, ResultCode.USERPAYMENT_OK, ResultCode.USERPAYMENT_FAIL);
						baseThread.thread(url, params);
					}
				}
			});
			
			break;
		case R.id.rel_complete:
			// Completion is requested at once, with no confirmation, and sends only userid and the
			// order id.
			final int posit3 = (Integer)v.getTag();
			String userid = Preference.GetPreference(context, "userid");
			AjaxParams params = new AjaxParams();
			params.put("userid", userid);
			params.put("id", list.get(posit3).getId());
			
			String url = UrlConstants.IP + UrlConstants.orderend;
			getDateThreadNodialog baseThread = new getDateThreadNodialog(context, handler, ResultCode.ORDEREND_OK, ResultCode.OEDEREND_FAIL);
			baseThread.thread(url, params);
			break;
		}
		
	}
	
	/**
	 * Built with the no-argument constructor, so it delivers on the looper of the thread that
	 * creates the adapter. Only the three success codes have cases; a fail code matches none and
	 * nothing happens.
	 */
	android.os.Handler handler = new android.os.Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ResultCode.USERPAYMENT_OK:
				Bundle bundle = msg.getData();
				String result1 = bundle.getString("result");
				System.out.println("result1===="+result1);
				try {
					// An errorCode of "0" means success, and any other value shows the server's
					// eMsg text. A JSON parse failure is only printed and leaves the dialog open.
					if (JsonDealTool.getOnedata(result1, "errorCode").equals(
							"0")) {
						Toast.makeText(context, "付款成功", Toast.LENGTH_SHORT).show();
						buydlg.cancel();
					} else {
						String message1 = JsonDealTool.getOnedata(result1, "eMsg");
						Toast.makeText(context, message1, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case ResultCode.USERPAYMENTONE_OK:
				Bundle bundle2 = msg.getData();
				String result3 = bundle2.getString("result");
				try {
					if (JsonDealTool.getOnedata(result3, "errorCode").equals("0")) {
						// ZhiFuActivity receives the price and order_sn stored by the rel_cancel
						// listener, with type fixed at "1".
						Intent intent = new Intent();
						intent.setClass(context,ZhiFuActivity.class);
						intent.putExtra("price", price);
						intent.putExtra("order_sn", order_sn);
						intent.putExtra("type", "1");
						context.startActivity(intent);
					} else {
						String message1 = JsonDealTool.getOnedata(result3, "eMsg");
						Toast.makeText(context, message1, Toast.LENGTH_SHORT).show();
							}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case ResultCode.ORDEREND_OK:
				Bundle bundle3 = msg.getData();
				String result2 = bundle3.getString("result");
				System.out.println("result2===="+result2);
				try {
					if (JsonDealTool.getOnedata(result2, "errorCode").equals(
							"0")) {
						// Success only shows a toast, and list and the rows are left as they were.
						Toast.makeText(context, "订单已完成", Toast.LENGTH_SHORT).show();
					}else {
						String message1 = JsonDealTool.getOnedata(result2, "eMsg");
						Toast.makeText(context, message1, Toast.LENGTH_SHORT).show();
							}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

}
