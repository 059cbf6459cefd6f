/* Stand-in for the host camera app's text SDK, which cannot be had here. */
package com.miritix.camera.android.edit.text.utils;

import android.graphics.RectF;

public class Utils {

	public static void countRectF(RectF rect, float centerX, float centerY,
			float width, float height) {
		rect.set(centerX - width / 2, centerY - height / 2,
				centerX + width / 2, centerY + height / 2);
	}
}
