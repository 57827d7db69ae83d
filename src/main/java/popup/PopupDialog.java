package popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A pop-up holding one view, dropped below an anchor. While it shows, the activity behind it is
 * dimmed to the shadow alpha; touching outside closes it when allowed.
 */
public class PopupDialog {

    private final Context context;
    private final PopupWindow window;
    private final float shadowAlpha;

    private PopupDialog(Builder builder) {
        context = builder.context;
        shadowAlpha = builder.shadowAlpha;
        int width = builder.width > 0 ? builder.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = builder.height > 0 ? builder.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        window = new PopupWindow(builder.view, width, height, builder.outsideDismiss);
        window.setOutsideTouchable(builder.outsideDismiss);
        if (builder.transparentBackground) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    public PopupDialog showAsDropDown(View anchor, int xOffset, int yOffset) {
        window.showAsDropDown(anchor, xOffset, yOffset);
        setBackgroundAlpha(shadowAlpha);
        return this;
    }

    public void dismiss() {
        window.dismiss();
    }

    private void setBackgroundAlpha(float alpha) {
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    public static class Builder {

        private final Context context;
        private View view;
        private boolean outsideDismiss;
        private float shadowAlpha = 1f;
        private int width;
        private int height;
        private boolean transparentBackground;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setOutsideDismiss(boolean outsideDismiss) {
            this.outsideDismiss = outsideDismiss;
            return this;
        }

        public Builder setShadowAlpha(float shadowAlpha) {
            this.shadowAlpha = shadowAlpha;
            return this;
        }

        /** Width and height in px; 0 or less wraps the content. */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setTransparentBackground(boolean transparentBackground) {
            this.transparentBackground = transparentBackground;
            return this;
        }

        public PopupDialog create() {
            return new PopupDialog(this);
        }
    }
}
