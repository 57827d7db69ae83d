/*
 * Turns device readings into strings for a point entity. Most values come from the DeviceInfo
 * singleton or from static helpers on every call, and nothing is cached here. Location getters
 * prefer the snapshot from getDeviceContext; missing data yields null.
 */
package com.milavex.sdk.share.common.mta;

import android.location.Location;
import android.text.TextUtils;
import android.util.Base64;

import com.milavex.sdk.UserAgentUtil;
import com.milavex.sdk.DeviceSnapshot;
import com.milavex.sdk.DeviceTypes;
import com.milavex.sdk.DeviceInfo;

public abstract class PointEntityDevice extends PointEntitySuper {

	public String getBattery_level() {
		// Formats to two decimal places with the default locale, so a level of 0.5 becomes "0.50".
		return String.format("%.2f", DeviceInfo.getInstance().getBatteryLevel());
	}

	public String getBattery_state() {
		return String.valueOf(DeviceInfo.getInstance().getBatteryState());
	}

	@Override
	public String getBrand() {
		return DeviceInfo.getBrand();
	}

	public String getWifi_id() {
		String wifiId = DeviceInfo.getInstance().getWifiId();
		// A null or empty ID is returned unchanged; any other value is Base64-encoded without line
		// breaks, using the platform default charset for its bytes.
		if (TextUtils.isEmpty(wifiId)) {
			return wifiId;
		} else {
			return Base64.encodeToString(DeviceInfo.getInstance().getWifiId().getBytes(), Base64.NO_WRAP);
		}
	}

	public String getWifi_mac() {
		return DeviceInfo.getInstance().getWifiMac();
	}

	@Override
	public String getVender() {
		return DeviceInfo.getVendor();
	}

	public String getDevice_model() {
		return DeviceInfo.getDeviceModel();
	}

	public String getDevice_type() {
		return DeviceTypes.getDeviceType();
	}

	/**
	 * Width comes first, then height, so 1080 and 1920 give "1080x1920"; getClient_pixel uses the
	 * same format with the client metrics.
	 */
	public String getc_px() {
		return String.format("%sx%s", DeviceInfo.getInstance().getScreenMetrics().widthPixels,
				DeviceInfo.getInstance().getScreenMetrics().heightPixels);
	}

	public String getc_density() {
		return String.valueOf(DeviceInfo.getInstance().getDensity());
	}

	@Override
	public String getLat() {
		String lat = null;
		DeviceSnapshot deviceSnapshot = getDeviceContext();
		// The snapshot's location is used even when it is null; DeviceInfo is asked only when
		// there is no snapshot at all.
		Location location = deviceSnapshot != null ? deviceSnapshot.getLocation() : DeviceInfo.getInstance().getLocation();
		if (location != null)
			lat = String.valueOf(location.getLatitude());

		return lat;
	}

	@Override
	public String getLng() {
		String lng = null;
		DeviceSnapshot deviceSnapshot = getDeviceContext();
		Location location = deviceSnapshot != null ? deviceSnapshot.getLocation() : DeviceInfo.getInstance().getLocation();

		if (location != null)
			lng = String.valueOf(location.getLongitude());

		return lng;
	}

	public String getD_width() {
		return String.valueOf(DeviceInfo.getInstance().getDeviceWidth());
	}

	public String getD_height() {
		return String.valueOf(DeviceInfo.getInstance().getDeviceHeight());
	}

	public String getClient_pixel() {
		return String.format("%sx%s", DeviceInfo.getInstance().getClientMetrics().widthPixels,
				DeviceInfo.getInstance().getClientMetrics().heightPixels);
	}

	public String getscreenAngle() {
		// Orientation value mapped to an angle in degrees
		int angle = (Math.abs(DeviceInfo.getInstance().getOrientation() - 1) * 90);
		// For example, orientation 1 gives 0, 3 gives |3 - 1| * 90 = 180, and both 0 and 2 give
		// 90.
		return String.valueOf(angle);
	}

	public String getUA() {
		return UserAgentUtil.getUserAgent();
	}

	public String gett_version() {
		return DeviceInfo.getInstance().getTVersion();
	}

}
