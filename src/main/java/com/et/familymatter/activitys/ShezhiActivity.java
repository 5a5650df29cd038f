/*
 * Settings screen that routes its rows and buttons through one click handler, checks a server for
 * a newer app version, and downloads and installs an update. Tapping the update row starts a
 * background request, and its reply arrives in handler. If the server's versioncode is higher than
 * the installed one, showUpDateDialg opens a dialog whose download and cancel buttons route back
 * into onClick. The downapk callback drives the progress views inside that dialog, while downTag,
 * downAppHandler and dial are shared by the click handler, the dialog's dismiss listener and the
 * callback. The logout button clears stored login preferences and returns to the login screen.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.Preference;
import com.et.familymatter.tools.SdCardTool;
import com.zenlania.shouye.R;

import java.io.File;
import java.util.Arrays;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ShezhiActivity extends Activity implements android.view.View.OnClickListener {

	Button ib_back, bt_exit;
	/**
	 * Installed versionCode, or -1 when the package lookup fails; compared against the server's
	 * versioncode in handler.
	 */
	private int vercode;
	/**
	 * Static and set in onCreate; getVerCode reads it, so onCreate must set it before getVerCode
	 * is called.
	 */
	private static String packgeName ;
	RelativeLayout rel_update, rel_inform, rel_changepwd, rel_fankui, rel_gl,
			rel_share;
	/**
	 * Download URL from the latest version reply; it is also saved as the "downurl" preference,
	 * and that preference is what the download step reads.
	 */
	String vurl;
	boolean visibility_Flag = false;
	private RelativeLayout jindulinear;
	private TextView jinduText;
	private ProgressBar proBar;
	/**
	 * Cleared in downapk.onStart and set back to true on success and in the dialog's dismiss
	 * listener.
	 */
	private boolean downTag=true; //是否有下载请求标识，true表示无，false表示有请求在进行
	
	 /**
	  * Handle of the running download, kept so the dialog's dismiss listener can stop it; null
	  * until the first download starts.
	  */
	 private HttpHandler downAppHandler = null; 

	 public static boolean isForeground = false;
	 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before getVerCode, which looks up the package by this static name.
		packgeName = this.getPackageName();
		vercode = getVerCode(this);
		setContentView(R.layout.activity_shezhi);
		this.init();
	}
	
	@SuppressWarnings("deprecation")
    public  void init(){ 
		 ib_back   = (Button)findViewById(R.id.ib_back);
		 bt_exit   = (Button)findViewById(R.id.bt_exit);
		 rel_update   = (RelativeLayout)findViewById(R.id.rel_update);
		 rel_inform   = (RelativeLayout)findViewById(R.id.rel_inform);
		 rel_changepwd   = (RelativeLayout)findViewById(R.id.rel_changepwd);
		 rel_fankui   = (RelativeLayout)findViewById(R.id.rel_fankui);
		 rel_gl   = (RelativeLayout)findViewById(R.id.rel_gl);
		 rel_share   = (RelativeLayout)findViewById(R.id.rel_share);
		 
		 ib_back.setOnClickListener(this);;
		 bt_exit.setOnClickListener(this);;
		 rel_update.setOnClickListener(this);;
		 rel_inform.setOnClickListener(this);;
		 rel_changepwd.setOnClickListener(this);;
		 rel_fankui.setOnClickListener(this);;
		 rel_gl.setOnClickListener(this);;
		 rel_share.setOnClickListener(this);;
		 
		 
	
	}
	
	/**
	 * Returns the versionCode of the package named by packgeName, or -1 when the package manager
	 * cannot find it; the context only supplies the package manager.
	 */
	public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(packgeName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
 
        }
        return verCode;
    }
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.rel_update:
			// The version-check URL is the server base plus the version path; the reply reaches
			// handler as RESULT_OK or RESULT_FAIL.
			String path = new StringBuilder().append(
					UrlConstants.IP).append(UrlConstants.version).toString();
			getDateThreadNodialog baseThread = new getDateThreadNodialog(
					ShezhiActivity.this, handler, ResultCode.RESULT_OK, ResultCode.RESULT_FAIL);
			baseThread.thread(path);
			break;
		case R.id.rel_changepwd:
			Intent intent3 = new Intent();
			intent3.setClass(ShezhiActivity.this, ChangePwdActivity.class);
			startActivity(intent3);
			break;
		case R.id.bt_exit:
			Dialog alertDialog = new AlertDialog.Builder(
					ShezhiActivity.this)
					.setTitle("提示")
					.setMessage("确定注销登录信息吗？")
					.setPositiveButton(
							"确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Removes the saved "checked", "tel" and "pwd" entries so the
									// login screen starts without stored credentials, then ends
									// this screen.
									Preference.RemovePreference(
											getApplicationContext(), "checked");
									Preference.RemovePreference(
											getApplicationContext(), "tel");
									Preference.RemovePreference(
											getApplicationContext(), "pwd");
									Intent in = new Intent();
									in.setClass(getApplicationContext(),
											LoginActivity.class);
									startActivity(in);
									ShezhiActivity.this
											.finish();
								}
							}).setNegativeButton("取消", null)
					.create();
			alertDialog.show();

			break;
		// R.id.down and R.id.cancel are buttons inside the update dialog, which registers this
		// activity as their listener in showUpDateDialg.
		case R.id.down:
			 // downTag is false once onStart has run for a download, so a second tap only shows a
			 // toast.
			 if(!downTag){
				 Toast.makeText(ShezhiActivity.this, "正在下载...", Toast.LENGTH_SHORT).show();
				 return;
			 }
			
			// Any earlier FamilyMatter.apk in the SD home path is deleted first, so the download
			// writes a fresh file.
			File apkFile = new File(SdCardTool.getSDHomePath()+File.separator+"FamilyMatter.apk");    
            if(apkFile.exists()){    
                apkFile.delete();    
            }    
	         FinalHttp fh = new FinalHttp();   
	         String url = Preference.GetPreference(getApplicationContext(), "downurl");
	       // The URL comes from the "downurl" preference saved by the last version check; progress
	       // and completion go to downapk.
	       downAppHandler =  fh.download( url,SdCardTool.getSDHomePath()+File.separator+"FamilyMatter.apk", true,downapk);  
	         Toast.makeText(ShezhiActivity.this, "下载...", Toast.LENGTH_SHORT).show();
			break;
		case R.id.cancel://点击 取消
			// Dismissing fires the dismiss listener, which stops the download and resets downTag.
			dial.dismiss();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Handles the version-check reply on the main thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case ResultCode.RESULT_OK:
				String result = msg.getData().getString("result");
				try {
					String error_code = JsonDealTool.getOnedata(result,
							"errorCode");
					// An errorCode of "0" means success; any other value shows the server's eMsg
					// text.
					if (error_code.equals("0")) {
						JSONObject jsonObject = new JSONObject(result
								.toString());
						JSONObject oj = jsonObject.getJSONObject("info");
						String id = oj.getString("id");
						String type = oj.getString("type");
						String versioncode = oj.getString("versioncode");
						String versionname = oj.getString("versionname");
						String versiondesc = oj.getString("versiondesc");
						vurl = oj.getString("vurl");
						
						Preference.SetPreference(getApplicationContext(), "downurl", vurl);
						
						
						// Both codes are parsed as floats before comparing: a server "12" against
						// a local 11 gives 12.0 > 11.0 and opens the update dialog, while equal
						// codes show the up-to-date toast.
						Float fversion = Float.parseFloat(versioncode);//服务版本号
						Float fvercode = Float.parseFloat(String.valueOf(vercode));//本地版本号
						
						if(fversion>fvercode){
							showUpDateDialg(versioncode,versiondesc);
						}else{
							Toast.makeText(getApplicationContext(), "当前已是最新版本", Toast.LENGTH_SHORT)
							.show();
						}
						
					} else {
						String message = JsonDealTool.getOnedata(result,
								"eMsg");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case ResultCode.RESULT_FAIL:
				Toast.makeText(getApplicationContext(), "登录失败！！！", Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
		}
	};
};
	/**
	 * The update dialog currently shown; the cancel button and the downapk callbacks dismiss it.
	 * It is null until showUpDateDialg runs.
	 */
	Dialog dial;
    /**
     * Builds the update dialog from the apkupdate layout, adds the description text cont to
     * textlinear, and caches the progress views that downapk updates.
     */
    public void showUpDateDialg(String isupdate,String cont){
    	
    	LayoutInflater inflater = getLayoutInflater(); 
    	
    	View upDiag = inflater.inflate(R.layout.apkupdate, null);//从布局文件导出一个view
    	dial = new Dialog(this);
    	// Outside taps don't close the dialog, so only the buttons or the download result end it.
    	dial.setCanceledOnTouchOutside(false);
    	dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dial.setContentView(upDiag);
    	dial.show();
    	
    	// Every dismissal, whether through cancel, success or failure, stops any download handle
    	// and clears the busy flag.
    	dial.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(downAppHandler!=null){
					downAppHandler.stop();
				}
				downTag=true;
			}
		});
    	
    	LinearLayout textlinear = (LinearLayout)upDiag.findViewById(R.id.textlinear);
    	TextView t = new TextView(this);
    	t.setText(cont);
    	textlinear.addView(t);
    	
    	jindulinear = (RelativeLayout)upDiag.findViewById(R.id.jindulinear);
    	proBar = (ProgressBar)upDiag.findViewById(R.id.jinduprogressbar);
    	jinduText = (TextView)upDiag.findViewById(R.id.jindutext);
    	Button down = (Button)upDiag.findViewById(R.id.down);
    	Button cancel = (Button)upDiag.findViewById(R.id.cancel);
    	down.setOnClickListener(this);
    	cancel.setOnClickListener(this);
	}
    
    
    /**
     * onStart shows the progress area and marks a download as running; onLoading updates the bar
     * and text; onSuccess checks the file and installs it.
     */
    AjaxCallBack<File> downapk = new AjaxCallBack<File>() {

   	 
        @Override        
        public void onStart() {
        	jindulinear.setVisibility(View.VISIBLE);
        	downTag=false;
        }    
public void onLoading(long count, long current) {        
            // Byte counts are cast to int for the bar, and the text shows kilobytes by integer
            // division: 2,560,000 of 5,120,000 bytes shows "2500kb/5000kb".
            proBar.setMax((int) count);    
            proBar.setProgress((int) current);    
            int cur = (int)current;
            
            
            int c = (int)count;
            
        	jinduText.setText(new StringBuilder().append(cur/1024).append("kb")
        			.append("/").append(c/1024).append("kb").toString());
           }     
       @Override        
       public void onSuccess(File t) {  
    	downTag=true;
      	  dial.dismiss();
      	  // A missing file, or one whose signatures differ from the installed app's, is deleted
      	  // and reported as a failed download, so only an APK from the same signer reaches the
      	  // installer.
      	  if (t == null || !isSignedLikeThisApp(t)) {
      		  if (t != null && t.exists()) {
      			  t.delete();
      		  }
      		  Toast.makeText(ShezhiActivity.this, "下载失败，请稍后重试...", Toast.LENGTH_SHORT).show();
      		  return;
      	  }
            // Opens the package installer on the downloaded file, then ends the process.
            Intent intent = new Intent();    
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
            intent.setAction(Intent.ACTION_VIEW);    
            intent.setDataAndType(Uri.fromFile(t),    
                    "application/vnd.android.package-archive");    
           startActivity(intent);    
           
           //关闭app
           System.exit(0);
       }        
     
       @Override        
       public void onFailure(Throwable t, int errorNo, String strMsg) {  
      	  Toast.makeText(ShezhiActivity.this, "下载失败，请稍后重试...", Toast.LENGTH_SHORT).show();
      	  dial.dismiss();
       }

   };

    /**
     * True only when the archive parses, carries at least one signature, declares this app's
     * package name, and has a signature array equal element by element, in order, to the installed
     * app's; a lookup failure gives false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
	
	
}
