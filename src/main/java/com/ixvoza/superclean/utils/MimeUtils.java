/*
 * Maps a file extension to a MIME type through Android's MimeTypeMap.
 */
package com.ixvoza.superclean.utils;

import android.webkit.MimeTypeMap;

public class MimeUtils {
    /**
     * The MIME type of a file extension given without the dot, or any type when it is unknown.
     */
    public static String getMimeType(String extension) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }
}
