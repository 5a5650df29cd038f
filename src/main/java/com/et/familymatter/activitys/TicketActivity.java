/*
 * Shows a shop's ticket list, loaded from one server endpoint with the shop id taken from the
 * launching intent and the user id from preferences. Three request paths (first load with a
 * loading dialog, pull-down refresh, bottom paging) each post their reply to the single handler
 * under their own message codes. The handler checks errorCode, lets setDate append parsed rows to
 * the shared list, then rebinds or notifies the adapter. The PointState flag lets only one bottom
 * page request run until its reply arrives.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.et.familymatter.adapter.TicketAdapter;
import com.et.familymatter.beans.TicketInfo;
import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.myviews.MyTopListView;
import com.et.familymatter.threads.getDateThread;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.LoadDialogDao;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private MyTopListView lv;
    TicketAdapter adapter;
    /**
     * Shared by every request path: setDate appends to it, and only a pull-down refresh clears it,
     * so bottom pages accumulate.
     */
    private List<TicketInfo> list = new ArrayList<TicketInfo>();
    Button ib_back,backbut;
    /**
     * Set in init from the "shopid" extra and sent as shop_id with every request, so init must run
     * before any request.
     */
    String shopid;
    //moredata.xml
    private View moreView;
    //防止快速的事件后的请求 标记
    boolean PointState = true;
    
	  private int lastVisibleIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket);
		init();
		initRequest();
	}
	public void init() {
		lv = (MyTopListView) findViewById(R.id.list_ticket);
		lv.setOnItemClickListener(this);
		lv.setOnItemClickListener(this);
		lv.setonRefreshListener(new ReFishTop());
		lv.setonaBottomListener(new OnBottomDateListener());
		moreView =  View.inflate(getApplicationContext(), R.layout.moredata, null);
		lv.addFooterView(moreView); // 设置列表底部视图
		moreView.setVisibility(View.GONE); // 刚开始先隐藏视图
		moreView =  View.inflate(getApplicationContext(), R.layout.moredata, null);
		lv.addFooterView(moreView); // 设置列表底部视图
		moreView.setVisibility(View.GONE); // 刚开始先隐藏视图
			
		
		 ib_back=(Button) findViewById(R.id.ib_back);
		 ib_back.setOnClickListener(this);
		 shopid=getIntent().getStringExtra("shopid");
	}
	
	  
	public void initRequest() {
		 String uid= Preference.GetPreference(getApplicationContext(), "userid");
		 String url=UrlConstants.IP+UrlConstants.couponselect;
		 AjaxParams params=new AjaxParams();
			
	        params.put("shop_id", shopid);
	        params.put("uid", uid);
		 LoadDialogDao dialg=new LoadDialogDao(this, "加载中...");
		 // Replies come back as 400 on success and 401 on failure; the handler has no 401 case, so
		 // that code reaches its default branch.
		 getDateThread baseThread=new getDateThread(this, handler, dialg, 400, 401);
	     baseThread.thread(url, params);
	     
	}
	/**
	 * 下拉请求数据
	 */
	public void initRequestFreah() {
		 String uid= Preference.GetPreference(getApplicationContext(), "userid");
		 String url=UrlConstants.IP+UrlConstants.couponselect;
		 AjaxParams params=new AjaxParams();
			
	        params.put("shop_id", shopid);
	        params.put("uid", uid);
		 getDateThreadNodialog baseThread=new getDateThreadNodialog(this, handler, 410, 411);
	     baseThread.thread(url, params);
	}
	/**
	 * 底部请求
	 * @param i
	 */
	 public void initRequestBottom(String i) {
		 String uid= Preference.GetPreference(getApplicationContext(), "userid");
		 
		 // The page number is added as a "/page/<n>" path segment, while shop_id and uid still go
		 // as parameters.
		 String url=UrlConstants.IP+UrlConstants.couponselect+"/page/"+i;
		 AjaxParams params=new AjaxParams();
			
	        params.put("shop_id", shopid);
	        params.put("uid", uid);
	
		 getDateThreadNodialog baseThread=new getDateThreadNodialog(this, handler, 420, 421);
	     baseThread.thread(url, params);
	}
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 400:
				// Every reply carries the server text under the bundle key "result".
				String result=msg.getData().getString("result").toString();
				try {
					// An errorCode of "0" means success; any other value shows the server's eMsg
					// text as a toast.
					if (JsonDealTool.getOnedata(result, "errorCode").equals("0")) {
						setDate(result);
					}else {
						String message=JsonDealTool.getOnedata(result, "eMsg");
						Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();
					}	
				} catch (JSONException e) {
					e.printStackTrace();
				}		
				// The adapter is rebuilt even when the reply failed, so it always exists after the
				// first load; the bottom listener reads its count.
				adapter=new TicketAdapter(list, TicketActivity.this,handler);
				lv.setAdapter(adapter);
				break;
			case 410:
				//下拉刷新
				list.clear();
				String str=msg.getData().getString("result").toString();
				try {
					if (JsonDealTool.getOnedata(str, "errorCode").equals("0")) {
						setDate(str);
					}else {
						String message=JsonDealTool.getOnedata(str, "eMsg");
						Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();
					}	
				} catch (JSONException e) {
					e.printStackTrace();
				}		
				adapter=new TicketAdapter(list, getApplicationContext(), handler);
				lv.setAdapter(adapter);
					lv.setAdapter(adapter);
					lv.onRefreshComplete();
					

				break;
			case 411:
				lv.onRefreshComplete();
				break;
			//底部刷新success
			case 420:
				String str1=msg.getData().getString("result").toString();
				try {
					if (JsonDealTool.getOnedata(str1, "errorCode").equals("0")) {
						setDate(str1);
					}else {
						String message=JsonDealTool.getOnedata(str1, "eMsg");
						Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();
					}	
				} catch (JSONException e) {
					e.printStackTrace();
				}		
				// The same adapter is kept and only notified, so the appended page shows up
				// without binding a new adapter.
				adapter.notifyDataSetChanged();
				if (moreView!=null&&moreView.getVisibility()==0) {
					moreView.setVisibility(View.GONE);
				}
				// Resetting the flag on both success and failure lets the next bottom scroll
				// request another page.
				PointState = true;
				break;
				//底部
			case 421:
				if (moreView!=null&&moreView.getVisibility()==0) {
					moreView.setVisibility(View.GONE);
				}
				PointState = true;
				break;
			// A success only shows a toast; the list is not reloaded.
			case ResultCode.GETCOUPS_OK:		
				String re=msg.getData().getString("result").toString();
				try {
					if (JsonDealTool.getOnedata(re, "errorCode").equals("0")) {
						Toast.makeText(getApplicationContext(), "领取成功", Toast.LENGTH_SHORT).show();
						
					}else {
						String message=JsonDealTool.getOnedata(re, "eMsg");
						Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();
					}	
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			default:
				break;
			}
		};
	};
	
	
	
	/**
	 * Splits info.data into rows, maps each row to a TicketInfo and appends it, then shows the
	 * "more" footer only while a page comes back full. A missing key throws JSONException, which
	 * the handler catches and prints.
	 */
	public void setDate(String result) throws JSONException{
		String info=JsonDealTool.getOnedata(result, "info");
		
		 String[] array=JsonDealTool.getArray(JsonDealTool.getOnedata(info, "data"));
		
		for(int j=0;j<array.length;j++){
			
			   String re=array[j];
			   TicketInfo ItemInfo= JsonDealTool.json2Bean(re, TicketInfo.class);
			   list.add(ItemInfo);
		   }
		
		
		   // This parse runs after the rows are appended, so if fpage or where is missing the rows
		   // stay in the list and the footer is left unchanged.
		   JSONObject jsonObject = new JSONObject(result.toString()).getJSONObject("info");
		   JSONObject jsonpage=jsonObject.getJSONObject("fpage");
		   jsonpage.getString("total");
		   String listrows=jsonpage.getString("listrows");
		   jsonpage.getString("page");
		   jsonObject.getJSONObject("where");
		   // With listrows "20", a reply of 12 rows hides the footer and a reply of 20 rows shows
		   // it.
		   if (array.length<Integer.parseInt(listrows)) {
			moreView.setVisibility(View.GONE);	   
		   }else {
			   moreView.setVisibility(View.VISIBLE);
		}
	    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * 下拉刷新回调接口
	 */
	public class ReFishTop implements MyTopListView.OnRefreshListener{

		@Override
		public void onRefresh() {
			initRequestFreah();
			
		}


	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	 public class OnBottomDateListener implements MyTopListView.OnAddBottomListener {
			public void onaBottomRefresh(int firstVisibleIndex, int scrollState, int visibleItemCount) {
				
				// For example, with firstVisibleIndex 5 and visibleItemCount 17 this gives 20;
				// when the list is idle and the adapter also counts 20, a new page is considered.
				lastVisibleIndex = firstVisibleIndex + visibleItemCount -2;//得到最后一个可点击得索引
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE	&& lastVisibleIndex == adapter.getCount()) {
						if (PointState) {
							//判断数据是否是20的倍数
							if (lastVisibleIndex % 20 != 0) {
								Toast.makeText(getApplicationContext(), "无新数据", Toast.LENGTH_SHORT).show();
								moreView.setVisibility(View.GONE);
								return;
								
							}else{
								moreView.setVisibility(View.VISIBLE);
								
								int page = list.size()/ 20 + 1;
								String i=String.valueOf(page);
								initRequestBottom(i);
							}
								
						}
						// The flag is cleared after a request is sent and stays false until a 420
						// or 421 reply. The early return above skips this line, so a short last
						// page leaves the flag true.
						PointState = false;
					}
			}
	 }

}
