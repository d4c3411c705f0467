package shared.app.core.im;

import com.garlazo.kgc.other.im.base.IMEventListener;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds IM messages received by an older IM service until the app flushes them; flush hands each
 * held message, oldest first, to the listeners registered here.
 */
public final class ImMessageHelper {

    private static final ImMessageHelper INSTANCE = new ImMessageHelper();

    private final List<V2TIMMessage> cache = new ArrayList<>();
    private final List<IMEventListener> receivers = new ArrayList<>();

    private ImMessageHelper() {}

    public static ImMessageHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void cacheMessage(V2TIMMessage msg) {
        if (msg != null) cache.add(msg);
    }

    public synchronized void addReceiver(IMEventListener listener) {
        if (listener != null && !receivers.contains(listener)) receivers.add(listener);
    }

    public synchronized int getCachedCount() {
        return cache.size();
    }

    /** Delivers and drops the held messages. */
    public void flush() {
        List<V2TIMMessage> pending;
        List<IMEventListener> targets;
        synchronized (this) {
            pending = new ArrayList<>(cache);
            cache.clear();
            targets = new ArrayList<>(receivers);
        }
        for (V2TIMMessage msg : pending) {
            for (IMEventListener listener : targets) {
                listener.onNewMessage(msg);
            }
        }
    }
}
