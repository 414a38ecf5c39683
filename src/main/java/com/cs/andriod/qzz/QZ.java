/*
 * Shows the chosen level's picture full screen as the background, then plays a frame animation
 * over it when the screen is swiped. The vertical length of a swipe sets maxSize to 8, 15 or 30
 * frames. RunQZ steps a frame every 50 ms on a worker thread and posts each one to the UI thread,
 * where mUpdateResults decodes and scales it into img2. When the last frame is reached, a sound
 * chosen by maxSize plays. The static isRun flag keeps a second swipe from starting while an
 * animation runs.
 */
package com.cs.andriod.qzz;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hlt.qz.R;

import java.io.IOException;
import java.io.InputStream;

public class QZ extends Activity {
	static int w = 0;
	static int h = 0;
	static Context ctx = null;
	static int i = 0;
	public static Paint pt = new Paint();
	static boolean isRun = false;
	int imgId = 1;
	ImageView img=null;
	ImageView img2=null;
	String imgUrl="";
	final Runnable musicResults=new Runnable(){
		@Override
		public void run() {
			Thread t = null;
			// maxSize is only ever 8, 15 or 30, set by OT, so one of these branches always picks a
			// clip.
			if (maxSize == 30) {
				t = new Thread(new PlayMusic(R.raw.voice_kurosawa_yukata_3,QZ.this));
			}else if (maxSize == 15) {
				t = new Thread(new PlayMusic(R.raw.voice_kurosawa_yukata_2,QZ.this));
			}else if (maxSize == 8) {
				t = new Thread(new PlayMusic(R.raw.voice_kurosawa_yukata_1,QZ.this));
			}
			 t.start();
			
		}
	};
	final Runnable mUpdateResults = new Runnable() {
		@Override
		public void run() {
			try {
				// The asset name comes from the level and frame, for example level 3 frame 7 gives
				// "girl3_7.jpg".
				InputStream bgis = ctx.getAssets().open("girl"+imgId+"_"+shownIndex+".jpg");
				Bitmap imgObj = BitmapFactory.decodeStream(bgis);
				bgis.close();
				int imgh = imgObj.getHeight();
				// Width is stretched to the screen, while height scales against a 480 px
				// reference; for example, imgh=320 and h=800 give 533.
				Bitmap bgImg = Bitmap.createScaledBitmap(imgObj, w, (int)((imgh/480.0)*h), true);
				if(imgId==5){
					// Level 5 alone gets bottom padding of one third of the screen height
					// (160/480).
					img2.setPadding(0, 0, 0, (int)((160/480.0)*h));
				}
				img2.setImageBitmap(bgImg);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	};
	final Handler frameHandler = new Handler();
	final Handler musicHandler = new Handler();
	int imgIndex=0;
	/**
	 * volatile because the worker writes it and the UI thread reads it in mUpdateResults.
	 */
	volatile int shownIndex = 0;
	int maxSize = 8;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏显示
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Falls back to level 1 if the extra is missing.
		this.imgId = this.getIntent().getIntExtra("index", 1);
		w = this.getWindowManager().getDefaultDisplay().getWidth();
		h = this.getWindowManager().getDefaultDisplay().getHeight();
		img = this.findViewById(R.id.imgCtx);
		img2 = this.findViewById(R.id.imgCtx2);
		ctx = this.getBaseContext();
		RelativeLayout rl = findViewById(R.id.mainLt);
		// The drawable decodes and scales the level picture again each time it draws.
		rl.setBackgroundDrawable(new Drawable() {
			@Override
			public void draw(Canvas canvas) {
				try {
					InputStream in = ctx.getAssets().open(
							"girl" + imgId + ".jpg");
					Bitmap bg = BitmapFactory.decodeStream(in);
					in.close();
					bg = Bitmap.createScaledBitmap(bg, w, h, true);
					canvas.drawBitmap(bg, 0, 0, pt);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public int getOpacity() {
				return PixelFormat.UNKNOWN;
			}

			public void setAlpha(int alpha) {
			}

			public void setColorFilter(ColorFilter colorFilter) {
			}
		});
		rl.setOnTouchListener(new OT());
	}

	class OT implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				y = (int) event.getY();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Swipe distance picks the length: 200 px or more gives 30, over 100 and under 200
				// gives 15, and anything else gives 8; for example, 150 gives 15. maxSize is left
				// alone while an animation runs.
				if (Math.abs(y - event.getY()) >= maxY
						&& isRun == false) {
					maxSize = 30;
				} else if (Math.abs(y - event.getY()) < maxY
						&& Math.abs(y- event.getY()) > minY
						&& isRun == false) {
					maxSize = 15;
				} else {
					if (isRun == false) {
						maxSize = 8;
					}
				}
				// Checked and set on the UI thread; RunQZ clears it when the last frame is
				// reached.
				if (isRun == false) {
					isRun = true;
					Thread t = new Thread(new RunQZ());
					t.start();
				}
			}
			// Consuming ACTION_DOWN is what makes the matching ACTION_UP arrive here.
			return true;
		}
	}

	int y = 0;
	int maxY = 200;
	int minY=100;

	class PlayMusic implements Runnable {
		private int resource;
		private Activity activity;

		public PlayMusic(int resource, Activity activity) {
			this.resource = resource;
			this.activity = activity;
		}

		public void run() {
				play();
		}

		private void play() {
			try {
				// Each play creates its own player, which releases itself on completion.
				MediaPlayer mp = MediaPlayer.create(activity, resource);
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer player) {
						player.release();
					}
				});
				mp.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class RunQZ implements Runnable {
		public void run() {
			while (isRun) {
				try {
					Thread.sleep(50);
					// A snapshot is taken before posting, because imgIndex moves on before the UI
					// thread runs mUpdateResults.
					shownIndex = imgIndex;
					frameHandler.post(mUpdateResults);
				} catch (InterruptedException e) {
					// An interrupt is only logged; the frame still advances.
					e.printStackTrace();
				}
				imgIndex++;
				// After maxSize frames the animation stops and resets; for example, with 8, frames
				// 0 to 7 play over about 400 ms, then the sound is posted.
				if (imgIndex >= maxSize) {
					imgIndex = 0;
					isRun = false;
					musicHandler.post(musicResults);
				}
			}
		}
	}

}
