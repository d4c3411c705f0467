/*
 * Plays one room's live stream or replay beside its group chat and like counter, and keeps
 * reporting the viewer as online. initView builds the views and calls updateView(null), which
 * reads the intent extras, sets up the player, joins the IM group, loads history, registers a
 * message listener and creates the chat adapter; history, incoming group messages and sent
 * messages all go through addMessage into the shared messages list. initData announces the entry
 * and starts a five-second heartbeat whose every response calls loadLiveData, rebuilding the view
 * from server data when isFirst is set and otherwise refreshing the counters. liveStatus, first
 * from extras and then from the server, decides whether the player or the off image is shown.
 * release runs at most once, from onPause while finishing or from onDestroy.
 */
package com.garlazo.kgc.ui.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.widget.view.DrawableTextView;
import com.kaisengao.likeview.like.KsgLikeView;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.LiveBroadData;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.other.im.IMKitImpl;
import com.garlazo.kgc.other.im.modules.chat.base.OfflineMessageBean;
import com.garlazo.kgc.other.im.modules.chat.base.OfflineMessageContainerBean;
import com.garlazo.kgc.other.im.modules.message.MessageInfo;
import com.garlazo.kgc.other.im.modules.message.MessageInfoUtil;

import com.garlazo.kgc.app.AppActivity;
import lib.app.core.config.AppConfig;
import app.util.CommonNetUtils;
import app.util.CommonUtil;
import app.util.JudgeUtil;
import app.util.NumberFormatter;
import app.net.callback.AnchorApi;
import app.net.callback.DataListener;
import app.net.callback.ResultCallback;
import app.skip.CommentInputDialog;
import app.skip.ShareDialogs;
import core.app.main.helper.dialog.support.TouchAreaHelper;
import com.garlazo.kgc.http.glide.GlideApp;
import app.course.adapter2.ChatMessageAdapter;
import com.garlazo.kgc.manager.UserManager;
import app.util2.ListUtils;
import app.util2.NotifyRouter;
import app.util2.TextSpanUtils;
import core.app.main.widget.player.EndView;
import xyz.doikki.videocontroller.component.ErrorView;
import app.core.main.widget.player.LiveTitleView;
import core.app.main.widget.player.NotStartView;
import com.garlazo.kgc.widget.video.PrepareView;
import core.app.main.widget.player.ReplayView;
import com.garlazo.kgc.widget.video.TitleView;
import xyz.doikki.videocontroller.StandardVideoController;
import com.hjq.base.BaseDialog;
import com.hjq.umeng.UmengShare;
import com.hjq.umeng.Platform;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

public class LiveActivity extends AppActivity {

    private ImageView backButton;
    private ImageView shareView;
    private ImageView likeImageView;
    private DrawableTextView likeView;
    private KsgLikeView likeAnimView;
    private TextView flushView;
    private ConstraintLayout commentLayout;
    private ImageView coverImage;
    private ImageView backgroundImage;
    private VideoView videoView;
    private ImageView offImageView;
    private TextView courseTitleView;
    private TextView lookNumView;
    private TextView backLabelView;
    private ConstraintLayout bottomLayout;
    private RecyclerView chatList;

    /**
     * Drawable ids given to likeAnimView in initView as the images its like animation draws from;
     * addFavor calls in onClick and animateLikes play them.
     */
    public Integer[] likeIcons = new Integer[] {
            R.mipmap.icon_live_like_1, R.mipmap.icon_live_like_2, R.mipmap.icon_live_like_3,
            R.mipmap.icon_live_like_4, R.mipmap.icon_live_like_6, R.mipmap.icon_live_like_7,
            R.mipmap.icon_live_like_8, R.mipmap.icon_live_like_9};

    /**
     * Chat items in the order addMessage received them; the whole list is handed to chatAdapter on
     * each append, so it is the adapter's data source.
     */
    public List<MessageInfo> messages = new ArrayList<>();

    /**
     * Room status, set by updateView from the live_status extra and later from server data. 1 and
     * 3 hide the player, 4 and 5 get the seekable end and replay components, and the state
     * listener treats 4 specially on completion and error.
     */
    private int liveStatus;

