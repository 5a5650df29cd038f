/*
 * Shows the current user's orders in one pull-to-refresh list split across three tabs, each tied
 * to a server status value ("0", "1" and "4") and to its own cached list and adapter. Tab clicks,
 * pull-down refresh and scrolling to the bottom each build an AjaxParams request and pass it to
 * getDateThreadNodialog along with the shared handler and a pair of success and failure codes. The
 * handler routes each reply by that code, parses its items into the matching list, and then either
 * installs a new adapter or notifies the current one. The field local holds the selected tab index
 * and decides which list a reply, refresh or page load targets. A sliding image under the tab
 * strip marks the selected tab.
 */
package com.et.familymatter.activitys;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.familymatter.adapter.JiaOneAdapter;
import com.et.familymatter.adapter.JiaThreeAdapter;
import com.et.familymatter.adapter.JiaTwoAdapter;
import com.et.familymatter.beans.JiaOneItem;
import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.myviews.MyTopListView;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.Preference;
import com.et.familymatter.tools.TextChangeColor;
import com.zenlania.shouye.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyZenlaniaActivity extends FragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	private ImageView mImageView;
	/**
	 * Screen width in pixels. item_width is a third of it, rounded to the nearest pixel, and gives
	 * the width of the sliding indicator image and the step it moves per tab.
	 */
	private int mScreenWidth;
	private int item_width;
	Button ib_back,backbut;
	/**
	 * Tab labels in tab order. Indexes 0 to 2 match the tag set on each tab cell and the values
	 * that local takes.
	 */
	private String[] kinds = { "未受理", "已受理","已完成"};
	/**
	 * Tab TextViews in the same order as kinds. initNav fills this list, and every tab click
	 * passes it to TextChangeColor.
	 */
	List<TextView> textList =new ArrayList<TextView>();
	String userid;
	private MyTopListView  lv;	
	JiaOneAdapter adapter1;
	JiaTwoAdapter adapter2;
	JiaThreeAdapter adapter3;
	/**
	 * Computed on each bottom-scroll callback as the last visible position, then compared with the
	 * current adapter's count.
	 */
	private int lastVisibleIndex;
	/**
	 * Footer row at the end of the list. Its visibility follows the size of each parsed page and
	 * is reset after every bottom-load reply.
	 */
	private View moreView;
	/**
	 * Cached items per tab: list1 for status "0", list2 for status "1" and list3 for status "4". A
	 * non-empty list lets a tab click reuse it without a request, and its size sets the next page
	 * number.
	 */
	private List<JiaOneItem> list1=new ArrayList<JiaOneItem>();
	private List<JiaOneItem> list2=new ArrayList<JiaOneItem>();
	private List<JiaOneItem> list3=new ArrayList<JiaOneItem>();
	
	
	/**
	 * Gate for bottom page loads. It is cleared when a page request goes out and set again only by
	 * a bottom OK or FAIL message, so repeated idle-scroll events at the end of the list do not
	 * send duplicate requests.
	 */
	boolean PointState=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myjiajishi);
		// Sent as the userid parameter with every order request.
		userid=Preference.GetPreference(getApplicationContext(), "userid");
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.jiashi_view);
		mLinearLayout = (LinearLayout) findViewById(R.id.jiashi_content);
		mImageView = (ImageView) findViewById(R.id.img1);
		// Rounds to the nearest pixel. A 1080 px screen gives 360, and a 1000 px screen gives
		// (int)(333.33+0.5) = 333.
		item_width = (int) (mScreenWidth/3.0 + 0.5f);
		mImageView.getLayoutParams().width=item_width;
		// Order matters here. initNav reads mScreenWidth, set above, and init must run before
		// initOne because the reply path calls lv.setAdapter and setDateOne touches moreView, both
		// of which init assigns.
		init();
		initNav();
		initOne();
	}
	public void init(){		
		ib_back=(Button) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		 lv = (MyTopListView) findViewById(R.id.listView1);
	     lv.setOnItemClickListener(this);
	     // Pull-down refresh and bottom-reached callbacks both read local to pick which tab's
	     // request to send.
	     lv.setonRefreshListener(new ReFishTop());	
	      lv.setonaBottomListener(new OnBottomDateListener());
	     moreView = View.inflate(getApplicationContext(), R.layout.moredata, null); 
	     lv.addFooterView(moreView);
	     moreView.setVisibility(View.GONE);
	}
	
	
	/**
	 * First load of tab 0. The handler has no case for the first-load FAIL codes, so a failed
	 * first load changes nothing on screen.
	 */
	public  void initOne( ){
		AjaxParams ap = new AjaxParams();
		ap.put("userid", userid);
		
		ap.put("status", "0");
		String url =UrlConstants.IP+UrlConstants.getorder;
		getDateThreadNodialog thread = new getDateThreadNodialog(MyZenlaniaActivity.this,handler, ResultCode.ORDERONE_OK, ResultCode.ORDERONE_FAIL);
		thread.thread(url, ap);
	}
	/**
	 * Same request as initOne but with the refresh codes. Their OK case clears list1 before
	 * parsing, so the tab restarts from the first page.
	 */
	public  void initOneFresh( ){
		AjaxParams ap = new AjaxParams();
		ap.put("userid", userid);		
		ap.put("status", "0");
		String url =UrlConstants.IP+UrlConstants.getorder;
		getDateThreadNodialog thread = new getDateThreadNodialog(MyZenlaniaActivity.this,handler, ResultCode.ORDERONEFRESH_OK, ResultCode.ORDERONEFRESH_FAIL);
		thread.thread(url, ap);
	}
	/**
	 * Requests one more page of tab 0 by appending the number to the path, e.g. page "3" gives
	 * getorder + "/page/3" with the same userid and status parameters.
	 */
	public  void initOneBottom(String page ){
		AjaxParams ap = new AjaxParams();
		ap.put("userid", userid);
		ap.put("status", "0");
		String url =UrlConstants.IP+UrlConstants.getorder +"/page/"+page;
		getDateThreadNodialog thread = new getDateThreadNodialog(MyZenlaniaActivity.this,handler, ResultCode.ORDERONEBOTTOM_OK, ResultCode.ORDERONEBOTTOM_FAIL);
		thread.thread(url, ap);
	}
	
	/**
	 * Tab 1 uses the same three request variants as tab 0, with status "1" and the ORDERTWO codes.
	 */
	public  void initTwo( ){
		AjaxParams ap = new AjaxParams();
		ap.put("userid", userid);
		
		ap.put("status", "1");
		String url =UrlConstants.IP+UrlConstants.getorder;
		getDateThreadNodialog thread = new getDateThreadNodialog(MyZenlaniaActivity.this,handler, ResultCode.ORDERTWO_OK, ResultCode.ORDERTWO_FAIL);
		thread.thread(url, ap);
	}
	public  void initTwoFresh( ){
		AjaxParams ap = new AjaxParams();
		ap.put("userid", userid);		
		ap.put("status", "1");
		String url =UrlConstants.IP+UrlConstants.getorder;
		getDateThreadNodialog thread = new getDateThreadNodialog(MyZenlaniaActivity.this,handler, ResultCode.ORDERTWOFRESH_OK, ResultCode.ORDERTWOFRESH_FAIL);
		thread.thread(url, ap);
	}
	public  void initTwoBottom(String page ){
		AjaxParams ap = new AjaxParams();
		ap.put("userid", userid);
		ap.put("status", "1");
		String url =UrlConstants.IP+UrlConstants.getorder +"/page/"+page;
		getDateThreadNodialog thread = new getDateThreadNodialog(MyZenlaniaActivity.this,handler, ResultCode.ORDERTWOBOTTOM_OK, ResultCode.ORDERTWOBOTTOM_FAIL);
		thread.thread(url, ap);
	}
	/**
	 * Tab 2 sends status "4" rather than "2".
	 */
	public  void initThree( ){
		AjaxParams ap = new AjaxParams();
		ap.put("userid", userid);
		ap.put("status", "4");
		String url =UrlConstants.IP+UrlConstants.getorder;
		getDateThreadNodialog thread = new getDateThreadNodialog(MyZenlaniaActivity.this,handler, ResultCode.ORDERTHREE_OK, ResultCode.ORDERTHREE_FAIL);
		thread.thread(url, ap);
	}
	public  void initThreeFresh( ){
		AjaxParams ap = new AjaxParams();
		ap.put("userid", userid);		
		ap.put("status", "4");
		String url =UrlConstants.IP+UrlConstants.getorder;
		getDateThreadNodialog thread = new getDateThreadNodialog(MyZenlaniaActivity.this,handler, ResultCode.ORDERTHREEFRESH_OK, ResultCode.ORDERTHREEFRESH_FAIL);
		thread.thread(url, ap);
	}
	public  void initThreeBottom(String page ){
		AjaxParams ap = new AjaxParams();
		ap.put("userid", userid);
		ap.put("status", "4");
		String url =UrlConstants.IP+UrlConstants.getorder +"/page/"+page;
		getDateThreadNodialog thread = new getDateThreadNodialog(MyZenlaniaActivity.this,handler, ResultCode.ORDERTHREEBOTTOM_OK, ResultCode.ORDERTHREEBOTTOM_FAIL);
		thread.thread(url, ap);
	}
	 /**
	  * Builds one clickable cell per tab: a RelativeLayout that centres its TextView, added to the
	  * strip at a third of the screen width and 70 px high. Each cell's tag holds the tab index
	  * that DhListener reads.
	  */
	 @SuppressLint("ResourceAsColor")
	 public void initNav(){
	 	for (int i = 0; i < 3; i++) {
	 		 RelativeLayout ll=new RelativeLayout(getBaseContext());
	 		TextView tv = new TextView(getBaseContext());
	 		tv.setTextColor(getResources().getColor(R.color.gray_dark));
	 		tv.setText(kinds[i]);
			tv.setTextSize(18);
			// Tab 0 starts highlighted because local defaults to 0 and onCreate loads tab 0 first.
			if(i==0){
				tv.setTextColor(Color.parseColor("#FC8E24"));
			}
	 		textList.add(tv);
	 		RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(
	 				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	 		rl.addRule(RelativeLayout.CENTER_IN_PARENT);	 		
	 		ll.addView(tv,rl);
	 		// Divides as integers before adding 0.5f, so the cell width can differ by a pixel from
	 		// item_width. For example, 1001 px gives 333 here but 334 for item_width.
	 		mLinearLayout.addView(ll, (int) (mScreenWidth / 3 + 0.5f), 70);
	 	
	 		ll.setOnClickListener(new DhListener());
	 		ll.setTag(i);
	 	}
	 }
	 
	 
	 /**
	  * X offset where the indicator currently sits. Each tab click animates from this value and
	  * then stores the new offset.
	  */
	 int start=0;
	/**
	 * On a tab click, records the tab in local, slides the indicator, recolours the labels and
	 * shows that tab's list. It requests the first page only when that tab's cache is empty.
	 */
	public class DhListener implements View.OnClickListener {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				local=(Integer) v.getTag();
				// The offsets are relative to the image's laid-out position. Going from tab 0 to
				// tab 2 on a 1080 px screen moves it from 0 to 720, and setFillAfter keeps it
				// drawn at 720 because the view itself never moves.
				Animation mAnimation = new TranslateAnimation(start,item_width*local, 0, 0);
				mAnimation.setFillAfter(true);
				mAnimation.setDuration(100);
				mImageView.startAnimation(mAnimation);
				mHorizontalScrollView.invalidate();
				 start=item_width*local;
				 TextChangeColor.changeTextColor(textList, local);
				 if(local==2){
					 // An empty cache sends a request, and the adapter is installed when the OK
					 // reply arrives. Otherwise a new adapter over the cached list is installed at
					 // once.
					 if(list3.size()==0){
						 initThree( );
					 }
					 else{
						 adapter3=new JiaThreeAdapter(list3, MyZenlaniaActivity.this);
						 lv.setAdapter(adapter3);
					 }
				 }
				 else if(local==1){
					 if(list2.size()==0){
						 initTwo( );
					 }
					 else{
						 adapter2=new JiaTwoAdapter(list2, MyZenlaniaActivity.this);
						 lv.setAdapter(adapter2);
					 }
				 }
				 else if(local==0){
					 if(list1.size()==0){
						 initOne( );
					 }
					 else{
						 adapter1=new JiaOneAdapter(list1, MyZenlaniaActivity.this);
						 lv.setAdapter(adapter1);
					 }
				 }
				
				
			}
		}
	 /**
	  * Built with the no-argument constructor during activity construction on the main thread, so
	  * handleMessage runs on the UI thread and may touch views. Each reply carries the raw JSON in
	  * the bundle key "result". An errorCode of "0" leads to parsing, and any other value shows
	  * the server's eMsg in a toast.
	  */
	 Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				String errorCode;
				String eMsg;
				switch (msg.what) {
				// list1 is not cleared here because initOne is sent only from onCreate or while
				// list1 is empty.
				case ResultCode.ORDERONE_OK:
				String	result = msg.getData().getString("result");
				// A JSONException is only printed. The list keeps whatever was appended before the
				// exception, and the adapter step below still runs.
				try {
					errorCode = JsonDealTool.getOnedata(result, "errorCode");
				

					if (errorCode.equals("0")) {
						setDateOne(result);
						
					}
					else {
						eMsg = JsonDealTool.getOnedata(result, "eMsg");
						Toast.makeText(getApplicationContext(), eMsg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				adapter1=new JiaOneAdapter(list1, MyZenlaniaActivity.this);
				if(local==0){// 已切到别的页时不换列表
				 lv.setAdapter(adapter1);
				}
				break;
				case ResultCode.ORDERONEFRESH_OK:
					// Cleared before parsing, so an error reply or a parse failure leaves tab 0
					// empty instead of showing the old items.
					list1.clear();
					result = msg.getData().getString("result");
					try {
						errorCode = JsonDealTool.getOnedata(result, "errorCode");
						
						
						if (errorCode.equals("0")) {
							setDateOne(result);
							
						}
						else {
							eMsg = JsonDealTool.getOnedata(result, "eMsg");
							Toast.makeText(getApplicationContext(), eMsg,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}	
					adapter1=new JiaOneAdapter(list1, MyZenlaniaActivity.this);
					 lv.setAdapter(adapter1);
					 
					 lv.setAdapter(adapter1);
					 // Ends the pull-to-refresh state. The FAIL case does only this and keeps the
					 // old list.
					 lv.onRefreshComplete();
					break;
				case ResultCode.ORDERONEFRESH_FAIL:
					lv.onRefreshComplete();
					break;
				// Appends the next page to list1 and notifies adapter1, which the first-load reply
				// must already have created.
				case ResultCode.ORDERONEBOTTOM_OK:
					result = msg.getData().getString("result");
					try {
						errorCode = JsonDealTool.getOnedata(result, "errorCode");						
						
						if (errorCode.equals("0")) {
							setDateOne(result);
							
						}
						else {
							eMsg = JsonDealTool.getOnedata(result, "eMsg");
							Toast.makeText(getApplicationContext(), eMsg,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}				
					 // The footer is hidden after every bottom reply, even when setDateOne has
					 // just shown it for a full page. It reappears when the next page request is
					 // sent.
					 adapter1.notifyDataSetChanged();
					 if (moreView != null) {
						 if (moreView.getVisibility() == View.VISIBLE) {
							 moreView.setVisibility(View.GONE);
						 } }		
					// Reopens the gate that OnBottomDateListener closed, so another page can be
					// requested.
					PointState=true;
					 break;
				case ResultCode.ORDERONEBOTTOM_FAIL:
					if (moreView != null) {
						if (moreView.getVisibility() == View.VISIBLE) {
							moreView.setVisibility(View.GONE);
						} }
					PointState=true;
					break;
					
					
					
					
				// As with tab 0, list2 is not cleared because initTwo is sent only while list2 is
				// empty.
				case ResultCode.ORDERTWO_OK:
				result = msg.getData().getString("result");
				try {
					errorCode = JsonDealTool.getOnedata(result, "errorCode");

					if (errorCode.equals("0")) {
						setDateTwo(result);
						 
					}
					else {
						eMsg = JsonDealTool.getOnedata(result, "eMsg");
						Toast.makeText(getApplicationContext(), eMsg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter2=new JiaTwoAdapter(list2, MyZenlaniaActivity.this);
				if(local==1){
				 lv.setAdapter(adapter2);
				}
				break;
				case ResultCode.ORDERTWOFRESH_OK:
					list2.clear();
					result = msg.getData().getString("result");
					try {
						errorCode = JsonDealTool.getOnedata(result, "errorCode");

						if (errorCode.equals("0")) {
							setDateTwo(result);
							 
						}
						else {
							eMsg = JsonDealTool.getOnedata(result, "eMsg");
							Toast.makeText(getApplicationContext(), eMsg,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adapter2=new JiaTwoAdapter(list2, MyZenlaniaActivity.this);
					 lv.setAdapter(adapter2);
					 lv.setAdapter(adapter2);
					 lv.onRefreshComplete();
					break;
				// A failed refresh only ends the refresh state, so list2 and its adapter stay as
				// they were.
				case ResultCode.ORDERTWOFRESH_FAIL:
					lv.onRefreshComplete();
					break;
				case ResultCode.ORDERTWOBOTTOM_OK:
					result = msg.getData().getString("result");
					try {
						errorCode = JsonDealTool.getOnedata(result, "errorCode");

						if (errorCode.equals("0")) {
							setDateTwo(result);
							 
						}
						else {
							eMsg = JsonDealTool.getOnedata(result, "eMsg");
							Toast.makeText(getApplicationContext(), eMsg,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}				
					 adapter2.notifyDataSetChanged();
					 if (moreView != null) {
						 if (moreView.getVisibility() == View.VISIBLE) {
							 moreView.setVisibility(View.GONE);
						 } }		
					PointState=true;
					 break;
					// A failed page load hides the footer and reopens the gate, leaving list2
					// unchanged so the same page can be requested again.
					case ResultCode.ORDERTWOBOTTOM_FAIL:
						if (moreView != null) {
							if (moreView.getVisibility() == View.VISIBLE) {
							 moreView.setVisibility(View.GONE);
							} }
							PointState=true;
					
					 break;
					
					
					
				// list3 is cleared before parsing, so this reply never adds to items left from an
				// earlier load.
				case ResultCode.ORDERTHREE_OK:
					list3.clear();
					result = msg.getData().getString("result");
					try {
						errorCode = JsonDealTool.getOnedata(result, "errorCode");

						if (errorCode.equals("0")) {
							setDateThree(result);
							 
						}
						else {
							eMsg = JsonDealTool.getOnedata(result, "eMsg");
							Toast.makeText(getApplicationContext(), eMsg,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adapter3=new JiaThreeAdapter(list3, MyZenlaniaActivity.this);
					if(local==2){
					 lv.setAdapter(adapter3);
					}
					break;
				case ResultCode.ORDERTHREEFRESH_OK:
					list3.clear();
					result = msg.getData().getString("result");
					try {
						errorCode = JsonDealTool.getOnedata(result, "errorCode");

						if (errorCode.equals("0")) {
							setDateThree(result);
							 
						}
						else {
							eMsg = JsonDealTool.getOnedata(result, "eMsg");
							Toast.makeText(getApplicationContext(), eMsg,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adapter3=new JiaThreeAdapter(list3, MyZenlaniaActivity.this);
					 lv.setAdapter(adapter3);
					 
					 lv.setAdapter(adapter3);
					 lv.onRefreshComplete();
					break;
				case ResultCode.ORDERTHREEFRESH_FAIL:
					lv.onRefreshComplete();
					break;
				case ResultCode.ORDERTHREEBOTTOM_OK:
					result = msg.getData().getString("result");
					try {
						errorCode = JsonDealTool.getOnedata(result, "errorCode");

						if (errorCode.equals("0")) {
							setDateThree(result);
							 
						}
						else {
							eMsg = JsonDealTool.getOnedata(result, "eMsg");
							Toast.makeText(getApplicationContext(), eMsg,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}				
					 adapter3.notifyDataSetChanged();
					 if (moreView != null) {
						 if (moreView.getVisibility() == View.VISIBLE) {
							 moreView.setVisibility(View.GONE);
						 } }		
					PointState=true;
					 break;
					case ResultCode.ORDERTHREEBOTTOM_FAIL:
						if (moreView != null) {
							if (moreView.getVisibility() == View.VISIBLE) {
							 moreView.setVisibility(View.GONE);
							} }
							PointState=true;
					
					 break;

					
				}
				
			}
	 };
	 /**
	  * Parses result shaped as {info: {data: [...], fpage: {...}}} and appends each data element
	  * to list1 as a JiaOneItem. Items are appended before fpage is read, and the fpage lookups
	  * throw JSONException if fpage or total, listrows or page is missing. In that case the items
	  * stay added but the footer step below is skipped. A page of fewer than 10 items hides the
	  * footer; 10 or more shows it.
	  */
	 public void setDateOne(String result) throws JSONException{
		 String infoStr;
			JiaOneItem ItemInfo;
			String info= JsonDealTool.getOnedata(result, "info");
			String data=JsonDealTool.getOnedata(info, "data");
			String[] infoArray =JsonDealTool.getArray(data);
			for (int j = 0; j < infoArray.length; j++) {		
				infoStr =infoArray[j];
				ItemInfo=JsonDealTool.json2Bean(infoStr, JiaOneItem.class);
				list1.add(ItemInfo);
			
			}
			JSONObject jsonpage = new JSONObject(result.toString()).getJSONObject("info").getJSONObject("fpage");
			jsonpage.getString("total");
			jsonpage.getString("listrows");
			jsonpage.getString("page");
			if (infoArray.length<10) {
				moreView.setVisibility(View.GONE);
			}
			else {
				moreView.setVisibility(View.VISIBLE);
			}
	 }
	 /**
	  * Same parsing and footer rule as setDateOne, appending to list2.
	  */
	 public void setDateTwo(String result) throws JSONException{
		 String infoStr;
			JiaOneItem ItemInfo;
			String info= JsonDealTool.getOnedata(result, "info");
			String data=JsonDealTool.getOnedata(info, "data");
			String[] infoArray =JsonDealTool.getArray(data);
			for (int j = 0; j < infoArray.length; j++) {		
				infoStr =infoArray[j];
				ItemInfo=JsonDealTool.json2Bean(infoStr, JiaOneItem.class);
				list2.add(ItemInfo);
			}
			JSONObject jsonpage = new JSONObject(result.toString()).getJSONObject("info").getJSONObject("fpage");
			jsonpage.getString("total");
			jsonpage.getString("listrows");
			jsonpage.getString("page");
			if (infoArray.length<10) {
				moreView.setVisibility(View.GONE);
			}
			else {
				moreView.setVisibility(View.VISIBLE);
			}
	 }
	 /**
	  * Same parsing and footer rule as setDateOne, appending to list3.
	  */
	 public void setDateThree(String result) throws JSONException{
		 String infoStr;
			JiaOneItem ItemInfo;
			String info= JsonDealTool.getOnedata(result, "info");
			String data=JsonDealTool.getOnedata(info, "data");
			String[] infoArray =JsonDealTool.getArray(data);
			for (int j = 0; j < infoArray.length; j++) {		
				infoStr =infoArray[j];
				ItemInfo=JsonDealTool.json2Bean(infoStr, JiaOneItem.class);
				list3.add(ItemInfo);
			
			}
			JSONObject jsonpage = new JSONObject(result.toString()).getJSONObject("info").getJSONObject("fpage");
			jsonpage.getString("total");
			jsonpage.getString("listrows");
			jsonpage.getString("page");
			if (infoArray.length<10) {
				moreView.setVisibility(View.GONE);
			}
			else {
				moreView.setVisibility(View.VISIBLE);
			}
	 }
	 /**
	  * MyTopListView calls this with the first visible position, the scroll state and the visible
	  * row count. When scrolling stops at the end of the current tab's list, it sends that tab's
	  * page request.
	  */
	 public class OnBottomDateListener implements MyTopListView.OnAddBottomListener{

			@Override
			public void onaBottomRefresh(int fir, int sta, int arg2) {
				// For example, a first visible position of 5 with 6 visible rows gives 10, which
				// matches an adapter holding 10 items.
				lastVisibleIndex = fir + arg2 - 1;
				
				if(local==2){
					if (sta == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& lastVisibleIndex == adapter3.getCount()) {
						if(PointState){
							// pages hold 10 items; a partial page means nothing more to load
							if (lastVisibleIndex%10 != 0) {
								Toast.makeText(MyZenlaniaActivity.this.getApplicationContext(), "无新数据", Toast.LENGTH_SHORT).show();
								moreView.setVisibility(View.GONE);
								// Returns before PointState is cleared, so the gate stays open
								// after a partial last page.
								return;
							}
							else {
								moreView.setVisibility(View.VISIBLE);
							}
							int count =list3.size();
							// The next page number comes from the cached size: 20 items give
							// 20/10+1 = 3.
							String page=String.valueOf(count/10+1);						
							initThreeBottom(page);
							
						}
					
						// Also runs when PointState was already false, so idle scrolls during a
						// pending request only keep the gate closed.
						PointState=false;
					}
				}
				else if(local==1){
					if (sta == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == adapter2.getCount()) {
						if(PointState){
							if (lastVisibleIndex%10 != 0) {
								Toast.makeText(MyZenlaniaActivity.this.getApplicationContext(), "无新数据", Toast.LENGTH_SHORT).show();
								moreView.setVisibility(View.GONE);
								return;
							}
							else {
								moreView.setVisibility(View.VISIBLE);
							}
							int count =list2.size();
							String page=String.valueOf(count/10+1);						
							initTwoBottom(page);
						}
					
						PointState=false;
						
					}
				}
				else {
					// This else branch serves tab 0, which covers local == 0 and any other value.
					if (sta == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == adapter1.getCount()) {
						if(PointState){
							if (lastVisibleIndex%10 != 0) {
								Toast.makeText(MyZenlaniaActivity.this.getApplicationContext(), "无新数据", Toast.LENGTH_SHORT).show();
								moreView.setVisibility(View.GONE);
								return;
							}
							else {
								moreView.setVisibility(View.VISIBLE);
							}
							int count =list1.size();
							String page=String.valueOf(count/10+1);						
							initOneBottom(page);
							
						}
						
						PointState=false;
					}
					
					
				}
				
					
				
				
			}
			 
		 }
	 /**
	  * Pull-down refresh reloads the first page of the selected tab. The FRESH reply codes make
	  * the handler clear that tab's list before parsing and then end the refresh state.
	  */
	 public class ReFishTop implements MyTopListView.OnRefreshListener{

			@Override
			public void onRefresh() {
				if(local==2){
					initThreeFresh();
				}
				else if(local==1){
					initTwoFresh();
				}
				else {
					initOneFresh();
				}
			}
			 
		 }

	/**
	 * Only the back button is handled, and it closes the activity.
	 */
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
	 * Index of the selected tab, set by DhListener. It defaults to 0 to match the initial
	 * highlight and first load, and the handler, bottom listener and refresh listener read it to
	 * pick a list.
	 */
	int local;
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

}
