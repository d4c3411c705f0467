/*
 * Runs a signaling session over a WebSocket channel. It decodes the access token's middle segment
 * into a list of room server addresses ordered by score, connects a WebSocketChannel to that list,
 * and writes each outgoing request or notification as a "type=json" string. Almost all work is
 * posted to one HandlerThread, so roomServers, the channel and the dispatcher are used from that
 * thread, while the volatile closed and shouldReconnect flags are also read on callers' threads.
 * Socket callbacks are posted back to that thread, where pings get pongs, auth and disconnect
 * replies act on the channel, and each parsed reply goes to the RequestDispatcher unless its type
 * is in skipTypes. A close the client did not start schedules a reconnect one second later, and
 * disconnect blocks its caller until the close has run on the handler thread.
 */
package com.qiniu.droid.rtc.signal;

import android.os.Handler;
import android.os.HandlerThread;

import com.qiniu.droid.rtc.websocket.SignalConnection;
import com.qiniu.droid.rtc.room.WebSocketChannel;
import com.qiniu.droid.rtc.util.Base64Decoder;
import com.qiniu.droid.rtc.util.JsonUtils;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.core.SignalError;
import com.qiniu.droid.rtc.report.ErrorReporter;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the socket's event sink (SignalConnection) and the sending side used by callers
 * (SignalSender).
 */
public class SignalClient implements SignalConnection, SignalSender {
    private static final Boolean TRUE_FLAG = true;
    /**
     * Always true, so processMessage logs the payload of every incoming message it logs.
     */
    private static final Boolean logPayload = TRUE_FLAG;
    /**
     * False, so received PINGs and sent PONGs are kept out of the debug log.
     */
    private static final Boolean logPing = false;
    private final Handler handler;
    private final SessionErrorListener listener;
    /**
     * Filled by parseAccessToken and ordered highest score first, then passed whole to the
     * channel's connect; connect empties it on the handler thread before each parse.
     */
    private List<ServerAddressSelector> roomServers;
    private String accessToken;
    private WebSocketChannel webSocketChannel;

    /**
     * Volatile because send, sendWithTimeout and disconnect read it on caller threads while the
     * handler thread sets it.
     */
    private volatile boolean closed;
    /**
     * Read only in onSocketClosed after a local close: when false, the listener gets no
     * onDisconnected.
     */
    private volatile boolean shouldReconnect;
    private final RequestDispatcher dispatcher;

    /**
     * When true, startConnect opens no socket and the send paths go on without a channel.
     */
    @VisibleForTesting
    private boolean mockTest = false;
    /**
     * Types listed here are dropped on send and, on receipt, stored in skippedMessages instead of
     * being dispatched; the set starts empty.
     */
    @VisibleForTesting
    @NonNull
    private Set<SignalType> skipTypes = new HashSet<>();
    @VisibleForTesting
    private Map<SignalType, String> skippedMessages = new HashMap<>();

    /**
     * Sorts in descending score order: scores 0.3, 0.9 and 0.5 come out as 0.9, 0.5, 0.3, because
     * compareByScore compares right against left.
     */
    public final Comparator<ServerAddressSelector> scoreComparator = (left, right) -> compareByScore(left, right);

    private static int compareByScore(ServerAddressSelector left, ServerAddressSelector right) {
        return right.getScore().compareTo(left.getScore());
    }

    /**
     * True only in the CONNECTED state; a channel in the AUTHORIZED state counts as not connected
     * here.
     */
    private boolean isConnected() {
        return !closed && webSocketChannel != null && webSocketChannel.getState() == WebSocketChannel.ChannelState.CONNECTED;
    }

    public SignalClient(SessionErrorListener listener) {
        this(false, listener);
    }

    @Override
    public boolean isAuthorized() {
        return !closed && webSocketChannel != null && webSocketChannel.getState() == WebSocketChannel.ChannelState.AUTHORIZED;
    }

