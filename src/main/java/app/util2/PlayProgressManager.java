/*
 * Keeps video playback positions in an in-memory LRU cache of at most 100 entries, keyed by the
 * URL's hash code, so a player can resume later. The cache is static, so every instance shares it,
 * and entries last only as long as the process.
 */
package app.util2;

import android.text.TextUtils;

import xyz.doikki.videoplayer.player.ProgressManager;

/**
 * 播放进度缓存管理
 */
public class PlayProgressManager extends ProgressManager {

    private static androidx.collection.LruCache<Integer, Long> progressCache = new androidx.collection.LruCache<>(100);

    public void clearCache() {
        progressCache.evictAll();
    }

    public void removeProgress(String url) {
        progressCache.remove(url.hashCode());
    }

    @Override
    public long getSavedProgress(String url) {
        if (TextUtils.isEmpty(url)) return 0;
        Long savedEndTime = progressCache.get(url.hashCode());
        return savedEndTime == null ? 0 : savedEndTime;
    }

    /**
     * 保存播放进度
     */
    @Override
    public void saveProgress(String url, long progress) {
        if (TextUtils.isEmpty(url)) return;
        // A zero position deletes the entry instead of storing it, since a missing entry already
        // reads back as 0.
        if (progress == 0) removeProgress(url);
        else progressCache.put(url.hashCode(), progress);
    }
}
