/*
 * Robolectric tests for PluginTextTemplet that check its background rectangle, text fitting, text
 * options and drawing by asserting on its valid rect, its text paint and rendered 480x480 bitmaps.
 * fits() and fitted() repeat the fitting rule with a StaticLayout, so that other tests can assert
 * that the font is as large as fits. draw() renders a templet onto a white bitmap, optionally
 * mirrored about the centre.
 */
package com.miritix.camera.android.edit.text.core;

import static org.junit.Assert.*;

import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.miritix.camera.android.text.templet.well.PluginTextTemplet;
import com.miritix.camera.android.text.templet.well.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// In the stand-in's package to read mTextPaint
@RunWith(RobolectricTestRunner.class)
public class PluginTextTempletTest {

	private static final String PKG = "com.miritix.camera.android.text.templet.well";
	/**
	 * Resources of the Robolectric application, which carry this package's R resources.
	 */
	private final Resources mRes = RuntimeEnvironment.getApplication().getResources();
	/**
	 * Serves both as the templet's bound and as the view passed to draw.
	 */
	private final RectF mView = new RectF(0, 0, 480, 480);

	private PluginTextTemplet create(RectF bound) {
		return new PluginTextTemplet(mRes, PKG, bound);
	}

	// Whether the text fits the background less its paddings (60, 92, 60, 80 of 400 px)
	private static boolean fits(PluginTextTemplet t, float extraSize) {
		// Copies the paint so that trying a larger size never changes the templet's own paint.
		TextPaint paint = new TextPaint(t.mTextPaint);
		paint.setTextSize(paint.getTextSize() + extraSize);
		RectF bg = t.getValidRect();
		// Paddings are in units of the 400 px wide background image; for example, the default 200
		// px wide rect gives px 0.5, a 140 px wrap width and a 150 - 86 = 64 px height limit.
		float px = bg.width() / 400;
		return new StaticLayout(t.getText(), paint, (int) (bg.width() - 120 * px),
				Alignment.ALIGN_CENTER, 1, 0, false).getHeight() <= bg.height() - 172 * px;
	}

	private static boolean fitted(PluginTextTemplet t) {
		// True only when the current size fits and one pixel more does not, so the size is the
		// largest that fits to within 1 px.
		return fits(t, 0) && !fits(t, 1);
	}

	private Bitmap draw(PluginTextTemplet t, RectF view, float mirrorX) {
		Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		Canvas canvas = new Canvas(bitmap);
		// A factor of -1 mirrors the drawing about the vertical line x = 240, and 1 leaves it
		// unchanged.
		canvas.scale(mirrorX, 1, 240, 240);
		t.draw(canvas, view);
		return bitmap;
	}

	@Test
	public void newTempletCentresBackgroundAndFitsDefaultText() {
		PluginTextTemplet t = create(mView);
		// The background is 200x150 and centred on the view's centre (240, 240).
		assertEquals(new RectF(140, 165, 340, 315), t.getValidRect());
		assertEquals("It is WELL", t.getText());
		assertEquals(Color.BLACK, t.mTextPaint.getColor());
		assertNotSame(Typeface.DEFAULT, t.mTextPaint.getTypeface());
		assertTrue(t.mTextPaint.getTextSize() < 36 && fitted(t));
	}

	@Test
	public void templetFromAnotherTakesTextCentreScaleAndRotation() {
		PluginTextTemplet other = create(mView);
		other.setText("Hi");
		other.move(10, 20);
		other.setScale(1.5f);
		other.rotate(30);
		// The fourth argument is the templet whose state the new one takes.
		PluginTextTemplet t = new PluginTextTemplet(mRes, PKG, mView, other);
		assertEquals("Hi", t.getText());
		assertEquals(other.getValidRect(), t.getValidRect());
		assertEquals(1.5f, t.getScale(), 0);
		assertEquals(30, t.getRotate(), 0);
	}

	@Test
	public void setTextRefitsStopsAtMinimumAndShowsDefaultWhenEmpty() {
		PluginTextTemplet t = create(mView);
		t.setText("A longer text than the default one");
		assertTrue(fitted(t));
		// 400 W's cannot fit at any size, so the size stops at the minimum of 5.
		t.setText(new String(new char[400]).replace('\0', 'W'));
		assertEquals(5, t.mTextPaint.getTextSize(), 0);
		t.setText("");
		assertEquals("It is WELL", t.getText());
		assertTrue(fitted(t));
	}

