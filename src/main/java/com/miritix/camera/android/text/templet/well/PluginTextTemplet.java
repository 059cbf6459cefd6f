/*
 * Draws a background bitmap with text laid out in a padded area inside it, shrinking the font
 * until the text fits that area. initBasedProperty sets the defaults and centres the box either on
 * another templet's valid rect (copying its text, scale and rotation) or on mBoundRectF. The
 * overridden setters for text, scale, alignment, font, shadow and style each end in refreshText,
 * which resizes the box around its centre and rebuilds the layout. draw renders the bitmap and
 * layout under rotation and flips, and move shifts all three rectangles together.
 */
package com.miritix.camera.android.text.templet.well;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;

import com.miritix.camera.android.edit.text.core.ITextTemplet;
import com.miritix.camera.android.edit.text.core.ShadowLayer;
import com.miritix.camera.android.edit.text.core.SingleTextTemplet;
import com.miritix.camera.android.edit.text.core.TextStyle;
import com.miritix.camera.android.edit.text.utils.Utils;

import java.io.File;

public class PluginTextTemplet extends SingleTextTemplet {

	/**
	 * Area inside the background where text may sit: mVaildRectF inset by the scaled paddings.
	 */
	private RectF mTextValidRect;
	/**
	 * Bounds of the current text layout, centred in mTextValidRect; its top-left is the draw
	 * origin for the text.
	 */
	private RectF mTextRect;
	private Paint mPaint;
	private Bitmap mBgBitmap;
	private StaticLayout mTextLayout;
	private float mDefaultBgWidth;
	private float mDefaultBgHeight;
	private float mPadding;

	/**
	 * Paddings in pixels at scale 1; refreshText multiplies them by the current scale.
	 */
	private float mLeftPadding;
	private float mTopPadding;
	private float mRightPadding;
	private float mBottomPadding;

	private Matrix mCacheMatrix;

	public PluginTextTemplet(Resources res, String pluginResPkgName,
			RectF boundRectF) {
		super(res, pluginResPkgName, boundRectF);
	}

	public PluginTextTemplet(Resources res, String pluginResPkgName,
			RectF boundRectF, ITextTemplet other) {
		super(res, pluginResPkgName, boundRectF, other);
	}

	public void initBasedProperty(ITextTemplet other) {
		mTextValidRect = new RectF();
		mTextRect = new RectF();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		mBgBitmap = BitmapFactory.decodeResource(getPluginResources(),
				R.drawable.text_bg);
		mPadding = 0;
		mCacheMatrix = new Matrix();
		mDefaultString = "It is WELL";
		setMaxFontSize(dip2px(getPluginResources(), 50));
		setMinFontSize(dip2px(getPluginResources(), 5));
		setFontSize(dip2px(getPluginResources(), 36));
		setColor(Color.BLACK);
		setAlign(Alignment.ALIGN_CENTER);
		setShadow(false);
		setStyle(TextStyle.NORMAL);
		
		mDefaultFontPackageName = "com.miritix.camera.android.text.font.dkspaghettiandcheese";
		mDefaultFontPath = getBaseTypefacePath() + "DK Spaghetti And Cheese"
				+ File.separator
				+ mDefaultFontPackageName + ".otf";
		setFont(getDefaultFontPackageName(), getDefaultFontPath());
		
		setTextAlpha(1);
		setBackgroundAlpha(1);
		setSelected(false);
		setOperationFocused(false);
		setShaderLayer(new ShadowLayer(4, 4, 4, Color.BLACK));

		mDefaultBgWidth = dip2px(getPluginResources(), 200);
		// Keeps the bitmap's aspect ratio, e.g. a 400x300 bitmap with a 600 px default width gives
		// a height of 450.
		mDefaultBgHeight = mBgBitmap.getHeight() * mDefaultBgWidth
				/ mBgBitmap.getWidth();

		// Maps bitmap pixel offsets to screen pixels: with scale 1.5, the left padding is 90, the
		// top 138 and the bottom 120.
		float scale = mDefaultBgWidth / mBgBitmap.getWidth();
		mLeftPadding = 60 * scale;
		mTopPadding = 92 * scale;
		mRightPadding = mLeftPadding;
		mBottomPadding = 80 * scale;

		// Unwrapped text width, so this first layout is not wrapped; refreshText later caps the
		// width at the text area.
		int textActualWidth = (int) Math.ceil(Layout.getDesiredWidth(
				getText(), mTextPaint));
		mTextLayout = new StaticLayout(getText(), mTextPaint, textActualWidth,
				getAlign(), 1.0F, 0, false);
		int textActualHeight = mTextLayout.getHeight();
		if (other != null) {
			applyText(other);
			final RectF otherValidRectF = other.getValidRect();
			Utils.countRectF(this.mVaildRectF, otherValidRectF.centerX(),
					otherValidRectF.centerY(), mDefaultBgWidth + mPadding * 2,
					mDefaultBgHeight + mPadding * 2);
			mTextValidRect.set(mVaildRectF.left + mLeftPadding, mVaildRectF.top
					+ mTopPadding, mVaildRectF.right - mRightPadding,
					mVaildRectF.bottom - mBottomPadding);
			Utils.countRectF(mTextRect, mTextValidRect.centerX(),
					mTextValidRect.centerY(), textActualWidth, textActualHeight);
			// setScale and rotate run after the rectangles are placed because setScale calls
			// refreshText, which resizes the box around the centre set here.
			setScale(other.getScale());
			rotate(other.getRotate());
		} else {
			setText(null);
			Utils.countRectF(this.mVaildRectF, mBoundRectF.centerX(),
					mBoundRectF.centerY(), mDefaultBgWidth + mPadding * 2,
					mDefaultBgHeight + mPadding * 2);
			mTextValidRect.set(mVaildRectF.left + mLeftPadding, mVaildRectF.top
					+ mTopPadding, mVaildRectF.right - mRightPadding,
					mVaildRectF.bottom - mBottomPadding);
			Utils.countRectF(mTextRect, mTextValidRect.centerX(),
					mTextValidRect.centerY(), textActualWidth, textActualHeight);
			setScale(1);
			rotate(0);
		}
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		refreshText();
	}

