/*
 * Holds the displayed bitmap, the unprocessed original, and the URL used to cache it.
 */
package image;

import android.graphics.Bitmap;

public class ImageResult {
	public Bitmap bitmap;
	public Bitmap originalBitmap;
	public String url;
}
