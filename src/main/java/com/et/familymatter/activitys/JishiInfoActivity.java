/*
 * Shows the worker named by the juserid extra, with their profile, comment list and a collect
 * toggle, plus buttons to call them or open XiadanMoreActivity. onCreate fires two requests with
 * no dialog, one for the profile and one for comments, and the replies may reach the shared
 * handler in either order. The profile reply fills name and phone, which the call and order
 * buttons later read, and it sets the collect flag. The collect button then sends an add or delete
 * request based on that flag, and only a successful reply flips it.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.et.familymatter.adapter.JishiInfoAdapter;
import com.et.familymatter.beans.ComplainItem;
import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.ImgDealTool;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.Preference;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenlania.shouye.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 技师详情：技师信息、用户点评、收藏、呼叫、下单
 */
public class JishiInfoActivity extends Activity implements View.OnClickListener {
	Button bt_collect2;
	ImageView iv_pic1;
	TextView tv_name3, tv_juli3, tv_intro;
	ListView list_jishi_info;
	/**
	 * userid is the logged-in user from preferences; juserid and servicetype come from the Intent;
	 * name and phone stay null until the profile reply arrives.
	 */
	String userid, juserid, servicetype, name, phone;
	/**
	 * Tracks whether the worker is collected; it is false until the profile reply says "1", and it
	 * changes only through setCollect.
	 */
	boolean collect;
	/**
	 * Comment items are appended here; the comment request is sent only once, from onCreate, so
	 * the list is filled once per activity.
	 */
	List<ComplainItem> list = new ArrayList<ComplainItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jishi_info);
		findViewById(R.id.ib_back).setOnClickListener(this);
		bt_collect2 = (Button) findViewById(R.id.bt_collect2);
		bt_collect2.setOnClickListener(this);
		findViewById(R.id.rel_tell).setOnClickListener(this);
		findViewById(R.id.rel_xiadann).setOnClickListener(this);
		iv_pic1 = (ImageView) findViewById(R.id.iv_pic1);
		tv_name3 = (TextView) findViewById(R.id.tv_name3);
		tv_juli3 = (TextView) findViewById(R.id.tv_juli3);
		tv_intro = (TextView) findViewById(R.id.tv_intro);
		list_jishi_info = (ListView) findViewById(R.id.list_jishi_info);

		Intent intent = getIntent();
		juserid = intent.getStringExtra("juserid");
		servicetype = intent.getStringExtra("servicetype");
		tv_juli3.setText(intent.getStringExtra("juli"));
		userid = Preference.GetPreference(getApplicationContext(), "userid");

		AjaxParams params = new AjaxParams();
		params.put("userid", juserid);
		// The profile request carries both ids: the worker as userid and the viewer as puserid.
		params.put("puserid", userid);
		new getDateThreadNodialog(this, handler, ResultCode.JISHIINFO_OK, ResultCode.JISHIINFO_FAIL).thread(UrlConstants.IP
				+ UrlConstants.jishiinfo, params);
		AjaxParams params2 = new AjaxParams();
		params2.put("juserid", juserid);
		new getDateThreadNodialog(this, handler, ResultCode.COMMENTLIAT_OK, ResultCode.COMMENTLIST_FAIL).thread(UrlConstants.IP
				+ UrlConstants.commentlist, params2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.bt_collect2:
			AjaxParams params = new AjaxParams();
			params.put("userid", userid);
			params.put("juserid", juserid);
			// The flag picks the request: when already collected it sends collecdel, otherwise
			// collecadd, both with the same params. The flag is not changed here, so a second tap
			// before the reply sends the same request again.
			if (collect) {
				new getDateThreadNodialog(this, handler, ResultCode.COLLECTDEL_OK, ResultCode.COLLECTDEL_FAIL).thread(UrlConstants.IP
						+ UrlConstants.collecdel, params);
			} else {
				new getDateThreadNodialog(this, handler, ResultCode.COLLECTADD_OK, ResultCode.COLLECTADD_FAIL).thread(UrlConstants.IP
						+ UrlConstants.collecadd, params);
			}
			break;
		case R.id.rel_tell:
			// If this is tapped before the profile reply arrives, phone is null and the URI
			// becomes "tel:null".
			Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
			startActivity(call);
			break;
		case R.id.rel_xiadann:
			// These are the extras XiadanMoreActivity reads; name is still null if the profile
			// reply has not yet arrived.
			Intent intent = new Intent(this, XiadanMoreActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("juserid", juserid);
			intent.putExtra("servicetype", servicetype);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Keeps the flag and the button label in step: true shows the cancel label, false the collect
	 * label.
	 */
	public void setCollect(boolean c) {
		collect = c;
		bt_collect2.setText(c ? "取消收藏" : "收藏");
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			try {
				switch (msg.what) {
				case ResultCode.JISHIINFO_OK:
					if (JsonDealTool.getOnedata(result, "errorCode").equals("0")) {
						String info = JsonDealTool.getOnedata(result, "info");
						name = JsonDealTool.getOnedata(info, "username");
						phone = JsonDealTool.getOnedata(info, "usermobi");
						tv_name3.setText(name);
						tv_intro.setText("电话：" + phone);
						// Only the exact string "1" counts as collected; any other value shows the
						// collect label.
						setCollect("1".equals(JsonDealTool.getOnedata(info, "collect")));
						String userpic = JsonDealTool.getOnedata(info, "userpic");
						// An empty userpic leaves iv_pic1 with its layout image; otherwise the
						// loader is initialised here and then loads UPLOAD plus the path.
						if (!"".equals(userpic)) {
							ImageLoader imageLoader = ImageLoader.getInstance();
							imageLoader.init(ImageLoaderConfiguration.createDefault(JishiInfoActivity.this));
							imageLoader.displayImage(UrlConstants.UPLOAD + userpic, iv_pic1,
									ImgDealTool.getInterNetImg());
						}
					} else {
						eMsg(result);
					}
					break;
				case ResultCode.JISHIINFO_FAIL:
					Toast.makeText(getApplicationContext(), "加载技师信息失败", Toast.LENGTH_SHORT).show();
					break;
				case ResultCode.COMMENTLIAT_OK:
					if (JsonDealTool.getOnedata(result, "errorCode").equals("0")) {
						// Each info element becomes a ComplainItem appended to list, then a new
						// adapter is set over the whole list; a reply with zero items still sets
						// an empty adapter.
						String[] infoArray = JsonDealTool.getArray(JsonDealTool.getOnedata(result, "info"));
						for (int i = 0; i < infoArray.length; i++) {
							list.add(JsonDealTool.json2Bean(infoArray[i], ComplainItem.class));
						}
						list_jishi_info.setAdapter(new JishiInfoAdapter(list, JishiInfoActivity.this));
					} else {
						eMsg(result);
					}
					break;
				case ResultCode.COMMENTLIST_FAIL:
					Toast.makeText(getApplicationContext(), "评价列表请求失败", Toast.LENGTH_SHORT).show();
					break;
				case ResultCode.COLLECTADD_OK:
					if (JsonDealTool.getOnedata(result, "errorCode").equals("0")) {
						Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
						setCollect(true);
					} else {
						eMsg(result);
					}
					break;
				case ResultCode.COLLECTADD_FAIL:
					Toast.makeText(getApplicationContext(), "技师添加到收藏夹失败", Toast.LENGTH_SHORT).show();
					break;
				case ResultCode.COLLECTDEL_OK:
					if (JsonDealTool.getOnedata(result, "errorCode").equals("0")) {
						Toast.makeText(getApplicationContext(), "已取消收藏", Toast.LENGTH_SHORT).show();
						setCollect(false);
					} else {
						eMsg(result);
					}
					break;
				case ResultCode.COLLECTDEL_FAIL:
					Toast.makeText(getApplicationContext(), "从收藏夹删除技师失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Shared by every non-"0" reply; it shows the server's eMsg, and a parse failure propagates to
	 * the handler's catch.
	 */
	private void eMsg(String result) throws JSONException {
		Toast.makeText(getApplicationContext(), JsonDealTool.getOnedata(result, "eMsg"),
				Toast.LENGTH_SHORT).show();
	}
}
