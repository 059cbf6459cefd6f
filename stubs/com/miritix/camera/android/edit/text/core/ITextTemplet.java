/* Stand-in for the host camera app's text SDK, which cannot be had here. */
package com.miritix.camera.android.edit.text.core;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface ITextTemplet {

	String getText();

	RectF getValidRect();

	float getScale();

	float getRotate();

	void draw(Canvas canvas, RectF physicViewRectF);

	boolean isSupportShadow();

	boolean isSupportTextFont();

	boolean isSupportTextStyle();
}
