// Stand-in for Processing's PImage (processing-core is not served): an android.graphics Bitmap
// with the one filter the sketch calls.
package processing.core;

import android.graphics.Bitmap;

public class PImage {
	public int width, height;
	Bitmap bitmap;

	PImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	// INVERT turns each colour to its opposite and keeps the alpha
	public void filter(int kind) {
		// Every kind but INVERT does nothing here, unlike Processing's other filters.
		if (kind != PApplet.INVERT) return;
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) pixels[i] ^= 0x00ffffff;
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	}
}