    /**
     * Starts a dedicated HandlerThread whose looper runs all posted work until destroy quits it.
     */
    public SignalClient(boolean mockTest, SessionErrorListener listener) {
        this.mockTest = mockTest;
        this.listener = listener;
        this.roomServers = new ArrayList<>();

        final HandlerThread sigalDispatcher = new HandlerThread("RTCSignalClient");
        sigalDispatcher.start();
        handler = new Handler(sigalDispatcher.getLooper());
        this.dispatcher = new RequestDispatcher(listener);
        closed = false;
        shouldReconnect = true;
    }

    @Override
    public void connect(String accessToken) {
        Logger.debug("RTCSignalClient", "connect()");
        this.accessToken = accessToken;
        // The clear is posted, not run inline, so it runs on the handler thread ahead of
        // startConnect and the parse appends to an empty list.
        handler.post(() -> roomServers.clear());
        // The flags are reset at once on the caller's thread, so sends made right after connect
        // are queued instead of dropped.
        closed = false;
        shouldReconnect = true;
        handler.post(this::startConnect);
    }

    private void startConnect() {
        // A token that fails to parse is reported to the listener and no connection is tried.
        SignalError err = parseAccessToken();
        if (err.getCode() != 0) {
            notifyError(err);
            return;
        }

        if (!mockTest) {
            establishConnection();
        } else {
            Logger.debug("RTCSignalClient", "skip connection for mock test!");
        }
    }

    public void destroy() {
        Logger.debug("RTCSignalClient", "destroy()");
        // Order matters: close blocks until the disconnect frame has been handed to the channel,
        // and only then is the looper quit; Handler posts made after the quit are not run.
        close();
        handler.getLooper().quit();
        dispatcher.release();
    }

