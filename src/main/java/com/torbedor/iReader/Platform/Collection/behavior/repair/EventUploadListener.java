package com.torbedor.iReader.Platform.Collection.behavior.repair;

/**
 * Told how an upload of cached events ended. The return value says whether the caller may treat
 * the events as handled.
 */
public interface EventUploadListener {

    boolean onSuccess();

    boolean onFail();
}
