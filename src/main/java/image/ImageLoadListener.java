/*
 * Callback the load tasks call on the UI thread with a non-null bitmap.
 */
package image;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	public void onImageLoaded(Bitmap bitmap);
}
