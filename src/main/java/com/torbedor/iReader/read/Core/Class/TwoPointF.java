package com.torbedor.iReader.read.Core.Class;

import android.graphics.PointF;

/**
 * The two ends of a text selection on the page, in view pixels: mPoint1 the start, mPoint2 the end.
 */
public class TwoPointF {
    public PointF mPoint1 = new PointF();
    public PointF mPoint2 = new PointF();
}
