/*
 * Static helpers that turn dp into pixels and load a bitmap from the app's assets.
 */
package com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class myutils {

	/** dp in pixels at the screen's density. */
	public static int getScale(Context context, int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.75 is 17.5,
		// plus 0.5 gives 18.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The decoded image of an assets file, or null when it can't be read. */
	public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
		try (InputStream in = context.getAssets().open(fileName)) {
			// A file that opens but isn't an image makes decodeStream give null too.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
