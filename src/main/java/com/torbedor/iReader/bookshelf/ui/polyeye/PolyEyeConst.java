/*
 * Log tag strings that split this feature's output into general, touch-event, animation and other
 * streams.
 */
package com.torbedor.iReader.bookshelf.ui.polyeye;

public class PolyEyeConst
{

    public static final String LOG_POLY_EYE_TAG = "bk_polyEye";

    public static final String LOG_POLY_EYE_TOUCH_EVENT_TAG = "bk_polyEyeTouchEvent";

    public static final String LOG_POLY_EYE_ANIM_TAG = "bk_polyEyeAnim";

    public static final String LOG_POLY_EYE_OTHER_TAG = "bk_polyEyeOther";
}
