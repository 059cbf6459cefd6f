/* Stand-in for the host camera app's text SDK, which cannot be had here. */
package com.miritix.camera.android.edit.text.core;

/** In the order of Typeface's styles, so that ordinal() is the style. */
public enum TextStyle {
	NORMAL, BOLD, ITALIC, BOLD_ITALIC
}
