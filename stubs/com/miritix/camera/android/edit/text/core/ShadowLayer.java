/* Stand-in for the host camera app's text SDK, which cannot be had here. */
package com.miritix.camera.android.edit.text.core;

public class ShadowLayer {

	public final float radius;
	public final float dx;
	public final float dy;
	public final int color;

	public ShadowLayer(float radius, float dx, float dy, int color) {
		this.radius = radius;
		this.dx = dx;
		this.dy = dy;
		this.color = color;
	}
}
