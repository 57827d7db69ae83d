/*
 * Checked exception for a fee failure that carries a numeric code in the public erroCode field
 * alongside its message.
 */
package com.torbedor.iReader.voice.exception;

public class FeeException extends Exception{

    public int erroCode;
    public FeeException(int erroCode,String _message) {
        super(_message);
        this.erroCode = erroCode;
    }

}
