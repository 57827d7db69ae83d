/*
 * Plain holder pairing a numeric error code with its message text.
 */
package com.torbedor.net;

public class ErrorInfo {
    public int code;
    public String message;
}
