/*
 * Builds a three-by-three grid of level tiles, each drawing a cached thumbnail with a frame over
 * it. Tapping a tile either asks for payment or opens QZ with the tile's number. The static size
 * fields and ctx are set in onCreate before any tile draws, because TV.onDraw reads them. onCreate
 * also starts XST on a background thread, which reports back through myHandler. That handler may
 * then add an extra button at the top right that opens OfferActivity.
 */
package com.cs.andriod.qzz;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.hlt.qz.R;
import com.skcomm.OfferActivity;
import com.skcomm.UUU;
import com.skymobi.free.FreePayment;

import java.io.IOException;
import java.io.InputStream;

public class Index extends PayActivity {
	public Index() {
		super();

	}

	AbsoluteLayout index;
	public FreePayment.PayOrder order;
	public MyHandler myHandler;
	static Context ctx;
	static int w = 0;
	static int h = 0;
	/**
	 * Defaults for narrow screens; onCreate always overwrites both.
	 */
	static int tvh = 75;
	static int tvw = 55;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		w = this.getWindowManager().getDefaultDisplay().getWidth();
		h = this.getWindowManager().getDefaultDisplay().getHeight() - 50;
		// Screens 480 px or wider get 100x144 tiles; for example, a 320 px wide screen gets 55x75.
		if (w >= 480) {
			tvh = 144;
			tvw = 100;
		} else {
			tvh = 75;
			tvw = 55;
		}
		setContentView(R.layout.index);
		int wSize = 3;
		int hSize = 3;
		// Kept static so TV and TV2, when drawing, can open assets.
		ctx = this.getBaseContext();
		int indexNum = 1;
		index = this.findViewById(R.id.index);
		for (int i = 1; i <= hSize; i++) {
			for (int j = 1; j <= wSize; j++) {
				TV tv = new TV(this);
				// The view id doubles as the level number, 1 to 9, which Click reads back through
				// getId.
				tv.setId(indexNum);
				tv.setWidth(tvw);
				tv.setHeight(tvh);
				tv.num = indexNum;
				tv.setOnClickListener(new Click());
				int hv = 40;
				// x centres the tile in its column and y stacks rows 40 px apart below an 85 px
				// top margin. For w=480, tvw=100, j=2: 160+80-50=190; for i=2, tvh=144:
				// 184+85=269.
				AbsoluteLayout.LayoutParams lx = new AbsoluteLayout.LayoutParams(tvw, tvh,
						(j - 1) * w / wSize + w / wSize / 2 - tvw / 2, (i - 1)
								* (tvh + hv) + 5+80);
				index.addView(tv, lx);
				indexNum++;
			}
		}
		// The handler must exist before the thread starts, since XST sends to it.
		myHandler = new MyHandler();
		final Thread thread = new Thread(new XST(this));
		thread.start();
	}
	class TV extends TextView {
		public int num;
		public TV(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			try {
				Bitmap bgkk = Cache.ICON.get("bgkk");
				// The frame is decoded once and reused; which asset it uses depends on the screen
				// width at the first draw.
				if (bgkk == null) {
					InputStream inkk;
					if (w >= 480) {
						inkk = ctx.getAssets().open("imgkk100.gif");
					} else {
						inkk = ctx.getAssets().open("imgkk.gif");
					}
					bgkk = BitmapFactory.decodeStream(inkk);
					inkk.close();
					Cache.ICON.put("bgkk", bgkk);
				}
				// Thumbnails are cached by tile number as a string and scaled 5 px smaller than
				// the tile. They are drawn at offset 2 so the frame, drawn after them, sits on
				// top.
				Bitmap bgImg = Cache.ICON.get(num+"");
				if(bgImg==null){
					InputStream in = ctx.getAssets().open("girl" + num + ".jpg");
					bgImg = BitmapFactory.decodeStream(in);
					in.close();
					bgImg = Bitmap.createScaledBitmap(bgImg, tvw - 5, tvh - 5, true);
					Cache.ICON.put(num+"", bgImg);
				}
				canvas.drawBitmap(bgImg, 2, 2, new Paint());
				canvas.drawBitmap(bgkk, 0, 0, new Paint());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	class TV2 extends TextView {
		public TV2(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			try {
				// Unlike TV, this decodes more.png again on every draw.
				InputStream in = ctx.getAssets().open("more.png");
				Bitmap more = BitmapFactory.decodeStream(in);
				in.close();
				canvas.drawBitmap(more, 0, 0, new Paint());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			order = new FreePayment.PayOrder();
			order.orderCode = "0";
			order.payAmount = 400;
			// The title carries the view id, so each level has its own unlock key in preferences.
			order.title = "掀裙子关卡"+v.getId();
			order.description = "此关卡需要解锁哦，想要恶搞美女吗，相当的邪恶，解锁只需400积分！！";
			order.notify = new PaymentResultReceiver();
			// true means this level's title is not yet stored as "ok", so the confirmation dialog
			// shows; otherwise QZ opens with the level in the "index" extra.
			if (shifoujifei(order)) {
				jifei(order);
			} else {
				Intent intent = new Intent(Index.this, QZ.class);
				intent.putExtra("index", v.getId());
				startActivity(intent);
			}
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The button is added only when UUU.isNull rejects UUU.s1 and shifouxianshi returns
			// "ok".
			if(!UUU.isNull(UUU.s1)){
				if("ok".equals(UUU.shifouxianshi(Index.this))){
					TV2 tv2 = new TV2(Index.this);
					tv2.setOnClickListener(new ShowAppListener());
					// A 230x80 button placed 2 px from the right edge and 1 px from the top.
					AbsoluteLayout.LayoutParams lx = new AbsoluteLayout.LayoutParams(230, 80, w - 232, 1);
					index.addView(tv2, lx);
				}
			}
		}
	}
	class ShowAppListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Index.this, OfferActivity.class);
			startActivity(intent);
		}
	}

}
