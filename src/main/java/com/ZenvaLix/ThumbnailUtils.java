/*
 * Cuts the largest centred square from a bitmap, scales it to size x size with filtering and
 * returns a mutable ARGB_8888 copy.
 */
package com.ZenvaLix;

import android.graphics.Bitmap;

public class ThumbnailUtils {

	public static Bitmap createSquareThumbnail(Bitmap source, int size) {
		int cropX = 0, cropY = 0;

		int cropWidth = source.getWidth();
		int cropHeight = source.getHeight();


		// Example: 400x300 gives cropX = 50 and side 300; 300x400 gives cropY = 50 and side 300.
		if(cropWidth > cropHeight){
			cropX = (cropWidth - cropHeight)/2;
			cropWidth = cropHeight;
		}
		else if(cropHeight > cropWidth){
			cropY = (cropHeight - cropWidth)/2;
		}
		final Bitmap cropped = Bitmap.createBitmap(source, cropX, cropY, cropWidth, cropWidth);

		final Bitmap scaled = Bitmap.createScaledBitmap(cropped, size, size, true);
		return scaled.copy(Bitmap.Config.ARGB_8888, true);
	}


}
