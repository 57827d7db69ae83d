/*
 * Extends the device-level point entity with a crash message, which can be read and written, and a
 * crash time that can only be written.
 */
package com.milavex.sdk.share.common.mta;

public abstract class PointEntityCrash extends PointEntityDevice {
	private String crashMessage;

	private long crashTime = 0;

	public String getCrash_msg() {
		return this.crashMessage;
	}

	public void setCrash_message(String crashMessage) {
		this.crashMessage = crashMessage;
	}

	public void setCrash_time(long mCrashTime) {
		this.crashTime = mCrashTime;
	}
}
