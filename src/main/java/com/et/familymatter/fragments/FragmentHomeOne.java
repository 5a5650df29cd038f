/*
 * Builds a home screen with an image gallery, a location line and a set of service and shop
 * entries. onActivityCreated calls init and then getDate. init starts a Baidu LocationClient and
 * binds the views. getDate fills the dot indicators and the MyGallery adapter, and it depends on
 * views that init binds. Each location fix is saved to Preference under latitude, longitude and
 * location and shown in the text view until onDestroy stops the client. onClick turns each entry
 * into an Intent, and the customer-service controls open a dialog that can place a phone call.
 */
package com.et.familymatter.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.et.familymatter.activitys.AttentionActivity;
import com.et.familymatter.activitys.JishiActivity;
import com.et.familymatter.activitys.MoreActivity;
import com.et.familymatter.activitys.XiaopuActivity;
import com.et.familymatter.adapter.CPXQImgAdapter;
import com.et.familymatter.map.NearByActivity;
import com.et.familymatter.tools.ImgDealTool;
import com.et.familymatter.tools.MyGallery;
import com.et.familymatter.tools.Preference;
import com.et.familymatter.constants.UrlConstants;
import com.zenlania.shouye.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FragmentHomeOne extends Fragment
  implements View.OnClickListener
{
  /**
   * Interval in milliseconds between location requests, passed to setScanSpan, so 5000 asks for a
   * fix about every five seconds.
   */
  private static final int UPDATE_TIME = 5000;
  ImageButton ib_dh;
  ImageButton ib_more;
  private LinearLayout mLayout;
  private DisplayImageOptions options;
  /**
   * One indicator dot per entry of imgurl, in the same order, so an image index maps straight to a
   * dot.
   */
  private ArrayList<ImageView> portImg;
  RelativeLayout rel_jsxp;
  RelativeLayout rel_khs;
  RelativeLayout rel_lssp;
  RelativeLayout rel_myhl;
  RelativeLayout rel_qjj;
  RelativeLayout rel_wdgz;
  RelativeLayout rel_xdn;
  RelativeLayout rel_xjd;
  RelativeLayout rel_zbdp;
  RelativeLayout rel_zbj;
  RelativeLayout rel_zbm;
  RelativeLayout rel_zzdg;
  private ScrollView sView;
  TextView tv_kefu;
  View view;
  private TextView locationInfoTextView = null;
  private LocationClient locationClient = null;
  private MyGallery gallery = null;
  /**
   * Index of the dot now highlighted. It starts at 0 and is updated on each gallery selection so
   * that dot can be reset next time.
   */
  private int preSelImgIndex = 0;
  private LinearLayout ll_focus_indicator_container = null;
  /**
   * Relative image paths that CPXQImgAdapter receives together with UrlConstants.ROOT; their count
   * sets how many dots are built.
   */
  String[] imgurl = { "image/2015020601.jpg", "image/2015020602.jpg", "image/2015020604.jpg" };
  private ImageLoader imageLoader = ImageLoader.getInstance();
  /**
   * Scrolls sView to its bottom when the content is taller than it; an off of zero or less leaves
   * the position unchanged.
   */
  private Runnable infos = new Runnable()
  {
    public void run()
    {
      int off = mLayout.getMeasuredHeight() - sView.getHeight();
      if (off > 0)
        sView.scrollTo(0, off);
    }
  };

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.view = inflater.inflate(R.layout.fragmenthomeone, container, false);
    return this.view;
  }

  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // init must run before getDate because init assigns gallery and ll_focus_indicator_container,
    // which getDate and InitFocusIndicatorContainer dereference.
    this.options = ImgDealTool.getInterNetImg();
    init();
    getDate();
  }

  public void onClick(View v)
  {
    switch (v.getId())
    {
    default:
      return;
    // Service entries share one pattern. The servicetype code is saved in Preference, which
    // outlives this Intent, and it is also passed as an extra to JishiActivity together with a
    // title.
    case R.id.rel_zbj:
      Preference.SetPreference(getActivity(), "servicetype", "7");
      Intent intent = new Intent();
      intent.putExtra("title", "找保洁");
      intent.putExtra("servicetype", "7");
      intent.setClass(getActivity(), JishiActivity.class);
      startActivity(intent);
      return;
    case R.id.rel_zzdg:
      Preference.SetPreference(getActivity(), "servicetype", "9");
      Intent intent2 = new Intent();
      intent2.putExtra("title", "钟点工");
      intent2.putExtra("servicetype", "9");
      intent2.setClass(getActivity(), JishiActivity.class);
      startActivity(intent2);
      return;
    case R.id.rel_zbm:
      Preference.SetPreference(getActivity(), "servicetype", "10");
      Intent intent3 = new Intent();
      intent3.putExtra("title", "找保姆");
      intent3.putExtra("servicetype", "10");
      intent3.setClass(getActivity(), JishiActivity.class);
      startActivity(intent3);
      return;
    case R.id.rel_khs:
      Preference.SetPreference(getActivity(), "servicetype", "12");
      Intent intent4 = new Intent();
      intent4.putExtra("title", "月嫂育婴");
      intent4.putExtra("servicetype", "12");
      intent4.setClass(getActivity(), JishiActivity.class);
      startActivity(intent4);
      return;
    case R.id.rel_xjd:
      Preference.SetPreference(getActivity(), "servicetype", "11");
      Intent intent5 = new Intent();
      intent5.putExtra("title", "收废旧");
      intent5.putExtra("servicetype", "11");
      intent5.setClass(getActivity(), JishiActivity.class);
      startActivity(intent5);
      return;
    case R.id.rel_xdn:
      Preference.SetPreference(getActivity(), "servicetype", "18");
      Intent intent6 = new Intent();
      intent6.putExtra("title", "干洗店");
      intent6.putExtra("servicetype", "18");
      intent6.setClass(getActivity(), JishiActivity.class);
      startActivity(intent6);
      return;
    case R.id.rel_qjj:
      Preference.SetPreference(getActivity(), "servicetype", "3");
      Intent intent7 = new Intent();
      intent7.putExtra("title", "请家教");
      intent7.putExtra("servicetype", "3");
      intent7.setClass(getActivity(), JishiActivity.class);
      startActivity(intent7);
      return;
    case R.id.rel_myhl:
      Preference.SetPreference(getActivity(), "servicetype", "8");
      Intent intent8 = new Intent();
      intent8.putExtra("title", "洗油烟机");
      intent8.putExtra("servicetype", "8");
      intent8.setClass(getActivity(), JishiActivity.class);
      startActivity(intent8);
      return;
    // Shop entries open XiaopuActivity and differ only in title and in the shopclass string, "1"
    // or "2".
    case R.id.rel_jsxp:
      Intent intent9 = new Intent();
      intent9.setClass(getActivity(), XiaopuActivity.class);
      intent9.putExtra("title", "家特供");
      intent9.putExtra("shopclass", "1");
      startActivity(intent9);
      return;
    case R.id.rel_lssp:
      Intent intent10 = new Intent();
      intent10.putExtra("title", "优选店");
      intent10.putExtra("shopclass", "2");
      intent10.setClass(getActivity(), XiaopuActivity.class);
      startActivity(intent10);
      return;
    // NearByActivity receives only a title; no shopclass is set.
    case R.id.rel_zbdp:
      Intent intent11 = new Intent();
      intent11.putExtra("title", "周边店");
      intent11.setClass(getActivity(), NearByActivity.class);
      startActivity(intent11);
      return;
    // AttentionActivity receives shopclass "3" and no title.
    case R.id.rel_wdgz:
      Intent intent12 = new Intent();
      intent12.setClass(getActivity(), AttentionActivity.class);
      intent12.putExtra("shopclass", "3");
      startActivity(intent12);
      return;
    // ib_dh and tv_kefu build the same dialog. Its positive button fires ACTION_CALL, which dials
    // at once without the dialer's confirmation and needs the CALL_PHONE permission. The negative
    // button has a null listener, so it only dismisses the dialog.
    case R.id.ib_dh:
      Dialog alertDialog1 = new AlertDialog.Builder(getActivity()).setTitle("智能管家客服\n在线时间(8:00-20:00)").setMessage("4001234567").setPositiveButton("拨打电话", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          Intent in2 = new Intent();
          in2.setAction(Intent.ACTION_CALL);
          in2.setData(Uri.parse("tel:4001234567"));
          startActivity(in2);
        }
      }).setNegativeButton("取消", null).create();
      alertDialog1.show();
      return;
    case R.id.tv_kefu:
      Dialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle("智能管家客服\n在线时间(8:00-20:00)").setMessage("4001234567").setPositiveButton("拨打电话", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          Intent in2 = new Intent();
          in2.setAction(Intent.ACTION_CALL);
          in2.setData(Uri.parse("tel:4001234567"));
          startActivity(in2);
        }
      }).setNegativeButton("取消", null).create();
      alertDialog.show();
      return;
    // Last case: after starting MoreActivity it falls off the end of the switch rather than
    // returning.
    case R.id.ib_more:
      Intent intentt = new Intent();
      intentt.setClass(getActivity(), MoreActivity.class);
      startActivity(intentt);
    }
  }

  public void getDate()
  {
    // InitFocusIndicatorContainer runs first so that portImg is filled before the selection
    // listener can index into it.
    String url = UrlConstants.ROOT;
    this.InitFocusIndicatorContainer();
    this.gallery.setAdapter(new CPXQImgAdapter(getActivity(), this.imgurl, url));
    this.gallery.setFocusable(true);
    this.gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
      {
        // Reduces the gallery position to an image index, so with three images position 7 becomes
        // 1. The modulo divides by imgurl.length, so an empty imgurl would throw
        // ArithmeticException here.
        position %= imgurl.length;
        // Resets the previous dot before highlighting the new one. If the same index is selected
        // again, both calls hit one dot and it ends up highlighted.
        portImg.get(preSelImgIndex).setImageResource(R.drawable.ic_focus);
        portImg.get(position).setImageResource(R.drawable.ic_focus_select);
        preSelImgIndex = position;
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  /**
   * Builds one 24 by 24 pixel dot per image, each with its index as view id and 5 pixels of
   * padding, and appends it to ll_focus_indicator_container, which init must already have bound.
   * portImg is rebuilt from scratch, but the container is not cleared first.
   */
  private void InitFocusIndicatorContainer()
  {
    this.portImg = new ArrayList<ImageView>();
    // An empty imgurl adds no dots.
    for (int i = 0; i < this.imgurl.length; i++)
    {
      ImageView imageView = new ImageView(getActivity());
      imageView.setId(i);
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(24, 24);
      imageView.setLayoutParams(layoutParams);
      imageView.setPadding(5, 5, 5, 5);
      imageView.setImageResource(R.drawable.ic_focus);
      this.portImg.add(imageView);
      this.ll_focus_indicator_container.addView(imageView);
    }
  }

  public void init()
  {
    // The placeholder text is replaced at once by the last address that the listener below saved
    // under "location".
    this.locationInfoTextView = ((TextView)this.view.findViewById(R.id.myLocation));
    this.locationInfoTextView.setText("正在定位中...");
    String aa = Preference.GetPreference(getActivity(), "location");
    Log.i("123", "aaa----" + aa);
    this.locationInfoTextView.setText(aa);
    this.locationClient = new LocationClient(getActivity());
    // bd09ll requests Baidu's latitude/longitude coordinate system. setIsNeedAddress(true) asks
    // for an address string with each fix, and the scan span makes the client repeat its request
    // every UPDATE_TIME milliseconds.
    LocationClientOption option = new LocationClientOption();
    option.setCoorType("bd09ll");
    option.setIsNeedAddress(true);
    option.setScanSpan(UPDATE_TIME);
    this.locationClient.setLocOption(option);
    this.locationClient.registerLocationListener(new BDLocationListener()
    {
      public void onReceiveLocation(BDLocation location)
      {
        // Coordinates are stored as strings by concatenation, so 31.23 becomes "31.23". Each fix
        // overwrites the previous values.
        Preference.SetPreference(getActivity(), "latitude", location.getLatitude() + "");
        Preference.SetPreference(getActivity(), "longitude", location.getLongitude() + "");
        Preference.SetPreference(getActivity(), "location", location.getAddrStr());
        locationInfoTextView.setText(location.getAddrStr());
      }

      // POI results are ignored.
      public void onReceivePoi(BDLocation location)
      {
      }
    });
    // start() begins the periodic requests, which go on until onDestroy stops the client.
    this.locationClient.start();
    // getView() and this.view are the same root here, since getView returns what onCreateView
    // returned.
    this.mLayout = ((LinearLayout)getView().findViewById(R.id.LinearLayout));
    this.gallery = ((MyGallery)this.view.findViewById(R.id.gallery));
    this.ll_focus_indicator_container = ((LinearLayout)this.view.findViewById(R.id.ll_focus_indicator_container));
    this.ib_more = ((ImageButton)this.view.findViewById(R.id.ib_more));
    this.ib_more.setOnClickListener(this);
    this.rel_zbj = ((RelativeLayout)this.view.findViewById(R.id.rel_zbj));
    this.rel_zzdg = ((RelativeLayout)this.view.findViewById(R.id.rel_zzdg));
    this.rel_zbm = ((RelativeLayout)this.view.findViewById(R.id.rel_zbm));
    this.rel_khs = ((RelativeLayout)this.view.findViewById(R.id.rel_khs));
    this.rel_xjd = ((RelativeLayout)this.view.findViewById(R.id.rel_xjd));
    this.rel_xdn = ((RelativeLayout)this.view.findViewById(R.id.rel_xdn));
    this.rel_qjj = ((RelativeLayout)this.view.findViewById(R.id.rel_qjj));
    this.rel_myhl = ((RelativeLayout)this.view.findViewById(R.id.rel_myhl));
    this.rel_jsxp = ((RelativeLayout)this.view.findViewById(R.id.rel_jsxp));
    this.rel_lssp = ((RelativeLayout)this.view.findViewById(R.id.rel_lssp));
    this.rel_zbdp = ((RelativeLayout)this.view.findViewById(R.id.rel_zbdp));
    this.rel_wdgz = ((RelativeLayout)this.view.findViewById(R.id.rel_wdgz));
    // ib_dh and tv_kefu both lead to the call dialog in onClick.
    this.ib_dh = ((ImageButton)this.view.findViewById(R.id.ib_dh));
    this.tv_kefu = ((TextView)this.view.findViewById(R.id.tv_kefu));
    this.ib_dh.setOnClickListener(this);
    this.rel_zbj.setOnClickListener(this);
    this.rel_zzdg.setOnClickListener(this);
    this.rel_zbm.setOnClickListener(this);
    this.rel_khs.setOnClickListener(this);
    this.rel_xjd.setOnClickListener(this);
    this.rel_xdn.setOnClickListener(this);
    this.rel_qjj.setOnClickListener(this);
    this.rel_myhl.setOnClickListener(this);
    this.rel_jsxp.setOnClickListener(this);
    this.rel_lssp.setOnClickListener(this);
    this.rel_zbdp.setOnClickListener(this);
    this.rel_wdgz.setOnClickListener(this);
    this.tv_kefu.setOnClickListener(this);
  }

  public void onDestroy()
  {
    super.onDestroy();
    // Only a started client is stopped and released. Stopping ends the periodic fixes, so the
    // listener no longer writes to Preference.
    if ((this.locationClient != null) && (this.locationClient.isStarted()))
    {
      this.locationClient.stop();
      this.locationClient = null;
    }
  }
}
