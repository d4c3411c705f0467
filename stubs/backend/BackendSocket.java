// Stand-in for the app's realtime socket server (which can't be had): Java-WebSocket's server on a
// free loopback port, next to BackendServer, delivering what the engine's routes push.
package backend;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Keeps each open connection under the segments of its path: the app opens
 * ws://HOST:PORT/myAiWebsocket/CHANNEL/ACCOUNT (CHANNEL 99999999 from the main screen, a
 * discussion's id from its room; ACCOUNT the signed-in user's accountId), so a push "to" the
 * account or to the channel reaches it. The app sends nothing over it; messages pushed while no
 * connection is open are dropped, as a socket server does.
 */
final class BackendSocket extends WebSocketServer implements BackendEngine.Pusher {

    private final Map<String, Set<WebSocket>> connections = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    BackendSocket(InetAddress loopback) {
        super(new InetSocketAddress(loopback, 0));
        setReuseAddr(true);
    }

    /** Starts listening and returns the base URL ("ws://127.0.0.1:PORT/") for AppConfig.setSocketUrl. */
    String startAndWait() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS) || getPort() <= 0) {
            throw new IllegalStateException("Socket stand-in did not start");
        }
        return "ws://127.0.0.1:" + getPort() + "/";
    }

    @Override
    public void push(String to, String message) {
        for (WebSocket connection : connections.getOrDefault(to, Set.of())) {
            if (connection.isOpen()) {
                connection.send(message);
            }
        }
    }

    @Override
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
        List<String> keys = new ArrayList<>();
        for (String segment : handshake.getResourceDescriptor().split("[/?]")) {
            if (!segment.isEmpty() && !keys.contains(segment)) {
                keys.add(segment);
                connections.computeIfAbsent(segment, k -> ConcurrentHashMap.newKeySet()).add(connection);
            }
        }
        connection.setAttachment(keys);
    }

    @Override
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
        List<String> keys = connection.getAttachment();
        if (keys != null) {
            for (String key : keys) {
                connections.getOrDefault(key, Set.of()).remove(connection);
            }
        }
    }

    @Override
    public void onMessage(WebSocket connection, String message) {
        // the app only listens
    }

    @Override
    public void onError(WebSocket connection, Exception ex) {
        if (connection == null) {
            started.countDown();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
