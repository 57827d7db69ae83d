// Stands in for the SVGA animation library (com.opensource.svgaplayer.SVGAImageView, SVGAPlayer-Android).
// It is a plain ImageView: no animation is loaded or played.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
