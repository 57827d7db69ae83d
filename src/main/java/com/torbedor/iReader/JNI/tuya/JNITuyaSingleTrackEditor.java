/*
 * Edits one stroke held in native memory behind a long handle. Points are added one at a time,
 * stroke color, type and width are set or read, and the stroke can be scaled, listed as track
 * points, encoded to bytes or decoded from a buffer together with a head object's handle. Erasing
 * returns the remaining pieces as new editors. Every method passes mHandle straight to native
 * code, and finalize frees the native object once the collector runs it.
 */
package com.torbedor.iReader.JNI.tuya;

import android.graphics.Region;

public class JNITuyaSingleTrackEditor
{

    static {
        // Loads the native library when the class is first initialized, before any native method
        // here can run.
        System.loadLibrary("UiControl");
    }
    
    private  long  mHandle;
    private JNITuyaSingleTrackEditor(long jhandle){		
		mHandle = jhandle;
 	}
    
    public JNITuyaSingleTrackEditor( )
    {
      mHandle = nativeCreateHandle();
    }

    public void addPoint(float x, float y, int flags, float pressure)
    {
        nativeAddPoint(mHandle, x, y, flags, pressure);
    }

    public int decode(byte[] data, int offset, JNITuyaRWHead head)
    {
        // Reads data starting at offset and returns the native result; head must not be null,
        // because its handle is read before the call.
        return nativeDecode(mHandle, data, offset, head.getHandle());
    }

    /**
     * Passes 0 for both the width and height arguments of the native encoder.
     */
    public byte[] encode()
    {
        return nativeEncode(mHandle, 0f, 0f);
    }
    public JNITuyaSingleTrackEditor[] erasePoints(Region redrawRegion)
    {
        return nativeErasePoints(mHandle, redrawRegion);
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Frees the native object before the superclass finalizer runs, the reverse of the order
        // in JNITuyaRowTrack.
        nativeReleaseHandle(mHandle);
        super.finalize();
    }

    public float getHeight()
    {
        return nativeGetHeight(mHandle);
    }

    public int getStrokeColor()
    {
        return nativeGetStrokeColor(mHandle);
    }

    public int getStrokeType()
    {
      return nativeGetStrokeType(mHandle);
    }

    public int getStrokeWidth()
    {
        return nativeGetStrokeWidth(mHandle);
    }

    public float getWidth()
    {
        return nativeGetWidth(mHandle);
    }
    
    public JNITuyaTrackPoint[] listPoints()
    {
        return nativeListPoints(mHandle);
    }
    
    public void scale(float sx, float sy)
    {
        nativeScale(mHandle, sx, sy);
    }

    public void setStrokeAttr(int color, int strokeType, int lineWidth)
    {
        nativeSetStrokeAttr(mHandle, color, strokeType, lineWidth);
    }

    /**
     * x and y reach the native encoder as its width and height arguments.
     */
    public byte[] encode(float x, float y)
    {
        return nativeEncode(mHandle ,x,y);
    }
    
    
    private static native long   nativeCreateHandle( );
    
    private static native int    nativeGetStrokeWidth(long jhandle);    	
        
    private static native void   nativeReleaseHandle(long handle);
    
    private static native int    nativeDecode(long jhandle, byte[] srcData, int srcOffset, long headHandle);
    
    private static native void   nativeSetStrokeAttr(long jhandle, int JStrokeColor, int JStrokeType, int JStrokeWidth);
    
    private static native byte[] nativeEncode(long jhandle,float width,float height);
    
    private static native int    nativeGetStrokeType(long jhandle);
    
    private static native  float nativeGetHeight(long jhandle);
     
    private static native  float nativeGetWidth(long jhandle);
    
    private static native  void  nativeAddPoint(long jhandle, float x, float y,int isPen, float pressure);
    
    private static native  int   nativeGetStrokeColor(long jhandle);

    private static native  JNITuyaTrackPoint[] nativeListPoints(long jhandle); 
    
    private static native  void  nativeScale(long jhandle, float sx, float sy);
    
    private static native  JNITuyaSingleTrackEditor[] nativeErasePoints(long jhandle, Region redrawRegion);
}
