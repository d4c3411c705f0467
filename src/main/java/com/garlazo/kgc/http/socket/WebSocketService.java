/*
 * Keeps one WebSocket connection for the signed-in user: onStartCommand replaces any old client
 * and starts it on a worker thread, and unbinding or destroying the service closes it. Plain-text
 * messages are rebroadcast inside the app's package, while JSON messages of type 1, 2 or 3 are
 * posted to EventBus. A heartbeat on the main-thread Handler checks every 10 s and reconnects a
 * closed client on a worker thread; onClose and onError pull that check forward to 100 ms.
 */
package com.garlazo.kgc.http.socket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.garlazo.kgc.bean.BaseEventMap;
import com.garlazo.kgc.bean.WebCommonData;
import com.garlazo.kgc.bean.WebSocketData;

import app.json.JsonHelper;
import com.garlazo.kgc.http.socket.JWebSocketClient;
import com.garlazo.kgc.manager.UserManager;
import lib.app.core.config.AppConfig;
import app.util.CommonUtil;
import app.util.JudgeUtil;

import java.net.URI;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.handshake.ServerHandshake;

import timber.log.Timber;

/**
 * 提问服务
 * 连接Socket的后台服务
 *
 */
public class WebSocketService extends Service {

    private final LocalBinder binder = new LocalBinder();
    /**
     * Shared by the main thread, the worker threads that connect and the client's own callbacks:
     * closeClient sets it to null, onClose compares itself against it, and the worker threads read
     * it only when they start running.
     */
    public JWebSocketClient webSocketClient;
    //重连所需变量
    private String userId = "";
    private static final long RECONNECT_DELAY_MS = 100; // 连接中断可以100ms重连
    private static final long HEARTBEAT_INTERVAL_MS = 10000; // 10秒心跳检测一次
    /**
     * Bound to the main Looper, so heartbeatTask always runs on the main thread, even when posted
     * from the socket's callback thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()); // 持有主线程的 Handler
    public class LocalBinder extends Binder {
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Timber.i("WebSocketService onBind");
        CommonUtil.INSTANCE.logDebug("web_socket_tag" , "WebSocketService onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts the service, keeps the userId from the
        // previous start.
        this.userId = intent != null ? intent.getStringExtra("id") : userId;
        // Nobody signed in (an expired token signed the user out first): no socket to open.
        if (UserManager.getUser() == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Closing first means a repeated start replaces the old client instead of leaving two
        // sockets and two heartbeats running.
        closeClient();
        createWebSocketClient(); //初始化Socket连接
        mainHandler.postDelayed(heartbeatTask, HEARTBEAT_INTERVAL_MS); // 开启心跳任务
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Timber.e("Service onUnbind");
        closeClient();
        webSocketClient = null;
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacks(heartbeatTask);
        return super.onUnbind(intent);
    }

    /**
     * 关闭客户端连接
     */
    public void closeClient(){
        mainHandler.removeCallbacks(heartbeatTask); // 取消心跳检测
        try {
            // close() in the websocket library does not wait, so onClose may arrive after this
            // method returns; by then the field is null or holds a newer client, and the identity
            // check in onClose keeps the old client from rescheduling the heartbeat.
            if (null != webSocketClient) {
                webSocketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            webSocketClient = null;
        }
    }

    @Override
    public void onDestroy() {
        closeClient();
        webSocketClient = null;
        mainHandler.removeCallbacksAndMessages(null); // 清空所有 MessageQueue 的 Message
        mainHandler.removeCallbacks(heartbeatTask); // 取消心跳检测
        super.onDestroy();
    }

    /**
     * Each run reschedules itself 10 s later whether or not a client exists, so the loop only
     * stops when a removeCallbacks call cancels the pending post.
     */
    private final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // 检查连接状态
            if (webSocketClient != null) {
                // isClosed is true only once the connection has fully closed, not while connecting
                // or before the first connect, so a slow connect does not trigger a reconnect.
                if (webSocketClient.isClosed()) {
                    // 连接已关闭，触发重连
                    reconnectInBackground();
                } else {
                    webSocketClient.isOpen();
                }
            }

            // 延迟重复执行心跳任务
            mainHandler.postDelayed(this, HEARTBEAT_INTERVAL_MS);
        }
    };

    /**
     * 后台开启重连
     *
     */
    private void reconnectInBackground() {
        // Called from heartbeatTask, this removal does not end the loop, because that run posts
        // itself again right afterwards; it only drops a pending duplicate.
        mainHandler.removeCallbacks(heartbeatTask); // 取消心跳检测
        // 在子线程中阻塞重连
        new Thread() {
            @Override
            public void run() {
                try {
                    // reconnectBlocking resets this same client object and blocks until the
                    // handshake succeeds or fails, which is why it runs on a new thread.
                    webSocketClient.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 后台建立连接
     *
     */
    private void connectInBackground() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // connectBlocking blocks until the handshake ends, and Android does not allow
                    // network work on the main thread, so it runs on a new thread.
                    webSocketClient.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 创建客户端连接
     */
    private void createWebSocketClient() {
        // No separator is added before myAiWebsocket, so the configured base is expected to end
        // with a slash; with userId u1 and account id a9 the URL is that base followed by
        // myAiWebsocket/u1/a9, and an empty userId yields myAiWebsocket//a9.
        String socketUrl = AppConfig.getSocketUrl() + "myAiWebsocket/" + userId + "/" + UserManager.getInstance().getUser().getAccountId();

        URI uri = URI.create(socketUrl);
        webSocketClient = new JWebSocketClient(uri) {

            @Override
            public void onOpen(ServerHandshake handshake) {
                CommonUtil.INSTANCE.logDebug("web_socket_tag" ,"WebSocket 连接成功 url = " + socketUrl);
            }
            @Override
            public void onMessage(String message) {
                //Socket消息回调
                CommonUtil.INSTANCE.logDebug("web_socket_tag" ,"WebSocketService收到的消息：" + message);
                // A discussion room's channel sends plain text (a new content's id, or "heart"): it
                // goes as it is to the open room's DiscussReceiver.
                if (JudgeUtil.INSTANCE.isNotEmpty(message) && !message.startsWith("{")) {
                    // setPackage limits the broadcast to this app's own receivers; an empty
                    // message matches neither branch and is dropped.
                    sendBroadcast(new Intent("com.garlazo.kgc.http.socket").putExtra("message", message).setPackage(getPackageName()));
                } else if (JudgeUtil.INSTANCE.isNotEmpty(message)) {
                    // Only non-empty text starting with { reaches here; a message of type 2, for
                    // example, posts CommonTypeData with type 2, its content and conversation id,
                    // two empty strings and its extraType, while other types or a missing data
                    // object post nothing.
                    WebSocketData data = JsonHelper.JsonParser.fromJson(message, WebSocketData.class);
                    WebCommonData commonData = data.getData();
                    int msgType = data.getType();
                    switch (msgType) {
                        // Only type 1 forwards extra and extraValue. Types 2 and 3 send empty strings
                        // there; all three forward extraType, which the screens read as status or code.
                        case 1:
                            if (commonData != null)
                                EventBus.getDefault().post(new BaseEventMap.CommonTypeData(1, commonData.getContent(), commonData.getConversationId(), commonData.getExtra(), commonData.getExtraValue(), commonData.getExtraType()));
                            break;
                        case 2:
                            if (commonData != null)
                                EventBus.getDefault().post(new BaseEventMap.CommonTypeData(2, commonData.getContent(), commonData.getConversationId(), "", "", commonData.getExtraType()));
                            break;
                        case 3:
                            if (commonData != null)
                                EventBus.getDefault().post(new BaseEventMap.CommonTypeData(3, commonData.getContent(), commonData.getConversationId(), "", "", commonData.getExtraType()));
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                CommonUtil.INSTANCE.logDebug("web_socket_tag" ,"onClose() 连接断开_reason：" + reason);
                mainHandler.removeCallbacks(heartbeatTask); // 取消心跳检测
                // For the current client, rescheduling the heartbeat after 100 ms means it soon sees
                // isClosed() and starts a reconnect.
                if (WebSocketService.this.webSocketClient == this) {
                    mainHandler.postDelayed(heartbeatTask, RECONNECT_DELAY_MS); // 调用心跳方法
                }
                // Posted on every close, including one started by closeClient, so screens get this
                // notice on a deliberate shutdown too.
                EventBus.getDefault().post(new BaseEventMap.CommonData(3, "请重新提问"));
            }

            @Override
            public void onError(Exception e) {
                CommonUtil.INSTANCE.logDebug("web_socket_tag", "onError() 连接出错：" + e.getMessage());
                mainHandler.removeCallbacks(heartbeatTask); // 取消心跳检测
                // Rescheduled whatever client raised the error; when it runs, the heartbeat checks
                // only the client currently in the field.
                mainHandler.postDelayed(heartbeatTask, RECONNECT_DELAY_MS); // 调用心跳方法
            }
        };
        // Runs after the field is assigned, since the new thread reads webSocketClient when it
        // starts instead of taking this client as an argument.
        connectInBackground();
    }
}
