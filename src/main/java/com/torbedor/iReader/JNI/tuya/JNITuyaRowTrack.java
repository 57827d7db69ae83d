/*
 * Holds a native row-track object through a long handle: the public constructor builds it from an
 * encoded byte array and a float, draw and the two size getters pass the handle to native code,
 * and finalize frees it once the collector runs.
 */
package com.torbedor.iReader.JNI.tuya;

public class JNITuyaRowTrack
{
    private long    mHandle;
    
    public JNITuyaRowTrack(byte[] byteArray,float ratio)
    {
      mHandle = nativeCreateHandle(byteArray,ratio);
    }

    public void draw(JNITuyaPainter painter)
    {
        nativeDraw(mHandle, painter);
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        nativeReleaseHandle(mHandle);
    }

    public float getHeight()
    {
        return nativeGetHeight(mHandle);
    }

    public float getWidth()
    {
        return nativeGetWidth(mHandle);
    }


    /**
     * Adopts a handle that already exists instead of creating one from bytes.
     */
    private JNITuyaRowTrack(long handle){
        mHandle = handle;
    }
    

    private static native long nativeCreateHandle(byte[] encodedData,float maxDashInterval);

    private static native void nativeDraw(long jHandle, JNITuyaPainter painter);
    
    private static native void nativeReleaseHandle(long handle);

    private static native float nativeGetHeight(long jHandle);
    
    private static native float nativeGetWidth(long jHandle);
}
