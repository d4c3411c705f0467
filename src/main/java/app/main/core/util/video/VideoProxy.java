package app.main.core.util.video;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

/**
 * Hands the short-video player the address to play a video from, and keeps track of the pages
 * whose videos the pager asked to have ready (the one after, or before when scrolling back).
 * There is no caching proxy here: the address is the video's own.
 */
public final class VideoProxy {

    private static VideoProxy instance;

    private final Set<Integer> preloading = new HashSet<>();

    private VideoProxy() {
    }

    public static synchronized VideoProxy getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new VideoProxy();
        }
        return instance;
    }

    public String getProxyUrl(String url) {
        return url;
    }

    /** Marks the page next to position (before it when reverse) as one to have ready. */
    public void preload(int position, boolean reverse) {
        preloading.add(reverse ? position - 1 : position + 1);
    }

    public void cancelPreload(int position, boolean reverse) {
        preloading.remove(reverse ? position - 1 : position + 1);
    }

    public void release() {
        preloading.clear();
    }
}