    @Override
    public void disconnect(boolean shouldReconnect) {
        // A second call, or a call after the server closed the session, returns at once without
        // waiting.
        if (closed) {
            return;
        }
        this.shouldReconnect = shouldReconnect;
        Logger.debug("RTCSignalClient", "disconnect()");
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Drops queued sends, pending reconnect timers and other posted work, so the close is the
        // next task the handler thread runs.
        handler.removeCallbacksAndMessages(null);
        handler.post(() -> closeAndRelease(countDownLatch));
        boolean interrupted = false;
        // Keeps awaiting through interrupts so the caller never returns before
        // closeConnectionInternal has run; the interrupt flag is set again afterwards.
        while (true) {
            try {
                countDownLatch.await();
                break;
            } catch (InterruptedException e) {
                e.printStackTrace();
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    private static final String SIGNALINGRURL = "signalingurl2";
    private static final String ROOMSERVERS = "roomServers";
    private static final String SERVERURL = "url";
    private static final String SERVERIPS = "ips";
    private static final String SERVERSCORE = "score";

    @WorkerThread
    private SignalError parseAccessToken() {
        if (null == accessToken) {
            String err = "parseAccessToken error: accessToken is null!";
            Logger.error("RTCSignalClient", err);
            return new SignalError(20110, err);
        }
        String[] split = accessToken.split("\\.");
        if (split.length != 3) {
            String err = "parseAccessToken error: accessToken does not match the rules that have been agreed!";
            Logger.error("RTCSignalClient", err);
            return new SignalError(20110, err);
        }
        final String base64 = split[1];
        final String jsonString = Base64Decoder.decode(base64);
        if (null == jsonString) {
            String err = "parseAccessToken error: accessToken contain illegal characters!";
            Logger.error("RTCSignalClient", err);
            return new SignalError(20110, err);
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String signalingUrl = jsonObject.optString(SIGNALINGRURL);
            JSONArray roomServersArray = jsonObject.optJSONArray(ROOMSERVERS);
            // A missing or empty roomServers array falls back to the single signaling URL below.
            boolean hasRoomservers = roomServersArray != null && roomServersArray.length() > 0;
            Logger.info("RTCSignalClient", "Parse: " + signalingUrl
                    + "; " + (hasRoomservers ? roomServersArray.toString() : "null"));
            for (int i = 0; hasRoomservers && i < roomServersArray.length(); ++i) {
                JSONObject item = roomServersArray.optJSONObject(i);
                String url = item.optString(SERVERURL);
                JSONArray ipsArray = item.optJSONArray(SERVERIPS);
                String[] ips = null;
                // ips stays null, not an empty array, when the entry has no ips or an empty list.
                if (ipsArray != null && ipsArray.length() > 0) {
                    ips = new String[ipsArray.length()];
                }
                for (int j = 0; null != ips && j < ipsArray.length(); j++) {
                    ips[j] = ipsArray.optString(j);
                }
                double score = item.optDouble(SERVERSCORE);
                this.roomServers.add(new ServerAddressSelector(url, ips, score));
                // The list is sorted after each append, so once the loop ends it is fully in
                // descending score order.
                Collections.sort(roomServers, scoreComparator);
            }
            if (!hasRoomservers) {
                // The fallback entry has no IP list and score 0.0.
                this.roomServers.add(new ServerAddressSelector(signalingUrl, null, 0.0));
            }
        } catch (JSONException e) {
            String err = "parseAccessToken error: " + e.getMessage();
            Logger.error("RTCSignalClient", err);
            return new SignalError(20110, err);
        }
        return new SignalError(0, null);
    }

    @Override
    public void send(SignalType type, JSONObject message, ResponseCallback callback) {
        // Uses a default timeout of 5000 ms.
        sendWithTimeout(type, message, callback, 5000);
    }

    public void sendWithTimeout(SignalType type, JSONObject message, ResponseCallback callback, long timeout) {
        // Checked on the caller's thread; sendMessage checks again on the handler thread because a
        // close may run in between.
        if (closed) {
            Logger.debug("RTCSignalClient", "websocket closed, skip send message " + type.getValue());
            return;
        }

        handler.post(() -> postSendMessage(type, message, callback, timeout));
    }

    @Override
    public void send(SignalType type, JSONObject message) {
        if (closed) {
            Logger.debug("RTCSignalClient", "websocket closed, skip send message " + type.getValue());
            return;
        }
        handler.post(() -> postSendNotify(type, message));
    }

    @Override
    public void notifyEvents(Set<SignalType> types, NotifyListener notifyListener) {
        // Registration is posted so the dispatcher is only touched on the handler thread.
        handler.post(() -> dispatchEvent(types, notifyListener));
    }

    private void dispatchEvent(Set<SignalType> types, NotifyListener notifyListener) {
        dispatcher.registerListener(types, notifyListener);
    }

    @Override
    public void onError(String error) {
        Logger.error("RTCSignalClient", "WebSocket error： " + error);
        handler.post(() -> onSocketError(error));
    }

    @Override
    public void onConnectionState(NotifyListener notifyListener) {
        // Posts a removal of notifyListener from the dispatcher; no state is delivered.
        handler.post(() -> dispatchState(notifyListener));
    }

    private void dispatchState(NotifyListener notifyListener) {
        dispatcher.removeListener(notifyListener);
    }

    private void onSocketError(String error) {
        // Socket errors reach the listener as code 20100 and are also sent to the ErrorReporter.
        notifyError(new SignalError(20100, "WebSocket error: " + error));
        ErrorReporter.getInstance().reportWebSocketError(error);
    }

    private void notifyError(SignalError err) {
        if (this.listener != null) {
            this.listener.onError(err);
        }
    }

    @Override
    public void onMessage(String message) {
        handler.post(() -> handleRawMessage(message));
    }

    private void handleRawMessage(String message) {
        processMessage(message);
    }

    @Override
    public void onOpen() {
        Logger.debug("RTCSignalClient", "WebSocket open");
        handler.post(this::onChannelOpen);
    }

    private void onChannelOpen() {
        if (this.listener != null) {
            this.listener.onConnected();
        }
    }

    @Override
    public void onClose(int code, String reason) {
        Logger.warn("RTCSignalClient", "WebSocket closed, code: " + code + " ,reason: " + reason);
        handler.post(() -> onSocketClosed(code, reason));
    }

    private void onSocketClosed(int code, String reason) {
        // Pending request timeouts are cleared on every close, expected or not.
        dispatcher.clearTimeouts();
        // closed is still false only when the client did not close the socket itself, so the close
        // counts as a drop and a reconnect is scheduled.
        if (!closed) {
            scheduleReconnect(code, reason);
        } else {
            // After a local close, the listener hears onDisconnected only when shouldReconnect is
            // true, which close() passes.
            if (this.shouldReconnect) {
                if (listener != null) {
                    listener.onDisconnected(code, reason);
                }
            }
        }
    }

    private void postSendMessage(SignalType type, JSONObject message, ResponseCallback callback, long timeout) {
        sendMessage(type, message, callback, timeout);
    }

    private void postSendNotify(SignalType type, JSONObject message) {
        sendNotify(type, message);
    }

    @WorkerThread
    private void closeConnectionInternal() {
        Logger.debug("RTCSignalClient", "closeConnectionInternal closed " + closed + " channel " + webSocketChannel);
        // Runs at most once per session: closed is set first so later sends and reconnect timers
        // stop.
        if (closed) {
            return;
        }
        closed = true;
        if (webSocketChannel == null) {
            return;
        }

        // The client's own DISCONNECT carries code 0 and error "0".
        JSONObject data = new JSONObject();
        JsonUtils.put(data, "code", 0);
        JsonUtils.put(data, "error", "0");

        String message = buildMessage(SignalType.DISCONNECT.getValue(), data);
        webSocketChannel.disconnectWithWait(message, false);   // 断开websocket连接
    }

    @WorkerThread
    private void onRemoveClose() {
        Logger.debug("RTCSignalClient", "onRemoveCloseInternal()");
        if (closed) {
            return;
        }
        closed = true;
        if (webSocketChannel == null) {
            return;
        }
        webSocketChannel.disconnect();
    }

    private void closeAndRelease(CountDownLatch countDownLatch) {
        closeConnectionInternal();
        // Counting down after the close lets the thread blocked in disconnect return.
        countDownLatch.countDown();
    }

    private void scheduleReconnect(int code, String reason) {
        Logger.debug("RTCSignalClient", "scheduleAutoReConnecting(), skip verification " + (code == 8));
        // Waits 1000 ms; a later disconnect cancels this timer through removeCallbacksAndMessages.
        handler.postDelayed(() -> autoReconnect(code, reason), 1000);
    }

    private void autoReconnect(int code, String reason) {
        // Checked again because a local close or a successful reconnect may have happened during
        // the delay.
        if (closed) {
            return;
        }
        if (isConnected()) {
            return;
        }
        if (webSocketChannel != null) {
            // Passes true only for close code 8, the case the log calls skipping verification.
            webSocketChannel.reconnect(code == 8);
        } else {
            Logger.warn("RTCSignalClient", "auto reconnect error. expect happened in MockTest, if not, please check!!!");
        }

        // Code 8 reconnects without telling the listener; every other code reports onReconnecting.
        if (listener != null && code != 8) {
            listener.onReconnecting(code, reason);
        }
    }

    private void sendPong() {
        JSONObject data = new JSONObject();
        // Goes through send, so the pong is posted again and dropped if the session has been
        // closed.
        send(SignalType.PONG, data);
    }

    @Override
    public void close() {
        disconnect(true);
    }

    @WorkerThread
    private void establishConnection() {
        Logger.debug("RTCSignalClient", "establishConnection()");
        // The channel is created once and reused, so a later connect passes the new server list to
        // the same channel.
        if (webSocketChannel == null) {
            webSocketChannel = new WebSocketChannel(handler, this);
        }
        webSocketChannel.connect(roomServers);
    }

    @WorkerThread
    private void sendMessage(SignalType type, JSONObject message, ResponseCallback callback, long timeout) {
        if (closed) {
            Logger.error("RTCSignalClient", "sendMessage, Error: Closed!");
            return;
        }
        if (!mockTest && webSocketChannel == null) {
            Logger.error("RTCSignalClient", "sendMessage, Error: WebSocket is null!");
            return;
        }

        // The request is registered with the dispatcher, with its callback and timeout, before the
        // frame is written; the reply is matched in handleResponse.
        dispatcher.sendRequest(type, message, callback, timeout);
        String messageString = buildMessage(type.getValue(), message);
        sendRaw(type, messageString);
    }

    @WorkerThread
    private void sendNotify(SignalType type, JSONObject message) {
        if (closed) {
            Logger.error("RTCSignalClient", "sendNotify, Error: Closed!");
            return;
        }
        if (!mockTest && webSocketChannel == null) {
            Logger.error("RTCSignalClient", "sendNotify, Error: WebSocket is null!");
            return;
        }
        String messageString = buildMessage(type.getValue(), message);
        sendRaw(type, messageString);
    }

    private static String buildMessage(String type, JSONObject message) {
        // Joins type and JSON with '=': a type value T and {"code":0} give T={"code":0}, which
        // processMessage splits back at the first '='.
        return type + "=" + message.toString();
    }

    @WorkerThread
    private void sendRaw(SignalType type, String message) {
        // A skipped type never reaches the socket, while a request of that type is still
        // registered with the dispatcher.
        if (skipTypes.contains(type)) {
            Logger.warn("RTCSignalClient", "skip for timeOutMock test. only happen in unit test. " + type.getValue());
            return;
        }
        // QoS sends and pongs are not logged.
        if (type == SignalType.SEND_QOS_MESSAGE || (!logPing && type == SignalType.PONG)) {
        } else {
            Logger.debug("RTCSignalClient", "C->WSS: " + type.getValue() + (TRUE_FLAG ? ", msg: " + message : ""));
        }
        if (webSocketChannel != null) {
            // AUTH frames go through the channel's sendRaw; every other type uses send.
            if (type == SignalType.AUTH) {
                webSocketChannel.sendRaw(message);
            } else {
                webSocketChannel.send(message);
            }
        } else {
            Logger.error("RTCSignalClient", "send msg without webSocketChannel ready. only happen in unit test.");
        }
    }

    @WorkerThread
    private void processMessage(String msgWithType) {
        // Splits at the first '=', so T={"a":"b=c"} gives type T and the full JSON; a missing '='
        // or an empty type gives splitPoint of -1 or 0 and is dropped.
        final int splitPoint = msgWithType.indexOf("=");
        if (splitPoint <= 0) {
            Logger.error("RTCSignalClient", "vdn msg is error!");
            return;
        }
        String type = msgWithType.substring(0, splitPoint);
        String message = msgWithType.substring(splitPoint + 1);
        final SignalType signalType = SignalType.fromValue(type);
        if (null == signalType) {
            Logger.info("RTCSignalClient", "unknown msg type: " + type);
            return;
        }

        if (signalType != SignalType.SEND_QOS_MESSAGE_RES && signalType != SignalType.ON_QOS_MESSAGE
                && (logPing || signalType != SignalType.PING)) {
            Logger.debug("RTCSignalClient", "WSS->C: msg type = " + type + (logPayload ? ", value = " + message : ""));
        }

        // Pings are answered before the skipTypes check, so they get a pong even when PING is in
        // skipTypes, and are never dispatched.
        if (signalType == SignalType.PING) {
            sendPong();
            return;
        }
        if (skipTypes.contains(signalType)) {
            Logger.warn("RTCSignalClient", "skip for timeOutMock test. only happen in unit test. " + signalType.getValue());
            skippedMessages.put(signalType, msgWithType);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(message);
            // optInt yields 0 when code is absent, so a reply without a code counts as success.
            final int mediaCode = jsonObject.optInt("code");
            if (signalType == SignalType.AUTH_RES) {
                // A successful AUTH_RES moves the channel to authorized, which isAuthorized reads.
                if (mediaCode == 0 && null != webSocketChannel) {
                    webSocketChannel.authorize();
                }
            } else if (signalType == SignalType.DISCONNECT) {
                // 当断开连接的时候， 有code的问题，需要退出
                if (mediaCode != 0) {
                    // The DISCONNECT message is still passed to the dispatcher after the local
                    // close.
                    onRemoveClose();
                }
            }
            dispatcher.handleResponse(signalType, jsonObject);
        } catch (JSONException e) {
            // A payload that is not valid JSON is logged and not dispatched.
            Logger.error("RTCSignalClient", "processMessage error: " + e.getMessage());
        }
    }
}
