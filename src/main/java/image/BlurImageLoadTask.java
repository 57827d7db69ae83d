/*
 * Loads an image by URL, blurs it off the UI thread and shows the blurred bitmap in one weakly
 * held view. doInBackground tries the disk cache first and falls back to decoding the network
 * stream; either way the bitmap is blurred with the same argument, 50. Only a network load fills
 * originalBitmap and url. onPostExecute uses them to save the unblurred original to the disk cache
 * on the background executor.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.BitmapUtil;
import com.galtedor.adsdk.comm.StreamUtil;
import com.galtedor.adsdk.download.DownloadManager;

import executors.ExecutorProvider;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public class BlurImageLoadTask extends AsyncTask<String, Void, ImageResult> {

	public static final String TAG =  GaltedorSDK.TAG_PREFIX + "ImageLoadTask";

	private static final Executor EXECUTOR = ExecutorProvider.taskExecutor();

	private final WeakReference<ImageView> view;

	private WeakReference<ImageLoadListener> listener;

	public BlurImageLoadTask(ImageView view) {
		this.view = new WeakReference<ImageView>(view);
	}

	@Override
	protected ImageResult doInBackground(String... params) {

		// Always returned, even on failure; any field whose step did not complete stays null.
		ImageResult resultbitmap = new ImageResult();

        try
        {
            String url = params[0];

            // A null or empty URL returns the empty result, so the view is later given a null
            // bitmap.
            if(TextUtils.isEmpty(url))
            {
                return resultbitmap;
            }

			ImageDiskCache diskCache = ImageDiskCache.getInstance(DownloadManager.getInstance().getContext());

            try
            {
                ImageLoadMonitor.getInstance().start();

                Bitmap bitmap = diskCache.getBitmap(url);

                // On a cache hit originalBitmap stays null, so onPostExecute does not save this
                // image again.
                if (bitmap != null) {
					resultbitmap.bitmap = BitmapUtil.blur(bitmap, 50);
                    return resultbitmap;
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            } finally {
				ImageLoadMonitor.getInstance().stop();
			}

            // A failure opening the stream goes to the outer catch, which logs it.
            InputStream is = StreamUtil.openUrlStream(url);
            try {
                ImageLoadMonitor.getInstance().start();

				resultbitmap.originalBitmap = BitmapFactory.decodeStream(is);
				// The URL is kept with the unblurred original so the later cache save has its key.
				resultbitmap.url = url;

				resultbitmap.bitmap = BitmapUtil.blur(resultbitmap.originalBitmap, 50);

            }  catch (Exception e) {
                e.printStackTrace();
            } finally {
            	// Closed in finally so the stream is released even if decoding or blurring throws.
            	StreamUtil.closeQuietly(is);
                ImageLoadMonitor.getInstance().stop();
            }
        } catch (Exception e) {
            AdLog.error(TAG, "load image Exception", e);
        }
        return resultbitmap;
    }


    @Override
    protected void onPostExecute(final ImageResult result)
    {
        ImageView imageview = view.get();
        if (imageview != null) {

			if(listener != null)
			{
				ImageLoadListener callback = listener.get();

				if(callback != null && result.bitmap != null)
				{
					AdLog.debug(TAG, "load image onLoadFinish");
					callback.onImageLoaded(result.bitmap);
				}else
				{
					if(result.bitmap == null)
					{
						AdLog.warn(TAG, "load image resultBitmap null");
					}else {
						AdLog.warn(TAG, "load image onPostExecute listener null");
					}
				}
			}
            // Set even when the bitmap is null, which clears whatever the view showed before.
            imageview.setImageBitmap(result.bitmap);
        }
		// The disk write runs on the background executor, not the UI thread, and happens even if
		// the view has been collected.
		if(result.originalBitmap != null) {
            ExecutorProvider.backgroundExecutor().execute(new Runnable() {
                @Override
                public void run() {
					try
					{
						ImageDiskCache diskCache = ImageDiskCache.getInstance(DownloadManager.getInstance().getContext());
						diskCache.save(result.url, result.originalBitmap);
					}catch (Exception e)
					{
						e.printStackTrace();
					}
                }
            });
		}
    }

    public void loadImage(String url)
    {
		this.executeOnExecutor(EXECUTOR, url);
    }
}
