/*
 * Runs cross-room media relay for a broadcaster. Start and stop calls check the caller and turn
 * the configuration into destinations. They then fetch a server relay token for each destination
 * over HTTP on the given Handler's thread, send a start or stop request through the signal client,
 * and report per-room states to the callback. Queries skip the token step and send a query request
 * directly. Relay state changes pushed by the server arrive through onNotify and go to the
 * listener. The token loop and the request payload share one destinations map, so tokens must be
 * set before the payload is built.
 */
package com.qiniu.droid.rtc.engine.relay;

import android.content.Context;
import android.os.Handler;

import com.qiniu.droid.rtc.util.HttpRequest;
import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.QNClientMode;
import com.qiniu.droid.rtc.QNClientRole;
import com.qiniu.droid.rtc.QNConnectionState;
import com.qiniu.droid.rtc.QNMediaRelayConfiguration;
import com.qiniu.droid.rtc.QNMediaRelayResultCallback;
import com.qiniu.droid.rtc.QNMediaRelayState;
import com.qiniu.droid.rtc.engine.ClientConfig;
import com.qiniu.droid.rtc.signal.NotifyListener;
import com.qiniu.droid.rtc.signal.ResponseCallback;
import com.qiniu.droid.rtc.signal.SignalClient;
import com.qiniu.droid.rtc.signal.SignalType;
import com.qiniu.droid.rtc.signal.message.relay.MediaRelayRoomState;
import com.qiniu.droid.rtc.signal.message.relay.MediaRelayStateNotify;
import com.qiniu.droid.rtc.signal.message.relay.QueryMediaRelayRequest;
import com.qiniu.droid.rtc.signal.message.relay.QueryMediaRelayResponse;
import com.qiniu.droid.rtc.signal.message.relay.StartMediaRelayRequest;
import com.qiniu.droid.rtc.signal.message.relay.StartMediaRelayResponse;
import com.qiniu.droid.rtc.signal.message.relay.StopMediaRelayRequest;
import com.qiniu.droid.rtc.signal.message.relay.StopMediaRelayResponse;
import com.qiniu.droid.rtc.core.RtcResult;
import com.qiniu.droid.rtc.core.ServerConfig;
import com.qiniu.droid.rtc.stats.EventTracker;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaRelayController implements NotifyListener {
    /**
     * Held weakly so this controller does not keep the Context alive; applyMediaRelay reports
     * error 21005 once it has been cleared.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Signal client used both to send relay requests and as the source of relay state
     * notifications.
     */
    private final SignalClient parser;
    private final MediaRelayStateListener listener;

    public MediaRelayController(Context context, SignalClient parser, MediaRelayStateListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.parser = parser;
        this.listener = listener;

        // Subscribes only to relay state pushes; onNotify also ignores any other type it receives.
        HashSet<SignalType> signalTypes = new HashSet<>();
        signalTypes.add(SignalType.ON_MEDIA_RELAY_STATE);
        parser.addNotifyListener(signalTypes, this);
    }

    /**
     * The lock covers only the checks and posting the work; the token fetches and the start
     * request run later on the handler's thread, so two calls can overlap there.
     */
    public synchronized void startMediaRelay(final QNMediaRelayConfiguration configuration,
                                             final ClientConfig clientInfo,
                                             QNConnectionState connectionState,
                                             final Handler handler,
                                             final QNMediaRelayResultCallback callback) {
        applyMediaRelay(true, configuration, clientInfo, connectionState, handler, callback);
    }

    public synchronized void stopMediaRelay(final QNMediaRelayConfiguration configuration,
                                            final ClientConfig clientInfo,
                                            QNConnectionState connectionState,
                                            final Handler handler,
                                            final QNMediaRelayResultCallback callback) {
        applyMediaRelay(false, configuration, clientInfo, connectionState, handler, callback);
    }

    /**
     * Checks room state, then client mode, then role, reporting only the first failure's code
     * (21002, 24001 or 24002) and sending nothing; unlike start and stop it needs no configuration
     * and no relay token.
     */
    public synchronized void queryMediaRelay(ClientConfig clientInfo,
                                             QNConnectionState connectionState,
                                             final QNMediaRelayResultCallback callback) {
        if (connectionState != QNConnectionState.CONNECTED && connectionState != QNConnectionState.RECONNECTED) {
            callback.onError(21002, "MediaRelay called with error room state: " + connectionState);
            Logger.e("RTCMediaRelay", "MediaRelay called with error room state: " + connectionState);
            return;
        }

        if (clientInfo.mode == QNClientMode.RTC) {
            callback.onError(24001, "MediaRelay called with error client mode: " + clientInfo.mode);
            Logger.e("RTCMediaRelay", "MediaRelay called with error client mode: " + clientInfo.mode);
            return;
        }

        if (clientInfo.role != QNClientRole.BROADCASTER) {
            callback.onError(24002, "MediaRelay called with error client role: " + clientInfo.role);
            Logger.e("RTCMediaRelay", "MediaRelay called with error client role: " + clientInfo.role);
            return;
        }

        // Tracked only after all checks pass, so rejected queries record no query event.
        EventTracker.getInstance().trackQueryMediaRelay();

        QueryMediaRelayRequest request = new QueryMediaRelayRequest();
        parser.sendRequest(QueryMediaRelayRequest.TYPE, request.toJson(), new ResponseCallback() {
            @Override
            public void onResponse(@NonNull SignalType request, @NonNull RtcResult response, JSONObject body) {
                if (response.isSuccess()) {
                    QueryMediaRelayResponse queryResponse = new QueryMediaRelayResponse(body);
                    if (callback != null) {
                        Map<String, QNMediaRelayState> result = new HashMap<>();
                        // Copies each entry's key with only its state, dropping the rest of
                        // MediaRelayRoomState; an empty states map gives an empty result.
                        for (Map.Entry<String, MediaRelayRoomState> entry : queryResponse.states.entrySet()) {
                            result.put(entry.getKey(), entry.getValue().state);
                        }
                        callback.onResult(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(response.getCode(), response.getMessage());
                    }
                }
            }

            // A transport failure reaches the callback the same way as an error code returned by
            // the server.
            @Override
            public void onFailure(@NonNull SignalType request, @NonNull RtcResult response, JSONObject body) {
                if (callback != null) {
                    callback.onError(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * Shared body of start and stop: the start flag selects which event is tracked, which request
     * type is sent and which response class parses the reply.
     */
    private void applyMediaRelay(final boolean start,
                                 final QNMediaRelayConfiguration configuration,
                                 final ClientConfig clientInfo,
                                 QNConnectionState connectionState,
                                 final Handler handler,
                                 final QNMediaRelayResultCallback callback) {
        if (connectionState != QNConnectionState.CONNECTED && connectionState != QNConnectionState.RECONNECTED) {
            callback.onError(21002, "MediaRelay called with error room state: " + connectionState);
            Logger.e("RTCMediaRelay", "MediaRelay called with error room state: " + connectionState);
            return;
        }

        if (clientInfo.mode == QNClientMode.RTC) {
            callback.onError(24001, "MediaRelay called with error client mode: " + clientInfo.mode);
            Logger.e("RTCMediaRelay", "MediaRelay called with error client mode: " + clientInfo.mode);
            return;
        }

        if (clientInfo.role != QNClientRole.BROADCASTER) {
            callback.onError(24002, "MediaRelay called with error client role: " + clientInfo.role);
            Logger.e("RTCMediaRelay", "MediaRelay called with error client role: " + clientInfo.role);
            return;
        }

        // Null when the list is empty or any single destination is invalid, so one bad token
        // rejects the whole call.
        final Map<String, MediaRelayDestination> destinations =
                MediaRelayDestination.DestinationParser.parseDestinations(configuration);

        // Tracked before the null check, so an invalid configuration is still recorded, with null
        // destinations.
        if (start) {
            EventTracker.getInstance()
                    .trackStartMediaRelay(configuration, destinations);
        } else {
            EventTracker.getInstance()
                    .trackStopMediaRelay(configuration, destinations);
        }

        // Code 24000 covers every parse failure, including an empty destination list or a room
        // name that does not match its token.
        if (destinations == null) {
            callback.onError(24000, "MediaRelay called with invalid token");
            return;
        }

        final Context context = contextRef.get();
        if (context == null) {
            callback.onError(21005, "MediaRelay called with internal error");
            return;
        }

        // Posted because requestRelayToken makes a blocking HTTP call per destination; the caller
        // returns before any network work happens, and results arrive only through the callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Tokens are fetched one destination at a time; with three destinations the
                // request below waits for all three HTTP calls in turn.
                for (MediaRelayDestination destination : destinations.values()) {
                    long beginRequestTime = System.currentTimeMillis();

                    RtcResult response = requestRelayToken(context, destination);

                    EventTracker.getInstance()
                            .trackRelayToken(beginRequestTime, response, destination.appRelayToken, destination.serverRelayToken);

                    // A failed token fetch is only logged: the loop goes on and the request below
                    // is still sent, with that destination's serverRelayToken left as it was.
                    if (!response.isSuccess()) {
                        Logger.e("RTCMediaRelay", "startMediaRelay: " + response.getMessage());
                    }
                }

                ResponseCallback responseCallback = new ResponseCallback() {
                    @Override
                    public void onResponse(@NonNull SignalType request, @NonNull RtcResult response, JSONObject body) {
                        if (response.isSuccess()) {
                            Map<String, MediaRelayRoomState> map = start
                                    ? new StartMediaRelayResponse(body).states
                                    : new StopMediaRelayResponse(body).states;
                            if (callback != null) {
                                Map<String, QNMediaRelayState> result = new HashMap<>();
                                for (Map.Entry<String, MediaRelayRoomState> entry : map.entrySet()) {
                                    result.put(entry.getKey(), entry.getValue().state);
                                }
                                callback.onResult(result);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(response.getCode(), response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull SignalType request, @NonNull RtcResult response, JSONObject body) {
                        if (callback != null) {
                            callback.onError(response.getCode(), response.getMessage());
                        }
                    }
                };

                // Built only after the loop, so any serverRelayToken set by requestRelayToken is
                // already on the destination objects the payload is made from.
                if (start) {
                    StartMediaRelayRequest payload = new StartMediaRelayRequest(destinations);
                    parser.sendRequest(StartMediaRelayRequest.TYPE, payload.toJson(), responseCallback);
                } else {
                    StopMediaRelayRequest payload = new StopMediaRelayRequest(destinations);
                    parser.sendRequest(StopMediaRelayRequest.TYPE, payload.toJson(), responseCallback);
                }
            }
        });
    }

    /**
     * Drops notifications without a room state, logging at debug level; otherwise passes the room
     * name and new state to the listener, if one was given.
     */
    @Override
    public void onNotify(@NonNull SignalType type, JSONObject body) {
        if (type == SignalType.ON_MEDIA_RELAY_STATE) {
            MediaRelayRoomState roomState = new MediaRelayStateNotify(body).roomState;

            if (roomState == null) {
                Logger.d("RTCMediaRelay", "MediaRelay notify has no roomName");
                return;
            }

            if (listener != null) {
                listener.onMediaRelayStateChanged(roomState.roomName, roomState.state);
            }
        }
    }

    /**
     * Fetches the server relay token for one destination and stores it on that destination,
     * returning code 0 on success or 24000 with the HTTP or JSON error message.
     */
    private RtcResult requestRelayToken(Context context, MediaRelayDestination destination) {
        String APP_RELAY_TOKEN_REQUEST_URL_FORMAT = "%s/v3/apps/%s/rooms/%s/relay/token?user=%s&token=%s";
        String API_SERVER = ServerConfig.getServerUrl(context);
        // Fills the format in order: server URL, app id, room name, user id, then the full app
        // relay token as the token query parameter.
        String url = String.format(APP_RELAY_TOKEN_REQUEST_URL_FORMAT,
                API_SERVER,
                destination.appId,
                destination.roomName,
                destination.userId,
                destination.appRelayToken);

        HttpRequest httpRequest = new HttpRequest("GET", url, null);

        // Blocking call; a null body means the request failed, and the HttpRequest's own error
        // message is passed on.
        String httpResponse = httpRequest.execute(false);
        if (httpResponse == null) {
            return new RtcResult(24000, httpRequest.getErrorMessage());
        }

        try {
            JSONObject jsonObject = new JSONObject(httpResponse);
            // A reply without relayToken is not an error: optString supplies a default and code 0
            // is still returned.
            destination.serverRelayToken = jsonObject.optString("relayToken");
            return new RtcResult(0, null);
        } catch (JSONException e) {
            return new RtcResult(24000, "getRelayAccessToken error: "
                    + e.getMessage());
        }
    }
}
