/*
 * Reads this package's signatures through PackageManager and hashes the first one's bytes with
 * SHA-1. It then renders the 20-byte digest as colon-separated hex.
 */
package com.obdero.ebk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1Util {

    /**
     * SHA-1 of the first signing certificate of this package, as upper-case hex pairs joined by
     * ':' (e.g. "AB:CD:..."). Returns "" when the package has no readable signature.
     */
    public static String getCertificateSHA1Fingerprint(Context context) {
        Signature[] signatures;
        try {
            signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        byte[] digest;
        try {
            // Only signatures[0] is hashed; any further signers are ignored.
            digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            if (i > 0) {
                hex.append(':');
            }
            // Masking with 0xff turns a negative byte into its unsigned value, so byte -1 prints
            // as "FF".
            hex.append(String.format("%02X", digest[i] & 0xff));
        }
        return hex.toString();
    }
}