	@Override
	public float setScale(float scale) {
		scale = super.setScale(scale);
		setFontSize(getFontSize() * scale);
		// Runs after the font size change so the new size is the starting point for the fit
		// search.
		refreshText();
		return scale;
	}

	@Override
	public void setAlign(Alignment align) {
		super.setAlign(align);
		refreshText();
	}

	@Override
	public void setFont(String packageName, String path) {
		super.setFont(packageName, path);
		refreshText();
	}

	@Override
	public void setShadow(boolean shadow) {
		super.setShadow(shadow);
		refreshText();
	}

	@Override
	public void setStyle(TextStyle style) {
		super.setStyle(style);
		refreshText();
	}

	@Override
	public void move(float dx, float dy) {
		super.move(dx, dy);
		// Offsetting the text rectangles keeps them aligned with the background without rebuilding
		// the layout.
		mTextValidRect.offset(dx, dy);
		mTextRect.offset(dx, dy);
	}

	private void refreshText() {
		float bgWidth = mDefaultBgWidth * getScale();
		float bgHeight = mDefaultBgHeight * getScale();
		float leftPadding = mLeftPadding * getScale();
		float topPadding = mTopPadding * getScale();
		float rightPadding = mRightPadding * getScale();
		float bottomPadding = mBottomPadding * getScale();
		// The box keeps its current centre and takes the default size times the scale.
		Utils.countRectF(this.mVaildRectF, mVaildRectF.centerX(),
				mVaildRectF.centerY(), bgWidth + mPadding * 2, bgHeight
						+ mPadding * 2);
		mTextValidRect.set(mVaildRectF.left + leftPadding, mVaildRectF.top
				+ topPadding, mVaildRectF.right - rightPadding,
				mVaildRectF.bottom - bottomPadding);
		// Only mTextPaint's size changes during the search; the stored font size does not, so each
		// refresh starts again from getFontSize.
		float currFontSize = getFontSize();
		int step = dip2px(getPluginResources(), 1);
		boolean isTooTall = countFitFontSize(currFontSize);
		// Shrink the font one dip at a time until the text fits, stopping at the minimum size
		while (isTooTall) {
			currFontSize -= step;
			// Example with a step of 3 px, a current size of 20 and a minimum of 15: 17 is tried;
			// then 14 is below the minimum, so 15 is tried and the loop stops even if the text is
			// still too tall.
			if (currFontSize >= mMinFontSize) {
				isTooTall = countFitFontSize(currFontSize);
			} else {
				isTooTall = countFitFontSize(mMinFontSize);
				break;
			}
		}
	}

	/**
	 * Rebuilds mTextLayout and mTextRect at the given size and returns true when the text is
	 * taller than the text area. Because it replaces both fields, the last size tried is the one
	 * that gets drawn.
	 */
	private boolean countFitFontSize(float size) {
		mTextPaint.setTextSize(size);
		int textDesignWidth = (int) mTextValidRect.width();
		// Wraps at the text area width, or at the natural width if that is narrower.
		int fitTextDesignOrActualWidth = Math.min(textDesignWidth,
				(int) Math.ceil(Layout.getDesiredWidth(getText(), mTextPaint)));
		mTextLayout = new StaticLayout(getText(), mTextPaint,
				fitTextDesignOrActualWidth, getAlign(), 1.0F, 0, false);
		int textHeight = mTextLayout.getHeight();
		Utils.countRectF(mTextRect, mTextValidRect.centerX(),
				mTextValidRect.centerY(), fitTextDesignOrActualWidth,
				textHeight);
		return mTextRect.height() > mTextValidRect.height();
	}

	public void draw(Canvas canvas, RectF physicViewRectF) {
		// Saving and restoring keeps the clip, rotation, flip and translation from affecting later
		// drawing on the canvas.
		final int saveCount = canvas.save();
		// Clipping to the view applies only when the templet is not focused for an operation.
		if (!getOperationFocused()) {
			canvas.clipRect(physicViewRectF);
		}
		// The templet is drawn tilted by an extra 12 degrees
		canvas.rotate(getRotate() + 12, mVaildRectF.centerX(),
				mVaildRectF.centerY());
		mCacheMatrix.reset();
		// A scale of -1 about the box centre mirrors the bitmap and the text in place.
		mCacheMatrix.setScale(isFlipHorizontal() ? -1 : 1,
				isFlipVertical() ? -1 : 1, mVaildRectF.centerX(),
				mVaildRectF.centerY());
		canvas.concat(mCacheMatrix);
		canvas.drawBitmap(mBgBitmap, null, mVaildRectF, mPaint);
		// StaticLayout draws from the origin, so the canvas is moved to the text rect's top-left.
		canvas.translate(mTextRect.left, mTextRect.top);
		mTextLayout.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

	/**
	 * This templet reports support for shadow, font and style changes.
	 */
	public boolean isSupportShadow() {
		return true;
	}

	public boolean isSupportTextFont() {
		return true;
	}

	public boolean isSupportTextStyle() {
		return true;
	}
}
