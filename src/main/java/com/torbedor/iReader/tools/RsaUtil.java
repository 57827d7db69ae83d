package com.torbedor.iReader.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with Base64 (X.509) public keys.
 */
public class RsaUtil {

    /**
     * Encrypts the text (UTF-8) with the public key, RSA/ECB/PKCS1Padding; the result in Base64
     * without line breaks.
     */
    public static String encryptByPublicKey(String text, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, toPublicKey(publicKey));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * Checks a SHA256withRSA signature (Base64) of the text; false when the key or signature is
     * empty or invalid.
     */
    public static boolean verify(String text, String sign, String publicKey) {
        if (StringUtil.isEmpty(text) || StringUtil.isEmpty(sign) || StringUtil.isEmpty(publicKey)) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(toPublicKey(publicKey));
            signature.update(text.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            LOG.e(e);
            return false;
        }
    }

    private static PublicKey toPublicKey(String base64) throws Exception {
        byte[] encoded = Base64.decode(base64, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }
}
