package com.garlazo.kgc.http.socket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

import timber.log.Timber;

/**
 * The app's WebSocket client over Java-WebSocket: logs the connection's events; the screens and
 * WebSocketService subclass it to handle them.
 */
public class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        Timber.i("WebSocket open: %s", getURI());
    }

    @Override
    public void onMessage(String message) {
        Timber.i("WebSocket message: %s", message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Timber.i("WebSocket closed: %d %s (remote %s)", code, reason, remote);
    }

    @Override
    public void onError(Exception ex) {
        Timber.e(ex, "WebSocket error");
    }
}
