/*
 * Loads a native library when the class first initializes, hands it the context and license bytes
 * through install, then asks it whether the license is active and whether a numbered feature is
 * enabled. The public methods only forward to private natives. The static verifySignature checks
 * an RSA SHA-512 signature over the data using a PEM public key, and returns false when one of the
 * caught verification exceptions is thrown.
 */
package io.gallero.sap;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

public class SapManager {

    static {
        // If the library cannot be loaded, class initialization fails and no method here can run.
        System.loadLibrary("sap");
    }

    private native void install(Object context, byte[] license);

    private native boolean active();

    private native boolean enabled(int item);

    public void install(Context context, byte[] sapXbufLicense) {
        // The Object cast selects the native overload instead of recursing into this method.
        install((Object)context, sapXbufLicense);
    }

    public boolean isLicenseActive() {
        return active();
    }


    public boolean isFeatureEnabled(int feature) {
        return enabled(feature);
    }

    static boolean verifySignature(byte[] key, byte[] data, byte[] signature) {
        // Strip the PEM header and footer, leaving the Base64-encoded DER key
        final int start = "-----BEGIN PUBLIC KEY-----\n".length();
        final int end = "-----END PUBLIC KEY-----\n".length();
        // The header is 27 bytes and the footer 25, so a 500-byte key keeps bytes 27 to 474. Keys
        // shorter than 52 bytes make copyOfRange throw.
        byte[] actualKey = Arrays.copyOfRange(key, start, key.length - end);
        // The verified data carries one extra trailing zero byte
        byte[] updatedData = Arrays.copyOf(data, data.length + 1);
        try {
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(Base64.decode(actualKey, Base64.DEFAULT));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(pubKeySpec);
            Signature sig = Signature.getInstance("SHA512withRSA");
            sig.initVerify(publicKey);
            sig.update(updatedData);
            return sig.verify(signature);
        } catch (NoSuchAlgorithmException|InvalidKeySpecException|InvalidKeyException|SignatureException e) {
            Log.e("Gallero SDK", "License is not valid");
            return false;
        }
    }

}
