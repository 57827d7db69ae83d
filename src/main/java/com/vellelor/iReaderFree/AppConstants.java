/*
 * Gathers build identity, ids, layout numbers and feature switches as public static final values.
 * Nothing in the class computes anything or holds state that changes.
 */
package com.vellelor.iReaderFree;

/**
 * Declared final so it cannot be subclassed; it keeps the implicit public constructor, which
 * creates an object with no instance state.
 */
public final class AppConstants {
    /**
     * Each String and primitive here is a compile-time constant, so Java copies its value into
     * every class that reads it. After editing a value, recompile those readers too, or they keep
     * the old value.
     */
    public static final String APP_NAME           = "iReader";
    public static final String BUILD_CHANNEL      = "publish";
    public static final String PRODUCT_NAME       = "XingMei";
    public static final String PACKAGE_NAME       = "com.vellelor.xingmei";
    public static final String VERSION_NAME       = "8.6.8";
    public static final String BUILD_NUMBER       = "18060803";
    public static final String ANALYTICS_KEY      = "YOUR_ANALYTICS_KEY";

    /**
     * These ints are not derived from VERSION_NAME or BUILD_NUMBER, so a version change must
     * update each value by hand.
     */
    public static final int    BUILD_CODE         = 80680;
    public static final int    VERSION_CODE       = 8060800;
    public static final int    SCREEN_TYPE        = 3;

    public static final String CHANNEL_ID         = "107105";
    public static final String APP_CODE           =  "xingmei_app";
    public static final String EMPTY_PLACEHOLDER  = "";
    public static final String ANALYTICS_APP_ID   = "YOUR_ANALYTICS_APP_ID";
    public static final String AD_APP_ID          = "YOUR_AD_APP_ID";
    public static final String SDK_APP_ID         = "YOUR_SDK_APP_ID";
    public static final String PAY_APP_ID         = "YOUR_PAY_APP_ID";
    public static final String SPLASH_ID          = "YOUR_SPLASH_ID";
    public static final String SIGN_KEY           = "YOUR_SIGN_KEY";
    public static final String SIGN_SECRET        = "YOUR_SIGN_SECRET";
    public static final String PUSH_TOKEN         = "YOUR_PUSH_TOKEN";
    public static final String WX_SHARE_ID        = "YOUR_WX_SHARE_ID";
    public static final String MD5_KEY            = "YOUR_MD5_KEY";
    public static final String WECHAT_APP_ID      = "YOUR_WECHAT_APP_ID";

    /**
     * These doubles carry no unit or use in this class; change them only together with the code
     * that reads them.
     */
    public static final double LAYOUT_DIM_G       = 39.0d;
    public static final double LAYOUT_DIM_H       = 191.0d;
    public static final double LAYOUT_DIM_I       = 680.0d;
    public static final double LAYOUT_DIM_J       = 255.0d;
    public static final double LAYOUT_DIM_K       = 33.0d;
    public static final double LAYOUT_DIM_L       = 491.0d;
    public static final double LAYOUT_DIM_M       = 74.0d;
    public static final double LAYOUT_DIM_N       = 15.0d;
    public static final double LAYOUT_DIM_O       = 105.0d;
    public static final double LAYOUT_DIM_P       = 116.0d;
    public static final double LAYOUT_DIM_Q       = 814.0d;
    public static final double LAYOUT_DIM_R       = 56.0d;

    /**
     * All six switches are false. Because they are constants, a compiler may drop code guarded by
     * if (ENABLE_X) entirely, so turning one on needs a rebuild, not a runtime change.
     */
    public static final boolean ENABLE_LOG         = false;
    public static final boolean ENABLE_ADS         = false;
    public static final boolean ENABLE_STAT        = false;
    public static final boolean ENABLE_PUSH        = false;
    public static final boolean ENABLE_SHARE       = false;
    public static final boolean ENABLE_DEBUG_TOOLS = false;

    /**
     * Built from a constant, so it is itself a compile-time constant and always equals
     * VERSION_NAME in code compiled against this class.
     */
    public static final String VERSION_STRING     = VERSION_NAME;
    /**
     * A single string literal that nothing in this class reads or transforms.
     */
    public static final String encodedBlob        = "3N9oL7OW28UDXrpx79pBnD/sT8jgpEmJlJ5IIR6OADKK8Xv7FswnuoFu/v3T8emPuVoqspW0vCk6r//nVvMVegzgH/+lO46365aAyL5+SUiJmMXr8WNL+bAjg/DgLB4MBZddqxxQyLVImfnkq/l0g5pO4ItrFcuNEJT1hEW2juQhgKSZrkUuhvToZfoqwpeC/YPOPXdl24DHweukGq3SwcqUOVM/NPui19AFLnMrKIyzbXlKrYASWY64P9Ln2rcBNMuKs9h8goBW8ukOCBbl1QXJNDWfUQj2wRBBYnTLFwdjkm1Z6koK1A==";
}
