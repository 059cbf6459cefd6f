/*
 * Acts as the host in a runnable JUnit test: it reads the logo named by a string resource, builds
 * a templet in a 480x480 view from the system properties text, scale and rotate, and writes two
 * PNG renderings. The second rendering comes from a templet copied from the first, so comparing
 * the two shows what the copy takes over.
 */
package com.miritix.camera.android.text.templet.well;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;

/** Plays the host (see the README). */
@RunWith(RobolectricTestRunner.class)
public class WellHostExample {

	@Test
	public void run() throws IOException {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// The application's package name is used both to look up the logo drawable and as the
		// templet's resource package.
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		String logo = res.getString(R.string.text_templet_logo);
		Bitmap bitmap = BitmapFactory.decodeResource(res,
				res.getIdentifier(logo, "drawable", pkg));
		System.out.println(res.getString(R.string.app_name) + ", logo " + logo
				+ " " + bitmap.getWidth() + "x" + bitmap.getHeight());
		RectF view = new RectF(0, 0, 480, 480);
		PluginTextTemplet templet = new PluginTextTemplet(res, pkg, view);
		templet.setText(System.getProperty("text"));
		// Scale defaults to 1 and rotation to 0; a value that is not a number makes parseFloat
		// throw NumberFormatException.
		templet.setScale(Float.parseFloat(System.getProperty("scale", "1")));
		templet.rotate(Float.parseFloat(System.getProperty("rotate", "0")));
		show(templet, view, "target/well.png");
		show(new PluginTextTemplet(res, pkg, view, templet), view,
				"target/well-from-other.png");
	}

	private static void show(PluginTextTemplet templet, RectF view, String path)
			throws IOException {
		// Prints the state so that it can be compared with the copy built below.
		System.out.println(templet.getValidRect() + " \"" + templet.getText()
				+ "\" scale " + templet.getScale() + " rotate "
				+ templet.getRotate() + " shadow/font/style "
				+ templet.isSupportShadow() + "/" + templet.isSupportTextFont()
				+ "/" + templet.isSupportTextStyle() + " -> " + path);
		Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		templet.draw(new Canvas(bitmap), view);
		// The target folder must already exist, or FileOutputStream throws; try-with-resources
		// closes the stream even if compress fails.
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
