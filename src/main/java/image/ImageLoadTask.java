/*
 * Loads an image URL into one weakly held view, optionally reshaped, and gives the view a blurred
 * copy of the image as its background. doInBackground reads the disk cache first and falls back to
 * the network stream, timing each path. onPostExecute passes the result to showBitmap, which sets
 * the image and starts a BlurBackgroundTask. Network loads also save the unshaped original to the
 * disk cache on the background executor, even when the view is gone.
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
import com.galtedor.adsdk.comm.Logger;
import com.galtedor.adsdk.download.DownloadManager;

import executors.ExecutorProvider;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public class ImageLoadTask extends AsyncTask<String, Void, ImageResult> {

	public static final String TAG =  GaltedorSDK.TAG_PREFIX + "ImageLoadTask";
	
	private static final Executor EXECUTOR = ExecutorProvider.taskExecutor();

	private WeakReference<ImageView> view;

	private WeakReference<ImageLoadListener> listener;

	private ImageShape shape = null;

	public ImageLoadTask(ImageView view) {
		this.view = new WeakReference<ImageView>(view);
		this.listener = null;
	}

	/**
	 * Circle uses toCircle and Round uses toRoundCorner with 20; a null or other shape leaves the
	 * bitmap as it is.
	 */
	private Bitmap applyShape(Bitmap resultBitmap) {
		if (shape != null) {
			if (shape == ImageShape.Circle) {
				resultBitmap = BitmapUtil.toCircle(resultBitmap);
			} else if (shape == ImageShape.Round) {
				resultBitmap = BitmapUtil.toRoundCorner(resultBitmap, 20);
			}
		}
		return resultBitmap;
	}

	private void showBitmap(ImageView imageView, Bitmap resultBitmap) {
		{
			try
			{
				imageView.setImageBitmap(resultBitmap);
				// The old background is cleared first, so a stale blur does not linger until the
				// new blur task posts its result.
				imageView.setBackground(null);
				// A fresh task each time, since an AsyncTask instance can execute only once.
				new BlurBackgroundTask(imageView).blur(resultBitmap);
			}catch (Exception e)
			{
				AdLog.error(TAG, "setImageBitmap Exception", e);
				// If setting the image or starting the blur throws, the image is set again and the
				// view is left with no background.
				if(imageView != null)
				{
					imageView.setImageBitmap(resultBitmap);
					imageView.setBackground(null);
				}
			}
		}
	}

	@Override
	protected ImageResult doInBackground(String... params) {

		ImageResult resultbitmap = new ImageResult();

		long starttime = System.currentTimeMillis();

        try
        {
            String url = params[0];

			if(TextUtils.isEmpty(url))
            {
                AdLog.warn(TAG, "url =" + url);
                // A null or empty URL returns an empty result, and onPostExecute then hands a null
                // bitmap to showBitmap.
                return resultbitmap;
            }

			ImageDiskCache diskCache = ImageDiskCache.getInstance(DownloadManager.getInstance().getContext());

            try
            {
                ImageLoadMonitor.getInstance().start();

                Bitmap bitmap = diskCache.getBitmap(url);

                if (bitmap != null) {
                    // A cache hit returns early with originalBitmap null, so onPostExecute skips
                    // the save.
                    resultbitmap.bitmap = applyShape(bitmap);
                    AdLog.debug(TAG, "load from disk cache time=" + (System.currentTimeMillis() - starttime));
                    return resultbitmap;
                }
            }catch (Exception e)
            {
                AdLog.error(TAG, "load from disk Exception", e);
                e.printStackTrace();
            } finally {
				ImageLoadMonitor.getInstance().stop();
			}

            // Times opening the stream on its own, separate from the total logged after decoding.
            long currenttime = System.currentTimeMillis();
            InputStream is = StreamUtil.openUrlStream(url);
            Logger.debug(TAG, "getBitmap time=" + (System.currentTimeMillis() - currenttime));
            try {
                ImageLoadMonitor.getInstance().start();

                // The original stays unshaped so the cache holds the raw image and each later load
                // can apply its own shape.
                resultbitmap.originalBitmap = BitmapFactory.decodeStream(is);
                resultbitmap.url = url;

                resultbitmap.bitmap = applyShape(resultbitmap.originalBitmap);

                AdLog.debug(TAG, "load from net cache time=" + (System.currentTimeMillis() - starttime));
            } catch (Exception e) {
                AdLog.error(TAG, "load from net Exception", e);
                e.printStackTrace();
            } finally {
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

            if (listener != null) {
                ImageLoadListener callback = listener.get();

                if (callback != null && result.bitmap != null) {
                    AdLog.debug(TAG, "load image onLoadFinish");
                    callback.onImageLoaded(result.bitmap);
                } else {
                    if(result.bitmap == null)
                    {
                        AdLog.warn(TAG, "load image resultBitmap null");
                    }else {
                        AdLog.warn(TAG, "load image onPostExecute listener null");
                    }
                }
            }
            showBitmap(imageview, result.bitmap);
        } else
        {
            AdLog.warn(TAG, "load image onPostExecute imageview null");
        }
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
	 * The shape is stored before executeOnExecutor because doInBackground reads it on the worker
	 * thread.
	 */
	public void loadImage(String url, ImageShape shape)
	{
		this.shape = shape;
		this.executeOnExecutor(EXECUTOR, url);
	}
}
