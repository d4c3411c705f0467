/*
 * Runs a live class screen that joins a QNRTC room to play the host's video and audio, shows a
 * V2TIM group chat with a danmaku overlay, and drives two microphone flows. In the first, the host
 * invites the user to co-host ("lianmai") through custom IM messages. In the second, the user
 * joins a mic-grab queue whose state is polled from the server every second. initView binds the
 * views and then starts everything: RTC (a room token is fetched over HTTP, then the client
 * joins), the microphone track, chat history, the IM listener, the notice banner and polling. The
 * local microphone track is published only when an invitation is accepted or the server grants a
 * speaking turn, and is unpublished on hang-up, close or cancel. release tears down RTC, polling
 * and danmaku once, either from onPause when the activity is finishing or from onDestroy.
 */
package com.garlazo.kgc.ui.activity.college;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.qiniu.droid.rtc.QNClientEventListener;
import com.qiniu.droid.rtc.QNConnectionDisconnectedInfo;
import com.qiniu.droid.rtc.QNConnectionState;
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNLogLevel;
import com.qiniu.droid.rtc.QNMediaRelayState;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrack;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrackConfig;
import com.qiniu.droid.rtc.QNPublishResultCallback;
import com.qiniu.droid.rtc.QNRTC;
import com.qiniu.droid.rtc.QNRTCClient;
import com.qiniu.droid.rtc.QNRTCEventListener;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRemoteAudioTrack;
import com.qiniu.droid.rtc.QNRemoteTrack;
import com.qiniu.droid.rtc.QNRemoteVideoTrack;
import com.qiniu.droid.rtc.QNRenderMode;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTrackInfoChangedListener;
import com.qiniu.droid.rtc.QNTrackProfile;
import com.qiniu.droid.rtc.QNTranscodingLiveStreamingConfig;
import com.qiniu.droid.rtc.model.QNAudioDevice;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.competition.GetLiveInfoApi;
import com.garlazo.kgc.http.api.course.GetRobPersonApi;
import com.garlazo.kgc.http.api.course.GetRoomTokenApi;
import com.garlazo.kgc.http.api.course.GetStudyBannerApi;
import com.garlazo.kgc.http.api.course.RobMicSpeakApi;
import com.garlazo.kgc.http.api.course.UpdateRobStateApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.CustomMsgEntity;
import com.garlazo.kgc.http.response.course.LiveInfoEntity;
import com.garlazo.kgc.http.response.course.RobMicEntity;
import com.garlazo.kgc.http.response.user.SystemNotifyEntity;
import com.garlazo.kgc.http.response.user.UserEntity;
import com.garlazo.kgc.other.im.IMKitImpl;
import com.garlazo.kgc.other.im.modules.chat.base.OfflineMessageBean;
import com.garlazo.kgc.other.im.modules.chat.base.OfflineMessageContainerBean;
import com.garlazo.kgc.other.im.modules.message.MessageInfo;
import com.garlazo.kgc.other.im.modules.message.MessageInfoUtil;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import project.shared.core.annotation.LogAnnotation;
import app.aop.PermissionAnnotation;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import app.json.JsonHelper;
import com.garlazo.kgc.manager.UserManager;
import app.home.adapter2.NotifyBannerAdapter;
import app.course.adapter2.ChatMessageAdapter;
import app.course.adapter2.LiveAdapter;
import app.ui.dialog.ConnectMicrophoneDialogs;
import app.ui.dialog.RobMicrophoneDialog;
import app.ui.dialog.ShareDialogs;
import app.ui.dialog.LiveBottomDialog;
import app.util2.ListUtils;
import app.util2.NotifyRouter;
import app.util2.ResourceUtils;
import app.util2.TextSpanUtils;

import com.hjq.http.EasyHttp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.ui.widget.DanmakuView;

import timber.log.Timber;

/**
 * Launch extras are read with getString(key) throughout. "id" is the chat group, share, banner and
 * mic-queue key. "relevanceId" picks the RTC room when the screen was opened from
 * ThemeCourseDetailActivity, and otherwise drives the related-live lookup.
 */
