package com.torbedor.iReader.online.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.torbedor.ReadComponent.ReadModule.Float.FloatAdBean;
import com.torbedor.ReadComponent.ReadModule.Float.FloatAdViewManager;
import com.torbedor.iReader.tools.BlurUtil;
import com.vellelor.xingmei.R;

/**
 * The "1-yuan VIP" retain dialog of the purchase page: the retention offer's picture, a claim button
 * that opens the offer's page, and a close button. Once it closed it does not show again that day.
 */
public class FloatRetainDialogFragment extends DialogFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static FloatRetainDialogFragment newInstance(String param1, String param2) {
        FloatRetainDialogFragment fragment = new FloatRetainDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FloatAdViewManager manager = FloatAdViewManager.getInstance();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        final ImageView picture = new ImageView(getContext());
        picture.setImageResource(R.drawable.float_ad_placeholder);
        root.addView(picture);
        FloatAdBean offer = manager.retentionInfo;
        if (offer != null && offer.isValid()) {
            BlurUtil.loadBitmap(offer.content, new BlurUtil.ImageLoadListener() {
                @Override
                public void onSuccess(Bitmap bitmap, String url, boolean sameUrl) {
                    picture.setImageBitmap(bitmap);
                }

                @Override
                public void onError(Exception e, String url, Drawable drawable) {
                }
            });
        }
        TextView claim = new TextView(getContext());
        claim.setText(R.string.float_retain_claim);
        claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.trackRetainClick(false);
                manager.jumpToUrl(1);
                dismiss();
            }
        });
        root.addView(claim);
        TextView close = new TextView(getContext());
        close.setText(R.string.float_retain_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.trackRetainClick(true);
                dismiss();
            }
        });
        root.addView(close);
        return root;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        FloatAdViewManager.getInstance().saveDialogCloseTime();
    }
}
