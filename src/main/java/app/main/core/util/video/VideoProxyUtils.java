package app.main.core.util.video;

import android.content.Context;

import java.io.File;

/**
 * Empties the folder where played short videos are kept (the app cache's "video-cache").
 */
public final class VideoProxyUtils {

    private VideoProxyUtils() {
    }

    public static void clearCache(Context context) {
        delete(new File(context.getCacheDir(), "video-cache"));
    }

    public static void clear(Context context) {
        clearCache(context);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
