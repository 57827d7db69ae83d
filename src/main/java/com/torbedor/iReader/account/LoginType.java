package com.torbedor.iReader.account;

/**
 * The way a user logs in.
 */
public enum LoginType {
    /** Account (user name or phone) and password. */
    TorbedorId,
    /** Phone number and the code the server sent to it. */
    Phone
}
