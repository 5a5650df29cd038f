// Stand-in for the payment SDK's screen (a billing stand-in): it shows the order and the amount
// and answers unpaid, always.
package com.example.zhifu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

public class PayDemoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText("订单号：" + getIntent().getStringExtra("order_sn") + "\n金额："
				+ getIntent().getStringExtra("price"));
		setContentView(tv);
		setResult(RESULT_CANCELED);
		Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
	}
}
