/*
 * Draws three dot images in a row and, once started, moves the highlighted image to the next dot
 * every 200 ms through a Handler that reposts itself. The animating field is false while the loop
 * runs. stopAnimation sets it true, so the next queued message does nothing and the chain ends.
 */
package cm.pass.sdk.auth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cm.pass.sdk.utils.ResourceUtils;

public class WaitingBar extends LinearLayout {

	private Context context;
	private static final int INDICATOR_COUNT = 3;
	/**
	 * true means stopped, so nothing moves until startAnimation sets it false.
	 */
	private boolean animating = true;
	private ImageView currentIndicator;
	private Handler handler=new IndicatorHandler();
	
	public WaitingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public WaitingBar(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		// The plain indicator bitmap sets the size of all three dots, which share one
		// LayoutParams.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), ResourceUtils.getDrawableId(context,"umc_waitingbar_indicator"));
		LayoutParams params = new LayoutParams(bmp.getWidth(), bmp.getHeight());
		params.leftMargin = 10;
		params.rightMargin = 10;
		
		for (int i = 0; i < INDICATOR_COUNT; i++) {
			ImageView indicator = new ImageView(context);
			indicator.setLayoutParams(params);
			
			if(i == 0){
				indicator.setBackgroundResource(ResourceUtils.getDrawableId(context, "umc_waitingbar_indicator_sel"));
			}else{
				indicator.setBackgroundResource(ResourceUtils.getDrawableId(context, "umc_waitingbar_indicator"));
			}
			
			addView(indicator);
		}
		// Tracks the highlighted dot so the handler can reset it before selecting the next.
		currentIndicator = (ImageView) getChildAt(0);
	}

	public void startAnimation(){
		animating =false;
		// Drops any pending step so a restart cannot run two chains, then begins at dot 0.
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessage(0);
	}
	public void stopAnimation(){
		animating = true;
	}
	
	/**
     * 指示条动画Handler
     *
     */
    class IndicatorHandler extends Handler {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		if (!animating) {
				// msg.what is the dot to highlight. After the last dot it wraps, giving 0, 1, 2, 0
				// at 200 ms steps.
				int index = msg.what;
				if (currentIndicator != null) {
					currentIndicator.setBackgroundResource(ResourceUtils.getDrawableId(WaitingBar.this.context, "umc_waitingbar_indicator"));
				}
				ImageView indicator = (ImageView) getChildAt(index);
				indicator.setBackgroundResource(ResourceUtils.getDrawableId(WaitingBar.this.context, "umc_waitingbar_indicator_sel"));
				currentIndicator = indicator;
				index++;
				sendEmptyMessageDelayed(index == INDICATOR_COUNT ? 0 : index, 200);
			}
    	}
    }
	
}