public class CommonLiveActivity extends AppActivity {
    /**
     * Tag of the local microphone track config built in initMicrophone.
     */
    public static final String MICROPHONE_TAG = "MICROPHONE";
    /**
     * The content an RTC custom message must have to close this screen in onMessageReceived.
     */
    private static final String KICKOUT_TAG = "KICKOUT";
    private QNSurfaceView privateSurfaceView;
    private FrameLayout playerContainer;
    private ImageView liveOffView;
    private ShapeTextView refreshLiveButton;
    private ImageView volumeButton;
    private ImageView screenOperateButton;
    private ImageView refreshIcon;
    private LinearLayout bottomContainer;
    private Banner liveChatBanner;
    private RecyclerView chatRecycler;
    private EditText messageInput;
    private ImageView imgMsgButton;
    private ImageView emoMsgButton;
    private ShapeTextView sendMsgButton;
    private DrawableTextView totalPersonCount;
    private ImageView avatarOne;
    private ImageView avatarTwo;
    private ImageView avatarThree;
    private ShapeTextView moreUserButton;
    private FrameLayout microphoneStateLayout;
    private TextView microphoneStateText;
    private RelativeLayout titleBarLayout;
    private ImageView liveRootBg, connectStateView;
    private RecyclerView relevanceRecycler;
    // 消息适配器
    private ChatMessageAdapter messageAdapter;
    // 音视频引擎与音视频发布
    private QNRTCClient rtcClient;
    private QNMicrophoneAudioTrack microphoneTrack;
    private QNRemoteAudioTrack remoteAudioTrack;
    /**
     * A new countdown is created for each invitation that carries a wait time. If it runs out
     * while lianmaiPending is still true, the invitation is refused automatically.
     */
    private CountDownTimer lianmaiTimer;
    /**
     * Kept after the invitation is handled, so that tapping connectStateView can show the same
     * dialog again.
     */
    private ConnectMicrophoneDialogs.ConnectMicrophoneDialog lianmaiDialog;
    /**
     * Created lazily on the first tap of microphoneStateLayout. It is set back to null when the
     * queue closes (robSpeakClose, or a polled state of 0), so the next tap builds a fresh dialog.
     */
    private RobMicrophoneDialog.Builder microphoneDialog;
    /**
     * The last token fetched by joinRoom. The 21003 and 21001 reconnect branches rejoin with this
     * cached value instead of fetching a new one.
     */
    private String roomToken;
    // 响应自定义消息
    private boolean awaitingCustomMsg = false;
    /**
     * The complete chat list for this screen. addMessage appends to it and then hands the whole
     * list to the adapter.
     */
    public List<MessageInfo> messageList = new ArrayList<>();
    private ImageView backButton, moreButton, danmakuSwitch;
    private DanmakuView danmakuView;
    private RelativeLayout privateVideoLayout;
    public boolean bottomVisible;//动画控制
    private Animation showAnimation;
    private Animation hideAnimation;
    private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;
    private LiveAdapter relevanceAdapter;
    /**
     * Set to true when the danmaku view is prepared, flipped by the danmaku switch, and cleared by
     * release.
     */
    private boolean danmakuVisible = true;
    //是否静音等状态
    private boolean volumeMuted = false, lianmaiPending = true, connected = false, speakGranted = false, danmakuOnMessage, ownMessage;
    private NestedScrollView scrollLayout;
    /**
     * A single-thread scheduler that runs fetchRobStatus every second. It is shut down and set to
     * null in release.
     */
    private ScheduledThreadPoolExecutor scheduledExecutor;
    /**
     * Stays -1 until a poll returns isOnline. fetchRobStatus then stores 0, 1 or 2 here and
     * updates the UI for each of those values.
     */
    private Integer robState = -1;
    /**
     * The parser yields an empty danmaku collection, so the view starts with nothing queued and
     * every danmaku arrives later through showDanmaku.
     */
    private final master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuParserFactory = new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
        @Override
        public master.flame.danmaku.danmaku.model.IDanmakus parse() {
            return new master.flame.danmaku.danmaku.model.android.Danmakus();
        }
    };
    /**
     * Replaced by the list from loadBanner. Whether it is empty also decides whether the keyboard
     * listener toggles the banner at all.
     */
    private List<SystemNotifyEntity> systemNotifyList = new ArrayList<>();
    /**
     * Index 0 is the signed-in user, added in initView. Remote users are added from their RTC join
     * data and removed when they leave, and the list feeds the count and avatar row.
     */
    private final List<UserEntity> userList = new ArrayList<>();
    /**
     * Backs the related-live row. Index 0 is a placeholder entry that only carries the tips text,
     * and a fetched live entry follows it once loadLiveInfo succeeds.
     */
    private final List<LiveInfoEntity> liveInfoList = new ArrayList<>();
    /**
     * Delay before the bottom bar auto-hides. For example, 4000 means the bar disappears 4 s after
     * showBottom unless it is hidden or rescheduled first.
     */
    public int scrollDelayMillis = 4000;
    /**
     * Makes release run at most once, because both onPause (when finishing) and onDestroy call it.
     */
    private boolean released = false;
    /**
     * Held so that onDestroy can unregister the same listener instance that
     * registerMessageListener added.
     */
    private V2TIMAdvancedMsgListener msgListener;
    /**
     * Global RTC listener passed to QNRTC.init. Its only job here is to log audio route changes.
     */
    private final QNRTCEventListener rtcEventListener = new QNRTCEventListener() {


        @Override
        public void onAudioRouteChanged(QNAudioDevice qnAudioDevice) {
            Timber.e("onAudioRouteChanged: %s", qnAudioDevice.name());
        }

    };
    /**
     * Per-client listener that turns room connection, user and track events into UI changes and
     * reconnect attempts.
     */
    private final QNClientEventListener clientEventListener = new QNClientEventListener() {

        @Override
        public void onConnectionStateChanged(QNConnectionState state, @Nullable QNConnectionDisconnectedInfo info) {
            switch (state) {
                case DISCONNECTED:
                    // Any disconnect shows the offline image and refresh button and clears
                    // connected. joinRoom only joins while connected is false, so clearing it
                    // allows a later rejoin.
                    setLiveViewsVisible(true);
                    connected = false;
                    if (info != null) {
                        if (info.getReason() == QNConnectionDisconnectedInfo.Reason.ERROR) {
                            // 七牛 RTC 错误码
                            switch (info.getErrorCode()) {
                                // Only ERROR disconnects reach this switch. Each known code leads
                                // to a toast and, for some codes, a recovery step: refetching the
                                // token, rejoining or closing the screen.
                                case 10001:
                                    toast("roomToken 错误，请检查后重新生成，再加入房间");
                                    break;
                                // Here joinRoom fetches a fresh token and joins again. This works
                                // because connected was already cleared above.
                                case 10002:
                                    //重新获取roomToken加入房间
                                    joinRoom();
                                    break;
                                // This code and 21001 rejoin directly with the cached roomToken
                                // and do not go back to the server for a new token.
                                case 21003:
                                    toast("重连失败");
                                    rtcClient.join(roomToken);
                                    toast("errorCode:" + info.getErrorCode() + " description:" + info.getErrorMessage());
                                    break;
                                case 21001:
                                    toast("服务验证时出错，可能为服务网络异常");
                                    rtcClient.join(roomToken);
                                    break;
                                case 10022:
                                    toast("不允许同一用户重复加入");
                                    break;
                                // This is the only error code that closes the screen.
                                case 21005:
                                    toast("非预期错误");
                                    finish();
                                    break;
                                case 10054:
                                    toast("该设备不支持指定的音视频格式，无法进行连麦");
                                    break;
                                default:
                                    toast("errorCode:" + info.getErrorCode() + " description:" + info.getErrorMessage());
                                    break;
                            }
                        }
                        // Checked separately from the ERROR branch. A kicked-out user is told so
                        // and the activity finishes.
                        if (info.getReason() == QNConnectionDisconnectedInfo.Reason.KICKED_OUT) {
                            //用户被踢出房间。
                            toast("您已被管理员踢出直播间");
                            finish();
                        }
                    }
                    break;
                case CONNECTING:
                    //正在连接服务器。
                    Timber.e("CONNECTING");
                    break;
                case CONNECTED:
                    Timber.e("CONNECTED");
                    // While this is true, joinRoom skips joining even after a new token arrives.
                    connected = true;
                    break;
                case RECONNECTING:
                    //正在尝试重新连接服务器。
                    Timber.e("RECONNECTING");
                    break;
                case RECONNECTED:
                    Timber.e("RECONNECTED");
                    break;
            }
        }

        @Override
        public void onMessageReceived(QNCustomMessage qnCustomMessage) {
            // A custom room message whose content equals KICKOUT_TAG closes the screen. Any other
            // content is ignored.
            if (qnCustomMessage.getContent().equals(KICKOUT_TAG)) {
                toast("您被踢出房间！");
                finish();
            }
        }

        @Override
        public void onSubscribed(String remoteUserId, List<QNRemoteAudioTrack> remoteAudioTracks, List<QNRemoteVideoTrack> remoteVideoTracks) {
            // Every subscribed remote video track is played into the one privateSurfaceView at
            // HIGH profile. Each track also swaps the offline views out for the player.
            for (QNRemoteVideoTrack videoTrack : remoteVideoTracks) {
                videoTrack.play(privateSurfaceView);
                videoTrack.setProfile(QNTrackProfile.HIGH);
                setLiveViewsVisible(false);
                videoTrack.setTrackInfoChangedListener(new QNTrackInfoChangedListener() {
                    @Override
                    public void onMuteStateChanged(boolean isMute) {
                        Timber.e("远端视频 track : " + videoTrack.getTrackID() + " mute : " + isMute);
                    }

                    @Override
                    public void onVideoProfileChanged(QNTrackProfile qnTrackProfile) {

                    }
                });
            }
            // The field is overwritten on each pass, so only the last audio track in the list is
            // the one the volume button controls afterwards.
            for (QNRemoteAudioTrack track : remoteAudioTracks) {
                remoteAudioTrack = track;
                track.setTrackInfoChangedListener(new QNTrackInfoChangedListener() {
                    @Override
                    public void onMuteStateChanged(boolean isMute) {
                        Timber.e("远端音频 track : " + track.getTrackID() + " mute : " + isMute);
                    }
                });
            }

        }

        // userData is the JSON of a UserEntity, which is what joinRoom passes when this client
        // joins. An empty value adds nothing, and a parsed user is appended to userList before the
        // avatar row is refreshed.
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onUserJoined(String remoteUserId, String userData) {
            Timber.e("onUserJoined : %s", remoteUserId);
            if (!TextUtils.isEmpty(userData)) {
                UserEntity entity = JsonHelper.gson.fromJson(userData, UserEntity.class);
                userList.add(entity);
                updateAvatarViews(userList);
            }
        }

        @Override
        public void onUserReconnecting(String userId) {
            Timber.e("远端用户: " + userId + " 重连中");
        }

        @Override
        public void onUserReconnected(String userId) {
            Timber.e("远端用户: " + userId + " 重连成功");
        }

        @Override
        public void onUserUnpublished(String userId, List<QNRemoteTrack> remoteTracks) {

            Timber.e("onUserUnpublished : %s", userId);
            // The player switches to the offline view if any unpublished track is video.
            // Unpublishing audio alone leaves the player as it is.
            for (QNRemoteTrack track : remoteTracks
            ) {
                if (track.isVideo()) {
                    setLiveViewsVisible(true);
                }
            }

        }

        @Override
        public void onMediaRelayStateChanged(String channelName, QNMediaRelayState state) {

        }


        @Override
        public void onUserPublished(String remoteUserId, List<QNRemoteTrack> remoteTracks) {
            Timber.e("onRemotePublished:remoteUserId = %s", remoteUserId);
        }

        @Override
        public void onUserLeft(String remoteUserId) {
            Timber.e("onRemoteUserLeft:remoteUserId = %s", remoteUserId);
            // Every entry whose id matches the departing user is removed, then the count and
            // avatars are refreshed. If userList is already empty, nothing is updated.
            if (!ListUtils.isEmpty(userList)) {
                Iterator<UserEntity> iterator = userList.iterator();
                while (iterator.hasNext()) {
                    if (TextUtils.equals(iterator.next().getId(), remoteUserId)) {
                        iterator.remove();
                    }
                }
                updateAvatarViews(userList);
            }
        }
    };
    /**
     * Receives the result of each rtcClient.publish of the microphone track, whether it came from
     * an accepted invitation or a granted speaking turn.
     */
    private final QNPublishResultCallback publishCallback = new QNPublishResultCallback() {
        @Override
        public void onPublished() {
            Timber.e("onPublished");
            // Sets the open mic-grab dialog's confirm state to 1 only while that dialog is
            // showing.
            if (microphoneDialog != null && microphoneDialog.isShowing()) {
                microphoneDialog.setConfirmState(1);
            }
            // speakGranted is only set by robSpeakLianmai. Publishes that come from accepting an
            // invitation therefore do not report rob state 2 to the server.
            if (speakGranted) {
                requestRobState(2);
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            //发布失败
            Timber.e("publish failed : " + errorCode + " " + errorMessage);
        }
    };
    /**
     * Initialises the SDK once, creates the client with clientEventListener and then starts the
     * asynchronous token fetch. It must run before initMicrophone, which needs rtcClient for live
     * streaming.
     */
    private void initRtc() {
        QNRTCSetting setting = new QNRTCSetting();
        setting.setMaintainResolution(true);
        setting.setLogLevel(QNLogLevel.INFO);
        //初始化 rtc sdk。
        QNRTC.init(getContext(), setting, rtcEventListener);
        //创建 rtc client。
        rtcClient = QNRTC.createClient(clientEventListener);
        joinRoom();
    }

    /**
     * Requires RECORD_AUDIO through the permission annotation before the screen opens. Every
     * argument is stored as a string extra that the activity later reads with getString.
     */
    @LogAnnotation
    @PermissionAnnotation("android.permission.RECORD_AUDIO")
    public static void start(Context activity, String id, String presentation, String title, String cover,
            String relevanceId, String liveTips, String from) {
        Intent intent = new Intent(activity, CommonLiveActivity.class);
        intent.putExtra("id", id);
        // presentation is stored under the key "other", not under its own name.
        intent.putExtra("other", presentation);
        intent.putExtra("title", title);
        intent.putExtra("cover", cover);
        intent.putExtra("relevanceId", relevanceId);
        intent.putExtra("liveTips", liveTips);
        intent.putExtra("from", from);
        // NEW_TASK lets a plain Context, not only an Activity, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Passing true means "no live video": it hides the player and shows the offline image and
     * refresh button. Passing false does the reverse.
     */
    private void setLiveViewsVisible(boolean isError) {
        playerContainer.setVisibility(isError ? View.GONE : View.VISIBLE);
        liveOffView.setVisibility(isError ? View.VISIBLE : View.GONE);
        refreshLiveButton.setVisibility(isError ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the keyboard and drops input focus. Returning false leaves the touch unconsumed, so
     * the touched view still handles it.
     */
    private boolean hideKeyboardOnTouch(View view, MotionEvent motionEvent) {
        hideKeyboard(messageInput);
        messageInput.clearFocus();
        return false;
    }


    /**
     * Smooth-scrolls to the last message. It returns early when the adapter holds no data.
     */
    private void scrollToBottomIfNeeded() {
        if (ListUtils.isEmpty(messageAdapter.getData())) {
            return;
        }
        if (messageAdapter.getItemCount() > 0 && messageAdapter != null) {
            chatRecycler.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }


    /**
     * Reacts to IM messages from outside this chat group, which carry co-host and mic-queue
     * commands. Only custom elements are read, and only while awaitingCustomMsg is set. The JSON
     * type field picks the action, and unknown types do nothing.
     */
    private void handleRobSignal(V2TIMMessage tm) {
        try {
            //自定义消息处理。
            if (tm.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM && awaitingCustomMsg) {
                // The flag is cleared first, so each message flagged by the listener is handled at
                // most once.
                awaitingCustomMsg = false;
                V2TIMCustomElem customElem = tm.getCustomElem();
                // The custom payload bytes are read as a JSON CustomMsgEntity. Its type is
                // compared against each command in turn.
                String jsonStr = new String(customElem.getData());
                CustomMsgEntity entity = JsonHelper.gson.fromJson(jsonStr, CustomMsgEntity.class);
                // The host ended co-hosting: hide the state indicator, stop the countdown,
                // unpublish the microphone and close the invitation dialog.
                if (!TextUtils.isEmpty(entity.getType()) && TextUtils.equals(entity.getType(), "closeLianmai")) {
                    connectStateView.setVisibility(View.GONE);
                    if (lianmaiTimer != null) {
                        lianmaiTimer.cancel();
                    }
                    if (microphoneTrack != null) {
                        rtcClient.unpublish(microphoneTrack);
                    }
                    if (lianmaiDialog != null && lianmaiDialog.isShowing()) {
                        lianmaiDialog.dismiss();
                    }
                }
                // The host invites the user. The state indicator appears and the user is marked
                // pending until they accept.
                if (!TextUtils.isEmpty(entity.getType()) && TextUtils.equals(entity.getType(), "lianmai")) {
                    connectStateView.setVisibility(View.VISIBLE);
                    lianmaiPending = true;
                    // Without a wait time, no countdown or dialog is created and only the state
                    // indicator is shown.
                    if (entity.getWaitTime() != null) {
                        // The wait time is in seconds and ticks come every second. For example, a
                        // wait time of 15 gives a 15000 ms countdown.
                        lianmaiTimer = new CountDownTimer(entity.getWaitTime() * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                // Fires only if the user has not accepted yet. It sends
                                // refuse-lianmai, closes the dialog and hides the indicator.
                                if (lianmaiPending) {
                                    if (lianmaiTimer != null) {
                                        lianmaiTimer.cancel();
                                        sendCustomMessage("refuse-lianmai");
                                    }
                                    if (lianmaiDialog != null && lianmaiDialog.isShowing()) {
                                        lianmaiDialog.dismiss();
                                    }
                                    connectStateView.setVisibility(View.GONE);
                                }
                            }
                        };

                        lianmaiTimer.start();
                        // The dialog shows the inviting user's avatar and name. Touching outside
                        // does not close it, so the user must hang up, refuse or accept, or wait
                        // for the timer.
                        lianmaiDialog = new ConnectMicrophoneDialogs.ConnectMicrophoneDialog(getContext(), entity.getUserAvatar(), entity.getUserName())
                                .setCanceledOnTouchOutside(false)
                                .setBackgroundDimEnabled(false)
                                .setListener(new ConnectMicrophoneDialogs.ConnectMicrophoneListener() {
                                    // Hanging up stops the timer, tells the host with
                                    // close-lianmai, unpublishes the microphone and hides the
                                    // indicator.
                                    @Override
                                    public void onHangUp() {
                                        if (lianmaiTimer != null) {
                                            lianmaiTimer.cancel();
                                        }
                                        sendCustomMessage("close-lianmai");
                                        if (microphoneTrack != null) {
                                            rtcClient.unpublish(microphoneTrack);
                                        }
                                        connectStateView.setVisibility(View.GONE);
                                    }

                                    // Refusing stops the timer and sends refuse-lianmai. Nothing
                                    // was published at this point, so nothing is unpublished.
                                    @Override
                                    public void onRefuse() {
                                        if (lianmaiTimer != null) {
                                            lianmaiTimer.cancel();
                                        }
                                        sendCustomMessage("refuse-lianmai");
                                        connectStateView.setVisibility(View.GONE);
                                    }

                                    // Accepting sends connect-lianmai, publishes the microphone
                                    // track (publishCallback follows) and clears pending, so the
                                    // countdown's onFinish no longer refuses.
                                    @Override
                                    public void onAccept() {
                                        if (lianmaiTimer != null) {
                                            lianmaiTimer.cancel();
                                        }
                                        sendCustomMessage("connect-lianmai");
                                        rtcClient.publish(publishCallback, microphoneTrack);
                                        lianmaiPending = false;
                                    }
                                });
                        lianmaiDialog.show();
                    }
                }
                // Opening of the mic-grab queue: the microphone entry point becomes visible.
                if (!TextUtils.isEmpty(entity.getType()) && TextUtils.equals(entity.getType(), "qiangmai")) {
                    microphoneStateLayout.setVisibility(View.VISIBLE);
                }
                // The server granted this user a speaking turn. The microphone is published, and
                // onPublished then reports state 2 because speakGranted is set.
                if (!TextUtils.isEmpty(entity.getType()) && TextUtils.equals(entity.getType(), "robSpeakLianmai")) {
                    speakGranted = true;
                    rtcClient.publish(publishCallback, microphoneTrack);
                }
                // The queue is closed: hide the entry point, drop the dialog so the next tap
                // builds a new one, and unpublish the microphone.
                if (!TextUtils.isEmpty(entity.getType()) && TextUtils.equals(entity.getType(), "robSpeakClose")) {
                    microphoneStateLayout.setVisibility(View.GONE);
                    if (microphoneDialog != null && microphoneDialog.isShowing()) {
                        microphoneDialog.dismiss();
                        microphoneDialog = null;
                    }
                    if (microphoneTrack != null) {
                        rtcClient.unpublish(microphoneTrack);
                    }
                }
            }
        } catch (Exception ignored) {
            // Any failure while parsing or applying the command, such as malformed JSON, is logged
            // and the message is skipped.
            Timber.e(ignored, "handleRobSignal");
        }
    }

    private void onLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Fires when the chat list gets shorter, for example when the keyboard opens. The scroll
        // is posted so that it runs after the new layout is done.
        if (bottom < oldBottom) {
            // 布局变矮后滚动到底部
            chatRecycler.post(() -> {
                scrollToBottomIfNeeded();
            });
        }
    }

    /**
     * Expects at least one path and sends only the first selected image.
     */
    private void sendFirstImage(List<String> list) {
        String path = list.get(0);
        sendImageMessage(path);
    }

    /**
     * Same trigger as onLayoutChanged, but scrolls through scrollToBottom, which checks only the
     * item count.
     */
    private void onScrollLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom < oldBottom) {
            // 布局变矮后滚动到底部
            chatRecycler.post(() -> {
                scrollToBottom();
            });
        }
    }

    /**
     * Smooth-scrolls to the last item when the adapter holds at least one item.
     */
    private void scrollToBottom() {
        if (messageAdapter.getItemCount() > 0) {
            chatRecycler.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    /**
     * Sends a command to the host as a custom message in this group. The payload is a
     * CustomMsgEntity that has only its type set.
     */
    private void sendCustomMessage(String cmd) {
        CustomMsgEntity entity = new CustomMsgEntity();
        entity.setType(cmd);
        String jsonStr = JsonHelper.gson.toJson(entity);

        V2TIMMessage tm = V2TIMManager.getMessageManager().createCustomMessage(jsonStr.getBytes());
        // No callback is passed, so whether the command was delivered is not observed.
        V2TIMManager.getMessageManager().sendMessage(tm, null, getString("id"), V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, null);
    }

    /**
     * Sends an image to this group with offline-push data attached. On success, the sent message
     * is added to the local chat.
     */
    private void sendImageMessage(String imagePath) {
        OfflineMessageContainerBean containerBean = new OfflineMessageContainerBean();
        OfflineMessageBean entity = new OfflineMessageBean();
        // The push ext field carries this container as JSON, with chatType set to 1.
        entity.chatType = 1;
        containerBean.entity = entity;
        V2TIMMessage tm = V2TIMManager.getMessageManager().createImageMessage(imagePath);
        //离线推送信息
        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();
        v2TIMOfflinePushInfo.setDesc("图片");
        v2TIMOfflinePushInfo.setTitle("您有新的私信消息");
        String data = new Gson().toJson(containerBean);
        v2TIMOfflinePushInfo.setExt(data.getBytes());
        v2TIMOfflinePushInfo.setAndroidOPPOChannelID("ciwei_push");

        // Any send error shows the "muted" toast, whatever the error code.
        V2TIMManager.getMessageManager().sendMessage(tm, null, getString("id"), V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                toast("您已被禁言");
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                addMessage(v2TIMMessage);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Converts an IM message and appends it to the chat. Messages that MessageInfoUtil cannot
     * convert are dropped before anything changes.
     */
    public void addMessage(V2TIMMessage timMessage) {
        MessageInfo info = MessageInfoUtil.toMessageInfo(timMessage);
        if (info == null) {
            // 消息丢弃
            return;
        }
        messageList.add(info);
        // A danmaku is shown only for text messages with non-empty text, and only when the caller
        // set danmakuOnMessage. History loading clears that flag, so old messages do not fly
        // across the video.
        if (info.getTimMessage().getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT && danmakuOnMessage && !TextUtils.isEmpty(info.getTimMessage().getTextElem().getText())) {
            showDanmaku(info.getTimMessage().getTextElem().getText(), ownMessage);
        }
        // Scrolls to the adapter's current last item. This happens before setData below hands over
        // the updated list.
        if (!ListUtils.isEmpty(messageAdapter.getData())) {
            if (messageAdapter != null && chatRecycler != null && messageAdapter.getItemCount() != 0) {
                chatRecycler.scrollToPosition(messageAdapter.getItemCount() - 1);
            }
        }
        // Cannot be reached with an empty list right after an append. The adapter is then given
        // the full list.
        if (ListUtils.isEmpty(messageList)) {
            return;
        }
        if (messageAdapter != null) {
            messageAdapter.setData(messageList);
        }
    }

    /**
     * Clears the input right away, before the send result arrives, and sends the text to this
     * group with offline-push data.
     */
    private void sendTextMessage(String content) {
        messageInput.setText("");
        OfflineMessageContainerBean containerBean = new OfflineMessageContainerBean();
        OfflineMessageBean entity = new OfflineMessageBean();
        entity.chatType = 1;
        containerBean.entity = entity;
        V2TIMMessage tm = V2TIMManager.getMessageManager().createTextMessage(content);
        String groupId = getString("id");
        //离线推送信息
        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();
        // The push description is the message text itself.
        v2TIMOfflinePushInfo.setDesc(content);
        v2TIMOfflinePushInfo.setTitle("您有新的私信消息");
        String data = new Gson().toJson(containerBean);
        v2TIMOfflinePushInfo.setExt(data.getBytes());
        v2TIMOfflinePushInfo.setAndroidOPPOChannelID("ciwei_push");
        V2TIMManager.getMessageManager().sendMessage(tm, null, groupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                toast("您已被禁言");
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                // Only the sender's own successful messages set ownMessage, which gives their
                // danmaku the accent border.
                danmakuOnMessage = true;
                ownMessage = true;
                addMessage(v2TIMMessage);
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    /**
     * Builds a new adapter for each call. Tapping a banner item routes its notice through
     * NotifyRouter.
     */
    private void showBanner(List<SystemNotifyEntity> noticeEntities) {
        NotifyBannerAdapter notifyAdapter = new NotifyBannerAdapter(noticeEntities, getContext());
        liveChatBanner.setAdapter(notifyAdapter).setIndicator(new CircleIndicator(getContext()));
        notifyAdapter.setOnBannerListener((data, position) -> {
            NotifyRouter.getInstance().route(data);
        });
    }


    /**
     * Shows the total count and up to three circular avatars taken from the front of the list. For
     * example, five users shows "5" and the first three avatars. With zero users the count reads 0
     * and the avatar views keep whatever visibility they had.
     */
    private void updateAvatarViews(List<UserEntity> userEntities) {
        totalPersonCount.setText(TextSpanUtils.concat(userEntities.size() + ""));
        if (userEntities.size() == 1) {
            avatarOne.setVisibility(View.VISIBLE);
            avatarTwo.setVisibility(View.GONE);
            avatarThree.setVisibility(View.GONE);
            GlideApp.with(getContext()).load(userEntities.get(0).getAvatar()).circleCrop().into(avatarOne);
        } else if (userEntities.size() == 2) {
            avatarOne.setVisibility(View.VISIBLE);
            avatarTwo.setVisibility(View.VISIBLE);
            avatarThree.setVisibility(View.GONE);
            GlideApp.with(getContext()).load(userEntities.get(0).getAvatar()).circleCrop().into(avatarOne);
            GlideApp.with(getContext()).load(userEntities.get(1).getAvatar()).circleCrop().into(avatarTwo);
        } else if (userEntities.size() >= 3) {
            avatarOne.setVisibility(View.VISIBLE);
            avatarTwo.setVisibility(View.VISIBLE);
            avatarThree.setVisibility(View.VISIBLE);
            GlideApp.with(getContext()).load(userEntities.get(0).getAvatar()).circleCrop().into(avatarOne);
            GlideApp.with(getContext()).load(userEntities.get(1).getAvatar()).circleCrop().into(avatarTwo);
            GlideApp.with(getContext()).load(userEntities.get(2).getAvatar()).circleCrop().into(avatarThree);
        }
    }


    /**
     * Layout inflated by the base activity before initView runs.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_common_live_new_layout;
    }


    /**
     * Light status bar icons, drawn over the dark video and background.
     */
    @Override
    public boolean isStatusBarDarkFont() {
        return false;
    }

    /**
     * Binds the views, then starts the services in order: keyboard listener, RTC join, microphone
     * track, announcement clear, history, IM listener, chat adapter, banner and polling. It ends
     * in the offline state until a remote video track is subscribed.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        // The placeholder first entry of the related-live row only carries the tips text passed in
        // at launch.
        LiveInfoEntity liveInfoEntity = new LiveInfoEntity();
        if (!TextUtils.isEmpty(getString("liveTips"))) {
            liveInfoEntity.setBrief(getString("liveTips"));
        }
        liveInfoList.add(0, liveInfoEntity);
        //底部隐藏动画
        showAnimation = new AlphaAnimation(0.0f, 1.0f);
        showAnimation.setDuration(300);
        hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setDuration(300);

        // 横竖屏适配
        privateVideoLayout = findViewById(R.id.private_video_layout);
        privateSurfaceView = findViewById(R.id.private_surface_view);
        playerContainer = findViewById(R.id.layout_player_container);
        liveOffView = findViewById(R.id.iv_live_off);
        refreshLiveButton = findViewById(R.id.btn_refresh_live);
        volumeButton = findViewById(R.id.btn_volume);
        screenOperateButton = findViewById(R.id.btn_screen_operate);
        refreshIcon = findViewById(R.id.iv_refresh);
        bottomContainer = findViewById(R.id.bottom_container);
        liveChatBanner = findViewById(R.id.live_chat_banner);
        liveChatBanner.addBannerLifecycleObserver(this);
        liveChatBanner.setBannerGalleryEffect(0, 0, 0.8f);
        scrollLayout = findViewById(R.id.scroll_layout);
        chatRecycler = findViewById(R.id.rv_chat);
        messageInput = findViewById(R.id.et_msg_input);
        imgMsgButton = findViewById(R.id.btn_img_msg);
        emoMsgButton = findViewById(R.id.btn_emo_msg);
        sendMsgButton = findViewById(R.id.btn_send_msg);
        totalPersonCount = findViewById(R.id.tv_total_person_count);
        avatarOne = findViewById(R.id.iv_avatar_one);
        avatarTwo = findViewById(R.id.iv_avatar_two);
        avatarThree = findViewById(R.id.iv_avatar_three);
        moreUserButton = findViewById(R.id.btn_more_user);
        // The signed-in user is put first, so the count starts at 1 before anyone else joins.
        userList.add(0, UserManager.getInstance().getUser());
        updateAvatarViews(userList);
        microphoneStateLayout = findViewById(R.id.layout_microphone_state);
        microphoneStateText = findViewById(R.id.tv_microphone_state);
        titleBarLayout = findViewById(R.id.title_bar_layout_private);
        ((TextView) findViewById(R.id.tv_title_common_live)).setText(getString("title"));
        backButton = findViewById(R.id.btn_back);
        ImageView coverView = findViewById(R.id.iv_live_cover);
        // Falls back to a local drawable when no cover URL was passed.
        GlideApp.with(getContext())
                .load(!TextUtils.isEmpty(getString("cover")) ? getString("cover") : Integer.valueOf(R.drawable.icon_info_laod_fail))
                .circleCrop()
                .into(coverView);
        moreButton = findViewById(R.id.btn_more);
        liveRootBg = findViewById(R.id.iv_live_root_bg);
        liveRootBg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_private_course_bg));
        connectStateView = findViewById(R.id.btn_connect_state);
        relevanceRecycler = findViewById(R.id.relevance_live_rv);
        relevanceRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        relevanceAdapter = new LiveAdapter(this);
        // Opens the tapped related live. Type 4 goes to the delayed-live screen, and types 1 and 3
        // go to a new instance of this screen. Any entry with a non-null course type then closes
        // this screen. Entries with a null course type, such as the placeholder, do nothing.
        relevanceAdapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                LiveInfoEntity entity = relevanceAdapter.getItem(position);
                if (entity != null && entity.getCourseType() != null) {
                    int liveType = entity.getCourseType();
                    String defaultTips = "";
                    if (liveType == 4) {
                        DelayedLiveActivity.start(CommonLiveActivity.this.getContext(),
                                TextUtils.isEmpty(entity.getPayUrl()) ? "" : entity.getPayUrl(), entity.getCourseName(),
                                entity.getPresentation(), entity.getId(), entity.getStatus(), entity.getCourseCover(),
                                TextUtils.isEmpty(entity.getRelevanceId()) ? "" : entity.getRelevanceId(),
                                !TextUtils.isEmpty(entity.getBrief()) ? entity.getBrief() : defaultTips);
                    } else if (entity.getCourseType() == 3 || entity.getCourseType() == 1) {
                        CommonLiveActivity.start(CommonLiveActivity.this, entity.getId(), entity.getPresentation(),
                                entity.getCourseName(), entity.getCourseCover(),
                                TextUtils.isEmpty(entity.getRelevanceId()) ? "" : entity.getRelevanceId(),
                                !TextUtils.isEmpty(entity.getBrief()) ? entity.getBrief() : defaultTips,
                                CommonLiveActivity.class.getSimpleName());
                    }
                    CommonLiveActivity.this.finish();
                }
            }
        });
        relevanceRecycler.setAdapter(relevanceAdapter);
        relevanceAdapter.setData(liveInfoList);
        danmakuView = findViewById(R.id.danmaku_view);
        danmakuSwitch = findViewById(R.id.btn_danmaku_switch);
        danmakuView.enableDanmakuDrawingCache(true);
        // Danmaku playback starts only after the view reports that it is prepared.
        danmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
            @Override
            public void prepared() {
                danmakuVisible = true;
                danmakuView.start();
            }

            @Override
            public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {
            }

            @Override
            public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer) {
            }
        });
        danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
        // Prepares the view with the empty parser, so only danmaku added at runtime are shown.
        danmakuView.prepare(danmakuParserFactory, danmakuContext);
        // All these views go through onClick, which tells the sender apart by identity.
        setOnClickListener(sendMsgButton, imgMsgButton, volumeButton, screenOperateButton, backButton, moreButton,
                microphoneStateLayout, danmakuSwitch, connectStateView, moreUserButton, refreshIcon, playerContainer,
                refreshLiveButton);
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The send button is visible only while the input holds text.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    sendMsgButton.setVisibility(View.VISIBLE);
                } else {
                    sendMsgButton.setVisibility(View.GONE);
                }
            }
        });
        // Touching the chat list hides the keyboard but still lets the list scroll.
        chatRecycler.setOnTouchListener(this::onInputTouch);
        chatRecycler.addOnLayoutChangeListener(
                (view1, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    onLayoutChanged(view1, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                }
        );
        // Startup order matters: initRtc creates rtcClient, which initMicrophone uses to start
        // live streaming.
        addKeyboardListener();
        initRtc();
        initMicrophone();
        clearGroupAnnouncement();
        loadHistory();
        // 监听消息
        registerMessageListener();
        registerMessageAdapter();
        loadBanner();
        startPolling();
        // Related-live data is fetched only when a relevanceId exists and the screen was not
        // opened from ThemeCourseDetailActivity. In that case relevanceId is already being used as
        // the room id.
        if (!TextUtils.isEmpty(getString("relevanceId")) && !TextUtils.equals(getString("from"), ThemeCourseDetailActivity.class.getSimpleName())) {
            loadLiveInfo();
        }

        // Starts in the offline state. onSubscribed switches to the player once video arrives.
        setLiveViewsVisible(true);
        danmakuView.setVisibility(View.VISIBLE);
        danmakuView.show();
    }

    @Override
    public void initData() {

    }


    /**
     * Replaces the related-live list with two entries: a tips-only entry taken from the fetched
     * brief (or empty text), followed by the fetched live. A null payload leaves the list cleared
     * without notifying the adapter.
     */
    private void loadLiveInfo() {
        ((com.hjq.http.request.GetRequest) EasyHttp.get(this).api(new GetLiveInfoApi().setCourseTeacherId(getString("relevanceId"))))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<LiveInfoEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<LiveInfoEntity> data) {
                        if (!ListUtils.isEmpty(liveInfoList)) {
                            liveInfoList.clear();
                        }
                        if (data.getData() != null) {
                            liveInfoList.add(data.getData());
                            LiveInfoEntity liveInfoEntity = new LiveInfoEntity();
                            if (!TextUtils.isEmpty(data.getData().getBrief())) {
                                liveInfoEntity.setBrief(data.getData().getBrief());
                            } else {
                                liveInfoEntity.setBrief("");
                            }
                            liveInfoList.add(0, liveInfoEntity);
                            relevanceAdapter.setData(liveInfoList);
                        }
                    }
                });
    }


    /**
     * Restores the chat area, title bar and background, and shrinks the video box to full width by
     * dp210 high.
     */
    public void enterPortraitMode() {
        scrollLayout.setVisibility(View.VISIBLE);
        getStatusBarConfig().statusBarColor(R.color.transparent);
        liveRootBg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_private_course_bg));
        ViewGroup.LayoutParams layoutParamsChat = privateVideoLayout.getLayoutParams();
        layoutParamsChat.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParamsChat.height = (int) getResources().getDimension(R.dimen.dp210);
        privateVideoLayout.setLayoutParams(layoutParamsChat);
        privateSurfaceView.setMinimumWidth(layoutParamsChat.width);
        privateSurfaceView.setMinimumHeight(layoutParamsChat.height);
        titleBarLayout.setVisibility(View.VISIBLE);
        // UNSPECIFIED hands orientation back to the system, where enterLandscapeMode had forced
        // landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Hides the chat and title bar, goes fullscreen, forces landscape and stretches the video box
     * over the whole screen.
     */
    public void enterLandscapeMode() {
        scrollLayout.setVisibility(View.GONE);
        getStatusBarConfig().statusBarColor(R.color.black);
        liveRootBg.setImageDrawable(null);
        titleBarLayout.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 视频容器铺满屏幕
        ViewGroup.LayoutParams layoutParamsChat = privateVideoLayout.getLayoutParams();
        layoutParamsChat.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParamsChat.height = ViewGroup.LayoutParams.MATCH_PARENT;
        privateVideoLayout.setLayoutParams(layoutParamsChat);
        privateSurfaceView.setMinimumWidth(layoutParamsChat.width);
        privateSurfaceView.setMinimumHeight(layoutParamsChat.height);
    }

    // 显示底部布局
    public void showBottom() {
        // When the bar appears, its auto-hide is scheduled, so it fades out after
        // scrollDelayMillis unless it is hidden earlier.
        if (!bottomVisible) {
            scheduleHideBottom();
            bottomContainer.setVisibility(View.VISIBLE);
            showAnimation.start();
            bottomVisible = true;
        }
    }

    /**
     * Last keyboard height measured by addKeyboardListener. The banner is only updated when this
     * value changes.
     */
    private int keyboardHeight = 0;
    /**
     * A single Runnable instance, so that removeCallbacks in cancelHideBottom matches the one
     * posted earlier.
     */
    public final Runnable hideBottomRunnable = this::hideBottom;

    /**
     * Multiplies by the scaled density and halves the result. For example, 30 at a scaled density
     * of 3.0 gives 45 px.
     */
    public int dpToPx(float density) {
        return (int) ((density * getResources().getDisplayMetrics().scaledDensity) / 2);
    }

    /**
     * Cancels any pending hide first, so only one auto-hide is queued at a time.
     */
    public void scheduleHideBottom() {
        cancelHideBottom();
        postDelayed(hideBottomRunnable, scrollDelayMillis);
    }

    public void cancelHideBottom() {
        removeCallbacks(hideBottomRunnable);
    }

    /**
     * Called on taps of the video area. It shows or hides the bottom bar depending on its current
     * state.
     */
    public void toggleBottom() {
        if (bottomVisible) {
            hideBottom();
        } else {
            showBottom();
        }
    }


    // 隐藏底部布局
    public void hideBottom() {
        // Also cancels the pending auto-hide, so a manual hide is not followed by a stale
        // callback.
        if (bottomVisible) {
            cancelHideBottom();
            bottomContainer.setVisibility(View.GONE);
            hideAnimation.start();
            bottomVisible = false;
        }
    }

    /**
     * Applies the layout that matches the new orientation, whether it came from the button, the
     * back key or the system.
     */
    @Override
    public void onConfigurationChanged(@org.jetbrains.annotations.NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏模式
            // 在横屏模式下进行相应的界面调整
            enterLandscapeMode();
        } else {
            // 竖屏模式
            // 在竖屏模式下进行相应的界面调整
            enterPortraitMode();
        }
    }

    /**
     * Unregisters the IM listener so no more messages reach this activity, then releases RTC and
     * the other resources if onPause has not done so already.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (msgListener != null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
            msgListener = null;
        }
        release();
    }

    /**
     * In landscape, Back returns to portrait instead of closing the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // 处理按键点击事件
            if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 返回键
                enterPortraitMode();
                return true; // 表示事件已被处理
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses danmaku while in the background. When the activity is finishing, it releases RTC here
     * rather than waiting for onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
        if (isFinishing()) {
            // 如果 Activity 正在关闭，释放 RTC 资源
            release();
        }
    }

    /**
     * Resumes danmaku only if onPause actually paused it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }




    /**
     * Polls the mic-grab state of this live and updates the entry point and any open dialog.
     * isOnline is stored in robState. The user's own entry in the user list then refines the label
     * for states 1 and 2.
     */
    public void fetchRobStatus() {
        ((com.hjq.http.request.PostRequest) EasyHttp.post(this).api(new GetRobPersonApi()
                .setKeySuffix(getString("id"))))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<RobMicEntity>>() {

                    @Override
                    public void onSucceed(HttpData<RobMicEntity> result) {
                        if (result.getData() != null) {
                            // The queue list is pushed into the dialog only while it is showing
                            // and the list is non-empty.
                            if (!ListUtils.isEmpty(result.getData().getUserList()) && microphoneDialog != null && microphoneDialog.isShowing()) {
                                microphoneDialog.setUserList(result.getData().getUserList());
                            }
                            if (result.getData().getIsOnline() != null) {
                                robState = result.getData().getIsOnline();
                                if (microphoneDialog != null && microphoneDialog.isShowing()) {
                                    microphoneDialog.setCancelState(robState);
                                }
                                // 1 shows the entry and, when an expiry is sent, a countdown
                                // label. 0 hides the entry and drops the dialog. 2 shows a "queue
                                // full" state.
                                switch (robState) {
                                    case 1:
                                        microphoneStateLayout.setVisibility(View.VISIBLE);
                                        if (result.getData().getExpire() != null) {
                                            if (microphoneDialog != null && microphoneDialog.isShowing()) {
                                                // For example, an expire value of 8 gives the label
                                                // "抢麦倒计时(8)".
                                                microphoneDialog.setOperateText(TextSpanUtils.concat("抢麦倒计时(" + result.getData().getExpire(), ")"));
                                                microphoneDialog.getOperateButton().getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.common_accent_color)).intoBackground();
                                            }
                                        }

                                        break;
                                    case 0:
                                        microphoneStateLayout.setVisibility(View.GONE);
                                        if (microphoneDialog != null && microphoneDialog.isShowing()) {
                                            microphoneDialog.dismiss();
                                            microphoneDialog = null;
                                        }
                                        break;
                                    case 2:
                                        microphoneStateLayout.setVisibility(View.VISIBLE);
                                        microphoneStateLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_mic_state));
                                        microphoneStateText.setText("麦序已满");
                                        if (microphoneDialog != null && microphoneDialog.isShowing()) {
                                            microphoneDialog.setOperateText("麦序已满");
                                            microphoneDialog.getOperateButton().getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_FF4949)).intoBackground();
                                        }
                                        break;
                                }
                                // For states 1 and 2, the signed-in user's own entry overrides the
                                // label with their personal status. Users not in the list keep the
                                // state set above.
                                if ((robState == 2 || robState == 1) && !ListUtils.isEmpty(result.getData().getUserList())) {
                                    for (RobMicEntity.UserListBean bean : result.getData().getUserList()
                                    ) {
                                        if (TextUtils.equals(bean.getId(), UserManager.getInstance().getUser().getId())) {
                                            switch (bean.getStatus()) {
                                                //1等待发言 2正在发言 3发言结束 4挂断
                                                case 2:
                                                    microphoneStateLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_mic_speaking));
                                                    microphoneStateText.setText("正在发言");
                                                    if (microphoneDialog != null && microphoneDialog.isShowing()) {
                                                        microphoneDialog.setOperateText("正在发言/挂断");
                                                        microphoneDialog.getOperateButton().getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_FF4949)).intoBackground();
                                                    }
                                                    break;
                                                case 3:
                                                case 4:
                                                    microphoneStateLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_mic_end));
                                                    microphoneStateText.setText("发言结束");
                                                    if (microphoneDialog != null && microphoneDialog.isShowing()) {
                                                        microphoneDialog.setOperateText("已挂断");
                                                        microphoneDialog.getOperateButton().getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_FF4949)).intoBackground();
                                                    }
                                                    break;
                                                case 1:
                                                default:
                                                    microphoneStateLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_mic_wait));
                                                    microphoneStateText.setText("等待发言");
                                                    if (microphoneDialog != null && microphoneDialog.isShowing()) {
                                                        microphoneDialog.setOperateText("等待发言");
                                                        microphoneDialog.getOperateButton().getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_FF4949)).intoBackground();
                                                    }
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Asks the server for a place in the queue. A true result means the user got a place and must
     * wait, false means they did not, and null shows nothing.
     */
    public void requestMicSpeak() {
        ((com.hjq.http.request.PostRequest) EasyHttp.post(this).api(new RobMicSpeakApi()
                .setKeySuffix(getString("id"))))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        if (result.getData() != null) {
                            if (result.getData()) {
                                toast("上麦成功，请等待发言");
                            } else {
                                toast("抱歉您没抢到麦");
                            }
                        }
                    }
                });

    }

    /**
     * Reports a status code for this live's mic queue without a listener, so the result is not
     * observed. It is called with 2 after a granted publish, 3 on confirm and 4 on cancel.
     */
    private void requestRobState(Integer robState) {
        ((com.hjq.http.request.PostRequest) EasyHttp.post(this).api(new UpdateRobStateApi()
                .setStatus(robState)
                .setKeySuffix(getString("id"))))
                .request(null);
    }

    /**
     * Creates the microphone track only once and does not publish it. Publishing waits for an
     * accepted invitation or robSpeakLianmai. Live streaming starts with aspect-fit rendering when
     * the client exists.
     */
    private void initMicrophone() {
        if (microphoneTrack == null) {
            microphoneTrack = QNRTC.createMicrophoneAudioTrack(new QNMicrophoneAudioTrackConfig(MICROPHONE_TAG));
        }
        QNTranscodingLiveStreamingConfig builder = new QNTranscodingLiveStreamingConfig();
        builder.setRenderMode(QNRenderMode.ASPECT_FIT);
        if (rtcClient != null) {
            rtcClient.startLiveStreaming(builder);
        }
    }


    /**
     * Fetches a room token for the chosen room id and caches it. It joins only while not connected
     * and passes the signed-in user as JSON, which other clients read in onUserJoined.
     */
    private void joinRoom() {
        // Opened from ThemeCourseDetailActivity, the room is "relevanceId". Otherwise it is "id".
        String liveId = getString(TextUtils.equals(getString("from"), ThemeCourseDetailActivity.class.getSimpleName()) ? "relevanceId" : "id");
        ((com.hjq.http.request.GetRequest) EasyHttp.get(this).api(new GetRoomTokenApi().setRoomId(liveId))).request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {

            @Override
            public void onSucceed(HttpData<String> result) {
                if (!TextUtils.isEmpty(result.getData())) {
                    roomToken = result.getData();
                    if (!connected && !TextUtils.isEmpty(roomToken)) {
                        String userEntity = JsonHelper.gson.toJson(UserManager.getInstance().getUser());
                        rtcClient.join(roomToken, userEntity);
                    }
                }
            }
        });
    }

    /**
     * Shows the notice banner only when the server returns notices, and hides it otherwise.
     */
    private void loadBanner() {
        ((com.hjq.http.request.GetRequest) EasyHttp.get(this).api(new GetStudyBannerApi().setCourseTeacherId(getString("id"))))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<SystemNotifyEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<SystemNotifyEntity>> responseEntity) {
                        if (!ListUtils.isEmpty(systemNotifyList)) {
                            systemNotifyList.clear();
                        }
                        if (!ListUtils.isEmpty(responseEntity.getData())) {
                            liveChatBanner.setVisibility(View.VISIBLE);
                            // The list reference is replaced by the response list. The keyboard
                            // listener reads this same field to decide whether the banner may be
                            // toggled.
                            systemNotifyList = responseEntity.getData();
                            showBanner(systemNotifyList);
                        } else {
                            liveChatBanner.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Adds one danmaku with the message text in white, at a 30-unit size converted by dpToPx. Own
     * messages get an accent border. Any failure is logged and the danmaku is skipped.
     */
    private void showDanmaku(String text, boolean isOwnMessage) {
        try {
            master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
            //弹幕显示的文本
            danmaku.text = text;
            danmaku.padding = 5;
            //弹幕字体的尺寸
            danmaku.textSize = dpToPx(30);
            //指定弹幕的颜色
            danmaku.textColor = ContextCompat.getColor(getContext(), R.color.white);
            // Uses the view's current time, so the item is shown at once instead of being
            // scheduled.
            danmaku.setTime(danmakuView == null ? 0L : danmakuView.getCurrentTime());
            if (isOwnMessage) {
                danmaku.borderColor = ContextCompat.getColor(getContext(), R.color.common_accent_color);
            }
            danmakuView.addDanmaku(danmaku);
        } catch (Exception ignored) {
            Timber.e(ignored.toString());
        }
    }


    /**
     * Used as the chat list's touch listener. It hides the keyboard and returns false so that
     * scrolling still works.
     */
    public boolean onInputTouch(View view, MotionEvent motionEvent) {
        hideKeyboard(messageInput);
        messageInput.clearFocus();
        return false;
    }


    /**
     * 注册消息监听
     */
    private void registerMessageListener() {
        // 监听拿到的消息通知
        IMKitImpl.addAdvancedMsgListener((msgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage timMessage) {
                super.onRecvNewMessage(timMessage);
                // Messages for this screen's group go to the chat and may show as danmaku from
                // others. All other messages are flagged and passed to handleRobSignal, which
                // reads co-host and queue commands from custom elements.
                if (TextUtils.equals(timMessage.getGroupID(), getString("id"))) {
                    danmakuOnMessage = true;
                    ownMessage = false;
                    addMessage(timMessage);
                } else {
                    awaitingCustomMsg = true;
                    handleRobSignal(timMessage);
                }
            }

            @Override
            public void onRecvMessageRevoked(String msgID) {
                super.onRecvMessageRevoked(msgID);
            }

            @Override
            public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
                super.onRecvC2CReadReceipt(receiptList);
            }
        }));

    }

    /**
     * Sets this group's notification to an empty string. The outcome is not handled.
     */
    private void clearGroupAnnouncement() {
        IMKitImpl.setGroupNotification(getString("id"), "", new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * 获取聊天消息历史
     */
    private void loadHistory() {
        // Loads up to 20 past messages of this group.
        IMKitImpl.loadGroupHistory(getString("id"), 20, null, new V2TIMSendCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                // Sorts by ascending timestamp so addMessage appends them oldest first. Equal
                // timestamps return 1 and keep no defined order.
                Collections.sort(v2TIMMessages, (o1, o2) -> {
                    if (o1.getTimestamp() < o2.getTimestamp()) {
                        return -1;
                    }
                    return 1;
                });
                // History is added without danmaku.
                danmakuOnMessage = false;
                for (V2TIMMessage msg : v2TIMMessages) {
                    addMessage(msg);
                }
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    /**
     * Must exist before messages are rendered, because addMessage reads messageAdapter.getData().
     */
    private void registerMessageAdapter() {
        messageAdapter = new ChatMessageAdapter(getContext());
        chatRecycler.setAdapter(messageAdapter);
    }

    /**
     * Starts polling at once and then every 1000 ms on a single background thread, until release
     * shuts the executor down.
     */
    public void startPolling() {
        scheduledExecutor = new ScheduledThreadPoolExecutor(1);
        scheduledExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                fetchRobStatus();
            }
        }, 0L, 1000L, TimeUnit.MILLISECONDS);
    }


    /**
     * Order: stop the invitation timer, unpublish and drop the microphone, leave the room,
     * deinitialise the SDK, stop polling, release danmaku. The released flag then makes any later
     * call return immediately.
     */
    private void release() {
        if (released) {
            return;
        }
        if (lianmaiTimer != null) {
            lianmaiTimer.cancel();
        }
        if (microphoneTrack != null) {
            rtcClient.unpublish(microphoneTrack);
            microphoneTrack = null;
        }
        // rtcClient is set to null after leaving, so it must not be used after release.
        rtcClient.leave();
        rtcClient = null;

        QNRTC.deinit();
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdown();
            scheduledExecutor = null;
        }
        danmakuVisible = false;
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        released = true;
        // Cancels pending NotifyRouter requests as the final step.
        NotifyRouter.getInstance().cancelRequests();
    }

    /**
     * Dispatches every registered view by identity. Each branch handles one button.
     */
    @Override
    public void onClick(View view) {
        if (view == sendMsgButton) {
            // Blank input sends nothing.
            if (!TextUtils.isEmpty(Objects.requireNonNull(messageInput.getText()).toString())) {
                sendTextMessage(messageInput.getText().toString());
            }
        } else if (view == refreshLiveButton) {
            // Refresh fetches a new token. It only rejoins if the client is not connected.
            toast("已刷新直播状态");
            joinRoom();
        } else if (view == connectStateView) {
            // Shows the invitation dialog again. Nothing happens if no invitation has arrived.
            if (lianmaiDialog != null) {
                lianmaiDialog.show();
            }
        } else if (view == danmakuSwitch) {
            // Ignored until the danmaku view is prepared, and after release has cleared it.
            if (danmakuView == null || !danmakuView.isPrepared()) {
                return;
            }
            danmakuVisible = !danmakuVisible;
            if (danmakuVisible) {
                danmakuView.show();
                danmakuSwitch.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_danmaku_close));
            } else {
                danmakuView.hide();
                danmakuSwitch.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_danmaku_open));
            }
        } else if (view == imgMsgButton) {
            // Only the first selected image is sent.
            ImageSelectActivity.start(this, data -> sendFirstImage(data));
        } else if (view == volumeButton) {
            // 切换静音状态
            volumeMuted = !volumeMuted;
            volumeButton.setImageDrawable(ResourceUtils.getDrawable(volumeMuted ? R.drawable.dkplayer_ic_action_volume_off : R.drawable.dkplayer_ic_action_volume_up));
            if (remoteAudioTrack != null) {
                // Sets only the remembered remote audio track to volume 0 when muted or 2 when
                // unmuted. A track that has not arrived yet is not affected.
                remoteAudioTrack.setVolume(volumeMuted ? 0 : 2);
            }
            toast(volumeMuted ? "已关闭远端音频" : "已开启远端音频");
        } else if (view == refreshIcon) {
            // 点击不做处理
        } else if (view == playerContainer) {
            // Tapping the video shows or hides the bottom bar.
            toggleBottom();
        } else if (view == screenOperateButton) {
            // 获取横竖屏状态
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏模式下切回竖屏
                enterPortraitMode();
                // After returning to portrait, the chat list also scrolls to the bottom whenever
                // it shrinks.
                try {
                    chatRecycler.addOnLayoutChangeListener(
                            (view1, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                                onScrollLayoutChanged(view1, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 竖屏模式下切到横屏
                enterLandscapeMode();
            }
        } else if (view == moreUserButton) {
            // 点击更多用户按钮，弹出用户列表对话框
            if (!ListUtils.isEmpty(userList)) {
                // Opens the full user list. The list always holds at least the signed-in user
                // added in initView.
                new LiveBottomDialog.LiveBottomDialogBuilder(getContext(), userList)
                        .setCanceledOnTouchOutside(true)
                        .setBackgroundDimEnabled(true)
                        .show();
            }
        } else if (view == backButton) {
            finish();
        } else if (view == microphoneStateLayout) {
            // Built once and reused. onConfirm and onCancel unpublish the microphone and report
            // state 3 or 4, and onOperate requests a place in the queue.
            if (microphoneDialog == null) {
                microphoneDialog = new RobMicrophoneDialog.Builder(getContext());
                ((RobMicrophoneDialog.Builder) microphoneDialog.setCanceledOnTouchOutside(false))
                        .setBackgroundDimEnabled(false)
                        .setListener(new RobMicrophoneDialog.OnRobMicrophoneListener() {
                            @Override
                            public void onConfirm() {
                                if (microphoneTrack != null) {
                                    rtcClient.unpublish(microphoneTrack);
                                }
                                requestRobState(3);
                            }

                            @Override
                            public void onOperate() {
                                requestMicSpeak();
                            }

                            @Override
                            public void onCancel() {
                                if (microphoneTrack != null) {
                                    rtcClient.unpublish(microphoneTrack);
                                }
                                requestRobState(4);
                            }
                        })
                        .show();
            } else {
                microphoneDialog.show();
            }
        } else if (view == moreButton) {
            // The share link is built from this live's id. The title, description and thumbnail
            // come from the launch extras, with the launcher icon used when no cover was passed.
            String url = TextSpanUtils.concat("https://api.example/", "share/live?liveId=" + getString("id"));
            UMWeb web = new UMWeb(url);
            web.setTitle(getString("title"));//标题
            if (TextUtils.isEmpty(getString("cover"))) {
                web.setThumb(new UMImage(this, R.mipmap.launcher_ic));
            } else {
                web.setThumb(new UMImage(this, getString("cover")));  //缩略图
            }

            web.setDescription(getString("liveTips"));//描述

            new ShareDialogs.ShareDialog(this, getString("id"), CommonLiveActivity.class.getSimpleName(),true)
                    .withWeb(web)
                    .setCallback(new com.hjq.umeng.UmengShare.OnShareListener() {
                        @Override
                        public void onSucceed(com.hjq.umeng.Platform platform) {
                            toast("分享成功");
                        }

                        @Override
                        public void onError(com.hjq.umeng.Platform platform, Throwable t) {
                            toast(t.getMessage());
                        }

                        @Override
                        public void onCancel(com.hjq.umeng.Platform platform) {
                            toast("分享取消");
                        }
                    })
                    .show();
        }
    }






    /**
     * Watches global layout to tell whether the keyboard is open and hides the notice banner while
     * it is. This happens only when notices exist, so an empty banner stays hidden.
     */
    private void addKeyboardListener() {
        final View decorView = getWindow().getDecorView();
        if (decorView == null) {
            return;
        }

        ViewTreeObserver globalLayoutListener = decorView.getViewTreeObserver();
        globalLayoutListener.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(rect);
                // For example, a root height of 2400 with a visible frame of 1500 gives 900, which
                // is over 200, so the keyboard counts as open.
                int screenHeight = decorView.getRootView().getHeight();
                int keyboardHeight = screenHeight - rect.height();
                boolean isKeyboardVisible = keyboardHeight > 200;  // 高度差超过 200 像素视为键盘弹出
                // Acts only when the measured height changes, so repeated layouts with the same
                // keyboard state do nothing.
                if (keyboardHeight != CommonLiveActivity.this.keyboardHeight) {
                    // 更新键盘高度
                    CommonLiveActivity.this.keyboardHeight = keyboardHeight;
                    if (!ListUtils.isEmpty(systemNotifyList)) {
                        // 根据键盘显示状态调整LiveChatBanner可见性
                        if (isKeyboardVisible) {
                            liveChatBanner.setVisibility(View.GONE);
                        } else {
                            liveChatBanner.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });
    }
}