	@Test
	public void setScaleGrowsBackgroundAndFontAroundCentre() {
		PluginTextTemplet t = create(mView);
		t.setScale(1.5f);
		// The rect scales about the centre: 200 x 1.5 = 300 and 150 x 1.5 = 225, so it spans 240 ±
		// 150 by 240 ± 112.5.
		assertEquals(new RectF(90, 127.5f, 390, 352.5f), t.getValidRect());
		assertEquals(50, t.getFontSize(), 0);
		assertTrue(fitted(t));
	}

	@Test
	public void textOptionsApplyAndRefit() {
		PluginTextTemplet t = create(mView);
		assertTrue(t.isSupportShadow() && t.isSupportTextFont() && t.isSupportTextStyle());
		for (Runnable option : new Runnable[] { () -> t.setShadow(true),
				() -> t.setAlign(Alignment.ALIGN_NORMAL), () -> t.setFont(null, null),
				() -> t.setStyle(TextStyle.BOLD) }) {
			// Each option starts from an oversized font, so fitted() passes only if the option
			// itself made the templet refit.
			t.mTextPaint.setTextSize(50);
			option.run();
			assertTrue(fitted(t));
		}
		assertEquals(4, t.mTextPaint.getShadowLayerRadius(), 0);
		assertEquals(Alignment.ALIGN_NORMAL, t.getAlign());
		// Bold is applied last, on top of the font that setFont(null, null) left in place.
		assertSame(Typeface.DEFAULT_BOLD, t.mTextPaint.getTypeface());
	}

	@Test
	public void moveShiftsBackgroundAndText() {
		PluginTextTemplet t = create(mView);
		t.move(30, -20);
		// A move must draw the same pixels as a templet created in a bound shifted by the same
		// amount.
		assertTrue(draw(t, mView, 1).sameAs(draw(create(new RectF(30, -20, 510, 460)), mView, 1)));
	}

	@Test
	public void drawTiltsBackgroundTwelveDegreesWithTextInside() {
		PluginTextTemplet t = create(mView);
		Bitmap b = draw(t, mView, 1);
		// This point is just inside the rect's top-left corner; it stays white because the tilted
		// background leaves that corner uncovered.
		assertEquals(Color.WHITE, b.getPixel(142, 167));
		assertNotEquals(Color.WHITE, b.getPixel(240, 170));
		int dark = 0;
		for (int i = 0; i < 480 * 480; i++) {
			// Pixels with red below 100 count as dark, taken here to be text, and each one must
			// lie inside the valid rect.
			if (Color.red(b.getPixel(i % 480, i / 480)) < 100) {
				dark++;
				assertTrue(t.getValidRect().contains(i % 480, i / 480));
			}
		}
		// Guards against the loop passing only because no dark pixel was found.
		assertTrue(dark > 0);
	}

	@Test
	public void drawClipsToViewUnlessFocusedAndMirrorsWhenFlipped() {
		PluginTextTemplet t = create(mView);
		RectF leftHalf = new RectF(0, 0, 240, 480);
		// The point lies outside the left-half view, so an unfocused templet leaves it white.
		assertEquals(Color.WHITE, draw(t, leftHalf, 1).getPixel(300, 240));
		t.setOperationFocused(true);
		assertNotEquals(Color.WHITE, draw(t, leftHalf, 1).getPixel(300, 240));
		t.rotate(-12);
		Bitmap mirrored = draw(t, mView, -1);
		t.setFlipHorizontal(true);
		// Drawing with the horizontal flip must match the unflipped drawing mirrored by the
		// canvas.
		assertTrue(draw(t, mView, 1).sameAs(mirrored));
	}

	@Test
	public void packageGivesManifestAndResourcesAtRIds() {
		ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
		assertEquals(R.string.app_name, info.labelRes);
		assertEquals(R.drawable.logo, info.icon);
		// The text_templet_logo string holds the logo drawable's name, which must resolve to the
		// same id.
		assertEquals(R.drawable.logo, mRes.getIdentifier(
				mRes.getString(R.string.text_templet_logo), "drawable", PKG));
		Bitmap bg = BitmapFactory.decodeResource(mRes, R.drawable.text_bg);
		// Only the area is checked against the 400x300 image on which the paddings in fits() are
		// based.
		assertEquals(400 * 300, bg.getWidth() * bg.getHeight());
	}
}
