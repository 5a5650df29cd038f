/*
 * Shows one product fetched by the id extra, and lets the user collect it, add one unit to the
 * cart or open the cart. onCreate sends the product request behind a loading dialog, while the
 * collect and add clicks send requests with no dialog. All three replies arrive on the one handler
 * and are told apart by msg.what after a shared errorCode check. Only the product reply fills the
 * views; the other two just show a toast.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.threads.getDateThread;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.ImgDealTool;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.LoadDialogDao;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 商品详情
 */
public class GoodsInfoActivity extends Activity implements View.OnClickListener {
	TextView tv_spname, tv_spprice, tv_twxq;
	ImageView gallery;
	/**
	 * Extras from the starting Intent: id keys every request, while shopid and catid are sent only
	 * with the collect request; each is null if the caller omitted it.
	 */
	String id, catid, shopid;
	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsinfo);
		id = getIntent().getStringExtra("id");
		catid = getIntent().getStringExtra("catid");
		shopid = getIntent().getStringExtra("shopid");
		tv_spname = (TextView) findViewById(R.id.tv_spname);
		tv_spprice = (TextView) findViewById(R.id.tv_spprice);
		tv_twxq = (TextView) findViewById(R.id.tv_twxq);
		gallery = (ImageView) findViewById(R.id.gallery);
		findViewById(R.id.ib_back).setOnClickListener(this);
		findViewById(R.id.bt_collect).setOnClickListener(this);
		findViewById(R.id.LinearLayout6).setOnClickListener(this);
		findViewById(R.id.bt_shoppingcar).setOnClickListener(this);
		// Initialises the shared ImageLoader before the product reply can call displayImage on it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		AjaxParams params = new AjaxParams();
		params.put("id", id);
		new getDateThread(this, handler, new LoadDialogDao(this, "加载中..."), ResultCode.RESULT_OK, ResultCode.RESULT_FAIL)
				.thread(UrlConstants.IP + UrlConstants.getproduct, params);
	}

	/**
	 * Acts only on the three OK codes; their FAIL counterparts match no case and produce no
	 * message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ResultCode.RESULT_OK:
			case ResultCode.SETSHOPCART_OK:
			case ResultCode.SHOUCANGGOODS_OK:
				String result = msg.getData().getString("result");
				try {
					// A non-"0" errorCode shows the server's eMsg for any of the three requests;
					// otherwise msg.what picks the branch, so SETSHOPCART_OK toasts the cart text
					// and SHOUCANGGOODS_OK the collect text.
					if (!JsonDealTool.getOnedata(result, "errorCode").equals("0")) {
						Toast.makeText(getApplicationContext(), JsonDealTool.getOnedata(result, "eMsg"),
								Toast.LENGTH_SHORT).show();
					} else if (msg.what == ResultCode.RESULT_OK) {
						String info = JsonDealTool.getOnedata(result, "info");
						tv_spname.setText(JsonDealTool.getOnedata(info, "productname"));
						tv_spprice.setText("￥" + JsonDealTool.getOnedata(info, "price"));
						tv_twxq.setText(JsonDealTool.getOnedata(info, "pdesc"));
						// The image URL is UPLOAD followed by the pic value from info, so pic is
						// expected to be a path relative to UPLOAD.
						imageLoader.displayImage(UrlConstants.UPLOAD + JsonDealTool.getOnedata(info, "pic"),
								gallery, ImgDealTool.getInterNetImg());
					} else {
						Toast.makeText(getApplicationContext(), msg.what == ResultCode.SETSHOPCART_OK ? "加入购物车成功" : "收藏商品成功",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Read on every click, even back, but sent only by the collect and cart branches, and
		// under different keys (u_pid versus uid).
		String userid = Preference.GetPreference(this, "userid");
		AjaxParams params = new AjaxParams();
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.bt_collect:
			params.put("u_pid", userid);
			params.put("p_id", id);
			params.put("shopid", shopid);
			params.put("cat_id", catid);
			new getDateThreadNodialog(this, handler, ResultCode.SHOUCANGGOODS_OK, ResultCode.SHOUCANGGOODS_FAIL).thread(UrlConstants.IP
					+ UrlConstants.goodscollecadd, params);
			break;
		case R.id.LinearLayout6:
			params.put("uid", userid);
			params.put("p_id", id);
			// The cart request always adds a quantity of "1"; the LinearLayout6 view is the
			// add-to-cart control.
			params.put("p_num", "1");
			new getDateThreadNodialog(this, handler, ResultCode.SETSHOPCART_OK, ResultCode.SETSHOPCART_FAIL).thread(UrlConstants.IP + UrlConstants.add, params);
			break;
		case R.id.bt_shoppingcar:
			startActivity(new Intent(this, ShopPingCartActivity.class));
			break;
		}
	}
}
