/*
 * Hashes strings and files with the digest named "Sha256" and converts between bytes and hex text.
 * Several methods overlap. getSHA256 and sha256(String) return lowercase hex, paramMD5 returns
 * uppercase hex, getSHA2565Bytes and sha256(File) return raw bytes, and getByte parses hex back
 * into bytes. Most failures come back as an empty string or null rather than as an exception.
 */
package com.torbedor.diagnosis;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256 {

    public static final String TAG = "SHA256";
    private static final char HEX_DIGITS[] =
            { '0', '1', '2', '3', '4', '5',
                    '6', '7', '8', '9', 'A', 'B',
                    'C', 'D', 'E', 'F' };

    /**
     * Reads the input two characters at a time as hex, so "0aFF" gives {10, -1}. The length must
     * be even, or the last substring runs past the end and throws.
     */
    public static byte[] getByte(String input) {
        StringBuffer buffer = new StringBuffer(input);
        byte[] result = new byte[buffer.length() / 2];
        int i = 0;
        int j = 0;
        while (i < buffer.length()) {
            String temp = buffer.substring(i, i + 2);
            BigInteger bi = new BigInteger(temp, 16);
            byte b = bi.byteValue();
            result[j] = b;
            i += 2;
            j++;
        }
        return result;
    }

    public static String getSHA256(String input) {
        // Null and empty input both return an empty string without hashing.
        if(TextUtils.isEmpty(input)){
            return "";
        }
        MessageDigest sha ;
        try {
            sha = MessageDigest.getInstance("Sha256");
        } catch (NoSuchAlgorithmException e) {
           return "";
        }
        // getBytes uses the platform default charset, so non-ASCII input can hash differently
        // under another charset.
        sha.update(input.getBytes());
        return getString(sha.digest());
    }

    /**
     * Returns the raw digest bytes rather than hex, and hashes an empty string instead of
     * rejecting it; only null gives null.
     */
    public static byte[] getSHA2565Bytes(String input) {
        if (null == input)
            return null;
        MessageDigest sha;
        try {
            sha = MessageDigest.getInstance("Sha256");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        sha.update(input.getBytes());
        return sha.digest();
    }

    public static String getString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Each byte becomes two lowercase hex digits; %02x prints a negative byte as its
            // unsigned value, so -1 gives "ff".
            sb.append(String.format("%02x", bytes[i]));
        }
        return sb.toString();
    }

    /**
     * Hashes with the same "Sha256" digest and returns uppercase hex; any error, including null
     * input, is logged and returns null.
     */
    public static final String paramMD5(String param) {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            byte[] data = param.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("Sha256");
            messageDigest.update(data);
            byte[] datas = messageDigest.digest();
            int len = datas.length;
            char str[] = new char[len * 2];
            int k = 0;
            for (int i = 0; i < len; i++) {
                byte b = datas[i];
                // The & 0xf after the shift discards the sign-extended bits and keeps only the
                // high nibble, so -1 maps to 'F','F'.
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }
    public static byte[] sha256(File file) {
        FileInputStream fileInputStream = null;
        try {
            MessageDigest e = MessageDigest.getInstance("Sha256");
            fileInputStream = new FileInputStream(file);

            byte[] buffer = new byte[1024];
            int len;
            // Feeds the file to the digest in 1024-byte chunks until read returns -1, so the whole
            // file is never held in memory.
            while ((len = fileInputStream.read(buffer)) > -1) {
                e.update(buffer, 0, len);
            }
            return e.digest();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage());
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            // The stream is closed on every path; any failure above falls through to return null.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        return null;
    }

    private static final String toHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xf0 before the shift avoids sign extension and gives uppercase digits,
            // which sha256(String) then lowercases.
            ret.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            ret.append(HEX_DIGITS[bytes[i] & 0xf]);
        }
        return ret.toString();
    }

    /**
     * Matches getSHA256 for non-empty input, but an empty string is hashed, and the
     * NullPointerException from null input is caught and returns an empty string.
     */
    public static final String sha256(String data){
        try{
            MessageDigest encrypter = MessageDigest.getInstance("Sha256");
            encrypter.update(data.getBytes());
            return toHex(encrypter.digest()).toLowerCase();
        }catch(Exception e){
            Log.e(TAG, e.getMessage());
            return "";
        }
    }
}
