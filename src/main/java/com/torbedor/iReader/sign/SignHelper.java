package com.torbedor.iReader.sign;

/**
 * Another name for BookShelfSettings.
 */
public class SignHelper extends BookShelfSettings {
    private SignHelper() {
    }
}
