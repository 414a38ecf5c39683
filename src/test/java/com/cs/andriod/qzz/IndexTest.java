/*
 * Robolectric tests of the Index screen: the nine level tiles and their pictures, the "more"
 * button, and the lock dialog that asks for payment. Each test starts Index through Start.launch
 * and finds tiles by ids 1 to 9. The FreePayment stub only ever answers unpaid, so the paid and
 * waiting cases call the order's notify listener directly.
 */
package com.cs.andriod.qzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.skcomm.OfferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexTest {
	/** Draws the screen; each tile and its frame, at the tile's size, end up in Cache.ICON. */
	private Index drawnTiles(int tileWidth, int tileHeight) throws Exception {
		// Cache.ICON outlives a single launch, so it is emptied first and every picture checked
		// below comes from this launch and draw.
		Cache.ICON.clear();
		Index index = Start.launch();
		Start.draw(index.getWindow().getDecorView());
		for (int id = 1; id <= 9; id++) {
			View tile = index.findViewById(id);
			assertEquals(tileWidth, tile.getWidth());
			assertEquals(tileHeight, tile.getHeight());
			Bitmap picture = Cache.ICON.get(id + "");
			// Each picture is 5 px smaller than its tile both ways, e.g. 50 by 70 in a 55 by 75
			// tile.
			assertEquals(tileWidth - 5, picture.getWidth());
			assertEquals(tileHeight - 5, picture.getHeight());
		}
		assertEquals(tileWidth, Cache.ICON.get("bgkk").getWidth());
		return index;
	}

	@Test
	public void ninePicturedTilesInAThreeByThreeGrid() throws Exception {
		Index index = drawnTiles(55, 75);
		for (int id = 1; id <= 9; id++) {
			AbsoluteLayout.LayoutParams at = (AbsoluteLayout.LayoutParams) index.findViewById(id).getLayoutParams();
			// Column is (id - 1) % 3 and row is (id - 1) / 3. Each column starts at its third of
			// Index.w, plus a sixth to reach its centre, less 27. With Index.w of 320, tile 5
			// gives 320 / 3 = 106, plus 53, less 27 = 132. Its y is 115 + 85 = 200.
			assertEquals((id - 1) % 3 * Index.w / 3 + Index.w / 6 - 27, at.x);
			assertEquals((id - 1) / 3 * 115 + 85, at.y);
		}
		Bitmap tile = Start.draw(index.findViewById(1));
		// The picture sits 2 px in from the tile's corner, so tile pixel (20, 20) is picture pixel
		// (18, 18), while the corner pixel belongs to the frame.
		assertEquals(Cache.ICON.get("1").getPixel(18, 18), tile.getPixel(20, 20));
		assertEquals(Cache.ICON.get("bgkk").getPixel(0, 0), tile.getPixel(0, 0));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void wideScreenTilesAreLarger() throws Exception {
		drawnTiles(100, 144);
	}

	@Test
	public void moreButtonOpensTheOfferWall() throws Exception {
		Index index = Start.launch();
		assertEquals(10, index.index.getChildCount());
		View more = index.index.getChildAt(9);
		AbsoluteLayout.LayoutParams at = (AbsoluteLayout.LayoutParams) more.getLayoutParams();
		// A width of 230 at Index.w - 232 leaves a 2 px right margin.
		assertEquals(Index.w - 232, at.x);
		assertEquals(230, at.width);
		more.performClick();
		assertEquals(OfferActivity.class.getName(),
				shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}

	private AlertDialog tapLocked(Index index, int level) {
		index.findViewById(level).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
		assertEquals(index.order.description, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void unpaidLevelStaysLocked() throws Exception {
		Index index = Start.launch();
		tapLocked(index, 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The stub posts its unpaid answer to the main looper, so the failure toast shows only
		// after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("支付失败。", ShadowToast.getTextOfLatestToast());
		assertEquals("0", PayActivity.get(index, "掀裙子关卡1"));
		assertEquals(400, index.order.payAmount);

		ShadowToast.reset();
		tapLocked(index, 2).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
		assertNull(shadowOf(index).getNextStartedActivity());

		index.order.tradeCode = "T42";
		// The stub never answers -3, so that result is fed straight to the listener, and its toast
		// quotes the order's tradeCode.
		index.order.notify.payResult(-3, index.order);
		assertEquals("等待支付结果。订单号为T42", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidLevelOpensItsScene() throws Exception {
		Index index = Start.launch();
		tapLocked(index, 3);
		// Reporting 0 for the level 3 order marks it paid. The next tap then opens QZ with the
		// level as its extra and shows no second dialog.
		index.order.notify.payResult(0, index.order);
		index.findViewById(3).performClick();
		Intent intent = shadowOf(index).getNextStartedActivity();
		assertEquals(QZ.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("index", 0));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
