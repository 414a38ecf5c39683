/*
 * Base activity that sets up the payment SDK, asks for confirmation before creating a payment, and
 * records successful payments in SharedPreferences. The flow runs as follows: shifoujifei checks
 * the stored flag, jifei shows a dialog, and confirming creates the payment. PaymentResultReceiver
 * starts the payment once loading reports 0, and stores "ok" under the order title once payment
 * reports 0. Lifecycle callbacks are passed on to the payment only after it has been created.
 */
package com.cs.andriod.qzz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.skymobi.free.FreePayment;
import com.skymobi.freesky.FreeSkySdk;

public class PayActivity extends Activity{
	private FreePayment payment;

	/**
	 * Set when jarLoadResult reports 0.
	 */
	private boolean pluginLoaded;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FreeSkySdk.getInstance().init(PayActivity.this);
		// 进行激活数据上报
		FreeSkySdk.getInstance().doActiveReoprt();
		// 进行渠道更新
		FreeSkySdk.getInstance().doCheckUpdate();
	}
	
	public void jifei(final FreePayment.PayOrder order){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示").setMessage(order.description).setPositiveButton("确定",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The payment exists only after a confirm, so until then onPause, onResume and
				// onDestroy skip it.
				payment = new FreePayment(PayActivity.this, order);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
	
	public boolean shifoujifei(FreePayment.PayOrder order){
		// Any title never stored reads back as the default "0", so it counts as unpaid.
		return !"ok".equals(get(PayActivity.this,order.title));
	}
	
	public static String get(Context c,String key){
		// One private preferences file, named after the package, holds every unlock flag.
		return c.getSharedPreferences(c.getPackageName(), 
				Activity.MODE_PRIVATE).getString(key, "0");
	}
	
	public static void set(Context c,String key,String value){
		SharedPreferences settings = c.getSharedPreferences(c.getPackageName(), 
		Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the flag is on disk before this returns.
		editor.commit();
	}
	
	
	
	
	
	
	
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		if (payment != null) {
			payment.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (payment != null) {
			payment.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (payment != null) {
			payment.onDestroy();
		}
	}

	class PaymentResultReceiver implements FreePayment.payEventNotify {
		@Override
		public void jarLoadResult(int result) {
			if (result == 0) {
				pluginLoaded = true;

				// Uses the payment assigned in jifei's confirm handler; startPayment runs only on
				// load result 0.
				payment.startPayment();

			}
		}

		@Override
		public void payResult(int result, FreePayment.PayOrder order) {
			switch (result) {
			case 0:// 支付成功
				set(PayActivity.this,order.title,"ok");
				break;
			case -1:// 支付失败
				Toast.makeText(PayActivity.this, "支付失败。", Toast.LENGTH_SHORT)
						.show();
				break;
			case -3:// 等待支付结果
				Toast.makeText(PayActivity.this,
						"等待支付结果。" + "订单号为" + order.tradeCode,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

		@Override
		public void payChannelInfo(String[] info) {
		}
	}

}