    private StandardVideoController videoController;
    /**
     * Added by setupPlayer only for statuses other than 4 and 5; updateView removes it if server
     * data later reports 4 or 5.
     */
    private NotStartView notStartComponent;
    /**
     * Doubles as the marker that end and replay components were added; updateView adds them only
     * while this is null, so they are never added twice.
     */
    private EndView endComponent;
    private ReplayView replayComponent;
    /**
     * Last known like total, set from the live_like_num extra, from server data, and incremented
     * after each successful like request.
     */
    private int likeCount = 0;
    /**
     * Read from the is_first extra; reportOnlineUser clears it on the first response, so only that
     * response passes true to loadLiveData.
     */
    private boolean isFirst = false;

    private ChatMessageAdapter chatAdapter;

    /**
     * Heartbeat pool with one thread; release shuts it down and nulls the field.
     */
    private ScheduledThreadPoolExecutor scheduler;

    /**
     * Drives the overlay from the player's state: starts playback once prepared, hides the off
     * image and refresh button while playing, and swaps in the off image on completion or error
     * unless liveStatus is 4.
     */
    private final VideoView.OnStateChangeListener playStateListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case VideoView.STATE_IDLE:
                    CommonUtil.instance.logDebug("video_status_tag", "");
                    break;
                case VideoView.STATE_PREPARING:
                    CommonUtil.instance.logDebug("video_status_tag", "");
                    break;
                case VideoView.STATE_PREPARED:
                    CommonUtil.instance.logDebug("video_status_tag", "\u89c6\u9891\u51c6\u5907\u5b8c\u6210");
                    // Playback begins automatically when preparation ends instead of waiting for
                    // user input.
                    videoView.start();
                    break;
                case VideoView.STATE_PLAYING:
                    int[] size = videoView.getVideoSize();
                    L.d(size[0] + "");
                    L.d(size[1] + "");

                    // Once frames are playing, any placeholder left by updateView or an earlier
                    // error is hidden.
                    offImageView.setVisibility(View.GONE);
                    flushView.setVisibility(View.GONE);
                    break;
                case VideoView.STATE_PAUSED:
                    CommonUtil.instance.logDebug("video_status_tag", "");
                    break;
                case VideoView.STATE_BUFFERING:
                    CommonUtil.instance.logDebug("video_status_tag", "");
                    break;
                case VideoView.STATE_BUFFERED:
                    CommonUtil.instance.logDebug("video_status_tag", "\u89c6\u9891\u7f13\u51b2\u5b8c\u6210");
                    break;
                case VideoView.STATE_PLAYBACK_COMPLETED:
                    CommonUtil.instance.logDebug("video_status_tag", "\u89c6\u9891\u64ad\u653e\u5b8c\u6210");
                    // For any status other than 4, reaching the end shows the end image over the
                    // player with no refresh button.
                    if (liveStatus != 4) {
                        offImageView.setImageResource(R.mipmap.img_live_end);
                        offImageView.setVisibility(View.VISIBLE);
                        flushView.setVisibility(View.GONE);
                    }
                    break;
                case VideoView.STATE_ERROR:
                    CommonUtil.instance.logDebug("video_status_tag", "\u89c6\u9891\u64ad\u653e\u51fa\u9519");

