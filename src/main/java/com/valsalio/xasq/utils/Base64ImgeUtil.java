/*
 * Decodes the Base64 part of a "header,payload" string into a Bitmap or into text, and returns
 * null when the input has no comma.
 */
package com.valsalio.xasq.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Base64ImgeUtil {

    public static Bitmap fetchBitmapByBase64(String base64) {
        if (base64.contains(",")) {
            // Only the segment after the first comma is decoded; anything after a second comma is
            // dropped.
            String imgBase64Str = base64.split(",")[1];
            byte[] decodedString = Base64.decode(imgBase64Str, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } else {
            return null;
        }
    }


    public static String fetchByBase64Str(String base64) {
        if (base64.contains(",")) {
            String imgBase64Str = base64.split(",")[1];
            byte[] decodedString = Base64.decode(imgBase64Str, Base64.DEFAULT);
            return new String(decodedString);
        } else {
            return null;
        }
    }

}
