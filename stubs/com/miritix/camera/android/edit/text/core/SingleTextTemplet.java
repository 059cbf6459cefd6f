/* Stand-in for the host camera app's text SDK, which cannot be had here. */
package com.miritix.camera.android.edit.text.core;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.TextPaint;

import java.io.File;

public abstract class SingleTextTemplet implements ITextTemplet {

	protected RectF mBoundRectF;
	protected RectF mVaildRectF = new RectF();
	protected TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	protected float mMinFontSize;
	protected String mDefaultString;
	protected String mDefaultFontPackageName;
	protected String mDefaultFontPath;

	private Resources mPluginResources;
	private String mText;
	private float mMaxFontSize;
	private float mFontSize;
	private Alignment mAlign;
	private boolean mShadow;
	private ShadowLayer mShadowLayer;
	private Typeface mFontTypeface = Typeface.DEFAULT;
	private TextStyle mStyle = TextStyle.NORMAL;
	private boolean mOperationFocused;
	private boolean mFlipHorizontal;
	private boolean mFlipVertical;
	private float mScale = 1;
	private float mRotate;

	public SingleTextTemplet(Resources res, String pluginResPkgName,
			RectF boundRectF) {
		this(res, pluginResPkgName, boundRectF, null);
	}

	public SingleTextTemplet(Resources res, String pluginResPkgName,
			RectF boundRectF, ITextTemplet other) {
		mPluginResources = res;
		mBoundRectF = boundRectF;
		initBasedProperty(other);
	}

	public abstract void initBasedProperty(ITextTemplet other);

	public Resources getPluginResources() {
		return mPluginResources;
	}

	public static int dip2px(Resources res, float dip) {
		return (int) (dip * res.getDisplayMetrics().density + 0.5f);
	}

	public void setText(String text) {
		mText = text;
	}

	public String getText() {
		return mText == null || mText.isEmpty() ? mDefaultString : mText;
	}

	public void applyText(ITextTemplet other) {
		mText = other.getText();
	}

	public void setMaxFontSize(float size) {
		mMaxFontSize = size;
	}

	public void setMinFontSize(float size) {
		mMinFontSize = size;
	}

	public void setFontSize(float size) {
		mFontSize = Math.max(mMinFontSize, Math.min(mMaxFontSize, size));
		mTextPaint.setTextSize(mFontSize);
	}

	public float getFontSize() {
		return mFontSize;
	}

	public void setColor(int color) {
		mTextPaint.setColor(color);
	}

	public void setTextAlpha(float alpha) {
		mTextPaint.setAlpha((int) (alpha * 255));
	}

	// The host draws these; this stand-in does not.
	public void setBackgroundAlpha(float alpha) {
	}

	public void setAlign(Alignment align) {
		mAlign = align;
	}

	public Alignment getAlign() {
		return mAlign;
	}

	public void setShadow(boolean shadow) {
		mShadow = shadow;
		applyShadow();
	}

	public void setShaderLayer(ShadowLayer layer) {
		mShadowLayer = layer;
		applyShadow();
	}

	private void applyShadow() {
		if (mShadow) {
			mTextPaint.setShadowLayer(mShadowLayer.radius, mShadowLayer.dx,
					mShadowLayer.dy, mShadowLayer.color);
		} else {
			mTextPaint.clearShadowLayer();
		}
	}

	// The host's font packages; here the copied font in stubs/fonts.
	public String getBaseTypefacePath() {
		return "stubs" + File.separator + "fonts" + File.separator;
	}

	public String getDefaultFontPackageName() {
		return mDefaultFontPackageName;
	}

	public String getDefaultFontPath() {
		return mDefaultFontPath;
	}

	public void setFont(String packageName, String path) {
		mFontTypeface = path != null && new File(path).isFile()
				? Typeface.createFromFile(path) : Typeface.DEFAULT;
		applyTypeface();
	}

	public void setStyle(TextStyle style) {
		mStyle = style;
		applyTypeface();
	}

	private void applyTypeface() {
		mTextPaint.setTypeface(Typeface.create(mFontTypeface, mStyle.ordinal()));
	}

	public void setSelected(boolean selected) {
	}

	public void setOperationFocused(boolean focused) {
		mOperationFocused = focused;
	}

	public boolean getOperationFocused() {
		return mOperationFocused;
	}

	public RectF getValidRect() {
		return mVaildRectF;
	}

	public void move(float dx, float dy) {
		mVaildRectF.offset(dx, dy);
	}

	public float setScale(float factor) {
		mScale *= factor;
		return factor;
	}

	public float getScale() {
		return mScale;
	}

	public void rotate(float degrees) {
		mRotate += degrees;
	}

	public float getRotate() {
		return mRotate;
	}

	public void setFlipHorizontal(boolean flip) {
		mFlipHorizontal = flip;
	}

	public boolean isFlipHorizontal() {
		return mFlipHorizontal;
	}

	public void setFlipVertical(boolean flip) {
		mFlipVertical = flip;
	}

	public boolean isFlipVertical() {
		return mFlipVertical;
	}
}
