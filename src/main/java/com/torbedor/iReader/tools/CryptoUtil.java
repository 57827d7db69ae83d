package com.torbedor.iReader.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 encryption of short texts. A key is a 16-character text whose bytes are the AES key.
 * The cipher text is Base64 (no wrap) of a random 16-byte IV followed by the AES/CBC/PKCS5
 * encrypted UTF-8 text.
 */
public class CryptoUtil {

    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int KEY_LENGTH = 16;
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * A new random key.
     */
    public static String generateKey() {
        byte[] random = new byte[KEY_LENGTH];
        new SecureRandom().nextBytes(random);
        return toKeyText(random);
    }

    /**
     * The key derived from the seed: the same seed always gives the same key.
     */
    public static String generateKey(String seed) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(seed).getBytes(StandardCharsets.UTF_8));
            return toKeyText(Arrays.copyOf(digest, KEY_LENGTH));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String plain, String key) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, toKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String cipherText, String key) throws GeneralSecurityException {
        byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
        if (data.length <= 16) {
            throw new GeneralSecurityException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, toKey(key), new IvParameterSpec(data, 0, 16));
        byte[] plain = cipher.doFinal(data, 16, data.length - 16);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec toKey(String key) throws GeneralSecurityException {
        if (key == null || key.length() != KEY_LENGTH) {
            throw new GeneralSecurityException("key must have " + KEY_LENGTH + " characters");
        }
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }

    private static String toKeyText(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            sb.append(KEY_CHARS.charAt((b & 0xFF) % KEY_CHARS.length()));
        }
        return sb.toString();
    }
}
