/*
 * Static helpers for media provider data. getDisplayName queries MediaStore for the display name
 * of one video or audio item. getMediaId and getVolumeName split the document id of a media
 * documents URI into its numeric tail and its prefix. Each returns null or an empty string when
 * the input does not fit.
 */
package com.dalletia.easydown.common;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class MediaStoreHelper
{
    public static String getDisplayName(
            Context context,
            long mediaId,
            String mediaType
    ) {
        Uri contentUri = null;
        // Only "video" and "audio" are recognized; any other type, null included, skips the query
        // and returns null.
        if ("video".equals(mediaType)) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }else if ("audio".equals(mediaType)) {
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        if (contentUri != null) {
            Uri itemUri =
                    ContentUris.withAppendedId(
                            contentUri,
                            mediaId
                    );
            // try-with-resources closes the cursor. DISPLAY_NAME is the only column requested,
            // hence index 0.
            try (Cursor c = context.getContentResolver().query(
                    itemUri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
                // A null cursor, no matching row or a caught exception all end in null.
                if (c != null && c.moveToFirst()) {
                    return c.getString(0);
                }
            } catch (SecurityException e) {
            } catch (Exception e) {
                // 기타 예상치 못한 예외.
                e.getMessage();
            }

        }
        return null;
    }


    public static long[] getMediaId(
            Uri uri
    ) {

        if (uri == null) {
            return null;
        }

        // Only URIs from the media documents provider are parsed; any other authority gives null.
        if (!"com.android.providers.media.documents".equals(uri.getAuthority())) {
            return null;
        }

        try {

            String documentId = DocumentsContract.getDocumentId(uri);

            if (
                    documentId == null ||
                            !documentId.contains(":")
            ) {
                return null;
            }

            // Document ids have the form "prefix:number", so "video:42" yields {42}. "a:b:c"
            // splits into three parts and "video:" into one, and both are rejected. A non-numeric
            // tail makes parseLong throw, which is caught and returns null.
            String[] parts = documentId.split(":");

            if (parts.length != 2) {
                return null;
            }

            return new long[] {
                    Long.parseLong(
                            parts[1]
                    )
            };
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Applies the same checks as getMediaId but returns the text before the colon, such as "video"
     * for "video:42", and an empty string on any failure.
     */
    public static String getVolumeName(
            Uri uri
    ) {

        if (uri == null) {
            return "";
        }

        if (!"com.android.providers.media.documents".equals(uri.getAuthority())) {
            return "";
        }

        try {

            String documentId = DocumentsContract.getDocumentId(uri);

            if (
                    documentId == null ||
                            !documentId.contains(":")
            ) {
                return "";
            }

            String[] parts = documentId.split(":");

            if (parts.length != 2) {
                return "";
            }

            return parts[0];
        } catch (Exception ignore) {
            return "";
        }
    }
}
