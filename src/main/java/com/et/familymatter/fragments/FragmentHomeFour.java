/*
 * Shows a screen of header text and menu rows. The layout is inflated in onCreateView.
 * onActivityCreated looks up the name, points and phone text views and the menu rows, and
 * registers this fragment as their click listener. onClick maps each view id to an activity to
 * start. onStart then fills the name and phone views from values saved through Preference under
 * "username" and "usermobi". This works because the fragment lifecycle runs onStart after
 * onActivityCreated has bound those views.
 */
package com.et.familymatter.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.et.familymatter.activitys.AboutActivity;
import com.et.familymatter.activitys.InformationActivity;
import com.et.familymatter.activitys.JifenActivity;
import com.et.familymatter.activitys.MyZenlaniaActivity;
import com.et.familymatter.activitys.MyJishiActivity;
import com.et.familymatter.activitys.MyValuesActivity;
import com.et.familymatter.activitys.MyWalletActivity;
import com.et.familymatter.activitys.ShezhiActivity;
import com.et.familymatter.activitys.ShopPingCartActivity;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;

public class FragmentHomeFour extends Fragment
  implements View.OnClickListener
{
  ImageButton ib_dh;
  private LinearLayout mLayout;
  RelativeLayout rel_bjw;
  RelativeLayout rel_gwc;
  RelativeLayout rel_gywm;
  RelativeLayout rel_infor;
  RelativeLayout rel_jf;
  RelativeLayout rel_js;
  RelativeLayout rel_jsq;
  RelativeLayout rel_qb;
  RelativeLayout rel_wd;
  private ScrollView sView;
  TextView tv_jifen;
  TextView tv_name4;
  TextView tv_tel4;
  View view;
  /**
   * Scrolls sView to its bottom. off is the content height minus the viewport height, so 1200 -
   * 800 = 400 scrolls to y 400. When the content fits, off is zero or negative and nothing moves.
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
    // attachToRoot is false because the fragment manager attaches the returned view to container
    // itself.
    this.view = inflater.inflate(R.layout.fragmenthomefour, container, false);
    return this.view;
  }

  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // getView() returns the view from onCreateView, so these lookups rely on the lifecycle having
    // run onCreateView before onActivityCreated.
    this.mLayout = ((LinearLayout)getView().findViewById(R.id.LinearLayout1));
    this.ib_dh = ((ImageButton)getView().findViewById(R.id.ib_dh));
    this.ib_dh.setOnClickListener(this);
    this.tv_name4 = ((TextView)getView().findViewById(R.id.tv_name4));
    this.tv_jifen = ((TextView)getView().findViewById(R.id.tv_jifen));
    this.tv_tel4 = ((TextView)getView().findViewById(R.id.tv_tel4));
    this.rel_wd = ((RelativeLayout)getView().findViewById(R.id.rel_wd));
    this.rel_gwc = ((RelativeLayout)getView().findViewById(R.id.rel_gwc));
    this.rel_jsq = ((RelativeLayout)getView().findViewById(R.id.rel_jsq));
    this.rel_bjw = ((RelativeLayout)getView().findViewById(R.id.rel_bjw));
    this.rel_qb = ((RelativeLayout)getView().findViewById(R.id.rel_qb));
    this.rel_jf = ((RelativeLayout)getView().findViewById(R.id.rel_jf));
    this.rel_js = ((RelativeLayout)getView().findViewById(R.id.rel_js));
    this.rel_gywm = ((RelativeLayout)getView().findViewById(R.id.rel_gywm));
    this.rel_infor = ((RelativeLayout)getView().findViewById(R.id.rel_infor));
    // Every row sends its clicks to onClick, including rel_bjw, which has no case there.
    this.rel_wd.setOnClickListener(this);
    this.rel_gwc.setOnClickListener(this);
    this.rel_jsq.setOnClickListener(this);
    this.rel_bjw.setOnClickListener(this);
    this.rel_qb.setOnClickListener(this);
    this.rel_jf.setOnClickListener(this);
    this.rel_js.setOnClickListener(this);
    this.rel_gywm.setOnClickListener(this);
    this.rel_infor.setOnClickListener(this);
  }

  /**
   * Each case builds an explicit Intent by class and starts it with the host activity as context;
   * all but rel_infor return from inside the switch.
   */
  public void onClick(View v)
  {
    switch (v.getId())
    {
    // Opens ShezhiActivity and also finishes the host activity, so going back does not return to
    // this screen.
    case R.id.ib_dh:
      Intent intent = new Intent();
      intent.setClass(getActivity(), ShezhiActivity.class);
      startActivity(intent);
      getActivity().finish();
      return;
    case R.id.rel_wd:
      Intent intent1 = new Intent();
      intent1.setClass(getActivity(), MyZenlaniaActivity.class);
      startActivity(intent1);
      return;
    case R.id.rel_gwc:
      Intent intent2 = new Intent();
      intent2.setClass(getActivity(), ShopPingCartActivity.class);
      startActivity(intent2);
      return;
    case R.id.rel_jsq:
      Intent intent3 = new Intent();
      intent3.setClass(getActivity(), MyValuesActivity.class);
      startActivity(intent3);
      return;
    case R.id.rel_qb:
      Intent intent5 = new Intent();
      intent5.setClass(getActivity(), MyWalletActivity.class);
      startActivity(intent5);
      return;
    case R.id.rel_jf:
      Intent intent6 = new Intent();
      intent6.setClass(getActivity(), JifenActivity.class);
      startActivity(intent6);
      return;
    case R.id.rel_js:
      Intent intent7 = new Intent();
      intent7.setClass(getActivity(), MyJishiActivity.class);
      startActivity(intent7);
      return;
    case R.id.rel_gywm:
      Intent intent8 = new Intent();
      intent8.setClass(getActivity(), AboutActivity.class);
      startActivity(intent8);
      return;
    // Ids without a case, such as rel_bjw, end here with no action.
    default:
      return;
    // rel_infor has no statements in its case, so it leaves the switch. Because every other case
    // returns, it is the only id that reaches the InformationActivity launch below, which carries
    // the string extra flag "2".
    case R.id.rel_infor:
    }
    Intent infor = new Intent();
    infor.putExtra("flag", "2");
    infor.setClass(getActivity(), InformationActivity.class);
    startActivity(infor);
  }

  public void onStart()
  {
    super.onStart();
    // Read again on each onStart, so a value saved while another activity was in front shows when
    // this screen returns. A null or empty username leaves the text the layout already had.
    String username = Preference.GetPreference(getActivity(), "username");
    if ((username != null) && (!"".equals(username)))
      this.tv_name4.setText(username);
    String usermobi = Preference.GetPreference(getActivity(), "usermobi");
    // Unlike the name, the phone text is set without any check on the stored value.
    this.tv_tel4.setText(usermobi);
  }
}
