package com.torbedor.iReader.Plug;

import android.app.Activity;

import java.util.HashMap;

/**
 * What the app offers its plugins: analytics events and the QR code scanner.
 */
public interface IPlatform {

    void event(String eventId, HashMap<String, String> params);

    void startCaptureActivity(Activity activity);
}
