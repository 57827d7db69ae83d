package qrcode;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * Error-correction levels of the QR codes the app draws (ZXing's levels).
 */
public class DrawConstants {

    /** About 30% of the code may be covered, enough for a logo in its middle. */
    public static final ErrorCorrectionLevel H = ErrorCorrectionLevel.H;
}
