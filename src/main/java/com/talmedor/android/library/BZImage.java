/*
 * Decodes images from the app's files folder or assets, located through
 * BZFile.openDataResourceInputStream, into Bitmaps. The size-targeted loadBitmap first reads only
 * the image bounds, fits the target box to the image's aspect ratio with getResizedDimension, and
 * picks a power-of-two subsample with findBestSampleSize. It then decodes at that sample size
 * through the basic loadBitmap, which opens a fresh stream because the bounds pass consumed the
 * first one.
 */
package com.talmedor.android.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.InputStream;

public class BZImage {
	
	
	/**
	 * Returns null if the file cannot be opened or decoded. A sampleSize of 4 yields roughly a
	 * quarter of the width and height.
	 */
	public static Bitmap loadBitmap(Context context, String dataResourceFilePath, int sampleSize) {
		Bitmap bitmap = null;
		InputStream stream = BZFile.openDataResourceInputStream(context, dataResourceFilePath);
		if (stream != null) {
			try {
				BitmapFactory.Options resourceOptions = new BitmapFactory.Options();
				resourceOptions.inSampleSize = sampleSize;
			    resourceOptions.inPurgeable = true;
				bitmap = BitmapFactory.decodeStream(stream, null, resourceOptions);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
		return bitmap;
	}
	
	public static Bitmap loadBitmap(Context context, String dataResourceFilePath) {
		return loadBitmap(context, dataResourceFilePath, 1);
	}
	
	public static Bitmap loadBitmap(Context context, String dataResourceFilePath, String extension, int sampleSize) {
		// Joins name and extension with a dot, so ("icons/star", "png") opens "icons/star.png".
		return loadBitmap(context, dataResourceFilePath + "." + extension, sampleSize);
	}
	
	public static Bitmap loadBitmap(Context context, String dataResourceFilePath, int targetWidth, int targetHeight) {
		Bitmap bitmap = null;
		Point bitmapSize = getBitmapSize(context, dataResourceFilePath);
		if (bitmapSize == null || bitmapSize.x == -1 || bitmapSize.y == -1) {
			return bitmap;
		}
	    // For a 1000x500 image and a 200x200 target, the width stays 200 and the height becomes
	    // 100. findBestSampleSize then sees ratios of 5 and picks 4.
	    int desiredWidth = getResizedDimension(targetWidth, targetHeight, bitmapSize.x, bitmapSize.y);
	    int desiredHeight = getResizedDimension(targetHeight, targetWidth, bitmapSize.y, bitmapSize.x);

	    // Decoding bitmap into the desired size.
	    int sampleSize = findBestSampleSize(
	        bitmapSize.x, bitmapSize.y, desiredWidth, desiredHeight);
	    
	    bitmap = loadBitmap(context, dataResourceFilePath, sampleSize);
		
		return bitmap;
	}

	
	public static Point getBitmapSize(Context context, String dataResourceFilePath) {
		Point size = null;
		InputStream stream = BZFile.openDataResourceInputStream(context, dataResourceFilePath);
		if (stream != null) {
			try {
				BitmapFactory.Options resourceOptions = new BitmapFactory.Options();
				// Only the header is parsed, so no pixel memory is allocated and
				// outWidth/outHeight carry the size.
				resourceOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(stream, null, resourceOptions);
				size = new Point(resourceOptions.outWidth, resourceOptions.outHeight);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
		return size;
	}
	
	public static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary,
	        int actualSecondary) {
	    // If no dominant value at all, just return the actual.
	    if ((maxPrimary == 0) && (maxSecondary == 0)) {
	        return actualPrimary;
	    }

	    // If primary is unspecified, scale primary to match secondary's scaling ratio.
	    if (maxPrimary == 0) {
	        double ratio = (double) maxSecondary / (double) actualSecondary;
	        return (int) (actualPrimary * ratio);
	    }

	    if (maxSecondary == 0) {
	        return maxPrimary;
	    }  

	    // Shrinks maxPrimary until it fits the aspect ratio. With primary 500, secondary 1000 and
	    // limits 200x200, the ratio is 2; 200*2 exceeds 200, so the result is 200/2 = 100.
	    double ratio = (double) actualSecondary / (double) actualPrimary;
	    int resized = maxPrimary;
	    if (resized * ratio > maxSecondary) {
	        resized = (int) (maxSecondary / ratio);
	    }
	    return resized;	
	}
		    
	public static int findBestSampleSize(
	    int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
	    double wr = (double) actualWidth / desiredWidth;
	    double hr = (double) actualHeight / desiredHeight;
	    double ratio = Math.min(wr, hr);
	    float n = 1.0f;
	    // n doubles only while it stays at or below the smaller shrink ratio, so dividing either
	    // dimension by the result does not drop below the desired size. A ratio of 5 stops at 4.
	    while ((n * 2) <= ratio) {
	        n *= 2;
	    }

        return (int) n;
    }
	
}
