/*
 * Keeps one WebSocket link to a signalling server by starting a socket for every address at once
 * and keeping whichever opens first as the active connection, dropping later openers. Public
 * methods must run on the handler's looper thread, and socket callbacks re-post their effects to
 * that handler. The state moves from NEW to CONNECTED on open, to AUTHORIZED once authorize()
 * runs, and to CLOSED or ERROR on close or failure. Messages sent before authorization are queued
 * and flushed by authorize(). The lock and the closeNotified flag let a closing caller wait for
 * the active socket's close callback.
 */
package com.qiniu.droid.rtc.room;

import android.os.Handler;

import c.a.a.a.d$h;
import c.a.a.a.d_2;
import c.a.a.a.f_2;

import com.qiniu.droid.rtc.log.Logger;
import com.qiniu.droid.rtc.signal.ServerAddressSelector;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WebSocketChannel {

    /**
     * Only AUTHORIZED sends directly; CONNECTED means the socket is open but outgoing messages are
     * still queued.
     */
    public enum ChannelState {
        NEW, CONNECTED, AUTHORIZED, CLOSED, ERROR
    }

    /**
     * One candidate address with its own socket and listener; connecting is true from the start of
     * an attempt until that socket's open or close callback.
     */
    public static class Connection {
        public ServerAddressSelector address;
        public f_2 listener;
        public c.a.a.a.e.a socket;
        public boolean connecting;
    }

    /**
     * Guards closeNotified, and is the monitor that disconnectWithWait waits on and notifyClosed
     * wakes.
     */
    private final Object lock = new Object();
    private final Handler handler;
    private final List<Connection> connections;
    /**
     * Set by the first connection to open; null until then, and reset by connect().
     */
    private Connection activeConnection;
    /**
     * Messages passed to send2 in NEW or CONNECTED, held in order until authorize().
     */
    private final LinkedList<String> pendingMessages;
    private ChannelState state;
    private ChannelListener listener;
    /**
     * True once the active socket's close has been reported; notifyClosed acts only once per
     * connect or reconnect.
     */
    private boolean closeNotified;

    public WebSocketChannel(Handler handler, ChannelListener listener) {
        this.handler = handler;
        this.listener = listener;
        connections = new ArrayList<>();
        pendingMessages = new LinkedList<>();
        state = ChannelState.NEW;
    }

    /**
     * Starts every listed connection with the next address its selector yields. A start failure is
     * logged and counted, and onError is posted only when the count equals the list size. For
     * example, with three addresses and two failures, the third stays in the race; three failures
     * post one combined message. With an empty list, 0 equals 0, so an error is posted as well.
     */
    private void connectAll(String reason) {
        Logger.info("WebSocketChannel", "Start connecting WebSocket for [" + reason + "]");
        // Collect the errors; report only when every connection attempt failed
        StringBuilder errResults = new StringBuilder();
        int connectErrCount = 0;
        for (Connection connection : connections) {
            connection.connecting = true;
            try {
                connection.socket.a(connection.address.getHost(), connection.address.nextAddress(), connection.listener, false, connection.address.getDnsResolveTime());
            } catch (d$h e) {
                Logger.error("WebSocketChannel", "WebSocket connection error: " + e.getMessage());
                errResults.append(" { connect " + connection.address + " error: " + e.getMessage() + "}");
                connectErrCount += 1;
            }
        }
        if (connectErrCount == connections.size()) {
            handleConnectError(errResults.toString());
        }
    }

    /**
     * Allowed only from NEW or CLOSED. Rebuilds the connection list in address order, resolving
     * each domain before any attempt starts.
     */
    public void connect(List<ServerAddressSelector> addressList) {
        checkThread();
        if (state != ChannelState.NEW && state != ChannelState.CLOSED) {
            Logger.error("WebSocketChannel", "WebSocket is already connected, state " + state);
            return;
        }

        connections.clear();
        activeConnection = null;
        // Cleared under the lock because notifyClosed reads and sets it from the socket thread.
        synchronized (lock) {
            closeNotified = false;
        }
        for (int i = 0; i < addressList.size(); i++) {
            Connection connection = new Connection();
            connection.address = addressList.get(i);
            connection.address.resolveDomain();
            connection.listener = new ConnectionListener(connection);
            connection.socket = new d_2();
            connections.add(connection);
        }
        connectAll("connect");
    }

    /**
     * Queued in NEW or CONNECTED, logged and dropped in ERROR or CLOSED, and sent at once only in
     * AUTHORIZED.
     */
    public void send2(String msg) {
        checkThread();
        switch (state) {
            case NEW:
            case CONNECTED:
                // Store outgoing messages and send them after authorization.
                pendingMessages.add(msg);
                return;
            case ERROR:
            case CLOSED:
                Logger.error("WebSocketChannel", "WebSocket send() in error or closed. state : " + state);
                return;
            case AUTHORIZED:
                break;
        }
        sendRaw(msg);
    }

    /**
     * Only CONNECTED, AUTHORIZED and ERROR move to CLOSED. The loop over the remaining list
     * sockets runs in every state and also covers attempts that never became active.
     */
    public void disconnect() {
        checkThread();
        Logger.debug("WebSocketChannel", "Disconnect WebSocket. State: " + state);
        if (state == ChannelState.CONNECTED || state == ChannelState.AUTHORIZED || state == ChannelState.ERROR) {
            if (activeConnection != null) {
                activeConnection.socket.d();
            }
            state = ChannelState.CLOSED;
        }
        for (Connection connection : connections) {
            connection.socket.d();
        }

        Logger.debug("WebSocketChannel", "Disconnect WebSocket done.");
    }

    /**
     * From AUTHORIZED, the given message goes out first and the state drops to CONNECTED, so the
     * next check goes on to close the active socket.
     */
    public void disconnectWithWait(String msg, boolean disconnect) {
        checkThread();
        Logger.debug("WebSocketChannel", "Disconnect WebSocket. State: " + state);

        if (state == ChannelState.AUTHORIZED) {
            send2(msg);
            state = ChannelState.CONNECTED;
        }

        // Close WebSocket in CONNECTED or ERROR states only.
        if (state == ChannelState.CONNECTED || state == ChannelState.ERROR) {
            if (activeConnection != null) {
                activeConnection.socket.d();
            }
            state = ChannelState.CLOSED;

            // When disconnect is true, the caller blocks until notifyClosed sets the flag. The
            // break after wait allows at most one 500 ms wait even if no notify arrives, while an
            // interrupt is logged and the loop waits again.
            if (disconnect) {
                // Wait for the websocket close event.
                synchronized (lock) {
                    while (!closeNotified) {
                        try {
                            lock.wait(500);
                            break;
                        } catch (InterruptedException e) {
                            Logger.error("WebSocketChannel", "Wait error: " + e.toString());
                        }
                    }
                }
            }
        }
        for (Connection connection : connections) {
            connection.socket.d();
        }
        Logger.debug("WebSocketChannel", "Disconnecting WebSocket done.");
    }

    /**
     * Throws IllegalStateException unless called on the handler looper's thread; state and the
     * lists are unsynchronized, so this confinement keeps them consistent.
     */
    private void checkThread() {
        if (Thread.currentThread() != handler.getLooper().getThread()) {
            throw new IllegalStateException("WebSocket method is not called on valid thread");
        }
    }

    /**
     * Passes msg to the active connection's socket with no state check, so an active connection
     * must already exist.
     */
    public void sendRaw(String msg) {
        activeConnection.socket.a(msg);
    }

    /**
     * Runs on the socket thread; posting moves dispatchMessage onto the owning thread, where it
     * reads state.
     */
    public void receiveMessage(final String messages) {
        handler.post(() -> dispatchMessage(messages));
    }

    /**
     * Only the first call after connect or reconnect goes through, and repeats are logged and
     * ignored. The notify releases a caller blocked in disconnectWithWait.
     */
    public void notifyClosed(final int code, final String reason) {
        synchronized (lock) {
            if (closeNotified) {
                Logger.info("WebSocketChannel", "WebSocket connection has closed, so discarded it");
                return;
            }
            closeNotified = true;
            lock.notify();
        }
        // This runs on the socket callback thread, so the state changes through the handler,
        // before the listener hears of the close.
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = ChannelState.CLOSED;
                getListener(WebSocketChannel.this).onClosed(code, reason);
            }
        });
    }

    /**
     * Sets AUTHORIZED, then sends the queued messages in the order send2 stored them and empties
     * the queue, so later send2 calls go out directly.
     */
    public void authorize() {
        state = ChannelState.AUTHORIZED;
        for (String msg : pendingMessages) {
            sendRaw(msg);
        }
        pendingMessages.clear();
    }

    public void notifyConnected() {
        handler.post(() -> onConnected());
    }

    /**
     * Same state guard as connect. If a connection already won, only its address is retried, with
     * timeout passed through; otherwise all listed connections race again. A failed single retry
     * posts onError directly.
     */
    public void reconnect(boolean timeout) {
        checkThread();
        if (state != ChannelState.NEW && state != ChannelState.CLOSED) {
            Logger.error("WebSocketChannel", "WebSocket is already connected, state " + state);
            return;
        }
        synchronized (lock) {
            closeNotified = false;
        }

        if (activeConnection != null) {
            Logger.info("WebSocketChannel", "Start reconnect WebSocket");
            try {
                activeConnection.socket.a(activeConnection.address.getHost(), activeConnection.address.nextAddress(), activeConnection.listener, timeout, activeConnection.address.getDnsResolveTime());
            } catch (d$h e) {
                handleConnectError("WebSocket connection error: " + e.getMessage());
            }
        } else {
            connectAll("reattempt");
        }
    }

    /**
     * onError runs later on the handler thread, after the current call has returned.
     */
    private void handleConnectError(String errMsg) {
        Logger.error("WebSocketChannel", errMsg);
        handler.post(() -> onError(errMsg));
    }

    private void onConnected() {
        state = ChannelState.CONNECTED;
        listener.onConnected();
    }

    /**
     * Only the first error is reported; further errors while in ERROR are swallowed.
     */
    private void onError(String errorMessage) {
        if (state != ChannelState.ERROR) {
            state = ChannelState.ERROR;
            listener.onError(errorMessage);
        }
    }

    /**
     * Messages that arrive in NEW, CLOSED or ERROR are dropped.
     */
    private void dispatchMessage(String message) {
        if (state == ChannelState.CONNECTED || state == ChannelState.AUTHORIZED) {
            listener.onMessage(message);
        }
    }

    /**
     * Socket callbacks for one connection; each decides whether its connection won the race by
     * comparing it with the active one.
     */
    public class ConnectionListener extends f_2 {
        public Connection connection;

        public ConnectionListener(Connection connection) {
            this.connection = connection;
        }

        /**
         * Compares by address rather than by Connection identity, and needs an active connection
         * to be set.
         */
        private boolean isCurrentConnection() {
            return getActiveConnection(WebSocketChannel.this).address.equals(connection.address);
        }

        /**
         * Releases a losing connection and takes it out of the race list.
         */
        private void removeConnection() {
            connection.socket.d();
            getConnections(WebSocketChannel.this).remove(connection);
        }

        /**
         * Open callback. The first connection to open, or the active address reopening after
         * reconnect, becomes active, leaves the list, records a success on its selector and posts
         * onConnected; any later opener is removed.
         */
        @Override
        public void a() {
            connection.connecting = false;
            if (getActiveConnection(WebSocketChannel.this) == null || isCurrentConnection()) {
                Logger.info("WebSocketChannel", "First WebSocket connection opened " + connection.address.toString());
                setActiveConnection(WebSocketChannel.this, connection);
                getConnections(WebSocketChannel.this).remove(connection);
                getActiveConnection(WebSocketChannel.this).address.recordResult(true);

                notifyConnected();
            } else {
                Logger.info("WebSocketChannel", "Other WebSocket connection opened " + connection.address.toString() + ", just close it");
                removeConnection();
            }
        }


        /**
         * Close callback. Once a winner exists, a closing loser is removed. Before any winner,
         * onClosed is posted only when no listed connection is still connecting; of three
         * attempts, the first two closes post nothing and the third posts once. When the active
         * connection closes, its selector records a failure and notifyClosed takes over.
         */
        @Override
        public void a(final int code, final String reason) {
            connection.connecting = false;
            Logger.info("WebSocketChannel", this.connection.address.getHost() + " connection closed. Code: " + code + ". Reason: " + reason);

            if (getActiveConnection(WebSocketChannel.this) == null || !isCurrentConnection()) {
                if (getActiveConnection(WebSocketChannel.this) != null) {
                    removeConnection();
                } else {
                    boolean stillInConnecting = false;
                    for (Connection conn : getConnections(WebSocketChannel.this)) {
                        if (conn.connecting) {
                            stillInConnecting = true;
                            break;
                        }
                    }
                    if (!stillInConnecting) {
                        Logger.info("WebSocketChannel", "Attempt all fail, notify to reconnect.");
                        getHandler(WebSocketChannel.this).post(new Runnable() {
                            @Override
                            public void run() {
                                getListener(WebSocketChannel.this).onClosed(code, reason);
                            }
                        });
                    }
                }
            } else {
                Logger.info("WebSocketChannel", "Used connection closed . State: " + getState(WebSocketChannel.this));
                getActiveConnection(WebSocketChannel.this).address.recordResult(false);
                notifyClosed(code, reason);
            }
        }

        /**
         * Message callback; only the active connection's messages are forwarded, while a message
         * from any other connection is logged and that connection removed.
         */
        @Override
        public void a(String msg) {
            if (getActiveConnection(WebSocketChannel.this) == null || !isCurrentConnection()) {
                Logger.warn("WebSocketChannel", "Should not happen, receive message from " + connection.address.toString() + ", say: " + msg);
                removeConnection();
            } else {
                receiveMessage(msg);
            }
        }

    }

    /**
     * Static accessors give the inner listener access to private fields; they perform no thread
     * check.
     */
    public static ChannelListener getListener(WebSocketChannel channel) {
        return channel.listener;
    }

    public static ChannelState getState(WebSocketChannel channel) {
        return channel.state;
    }

    public static List<Connection> getConnections(WebSocketChannel channel) {
        return channel.connections;
    }

    public static Connection getActiveConnection(WebSocketChannel channel) {
        return channel.activeConnection;
    }

    public static Connection setActiveConnection(WebSocketChannel channel, Connection connection) {
        channel.activeConnection = connection;
        return connection;
    }

    public static Handler getHandler(WebSocketChannel channel) {
        return channel.handler;
    }

    public ChannelState getState() {
        return state;
    }

}
