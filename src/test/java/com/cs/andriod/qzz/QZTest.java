/*
 * Robolectric tests of the QZ scene. A vertical drag starts a run of frames in img2, then a voice
 * clip, and both the clip and the frame count depend on the drag's length. lift drives one gesture
 * and counts frames by running the main looper one task at a time. It then waits for the next
 * media player to start, whose shadow comes from the create listener.
 */
package com.cs.andriod.qzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import com.hlt.qz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QZTest {
	/**
	 * Set by ShadowMediaPlayer's create listener, which may run off the test thread, and polled in
	 * lift. Being volatile lets that poll see the new value.
	 */
	private volatile ShadowMediaPlayer player;

	private QZ open(int level) {
		for (int clip : new int[] { R.raw.voice_kurosawa_yukata_1, R.raw.voice_kurosawa_yukata_2,
				R.raw.voice_kurosawa_yukata_3 }) {
			// ShadowMediaPlayer plays only sources it has info for. Each clip is given 300 ms,
			// which is why idling 300 ms later brings the player to END.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.hlt.qz/" + clip),
					new ShadowMediaPlayer.MediaInfo(300, 0));
		}
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
		return Robolectric.buildActivity(QZ.class, new Intent().putExtra("index", level)).setup().get();
	}

	private static void touch(View view, int action, int y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
	}

	private static Bitmap frame(QZ qz) {
		BitmapDrawable drawable = (BitmapDrawable) qz.img2.getDrawable();
		return drawable == null ? null : drawable.getBitmap();
	}

	/** Drags from y 100 by the given distance, then counts the frames shown until the run ends. */
	private int lift(QZ qz, int distance, boolean tapWhileRunning) throws Exception {
		View scene = qz.findViewById(R.id.mainLt);
		touch(scene, MotionEvent.ACTION_DOWN, 100);
		touch(scene, MotionEvent.ACTION_UP, 100 + distance);
		if (tapWhileRunning) {
			touch(scene, MotionEvent.ACTION_DOWN, 100);
			touch(scene, MotionEvent.ACTION_UP, 100);
		}
		// Polls up to 500 times at 10 ms until musicResults is queued on musicHandler. The loop
		// never runs the looper, so the queuing has to come from another thread.
		for (int i = 0; i < 500 && !qz.musicHandler.hasCallbacks(qz.musicResults); i++) {
			Thread.sleep(10);
		}
		int frames = 0;
		while (qz.frameHandler.hasCallbacks(qz.mUpdateResults)) {
			Bitmap before = frame(qz);
			shadowOf(Looper.getMainLooper()).runOneTask();
			// Only tasks that swap img2's bitmap, compared by reference, add to the count.
			frames += frame(qz) != before ? 1 : 0;
		}
		// Cleared so the wait below ends only once a player created after this point has started.
		player = null;
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 500 && (player == null || player.getState() != ShadowMediaPlayer.State.STARTED); i++) {
			Thread.sleep(10);
		}
		return frames;
	}

	@Test
	public void longDragRunsThirtyFramesThenTheThirdClip() throws Exception {
		QZ qz = open(2);
		View scene = qz.findViewById(R.id.mainLt);
		Bitmap background = Start.draw(scene);
		Bitmap picture = BitmapFactory.decodeStream(qz.getAssets().open("girl2.jpg"));
		// Picture column 160 lands at the screen's middle.
		assertEquals(picture.getPixel(160, 10), background.getPixel(QZ.w / 2, 10));

		assertEquals(30, lift(qz, 200, false));
		assertEquals(R.raw.voice_kurosawa_yukata_3, player.getSourceResId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		assertEquals(QZ.w, frame(qz).getWidth());
		assertEquals((int) (240 / 480.0 * QZ.h), frame(qz).getHeight());
		assertEquals(0, qz.img2.getPaddingBottom());
	}

	@Test
	public void shorterDragsRunFewerFramesAndRunsDoNotOverlap() throws Exception {
		QZ qz = open(5);
		// A drag of 101 px upward gives 15 frames and clip 2, while 100 px downward gives 8 frames
		// and clip 1, so the sign doesn't choose the run. The tap made during the first run starts
		// no second one.
		assertEquals(15, lift(qz, -101, true));
		assertEquals(R.raw.voice_kurosawa_yukata_2, player.getSourceResId());
		assertEquals(8, lift(qz, 100, false));
		assertEquals(R.raw.voice_kurosawa_yukata_1, player.getSourceResId());
		assertEquals((int) (160 / 480.0 * QZ.h), qz.img2.getPaddingBottom());
		assertFalse(QZ.isRun);
	}
}
