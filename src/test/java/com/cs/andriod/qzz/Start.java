/*
 * Shared helpers for the tests in this package: launch starts Index and waits for its start-up
 * work, and draw renders a laid-out view into a bitmap. The start test writes the launched screen
 * to a PNG.
 */
package com.cs.andriod.qzz;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's start here: Index opened as the launcher does, its screen drawn to target/index.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/** Starts Index and runs the main looper until the start-up thread's message has added the "more" button. */
	static Index launch() throws InterruptedException {
		Index index = Robolectric.buildActivity(Index.class).setup().get();
		// Tries up to 500 rounds of 10 ms. If the tenth child never appears, it returns anyway and
		// the caller's checks fail.
		for (int i = 0; i < 500 && index.index.getChildCount() < 10; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return index;
	}

	static Bitmap draw(View view) {
		// The view must already be laid out, because a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void start() throws Exception {
		View screen = launch().getWindow().getDecorView();
		try (FileOutputStream out = new FileOutputStream("target/index.png")) {
			draw(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Index drawn to target/index.png");
	}
}
