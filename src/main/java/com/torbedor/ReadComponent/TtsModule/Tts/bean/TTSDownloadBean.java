/*
 * Holds a download's progress and an integer status code. Progress is kept as a string rather than
 * a number, and both are set and read without validation.
 */
package com.torbedor.ReadComponent.TtsModule.Tts.bean;

public class TTSDownloadBean {
	private String progress;
	private int status;

	public String getProgress() {
		return progress;
	}

	public int getStatus() {
		return status;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
