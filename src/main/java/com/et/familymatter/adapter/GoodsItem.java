/*
 * Shows a list of ShangPinInfo products in goods_item rows, using a view holder so each inflated
 * row's child views are found once. Tapping a row opens GoodsInfoActivity with the product id and
 * category id. Tapping the row's delete button posts the user id, product id, shop id and category
 * id to the goodscollecdel address through getDateThreadNodialog, and the result goes to the
 * caller's handler as DELGOODS_OK or DELGOODS_FAIL. Nothing here changes the list after a delete.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.et.familymatter.activitys.GoodsInfoActivity;
import com.et.familymatter.beans.ShangPinInfo;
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
 * 关注商品的adapter
 */
public class GoodsItem extends BaseAdapter{
    public Context context;
    private List<ShangPinInfo> list;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    private Handler handler;
    
    /**
     * The delete listener writes p_id and cat_id at click time, so these fields hold the values
     * from the last delete tapped in any row.
     */
    private String p_id;
    private String cat_id;
public GoodsItem(List<ShangPinInfo> list,Context context,Handler handler){
	this.context=context;
	this.list=list;
	options = ImgDealTool.getInterNetImg();
	// The loader is the shared getInstance one, also initialised by the other adapters.
	imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	this.handler = handler;
}
@Override
public int getCount() {
	// The result always equals list.size(); an empty list shows no rows, and the list must not be
	// null.
	return list.size()==0 ? 0:list.size();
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
	final Hodler hodler;
    // The holder is created only for a newly inflated row and stored as its tag; a recycled row
    // gets it back through getTag and skips the findViewById lookups.
    if(convertView==null){
    	hodler = new Hodler();
    	convertView=LayoutInflater.from(context)
		.inflate(R.layout.goods_item, null);
		hodler.name=(TextView)convertView.findViewById(R.id.tv_goodstitle);
		
		hodler.rel_goods=(RelativeLayout) convertView.findViewById(R.id.rel_goods);
		hodler.price = (TextView) convertView.findViewById(R.id.tv_goodsprice);
		hodler.img = (ImageView) convertView.findViewById(R.id.iv_goodsshop);
		convertView.setTag(hodler);
    }else{
        hodler=(Hodler) convertView.getTag();
    }
    // info is final so the row listener opens the product bound now; each bind replaces the
    // listener, so a recycled row never opens its earlier product.
    final ShangPinInfo info = this.list.get(position);
    // 点击条目进入当前商品的详情
    hodler.rel_goods.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,GoodsInfoActivity.class);
			intent.putExtra("id", info.getId());
			intent.putExtra("catid", info.getCatid());
			context.startActivity(intent);
		}
		
	});
    hodler.name.setText(info.getProductname());
    hodler.price.setText(info.getPrice());
    // A null or empty pic shows the shop drawable; a name such as "b.png" loads from
    // UrlConstants.UPLOAD + "b.png".
    if (list.get(position).getPic()!=null) {
		if (!list.get(position).getPic().equals("")) {
			String furl = UrlConstants.UPLOAD + list.get(position).getPic();
			imageLoader.displayImage(furl, hodler.img,options);
		}else {
			hodler.img.setImageResource(R.drawable.shop);
		}
	}else {
		hodler.img.setImageResource(R.drawable.shop);
	}
    // Unlike the other holder fields, this button is looked up on every bind, not only when the
    // row is inflated.
    hodler.ib_delgoods = (ImageButton) convertView.findViewById(R.id.ib_delgoods);
    hodler.ib_delgoods.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String userid = Preference.GetPreference(context,"userid");
			// Values are read from the list at click time by the captured position; the server
			// receives the user id as "u_pid" and getUid as "shopid".
			p_id = list.get(position).getId();
			String shopid = list.get(position).getUid();
			cat_id = list.get(position).getCatid();
			
			AjaxParams params = new AjaxParams();
			params.put("u_pid", userid);
			params.put("p_id", p_id);
			params.put("shopid", shopid);
			params.put("cat_id", cat_id);
			String url = UrlConstants.IP + UrlConstants.goodscollecdel;
			getDateThreadNodialog thread = new getDateThreadNodialog(context, handler, ResultCode.DELGOODS_OK, ResultCode.DELGOODS_FAIL);
			thread.thread(url, params);
			
		}
	});
    return convertView;
}
/**
 * Holds one row's child views so a recycled row can be bound without searching the layout again.
 */
class Hodler {
	TextView name;
	TextView price;
	ImageView img;
	RelativeLayout rel_goods;
	ImageButton ib_delgoods;
}
}
