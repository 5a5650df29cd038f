/*
 * Inflates a layout with a search field, a list and an image, and binds the three views in
 * initView once the activity exists. onClick does nothing. initRequest reads the trimmed search
 * text and builds a URL from UrlConstants.IP and UrlConstants.jishi plus an AjaxParams, all held
 * in local variables. It must run after initView because it reads sousuo.
 */
package com.et.familymatter.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.et.familymatter.constants.UrlConstants;
import com.zenlania.shouye.R;

import net.tsz.afinal.http.AjaxParams;

public class FragmentHomeTwo extends Fragment
  implements View.OnClickListener
{
  ImageView img;
  ListView listview;
  EditText sousuo;
  View view;

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.view = inflater.inflate(R.layout.fragmenttwo, container, false);
    return this.view;
  }

  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    initView();
  }

  public void onClick(View view)
  {
  }

  public void initRequest()
  {
    String serch = this.sousuo.getText().toString().trim();
    String url = UrlConstants.IP + UrlConstants.jishi;
    AjaxParams params = new AjaxParams();
  }

  private void initView()
  {
    this.sousuo = ((EditText)this.view.findViewById(R.id.edittext_sousuo));
    this.listview = ((ListView)this.view.findViewById(R.id.listview_baijiawen));
    this.img = ((ImageView)this.view.findViewById(R.id.imageview_tiwen));
  }
}
