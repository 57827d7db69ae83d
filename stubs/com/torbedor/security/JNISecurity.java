/*
 * Stand-in for the app's native signing library (JNISecurity, whose key lives in the .so), which
 * cannot be had. It signs for real (RSA-SHA256), with a key pair per signing key that is made on
 * the device at first use and kept in the app's preferences ("jni_security": the PKCS#8 private
 * key and the X.509 public key, Base64); no key is written into the tree.
 */
package com.torbedor.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.torbedor.iReader.app.APP;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class JNISecurity {

    /** Preferences that hold the key pairs, "<key>.private" and "<key>.public". */
    public static final String PREFS_NAME = "jni_security";

    /**
     * The parameters that select a signing key.
     */
    public interface SecurityParams {
    }

    /**
     * Signing keys, by the server they are meant for.
     */
    public enum b implements SecurityParams {
        SHICHANG
    }

    /**
     * The same keys under their readable name.
     */
    public enum Key implements SecurityParams {
        SHICHANG
    }

    /**
     * Signs data (RSA-SHA256) with the private key of the given signing key.
     */
    public static synchronized byte[] c(SecurityParams key, byte[] data) throws Exception {
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(privateKey(String.valueOf(key)));
        signer.update(data);
        return signer.sign();
    }

    private static PrivateKey privateKey(String name) throws Exception {
        SharedPreferences prefs = APP.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(name + ".private", null);
        if (stored == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            stored = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
            prefs.edit().putString(name + ".private", stored)
                    .putString(name + ".public", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP))
                    .commit();
        }
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(stored, Base64.NO_WRAP)));
    }
}
