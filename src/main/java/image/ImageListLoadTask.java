/*
 * Loads one image URL and shows the same bitmap in every view passed to the constructor. loadImage
 * stores an optional shape and starts the task on the shared task executor. doInBackground reads
 * the disk cache first, then decodes the network stream, and applies the shape to whichever bitmap
 * it got. onPostExecute sets the result on each view still alive and, for network loads only,
 * saves the unshaped original to the disk cache on the background executor.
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class ImageListLoadTask extends AsyncTask<String, Void, ImageResult> {

	public static final String TAG =  GaltedorSDK.TAG_PREFIX + "ImageListLoadTask";
	
	private static final Executor EXECUTOR = ExecutorProvider.taskExecutor();

	/**
	 * One weak reference per view; a null varargs array leaves the list empty, so the result is
	 * shown nowhere.
	 */
	private final List<WeakReference<ImageView>> viewRefs = new ArrayList<WeakReference<ImageView>>();

	private ImageShape shape = null;

	public ImageListLoadTask(ImageView... views) {
		if (views != null) {
			for (ImageView view : views) {
				viewRefs.add(new WeakReference<ImageView>(view));
			}
		}
	}

	/**
	 * Circle goes through toCircle and Round through toRoundCorner with 100; a null shape or any
	 * other value returns the input unchanged.
	 */
	private Bitmap applyShape(Bitmap resultBitmap) {
		if (shape != null)
		{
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

		// Start of the whole load, so both the cache and the network log lines report total
		// elapsed milliseconds.
		long starttime = System.currentTimeMillis();

        try
        {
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

            InputStream is = StreamUtil.openUrlStream(url);
            try {
                ImageLoadMonitor.getInstance().start();

                // The unshaped original is what gets cached, so a later cache hit can apply
                // whichever shape that load asks for.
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
            e.printStackTrace();
        }
        return resultbitmap;
    }


    @Override
    protected void onPostExecute(final ImageResult result) {
        // Views collected since the task started are skipped; each remaining one gets the same
        // bitmap, null included.
        for (WeakReference<ImageView> ref : viewRefs) {
            ImageView image = ref.get();
            if (image != null) {
                image.setImageBitmap(result.bitmap);
            }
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

	/**
	 * The shape must be set before executeOnExecutor because doInBackground reads it. An AsyncTask
	 * runs only once, so each instance loads one URL.
	 */
	public void loadImage(String url, ImageShape shape)
	{
		this.shape = shape;
		this.executeOnExecutor(EXECUTOR, url);
	}
}