                    // Replays (status 4) keep the player visible on error
                    if (liveStatus != 4) {
                        videoView.setVisibility(View.GONE);
                        offImageView.setVisibility(View.VISIBLE);
                        // Status 3 gets the end image alone; any other non-replay status gets the
                        // not-started image plus the refresh button, whose click calls
                        // loadLiveData(true) to check again.
                        if (liveStatus == 3) {
                            offImageView.setImageResource(R.mipmap.img_live_end);
                            flushView.setVisibility(View.GONE);
                        } else {
                            offImageView.setImageResource(R.mipmap.img_live_no_start);
                            flushView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Guard that makes release run its body only once.
     */
    private boolean released = false;
    /**
     * Set by onPause when it released a preparing player instead of pausing it, so onResume calls
     * start rather than resume.
     */
    private boolean releasedWhilePreparing = false;
    /**
     * Kept so onDestroy can remove exactly the listener instance that addMessageListener
     * registered.
     */
    private V2TIMAdvancedMsgListener msgListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_live;
    }

    // Reports this viewer as online every five seconds
    private void startHeartbeat() {
        // Initial delay 0 sends the first report at once, then at 5 s, 10 s and so on until
        // release shuts the pool down; reportOnlineUser therefore runs on this pool's thread, not
        // the main thread.
        scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.scheduleAtFixedRate(this::reportOnlineUser, 0, 5000, TimeUnit.MILLISECONDS);
    }

    /**
     * Converts an IM message and appends it; a null conversion result is dropped with no UI
     * change. Called from history loading, the live listener and a successful send.
     */
    public void addMessage(V2TIMMessage msg) {
        MessageInfo info = MessageInfoUtil.toMessageInfo(msg);
        if (info != null) {
            this.messages.add(info);
            if (!ListUtils.isEmpty(this.messages) && this.chatAdapter != null) {
                chatAdapter.setData(messages);
            }
            // postDelayed runs scrollToBottom on the list's main thread 100 ms later, after
            // setData has been applied, and only when the adapter has at least one item.
            if (!ListUtils.isEmpty(chatAdapter.getData()) && this.chatAdapter != null && this.chatList != null) {
                if (this.chatAdapter.getItemCount() != 0) {
                    chatList.postDelayed(this::scrollToBottom, 100);
                }
            }
        }
    }

    @Override
    public void initData() {
        // Announces entry to the room named by the id extra, then starts the online heartbeat.
        AnchorApi.instance.enterLive(getString(""));

        startHeartbeat();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        // Only start4 writes is_first; startWithDetails does not set it.
        isFirst = getBoolean("is_first");
        courseTitleView = findViewById(R.id.tv_course_title);
        lookNumView = findViewById(R.id.tv_look_num);
        backLabelView = findViewById(R.id.tv_live_back_label);
        likeView = findViewById(R.id.tv_like);

        backButton = findViewById(R.id.btn_back);
        // Enlarges the back button's touch area by 50 in the units TouchAreaHelper uses, making
        // the small icon easier to hit.
        TouchAreaHelper.INSTANCE.expandTouchArea(backButton, 50);

        shareView = findViewById(R.id.img_share);
        likeImageView = findViewById(R.id.img_like);
        likeAnimView = findViewById(R.id.live_view);
        likeAnimView.addLikeImages(likeIcons);
        flushView = findViewById(R.id.tv_flush);
        commentLayout = findViewById(R.id.cl_comment);

        coverImage = findViewById(R.id.iv_live_cover);
        backgroundImage = findViewById(R.id.iv_live_root_bg);

        videoView = findViewById(R.id.course_player);
        offImageView = findViewById(R.id.iv_live_off);

        bottomLayout = findViewById(R.id.cl_bottom);
        chatList = findViewById(R.id.rv_chat);

        setOnClickListener(backButton, shareView, commentLayout, likeImageView, flushView);

        // Forwards every layout change of the chat list to onLayoutChanged, which scrolls to the
        // newest message when the list shrinks.
        chatList.addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChanged(
                        v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));

        // Null means build from intent extras; this is the call that creates the player, IM
        // hookups and adapter, while later calls with server data only update them.
        updateView(null);
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance to consume back; the activity closes only when it does
        // not.
        if (videoView == null || !videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == shareView) {
            // Share link is the fixed base path with the room id, then the current user's id
            // appended as userId.
            String shareUrl = TextSpanUtils.concat("https://service.example/",
                    "newShare/live?liveId=" + getString(""));
            String url = shareUrl + "&userId=" + UserManager.getUserId();
            final UMWeb web = new UMWeb(url);
            web.setTitle(CommonUtil.instance.appName());
            // Thumbnail falls back to the launcher icon when live_img is empty; otherwise
            // TextSpanUtils.getFirstItem selects the image from that extra.
            if (TextUtils.isEmpty(getString("live_img"))) {
                UMImage thumb = new UMImage(this, R.mipmap.launcher_ic);
                web.setThumb(thumb);
            } else {
                UMImage thumb = new UMImage(this, TextSpanUtils.getFirstItem(getString("live_img")));
                web.setThumb(thumb);
            }
            web.setDescription(getString("live_title"));

            new ShareDialogs.ShareDialog(LiveActivity.this, getString(""), LiveActivity.class.getSimpleName())
                    .setWebMedia(web)
                    .setShareListener(new UmengShare.OnShareListener() {
                        @Override
                        public void onSucceed(Platform shareMedia) {
                            LiveActivity.this.toast("");
                            // Only a successful share is reported to the server for this room.
                            AnchorApi.instance.shareLive(getString(""));
                        }

                        @Override
                        public void onCancel(Platform shareMedia) {
                            LiveActivity.this.toast("");
                        }

                        @Override
                        public void onError(Platform shareMedia, Throwable throwable) {
                            LiveActivity.this.toast(throwable.getMessage());
                        }
                    }).show();

        } else if (view == backButton) {
            finish();
        } else if (view == commentLayout) {
            // The comment dialog cannot be dismissed by cancel; the text it sends goes to
            // sendMessage2.
            new CommentInputDialog.Builder(this)
                    .withOnSendListener((dialog, content) -> sendMessage2(content))
                    .withCancelable(false)
                    .show();
        } else if (view == flushView) {
            // Refresh hides its own button and reloads with first true, so updateView re-reads
            // status and stream url from the server.
            flushView.setVisibility(View.GONE);
            loadLiveData(true);
        } else if (view == likeImageView) {
            // The animation plays on every tap regardless of the request; the counter changes only
            // on success and stays as is on failure.
            likeAnimView.addFavor();
            AnchorApi.instance.likeLive(getString(""), new ResultCallback<org.jetbrains.annotations.Async>() {
                @Override
                public void onSuccess(@Nullable org.jetbrains.annotations.Async entity) {
                    ++likeCount;
                    likeView.setText(NumberFormatter.instance.format(likeCount));
                }

                @Override
                public void onFailure(int code, @Nullable String msg) {
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops further group messages from reaching addMessage after the
        // activity is gone.
        if (msgListener != null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
            msgListener = null;
        }
        release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A player still preparing is released rather than paused, and the flag lets onResume
        // start it from scratch.
        if (videoView.getCurrentPlayState() == VideoView.STATE_PREPARING) {
            videoView.release();
            releasedWhilePreparing = true;
        } else {
            videoView.pause();
        }

        // When finishing, resources are freed here already, so the later release call from
        // onDestroy returns early.
        if (isFinishing()) {
            release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            // A player released during preparation needs start; any other player continues from
            // its pause with resume.
            if (releasedWhilePreparing) {
                releasedWhilePreparing = false;
                videoView.start();
            } else {
                videoView.resume();
            }
        }
    }

    private void release() {
        // Repeat calls return here, so the player is released, the heartbeat stopped and
        // NotifyRouter requests cancelled only on the first call.
        if (released) {
            return;
        }
        if (videoView != null) {
            videoView.release();
        }

        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
        released = true;
        NotifyRouter.getInstance().cancelRequests();
    }

    private void loadLiveData(boolean first) {
        // Fetches the room by id. With first true the whole view is rebuilt through updateView;
        // with false only the watched and like counters change, followed by like animations 100 ms
        // later. Both paths then store the server like total in likeCount. Failures are ignored.
        CommonNetUtils.INSTANCE.liveById(this, getString(""), new DataListener<LiveBroadData>() {
            @Override
            public void onSuccess(@Nullable HttpData<LiveBroadData> data) {
                if (first) {
                    updateView(data.getData());
                } else {
                    if (JudgeUtil.instance.isNotEmpty(data.getData().getExplicitWatchedNumbers())) {
                        // Counters arrive as strings and are parsed with Integer.parseInt before
                        // formatting.
                        lookNumView.setText(NumberFormatter.instance.format(Integer.parseInt(data.getData().getExplicitWatchedNumbers())));
                    }
                    if (JudgeUtil.instance.isNotEmpty(data.getData().getExplicitLikeNumbers())) {
                        likeView.setText(NumberFormatter.instance.format(Integer.parseInt(data.getData().getExplicitLikeNumbers())));

                        try {
                            lookNumView.postDelayed(
                                    () -> animateLikes(data), 100);
                        } catch (Exception e) {
                        }
                    }
                }

                // Runs after either branch, so likeCount holds the server total once this callback
                // returns.
                if (JudgeUtil.instance.isNotEmpty(data.getData().getExplicitLikeNumbers())) {
                    likeCount = Integer.parseInt(data.getData().getExplicitLikeNumbers());
                }
            }

            @Override
            public void onFailure(@Nullable String message) {
            }

            // Plays one animation per like added since the last count, capped at 30
            private void animateLikes(HttpData<LiveBroadData> data) {
                // Computes the server like total minus likeCount at the moment it runs; zero or
                // negative plays nothing.
                int differences = Integer.parseInt(
                        Objects.requireNonNull(data.getData().getExplicitLikeNumbers()))
                        - likeCount;
                if (differences <= 0) {
                    return;
                }
                // 1 to 10 stay as computed, 11 to 29 become 15, 30 and up become 30. For example 8
                // plays 8 animations, 25 plays 15 and 45 plays 30.
                if (differences > 10 && differences < 30) {
                    differences = 15;
                } else if (differences >= 30) {
                    differences = 30;
                }
                for (int i = 0; i < differences; i++) {
                    likeAnimView.addFavor();
                }
            }
        });
    }

    private void loadHistoryMessages() {
        // Requests this room's group history with a count of 20, then sorts by timestamp ascending
        // so the oldest message is appended first and the newest ends at the bottom.
        IMKitImpl.loadGroupMessages(getString(""), 20, null, new V2TIMSendCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                Collections.sort(v2TIMMessages, (o1, o2) -> {
                    if (o1.getTimestamp() < o2.getTimestamp()) {
                        return -1;
                    }
                    return 1;
                });
                // Each append resets the adapter data and schedules a scroll to the end.
                for (V2TIMMessage message : v2TIMMessages) {
                    addMessage(message);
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

    private void addMessageListener() {
        // Assigns the field in the same expression so onDestroy can later remove this instance.
        IMKitImpl.addAdvancedMsgListener(msgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                super.onRecvNewMessage(msg);
                CommonUtil.instance.logDebug("IM_TAG", msg.getElemType() + "" + msg.getMessage().getMessageType() + "" + (msg.getTextElem() == null ? "" : msg.getTextElem().getText()));

                // Only messages of this live room's group are shown
                if (TextUtils.equals(msg.getGroupID(), getString(""))) {
                    addMessage(msg);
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
        });
    }

    private void initChatAdapter() {
        // Created last in updateView's setup sequence; addMessage supplies its data from the
        // messages list.
        chatAdapter = new ChatMessageAdapter(getContext());
        chatList.setAdapter(chatAdapter);
    }

    private void joinGroup() {
        // Joins the room's IM group; success and error are both ignored.
        IMKitImpl.joinGroup(getString(""), "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void setupPlayer() {
        // Orientation switching is off. Every status gets the prepare, title, error and live title
        // components; statuses 4 and 5 add end and replay and allow seeking, others add the
        // not-started view. The stream url comes from the url extra, which startWithDetails fills
        // with its liveMode argument.
        videoController = new StandardVideoController(this);
        videoController.setEnableOrientation(false);
        PrepareView prepareView = new PrepareView(this);
        prepareView.setClickStart();
        videoController.addControlComponent(prepareView);
        videoController.addControlComponent(new TitleView(this));
        videoController.addControlComponent(new ErrorView(this));
        LiveTitleView liveTitleView = new LiveTitleView(this);
        // Wires the live title view's visibility changes to the bottom bar through
        // setBottomVisible.
        liveTitleView.setBottomVisibilityListener(this::setBottomVisible);
        videoController.addControlComponent(liveTitleView);
        if (liveStatus == 4 || liveStatus == 5) {
            endComponent = new EndView(this);
            videoController.addControlComponent(endComponent);
            replayComponent = new ReplayView(this);
            videoController.addControlComponent(replayComponent);
            videoController.setCanChangePosition(true);
        } else {
            notStartComponent = new NotStartView(this);
            videoController.addControlComponent(notStartComponent);
        }
        liveTitleView.setTitle(getString("live_title"));
        videoView.setVideoController(videoController);
        String videoId = getString("url");
        videoView.setUrl(videoId);
        videoView.addOnStateChangeListener(playStateListener);
    }

    private void scrollToBottom() {
        // Position is item count minus one; addMessage only schedules this when the count is not
        // zero.
        chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    private void setBottomVisible(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Inverse of the flag: when the title view reports visible the bottom bar hides, and
            // when it hides the bottom bar shows.
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private void smoothScrollToBottom() {
        // Both checks together keep the target position at 0 or above, so an empty list never
        // scrolls.
        if (!ListUtils.isEmpty(chatAdapter.getData())) {
            if (chatAdapter != null
                    && chatAdapter.getItemCount() > 0
                    && chatAdapter != null) {
                chatList.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }
    }

    // Keeps the newest chat message visible when the list shrinks (e.g. keyboard shown)
    private void onLayoutChanged(
            View v,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {
        // A smaller bottom edge means the list became shorter, for example 1800 to 1100; posting
        // defers the scroll until this layout pass completes.
        if (bottom < oldBottom) {
            chatList.post(this::smoothScrollToBottom);
        }
    }

    private void onInputSent(BaseDialog dialog, String content) {
        sendMessage2(content);
    }

    private void reportOnlineUser() {
        // Builds a client with 10-second read, write and connect timeouts and posts the user's
        // avatar, nickname and id plus the room id, with unitType, channelCode and token headers.
        // The call is asynchronous, so the heartbeat task returns at once.
        String URL = TextSpanUtils.concat(AppConfig.getHostUrl(), "liveBroadcast/addOnlineUserInformation");
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
        FormBody.Builder formBody = new FormBody.Builder()
                .add("avatar", (UserManager.getInstance().getUser().getAvatar()))
                .add("liveId", getString(""))
                .add("nickname", UserManager.getInstance().getUser().getNickname())
                .add("userId", UserManager.getInstance().getUser().getUserId());

        Request request = new Request.Builder()
                .post(formBody.build())
                .url(URL)
                .addHeader("unitType", AppConfig.getUnitType())
                .addHeader("channelCode", AppConfig.getChannelCode(this))
                .addHeader("token", UserManager.getToken())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@org.jetbrains.annotations.NotNull Call call, @org.jetbrains.annotations.NotNull IOException e) {
            }

            @Override
            public void onResponse(@org.jetbrains.annotations.NotNull Call call, @org.jetbrains.annotations.NotNull Response response) {
                // The body is never read, so the response is closed to release its connection; the
                // failure callback above ignores errors.
                response.close();
                // The first report loads the full room data, later ones only refresh the counters
                if (isFirst) {
                    isFirst = false;
                    loadLiveData(true);
                } else {
                    loadLiveData(false);
                }
            }
        });
    }

    private void sendMessage2(String content) {
        // The offline push extension carries the JSON of a container whose entity has chatType 1,
        // alongside the message text as description.
        OfflineMessageContainerBean containerBean = new OfflineMessageContainerBean();
        OfflineMessageBean entity = new OfflineMessageBean();
        entity.chatType = 1;
        containerBean.entity = entity;

        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(content);
        V2TIMOfflinePushInfo info = new V2TIMOfflinePushInfo();
        info.setDesc(content);
        info.setTitle("\u60a8\u6709\u65b0\u7684\u79c1\u4fe1\u6d88\u606f");

        info.setExt(new Gson().toJson(containerBean).getBytes());
        info.setAndroidOPPOChannelID("");

        // Sent to the room's group with no single receiver, normal priority and online-only set to
        // false; on success the sent message is appended locally through addMessage, and on error
        // a toast is shown.
        V2TIMManager.getMessageManager().sendMessage(message, null, getString(""),
                V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, info, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int i) {

                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        addMessage(v2TIMMessage);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        LiveActivity.this.toast("");
                    }
                });
    }

    /**
     * Two modes: null builds everything from intent extras, while server data only refreshes
     * images, texts, counters, status-dependent components and the stream url.
     */
    private void updateView(LiveBroadData result) {
        if (result == null) {
            // Background uses live_back_img when present, otherwise a bundled drawable; the cover
            // below falls back to the load-fail icon when live_img is empty.
            if (JudgeUtil.instance.isNotEmpty(getString("live_back_img"))) {
                GlideApp.with(getContext()).load(getString("live_back_img")).into(backgroundImage);
            } else {
                backgroundImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_private_course_bg));
            }
            liveStatus = getInt("live_status");
            courseTitleView.setText(getString("live_title"));
            GlideApp.with(getContext()).load(TextUtils.isEmpty(getString("live_img")) ? R.drawable.icon_info_laod_fail : getString("live_img")).into(coverImage);
            if (JudgeUtil.instance.isNotEmpty(getString("live_look_num"))) {
                lookNumView.setText(NumberFormatter.instance.format(Integer.parseInt(getString("live_look_num"))));
            }
            // The back label shows only for statuses 4 and 5.
            backLabelView.setVisibility(liveStatus == 4 || liveStatus == 5 ? View.VISIBLE : View.GONE);
            if (backLabelView.getVisibility() == View.VISIBLE) {
                backLabelView.setText(liveStatus == 4 ? "" : "");
            }
            if (JudgeUtil.instance.isNotEmpty(getString("live_like_num"))) {
                likeCount = Integer.parseInt(getString("live_like_num"));
                likeView.setText(NumberFormatter.instance.format(Integer.parseInt(getString("live_like_num"))));
            }

            // liveStatus must already be set above, because setupPlayer chooses components from
            // it; the adapter is created after the IM hookups.
            setupPlayer();
            joinGroup();
            loadHistoryMessages();
            addMessageListener();
            initChatAdapter();
        } else {
            // An empty server background keeps whatever image is already shown.
            if (JudgeUtil.instance.isNotEmpty(result.getLiveBackImage())) {
                GlideApp.with(getContext()).load(result.getLiveBackImage()).into(backgroundImage);
            }

            liveStatus = result.getLiveStatus();
            backLabelView.setVisibility(liveStatus == 4 || liveStatus == 5 ? View.VISIBLE : View.GONE);
            if (backLabelView.getVisibility() == View.VISIBLE) {
                backLabelView.setText(liveStatus == 4 ? "" : "");
            }
            GlideApp.with(getContext()).load(TextUtils.isEmpty(result.getLiveImage()) ? R.drawable.icon_info_laod_fail : result.getLiveImage()).into(coverImage);
            courseTitleView.setText(result.getLiveTitle());

            if (JudgeUtil.instance.isNotEmpty(result.getExplicitWatchedNumbers())) {
                lookNumView.setText(NumberFormatter.instance.format(Integer.parseInt(result.getExplicitWatchedNumbers())));
            }

            if (JudgeUtil.instance.isNotEmpty(result.getExplicitLikeNumbers())) {
                likeCount = Integer.parseInt(result.getExplicitLikeNumbers());
                likeView.setText(NumberFormatter.instance.format(Integer.parseInt(result.getExplicitLikeNumbers())));
            }
            // When the server reports 4 or 5, the not-started component is swapped for end and
            // replay and the player switches to the video url; other statuses use the live pay
            // url.
            if (liveStatus == 4 || liveStatus == 5) {
                if (notStartComponent != null) {
                    videoController.removeControlComponent(notStartComponent);
                }
                if (endComponent == null) {
                    endComponent = new EndView(this);
                    videoController.addControlComponent(endComponent);
                    replayComponent = new ReplayView(this);
                    videoController.addControlComponent(replayComponent);
                    videoController.setCanChangePosition(true);
                }
                videoView.setUrl(result.getVideoUrl());
            } else {
                videoView.setUrl(result.getLivePayUrl());
            }
        }

        // Status 1: not started yet, status 3: ended
        if (liveStatus == 1 || liveStatus == 3) {
            videoView.setVisibility(View.GONE);
            offImageView.setVisibility(View.VISIBLE);
            if (liveStatus == 1) {
                offImageView.setImageResource(R.mipmap.img_live_no_start);
                flushView.setVisibility(View.VISIBLE);
            } else {
                offImageView.setImageResource(R.mipmap.img_live_end);
                flushView.setVisibility(View.GONE);
            }
            videoView.release();
        } else {
            videoView.setVisibility(View.VISIBLE);
            offImageView.setVisibility(View.GONE);
            videoView.start();
        }
    }

    /**
     * Passes all display data as extras so the first updateView can render before any server
     * response. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static void startWithDetails(
            Context context,
            String liveMode,
            String title,
            String id,
            int liveStatus,
            String liveImage,
            String likeCount,
            String lookCount,
            String backgroundImage) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("url", liveMode);
        intent.putExtra("live_title", title);
        intent.putExtra("", id);
        intent.putExtra("live_status", liveStatus);
        intent.putExtra("live_img", liveImage);
        intent.putExtra("live_like_num", likeCount);
        intent.putExtra("live_look_num", lookCount);
        intent.putExtra("live_back_img", backgroundImage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Passes only the room id and is_first; when isFirst is true, the first heartbeat response
     * rebuilds the view from server data through updateView.
     */
    public static void start4(Context context, String id, Boolean isFirst) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("", id);
        intent.putExtra("is_first", isFirst);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
