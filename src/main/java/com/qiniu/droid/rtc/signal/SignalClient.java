/*
 * Tracks signaling requests that await replies and routes incoming messages to the right callback.
 * sendRequest records each request under its rpcid and schedules a timeout on a private handler
 * thread. dispatchMessage matches an incoming message first against pending requests, then against
 * timed-out ones, and otherwise passes it to the listeners registered for its type. A request
 * moves from pendingRequests to timedOutRequests when its timer fires, or leaves the maps when a
 * reply arrives. Both request maps are guarded by the SignalClient lock, because timeouts run on
 * the handler thread.
 */
package com.qiniu.droid.rtc.signal;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.qiniu.droid.rtc.util.JsonUtils;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.util.RpcIds;
import com.qiniu.droid.rtc.core.SignalError;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SignalClient {

    private final SignalTransport client;
    private Handler handler;
    /**
     * Keyed by rpcid and guarded by the SignalClient lock, since both the handler thread and
     * dispatch change it.
     */
    private Map<String, TimeoutRequest> pendingRequests = new HashMap<>();
    /**
     * Requests whose timeout already fired, kept so that a later reply is reported as late; an
     * entry leaves only when a reply with its rpcid arrives.
     */
    private Map<String, TimeoutRequest> timedOutRequests = new HashMap<>();
    /**
     * Read and written without the lock, unlike the two request maps.
     */
    private Map<SignalType, ListenerSet> listeners = new HashMap<>();

    public SignalClient(SignalTransport client) {
        HandlerThread signalHandleThread = new HandlerThread("RTCSignalClient-MP");
        signalHandleThread.start();
        handler = new Handler(signalHandleThread.getLooper());
        this.client = client;
    }

    @WorkerThread
    public void sendRequest(SignalType type, JSONObject message, ResponseCallback callback, long timeout) {
        // Building the request writes an rpcid into the caller's message when it has none, and
        // that id becomes the map key.
        TimeoutRequest timeoutRequest = new TimeoutRequest(type, message, callback);
        synchronized (this) {
            pendingRequests.put(timeoutRequest.getRpcId(), timeoutRequest);
        }
        // The delay is in milliseconds; if it passes before a reply arrives, TimeoutRequest.run
        // reports error 21004.
        handler.postDelayed(timeoutRequest, timeout);
    }

    public void release() {
        // Once the looper quits, scheduled timeouts no longer run, so pending requests get no
        // timeout callback.
        handler.getLooper().quit();
    }

    @WorkerThread
    public void clearTimeouts() {
        Logger.d("RTCSignalClient-MP", "clearTimeoutChecker()");
        synchronized (this) {
            // Cancels timers and drops pending requests without calling their callbacks;
            // timedOutRequests is left alone, and a later reply to a cleared rpcid matches neither
            // map and falls through to the listeners.
            for (TimeoutRequest request : pendingRequests.values()) {
                handler.removeCallbacks(request);
            }
            pendingRequests.clear();
        }
    }

    // rpc responses first, then late responses, then notifications
    @WorkerThread
    public void dispatchMessage(@NonNull SignalType type, @NonNull JSONObject msg) {
        String rpcId = msg.optString("rpcid");
        // A matching reply takes the request out of the pending map first, so the callback gets
        // either the reply or the timeout, not both.
        TimeoutRequest timeoutRequest;
        synchronized (this) {
            timeoutRequest = TextUtils.isEmpty(rpcId) ? null : pendingRequests.remove(rpcId);
        }
        if (timeoutRequest != null) {
            // The timer may already be running; in that case its own lookup in the pending map
            // finds nothing and only logs.
            handler.removeCallbacks(timeoutRequest);

            // Missing code or error fields give 0 and an empty string, so a reply without them
            // yields a SignalError with code 0.
            int errCode = msg.optInt("code");
            String errDetail = msg.optString("error");
            SignalError signalError = new SignalError(errCode, errDetail);
            if (timeoutRequest.getCallback() != null) {
                timeoutRequest.getCallback().onResponse(timeoutRequest.getType(), signalError, msg);
            }
            return;
        }
        TimeoutRequest request;
        synchronized (this) {
            // Removing the entry here means only the first late reply for an rpcid reaches
            // onLateResponse; repeats go on to the listeners.
            request = TextUtils.isEmpty(rpcId) ? null : timedOutRequests.remove(rpcId);
        }
        if (request != null) {

            int errCode = msg.optInt("code");
            String errDetail = msg.optString("error");
            SignalError error = new SignalError(errCode, errDetail);
            if (request.getCallback() != null) {
                request.getCallback().onLateResponse(request.getType(), error, msg);
            }
            return;
        }
        // A type whose listeners were all removed keeps an empty set, so its messages are dropped
        // without the warning below.
        if (listeners.containsKey(type)) {
            ListenerSet listenerSet = listeners.get(type);
            Iterator<NotifyListener> iterator = listenerSet.iterator();
            while (iterator.hasNext()) {
                NotifyListener curListener = iterator.next();
                curListener.onNotify(type, msg);
            }
            return;
        }
        Logger.w("RTCSignalClient-MP", "no message handler.");

    }

    @WorkerThread
    public void registerListener(Set<SignalType> types, NotifyListener listener) {
        for (SignalType type : types) {
            // A set is created for each type on first use; as a HashSet, it keeps one copy of a
            // listener registered twice for the same type.
            ListenerSet set = listeners.get(type);
            if (set == null) {
                set = new ListenerSet();
                listeners.put(type, set);
            }
            set.add(listener);
        }
    }

    @WorkerThread
    public void removeListener(NotifyListener listener) {
        // Empty sets stay in the map after removal.
        for (ListenerSet set : listeners.values()) {
            set.remove(listener);
        }
    }

    public static class ListenerSet extends HashSet<NotifyListener> {
        private ListenerSet() {
        }
    }

    public class TimeoutRequest implements Runnable {

        private String rpcId;
        private SignalType type;
        private JSONObject message;
        private ResponseCallback callback;

        public TimeoutRequest(SignalType type, JSONObject message, ResponseCallback callback) {
            // message must be non-null; a missing or empty rpcid is replaced with an
            // android-prefixed id from RpcIds and written back into the message.
            this.rpcId = message.optString("rpcid");
            this.type = type;
            this.message = message;
            this.callback = callback;
            if (TextUtils.isEmpty(this.rpcId)) {
                rpcId = "android-" + RpcIds.next();
                JsonUtils.putValue(this.message, "rpcid", this.rpcId);
            }
        }


        public String getRpcId() {
            return rpcId;
        }

        public SignalType getType() {
            return type;
        }

        public ResponseCallback getCallback() {
            return callback;
        }

        /**
         * Runs on the handler thread once the delay passes, and reports the timeout through
         * onResponse with a null response.
         */
        @Override
        public void run() {
            String errDetail = "signal " + type.getValue() + " timeout";
            Logger.d("RTCSignalClient-MP", errDetail);
            SignalError signalError = new SignalError(21004, errDetail);
            // Uses the same lock as dispatchMessage, so a reply and the timeout cannot both claim
            // the request; the callback is invoked while that lock is held.
            synchronized (SignalClient.this) {
                TimeoutRequest remove = pendingRequests.remove(rpcId);
                if (remove != null) {
                    if (callback != null) {
                        callback.onResponse(type, signalError, null);
                    }
                    timedOutRequests.put(rpcId, remove);
                } else {
                    Logger.w("RTCSignalClient-MP",
                            "Response map does not " + "contain " + rpcId);
                }
            }
        }
    }
}
