/*
 * Shows a list of home-service orders, one row per JiaOneItem, and lets the user post a comment on
 * an order. getView fills each row with the demand, order number, visit time, technician name and
 * a category label chosen from the numeric servicetype code. It also tags the delete and comment
 * buttons with the row position. Tapping comment opens a dialog, and confirming sends the order
 * id, the stored user id, juserid and the trimmed text to the comment URL on a request thread. The
 * result comes back to the handler as a COMMENT_OK message, and the handler reads errorCode from
 * the JSON and closes the dialog.
 */
package com.et.familymatter.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.familymatter.beans.JiaOneItem;
import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class JiaThreeAdapter extends BaseAdapter implements View.OnClickListener{
	List<JiaOneItem>list;
	Context context;
	private LayoutInflater mInflater;
	/**
	 * These view fields are reassigned on every getView call, so they always hold the views of the
	 * row bound most recently, not of any particular row.
	 */
	TextView time,type;
	TextView demand,dingdan,name;
	Button bt_delete,bt_pinglun;
	/**
	 * A new dialog is stored here on each comment click, and the handler dismisses whichever one
	 * was opened last.
	 */
	Dialog pinglundlg;
	ImageView cancel,ok;
	public JiaThreeAdapter(List<JiaOneItem> list,Context context)
	{
		this.list=list;
		this.context=context;
	}
	EditText editText1;
	@Override
	public int getCount() {
		return list.size()==0?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	/**
	 * Only COMMENT_OK is handled, with the JSON text read from the "result" key of the message
	 * Bundle; any other code, COMMENT_FAIL included, leaves the dialog open.
	 */
	Handler handler=new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ResultCode.COMMENT_OK:
				String result=msg.getData().getString("result");
				System.out.println("result1===="+result);
				try {
					
					
					          String errorCode=JsonDealTool.getOnedata(result, "errorCode");
					          
					          // An errorCode of "0" shows a success toast, and any other value
					          // shows the server's eMsg; both paths close the dialog. If parsing
					          // throws JSONException, the trace is only printed and the dialog
					          // stays open.
					          if(errorCode.equals("0"))
					    		{
	                                Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
	                                pinglundlg.dismiss();
	                                
					    		}
					          
					          else {
	                                
	                                String eMsg=JsonDealTool.getOnedata(result, "eMsg");
	                                Toast.makeText(context, eMsg, Toast.LENGTH_SHORT).show();
	                                pinglundlg.dismiss();
	                             
							}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			}
		};
	};

	@Override
	public long getItemId(int position) {
		return position;
	}

	LinearLayout lin_jishiname3;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout ll=null;
		
		// A recycled row is reused when the list passes one in; otherwise a new jiathree_item row
		// is inflated.
		if(convertView==null){
			ll=(LinearLayout) View.inflate(context, R.layout.jiathree_item, null);
		}else{
			ll=(LinearLayout) convertView;
		}
		
		bt_delete=(Button)ll.findViewById(R.id.bt_delete);
		// The tag carries the row position, because one onClick serves every row's buttons and
		// needs it to find the tapped item.
		bt_delete.setTag(position);
		bt_delete.setOnClickListener(this);
		bt_pinglun=(Button)ll.findViewById(R.id.bt_pinglun);
		bt_pinglun.setTag(position);
		bt_pinglun.setOnClickListener(this);
		lin_jishiname3=(LinearLayout)ll.findViewById(R.id.lin_jishiname3);
		
		
		demand=(TextView)ll.findViewById(R.id.tv_demand3);
		dingdan=(TextView)ll.findViewById(R.id.tv_dingdanid3);
		time=(TextView)ll.findViewById(R.id.tv_time3);
		type=(TextView)ll.findViewById(R.id.tv_type3);
		name=(TextView)ll.findViewById(R.id.tv_jishiname3);
		demand.setText(list.get(position).getDemand());
		dingdan.setText("订单号:"+list.get(position).getHomeorderid());
		time.setText("上门时间："+list.get(position).getDoortime());
		// A username of "0" hides the technician line. Because rows are recycled, the else branch
		// must set VISIBLE again, or a reused row would stay hidden.
		if("0".equals(list.get(position).getUsername())){
			lin_jishiname3.setVisibility(View.GONE);
		}else{
			lin_jishiname3.setVisibility(View.VISIBLE);
			name.setText("技师姓名："+list.get(position).getUsername());
		}

		// Codes "1" to "17" each map to a fixed category label. For any other code the text is
		// left untouched, so a recycled row keeps the label of the row it last showed.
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
		// The delete case reads the position but only shows a toast.
		switch (v.getId()) {
		//删除
		case R.id.bt_delete:
			int position2=(Integer) v.getTag();
			Toast.makeText(context, "目前不可删除订单", Toast.LENGTH_SHORT).show();
			break;
		//评论
		case R.id.bt_pinglun:
			// The position is final so the ok listener created below can still read it when it is
			// tapped later.
			final int position=(Integer) v.getTag();
			//评论界面
			pinglundlg=new Dialog(context);
			// With a transparent window background, only what the pinglundiag layout draws is
			// visible.
			pinglundlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			pinglundlg.setContentView(R.layout.pinglundiag);
			pinglundlg.show();
			cancel=(ImageView)pinglundlg.findViewById(R.id.cancel);
			ok=(ImageView)pinglundlg.findViewById(R.id.ok);
			editText1=(EditText)pinglundlg.findViewById(R.id.editText1);
			
			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pinglundlg.dismiss();
					
				}
			});
			ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("aaaaaaaaaaaaaaaaaaaaaaaa");
					// The user id is read from preferences at send time, not when the dialog
					// opens.
					String userid= Preference.GetPreference(context,"userid");
					AjaxParams params=new AjaxParams();
		            
		            // The order is identified by getId(), while the row displays getHomeorderid()
		            // as the order number.
		            params.put("homeorderid", list.get(position).getId());
		            params.put("puserid", userid);
		            params.put("juserid", list.get(position).getJuserid());
		            params.put("ordercomment_content",editText1.getText().toString().trim());
					String url2=UrlConstants.IP+UrlConstants.comment;
					// The thread gets the handler and both result codes. The dialog is closed in
					// handleMessage after the reply, not here, so it stays on screen while the
					// request runs.
					getDateThreadNodialog thread=new getDateThreadNodialog(context, handler,ResultCode.COMMENT_OK,ResultCode.COMMENT_FAIL);
					thread.thread(url2, params);
				}
			});
			
			
			break;
		default:
			break;
		}
		
	}

}
