/*
 * Loads an image URL, optionally reshapes it, hands it to a listener and shows it in the view.
 * doInBackground checks the disk cache before the network stream. On the UI thread, onPostExecute
 * calls the listener only for a non-null bitmap, then sets the view. It then saves a
 * network-loaded original to the disk cache on the background executor.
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

/**
 * Loads a URL into one weakly held view and notifies an optional, weakly held listener. Failures
 * are logged.
 */
public class ListenerImageLoadTask extends AsyncTask<String, Void, ImageResult> {

	public static final String TAG =  GaltedorSDK.TAG_PREFIX + "ImageLoadTask";
	
	private static final Executor EXECUTOR = ExecutorProvider.taskExecutor();

	private final WeakReference<ImageView> view;

	/**
	 * Stays null with the one-argument constructor, in which case onPostExecute skips the callback
	 * and its warnings.
	 */
	private WeakReference<ImageLoadListener> listener;

	/**
	 * Written by loadImage just before execution and read by doInBackground.
	 */
	private ImageShape shape = null;

	public ListenerImageLoadTask(ImageView view) {
		this.view = new WeakReference<ImageView>(view);
	}

    public ListenerImageLoadTask(ImageView view, ImageLoadListener listener) {
        this.view = new WeakReference<ImageView>(view);
        this.listener = new WeakReference<ImageLoadListener>(listener);
    }

	/**
	 * Circle uses toCircle and Round uses toRoundCorner with 100; null or any other shape returns
	 * the input unchanged.
	 */
	private Bitmap applyShape(Bitmap resultBitmap) {
		if (shape != null) {
			if (shape == ImageShape.Circle) {
				resultBitmap = BitmapUtil.toCircle(resultBitmap);
			} else if (shape == ImageShape.Round) {
				resultBitmap = BitmapUtil.toRoundCorner(resultBitmap, 100);
			}
		}
		return resultBitmap;
	}

	@Override
	protected ImageResult doInBackground(String... params) {

		ImageResult resultbitmap = new ImageResult();

        try
        {
            // Only the first parameter is used. An empty array is caught below and
            // returns an empty result.
            String url = params[0];

            if(TextUtils.isEmpty(url))
            {
                return resultbitmap;
            }

			ImageDiskCache diskCache = ImageDiskCache.getInstance(DownloadManager.getInstance().getContext());

            try
            {
                ImageLoadMonitor.getInstance().start();

                Bitmap bitmap = diskCache.getBitmap(url);

                // A cache hit returns without originalBitmap, so the image is not saved again.
                if (bitmap != null) {
                    resultbitmap.bitmap = applyShape(bitmap);
                    return resultbitmap;
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            } finally {
				ImageLoadMonitor.getInstance().stop();
			}

            // A failure opening the stream goes to the outer catch, which logs it and returns
            // an empty result.
            InputStream is = StreamUtil.openUrlStream(url);
            try {
                ImageLoadMonitor.getInstance().start();

				// originalBitmap keeps the unshaped image so the cache stores it raw and each
				// later load can apply its own shape.
				resultbitmap.originalBitmap = BitmapFactory.decodeStream(is);
				resultbitmap.url = url;

				resultbitmap.bitmap = applyShape(resultbitmap.originalBitmap);

            }  catch (Exception e) {
                e.printStackTrace();
            } finally {
            	// Closed in finally so the stream is released even if decoding or shaping throws.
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

				// The listener receives the shaped bitmap, not the original, and only if the view
				// is still alive.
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
            // Set after the callback and even when the bitmap is null, clearing the view's
            // previous image.
            imageview.setImageBitmap(result.bitmap);
        }
		// Runs whether or not the view still exists, off the UI thread.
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
		loadImage(url, null);
    }

	/**
	 * The shape is stored before executeOnExecutor. An AsyncTask runs only once, so each instance
	 * loads one URL.
	 */
	public void loadImage(String url, ImageShape shape)
	{
		this.shape = shape;
		this.executeOnExecutor(EXECUTOR, url);
	}
}
