// Stand-in for the pay SDK's FreePayment (a billing service that can't be had here). It loads no
// plug-in and takes no payment: the load always succeeds and every payment answers unpaid (-1).
package com.skymobi.free;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class FreePayment {
	public static class PayOrder {
		public String orderCode;
		public int payAmount;
		public String title;
		public String description;
		public payEventNotify notify;
		public String tradeCode;
	}

	public interface payEventNotify {
		void jarLoadResult(int result);

		void payResult(int result, PayOrder order);

		void payChannelInfo(String[] info);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final PayOrder order;

	public FreePayment(Activity activity, final PayOrder order) {
		this.order = order;
		handler.post(new Runnable() {
			public void run() {
				order.notify.jarLoadResult(0);
			}
		});
	}

	public void startPayment() {
		handler.post(new Runnable() {
			public void run() {
				order.notify.payResult(-1, order);
			}
		});
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
