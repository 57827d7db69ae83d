/*
 * Blurs a bitmap off the UI thread and installs the blurred copy as the background of one weakly
 * held view. A caller builds the task with the view and calls blur, which runs the work on the
 * executor from ExecutorProvider.taskExecutor(). onPostExecute then runs on the UI thread with the
 * result, which is null if blurring threw.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.BitmapUtil;

import executors.ExecutorProvider;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public class BlurBackgroundTask extends AsyncTask<Bitmap, Void, Bitmap> {

	public static final String TAG =  GaltedorSDK.TAG_PREFIX + "ImageLoadTask";
	
	private static final Executor EXECUTOR = ExecutorProvider.taskExecutor();

	/**
	 * Held weakly so a pending blur does not keep the view alive; get() returns null once the view
	 * is collected.
	 */
	private WeakReference<ImageView> view;

	public BlurBackgroundTask(ImageView view) {
		this.view = new WeakReference<ImageView>(view);
	}

	@Override
	protected Bitmap doInBackground(Bitmap... params) {
		try {
			Bitmap bitmap = params[0];
			try
			{
				ImageLoadMonitor.getInstance().start();
				return BitmapUtil.blur(bitmap, 20);
			}catch (Exception e)
			{
				AdLog.error(TAG, "toBlur Exception1", e);
			} finally {
				// Stop sits in finally so every monitor start is matched, even when blurring
				// throws.
				ImageLoadMonitor.getInstance().stop();
			}

		} catch (Exception e) {
			AdLog.error(TAG, "toBlur Exception2", e);
		}
		return null;
    }

	public void blur(Bitmap bitmap)
	{
		this.executeOnExecutor(EXECUTOR, bitmap);
	}

    @Override
    protected void onPostExecute(Bitmap result)
    {
        ImageView imageview = view.get();
        if (imageview != null) {
			AdLog.debug(TAG, "blur imageview success " + result);
			imageview.setBackground(new BitmapDrawable(result));
        } else
        {
			AdLog.debug(TAG, "blur imageview null");
        }
    }
}
