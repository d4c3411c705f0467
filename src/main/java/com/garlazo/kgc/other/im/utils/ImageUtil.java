package com.garlazo.kgc.other.im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/** Image helpers of the IM layer. */
public final class ImageUtil {

    private ImageUtil() {}

    /** Decodes the image at the uri (file or content), or null when it can't be read. */
    public static Bitmap getBitmap(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            Timber.w(e, "getBitmap %s", uri);
            return null;
        }
    }
}
