// Stand-in for getActivity's EasyHttp com.hjq.http.model.FileContentResolver: only the members this app calls.
package com.hjq.http.model;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * A file behind a content Uri (Android Q scoped storage), usable wherever the API objects take a
 * File: an upload reads its bytes through the ContentResolver.
 */
public class FileContentResolver extends File {

    private final ContentResolver contentResolver;
    private final Uri contentUri;

    public FileContentResolver(Context context, Uri uri) {
        this(context, uri, null);
    }

    public FileContentResolver(Context context, Uri uri, String fileName) {
        super(nameOf(uri, fileName));
        this.contentResolver = context.getContentResolver();
        this.contentUri = uri;
    }

    private static String nameOf(Uri uri, String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        String segment = uri.getLastPathSegment();
        return TextUtils.isEmpty(segment) ? "file" : segment;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public InputStream openInputStream() throws FileNotFoundException {
        InputStream stream = contentResolver.openInputStream(contentUri);
        if (stream == null) {
            throw new FileNotFoundException(contentUri.toString());
        }
        return stream;
    }

    /** The MIME type the ContentResolver reports, or null. */
    public String getContentType() {
        return contentResolver.getType(contentUri);
    }

    @Override
    public boolean exists() {
        try (InputStream ignored = openInputStream()) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
