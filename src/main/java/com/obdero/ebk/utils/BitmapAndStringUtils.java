/*
 * Turns a bitmap into text: PNG bytes are gathered in memory, then Base64-encoded with the default
 * flags, which wrap the output with line breaks.
 */
package com.obdero.ebk.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapAndStringUtils {

    /**
     * PNG-encodes the bitmap and returns it as Base64 text.
     */
    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The quality value of 100 is ignored for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
