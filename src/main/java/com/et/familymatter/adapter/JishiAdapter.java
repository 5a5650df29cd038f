/*
 * Shows JishiItem entries in jishi_item rows with a photo, a name and a whole-number distance, and
 * handles two buttons per row. getView tags both buttons with the row position, and onClick reads
 * the tag back to either open XiadanMoreActivity for that entry or offer to call it. The service
 * type sent to XiadanMoreActivity comes from Preference storage, not from the entry.
 */
package com.et.familymatter.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.familymatter.activitys.XiadanMoreActivity;
import com.et.familymatter.beans.JishiItem;
import com.et.familymatter.tools.ImgDealTool;
import com.et.familymatter.tools.Preference;
import com.et.familymatter.constants.UrlConstants;
import com.zenlania.shouye.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class JishiAdapter extends BaseAdapter implements View.OnClickListener {

	Context context;
	List<JishiItem> list;
	Button bt_ta1,bt_ta2;
	TextView name,juli;
	/**
	 * Refilled with the current row's star views on every getView call.
	 */
	private ImageView ivStar[] = new ImageView[5];
	private LayoutInflater mInflater;
	ImageView iv_picture;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options; 

	public JishiAdapter(List<JishiItem> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		options = ImgDealTool.getInterNetImg();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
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
		// A non-null convertView is refilled in place, which is why the photo branch below must
		// reset the image when an entry has no picture.
		if (convertView == null) {
			ll = (LinearLayout) mInflater.inflate(R.layout.jishi_item, null);
		} else {
			ll = (LinearLayout) convertView;
		}
		
		name = (TextView) ll.findViewById(R.id.tv_name2);
		juli = (TextView) ll.findViewById(R.id.tv_juli);
		iv_picture = (ImageView) ll.findViewById(R.id.iv_picture);
		bt_ta1 = (Button) ll.findViewById(R.id.bt_ta1);
		bt_ta1.setTag(position);
		bt_ta1.setOnClickListener(this);
		bt_ta2 = (Button) ll.findViewById(R.id.bt_ta2);
		bt_ta2.setTag(position);
		bt_ta2.setOnClickListener(this);
		
		// With a picture, its name is appended to UrlConstants.UPLOAD and loaded. Without one, any
		// pending load for this view is cancelled first so a late image from the previous entry
		// cannot land, and then a placeholder background is set.
		if(list.get(position).getUserpic()!= null&& !list.get(position).getUserpic().equals("") ){
			String path1 = UrlConstants.UPLOAD+list.get(position).getUserpic() ;
			imageLoader.displayImage(path1, iv_picture, options);
		}else{
			imageLoader.cancelDisplayTask(iv_picture);
			iv_picture.setImageDrawable(null);
			iv_picture.setBackgroundResource(R.drawable.pic);
		}
		ivStar[0] = (ImageView)(ll.findViewById(R.id.iv_star0));
		ivStar[1] = (ImageView)(ll.findViewById(R.id.iv_star1));
		ivStar[2] = (ImageView)(ll.findViewById(R.id.iv_star2));
		ivStar[3] = (ImageView)(ll.findViewById(R.id.iv_star3));
		ivStar[4] = (ImageView)(ll.findViewById(R.id.iv_star4));
		
		//距离只显示整数部分
		String juli1 = list.get(position).getJuli();
		// For example, "3.75" becomes "3" and "12" stays "12". A null distance throws here.
		int dot = juli1.indexOf(".");
		String juli2 = dot >= 0 ? juli1.substring(0, dot) : juli1;
		juli.setText(juli2);
		name.setText(list.get(position).getUsername());
		System.out.println("name===="+list.get(position).getUsername());
		return ll;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ta1:
			final int posit1 = (Integer) v.getTag();
			String name = list.get(posit1).getUsername();
			// The service type is whatever was last saved under "servicetype", the same for every
			// row.
			String servicetype = Preference.GetPreference(context, "servicetype");
			Intent intent = new Intent();
			intent.putExtra("name", name);
			intent.putExtra("juserid",list.get(posit1).getUserid());
			intent.putExtra("servicetype", servicetype);
			intent.setClass(context, XiadanMoreActivity.class);
			context.startActivity(intent);
			break;
		case R.id.bt_ta2:
			final int posit2 = (Integer) v.getTag();
			// usermobi is preferred, and when it is null or empty, useraccount is shown and
			// dialled instead.
			if(list.get(posit2).getUsermobi()==null ||"".equals(list.get(posit2).getUsermobi())){
				final String phone = list.get(posit2).getUseraccount();
				Dialog alertDialog = new AlertDialog.Builder(context).   
	    	            setTitle(list.get(posit2).getUsername()).   
	    	            setMessage(list.get(posit2).getUseraccount()).   
	    	            setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
	    					
	    					@Override
	    					public void onClick(DialogInterface dialog, int which) {
	    						Intent in2 = new Intent();
			    				in2.setAction(Intent.ACTION_CALL);
			    				// The number is read from list again when the button is tapped,
			    				// and ACTION_CALL dials it directly, which needs the CALL_PHONE
			    				// permission.
			    				in2.setData(Uri.parse("tel:"+ list.get(posit2).getUseraccount()));
			    				context.startActivity(in2);
	    					}
	    				}).   
	    	            setNegativeButton("取消", null).   
	    	            create();
	    	    alertDialog.show();	
			}else{
				final String phone2 = list.get(posit2).getUsermobi();
				Dialog alertDialog = new AlertDialog.Builder(context).   
	    	            setTitle(list.get(posit2).getUsername()).   
	    	            setMessage(list.get(posit2).getUsermobi()).   
	    	            setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
	    					
	    					@Override
	    					public void onClick(DialogInterface dialog, int which) {
	    						Intent in2 = new Intent();
			    				in2.setAction(Intent.ACTION_CALL);
			    				in2.setData(Uri.parse("tel:"+ list.get(posit2).getUsermobi()));
			    				context.startActivity(in2);
	    					}
	    				}).   
	    	            setNegativeButton("取消", null).   
	    	            create();
	    	    alertDialog.show();	
			}
			
			break;
		}
		
	}


}
