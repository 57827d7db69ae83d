/*
 * Loads an image URL into one weakly held view and picks the view's scale type by comparing the
 * view's aspect ratio with the bitmap's. Loading matches the other load tasks: disk cache first,
 * network stream second, with an optional shape applied. The listener is called for a non-null
 * bitmap, and a network-loaded original is saved to the disk cache on the background executor.
 * showBitmap gives the view a blurred background only in the middle band of ratios, where the
 * image is fitted rather than stretched or cropped.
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

public class ScaleImageLoadTask extends AsyncTask<String, Void, ImageResult> {

	public static final String TAG =  GaltedorSDK.TAG_PREFIX + "ImageLoadTask";
	
	private static final Executor EXECUTOR = ExecutorProvider.taskExecutor();

	private WeakReference<ImageView> view;

	/**
	 * Stays null with the one-argument constructor, so onPostExecute then skips the callback.
	 */
	private WeakReference<ImageLoadListener> listener;

	private ImageShape shape = null;

	public ScaleImageLoadTask(ImageView view) {
		this.view = new WeakReference<ImageView>(view);
		this.listener = null;
	}

	public ScaleImageLoadTask(ImageView view, ImageLoadListener listener) {
		this.view = new WeakReference<ImageView>(view);
		this.listener = new WeakReference<ImageLoadListener>(listener);
	}

	private Bitmap applyShape(Bitmap resultBitmap) {
		if (shape != null) {
			if (shape == ImageShape.Circle) {
				resultBitmap = BitmapUtil.toCircle(resultBitmap);
			} else if (shape == ImageShape.Round) {
				// Round uses toRoundCorner with 20 here and Circle uses toCircle; null or other
				// shapes pass through unchanged.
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
				imageView.setBackground(null);

				float mRealWidth = imageView.getWidth();
				float mRealHeight = imageView.getHeight();
				// This is the view's aspect ratio divided by the bitmap's: a 1200x900 view (1.33)
				// over a 1000x1000 bitmap (1.0) gives 1.33. A view not yet laid out at 0x0 gives
				// NaN, which fails every comparison below and lands on FIT_XY. A null bitmap
				// throws here and is handled by the catch.
				float factor = mRealWidth / mRealHeight / ((float) resultBitmap.getWidth() / resultBitmap.getHeight());

				// The view is relatively narrower than the image, so the image is cropped to fill.
				// For example, a 600x600 view over an 800x600 bitmap gives 0.75.
				if(factor <= 0.89f)
				{
					AdLog.debug(TAG, "setImageBitmap 1");
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}else
				{
					// Factors in (1.14, 1.45] fit the whole image and fill the empty bands with a
					// blurred background. The range (0.89, 1.14] and anything above 1.45 fall
					// through to FIT_XY; for example, a 1080x608 view over a square bitmap gives
					// about 1.78.
					if(factor > 1.14f && factor <= 1.45f)
					{
						AdLog.debug(TAG, "setImageBitmap 2");
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						// A new blur task on each call, since an AsyncTask instance runs once; its
						// result later replaces the background cleared above.
						new BlurBackgroundTask(imageView).blur(resultBitmap);
					}else{
						AdLog.debug(TAG, "setImageBitmap 3");
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					}
				}
			}catch (Exception e)
			{
				AdLog.error(TAG, "setImageBitmap Exception", e);
				// The fallback sets the image again and clears the background; no scale type is
				// chosen here.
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
            // Only the first parameter is read; an empty array lands in the outer catch and
            // returns an empty result.
            String url = params[0];

			if(TextUtils.isEmpty(url))
            {
                AdLog.warn(TAG, "url =" + url);
                return resultbitmap;
            }

			ImageDiskCache diskCache = ImageDiskCache.getInstance(DownloadManager.getInstance().getContext());

            try
            {
                ImageLoadMonitor.getInstance().start();

                Bitmap bitmap = diskCache.getBitmap(url);

                if (bitmap != null) {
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

            long currenttime = System.currentTimeMillis();
            InputStream is = StreamUtil.openUrlStream(url);
            Logger.debug(TAG, "getBitmap time=" + (System.currentTimeMillis() - currenttime));
            try {
                ImageLoadMonitor.getInstance().start();

                // Kept unshaped so the cache holds the raw image and later loads apply their own
                // shape.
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
            // Called even with a null bitmap, which reaches the catch in showBitmap.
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
