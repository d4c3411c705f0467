/*
 * Plays a course video for the session whose id arrives in the Intent, next to that session's
 * group chat, a barrage overlay, a notice banner, an online-user strip and a list of related
 * sessions. initView binds the views, builds the player, joins the chat group, loads history,
 * registers the incoming-message listener and creates the chat adapter, then either plays the
 * Intent URL or fetches a fresh one depending on the "status" extra. initData starts a heartbeat
 * every 3 seconds, and each answered heartbeat reloads the online users. Loaded, received and sent
 * messages all pass through addMessage into the shared messages list, which feeds the chat adapter
 * and, for new text, the barrage. releasePlayer, guarded by the released flag, stops the player
 * and the heartbeat when the screen finishes or is destroyed.
 */
package com.garlazo.kgc.ui.activity.college;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.garlazo.kgc.http.api.competition.GetLiveInfoApi;
import com.garlazo.kgc.http.api.course.GetOBSUserApi;
import com.garlazo.kgc.http.api.course.GetStudyBannerApi;
import com.garlazo.kgc.http.api.course.RefreshVideoUrlApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.LiveInfoEntity;
import com.garlazo.kgc.http.response.course.RefreshVideoUrlEntity;
import com.garlazo.kgc.http.response.user.SystemNotifyEntity;
import com.garlazo.kgc.http.response.user.UserEntity;
import com.garlazo.kgc.other.im.IMKitImpl;
import com.garlazo.kgc.other.im.modules.chat.base.OfflineMessageBean;
import com.garlazo.kgc.other.im.modules.chat.base.OfflineMessageContainerBean;
import com.garlazo.kgc.other.im.modules.message.MessageInfo;
import com.garlazo.kgc.other.im.modules.message.MessageInfoUtil;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import com.garlazo.kgc.app.AppActivity;
import lib.app.core.config.AppConfig;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.UserManager;
import app.home.adapter2.NotifyBannerAdapter;
import app.course.adapter2.ChatMessageAdapter;
import app.course.adapter2.LiveAdapter;
import app.ui.dialog.LiveBottomDialog;
import app.ui.dialog.ShareDialogs;
import app.util2.ListUtils;
import app.util2.NotifyRouter;
import app.util2.TextSpanUtils;
import app.core.main.util.UriUtils;
import app.core.main.widget.player.BarrageView;
import com.garlazo.kgc.widget.video.CompleteView;
import app.core.main.widget.player.LiveEndView;
import xyz.doikki.videocontroller.component.GestureView;
import com.garlazo.kgc.widget.video.PrepareView;
import xyz.doikki.videocontroller.component.VodControlView;
import app.core.main.widget.player.LiveTitleView;
import xyz.doikki.videocontroller.StandardVideoController;
import com.hjq.http.EasyHttp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

/**
 * The "id" extra serves both as the chat group id and as the course id sent to every API here,
 * while "relevanceId" only drives the related-session request.
 */
public class DelayedLiveActivity extends AppActivity {

    // 视图组件
    private VideoView player;
    private com.youth.banner.Banner chatBanner;
    private androidx.core.widget.NestedScrollView scrollLayout;
    private androidx.recyclerview.widget.RecyclerView chatRecycler;
    private android.widget.EditText msgInput;
    private android.widget.ImageView imageMsgButton, backButton, moreButton, emojiButton;
    private com.hjq.shape.view.ShapeTextView sendButton, moreUserButton;
    private com.hjq.widget.view.DrawableTextView personCountText;

    private LiveAdapter relevanceAdapter;
    private androidx.recyclerview.widget.RecyclerView relevanceRecycler;
    private android.widget.ImageView offImage, avatarOne, avatarTwo, avatarThree;

    private ChatMessageAdapter chatAdapter;
    /**
     * Holds the last non-empty user list from loadOnlineUsers and stays null until one arrives;
     * the more-users button opens its dialog only when this list has entries.
     */
    private List<UserEntity> onlineUsers;
    /**
     * Created in initPlayer as a control component; addMessage writes new text messages to it, so
     * initPlayer has to run before any new message is shown.
     */
    private BarrageView barrageController;

    // 状态管理
    private boolean isNewMessage;
    /**
     * Together with isNewMessage, set just before addMessage is called: history loading clears
     * isNewMessage so old messages are not replayed as barrage, and isSentByMe is handed to
     * addBarrage to mark the user's own text.
     */
    private boolean isSentByMe;
    /**
     * Lets releasePlayer run its teardown once, since onPause (when finishing) and onDestroy can
     * both call it.
     */
    private boolean released = false;
    /**
     * Set when onPause had to release a player that was still preparing; onResume then calls start
     * instead of resume because a released player has no paused state to continue.
     */
    private boolean releasedWhilePreparing = false;
    /**
     * Kept so onDestroy can remove the same listener instance it registered.
     */
    private V2TIMAdvancedMsgListener msgListener;
    /**
     * Last measured gap between root height and visible frame; the banner is toggled only when
     * this gap changes, so repeated layout passes with the same gap do nothing.
     */
    private int keyboardHeight = 0;

    // 数据列表
    private List<SystemNotifyEntity> bannerList = new ArrayList<>();
    /**
     * Grows by one entry per converted message and is never trimmed; addMessage hands the whole
     * list to the chat adapter each time.
     */
    public List<MessageInfo> messages = new ArrayList<>();
    /**
     * Index 0 always holds a brief-only placeholder entry; fetched related-session info follows
     * it.
     */
    private final List<LiveInfoEntity> liveInfoList = new ArrayList<>();

    /**
     * Single-thread scheduler for the heartbeat; shut down and set to null by releasePlayer.
     */
    private ScheduledThreadPoolExecutor onlineUserExecutor;

    private final master.flame.danmaku.danmaku.parser.BaseDanmakuParser messageFactory = new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
        @Override
        public IDanmakus parse() {
            return new Danmakus();
        }
    };

    /**
     * Requests the banner notices for this course; the result replaces bannerList by reference,
     * and registerKeyboardListener reads bannerList to decide whether the banner may be shown
     * again, so an empty answer keeps it hidden.
     */
    private void loadBanner() {
        EasyHttp.get(this)
                .api(new GetStudyBannerApi().setCourseTeacherId(getString("id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<SystemNotifyEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<SystemNotifyEntity>> data) {
                        if (!ListUtils.isEmpty(bannerList)) {
                            bannerList.clear();
                        }

                        // With an empty or null list the banner is hidden and bannerList stays the
                        // cleared list.
                        if (!ListUtils.isEmpty(data.getData())) {
                            chatBanner.setVisibility(View.VISIBLE);
                            bannerList = data.getData();
                            setupBanner(bannerList);
                        } else {
                            chatBanner.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Fetches up to 20 recent group messages; errors and progress are ignored, so a failed load
     * leaves the chat empty.
     */
    private void loadHistoryMessages() {
        IMKitImpl.loadGroupMessages(getString("id"), 20, null, new V2TIMSendCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(final List<V2TIMMessage> data) {
                // History must not appear as barrage, so the flag is cleared before the batch is
                // appended.
                isNewMessage = false;
                // Orders the batch by ascending timestamp so the oldest message is appended first
                // and the newest ends up last, where the chat list scrolls to.
                Collections.sort(data, (o1, o2) -> {
                    if (o1.getTimestamp() < o2.getTimestamp()) {
                        return -1;
                    }
                    return 1;
                });
                for (V2TIMMessage msg : data) {
                    addMessage(msg);
                }
            }

            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Adds one listener to the IM SDK; only its new-message callback does work here, the receipt
     * and revoke callbacks just defer to the base class.
     */
    private void registerMessageListener() {
        IMKitImpl.addAdvancedMsgListener(msgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
                super.onRecvC2CReadReceipt(receiptList);
            }

            @Override
            public void onRecvMessageRevoked(String msgID) {
                super.onRecvMessageRevoked(msgID);
            }

            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                super.onRecvNewMessage(msg);
                // Messages from other groups are dropped; only those whose group id equals this
                // session's id reach the chat.
                if (TextUtils.equals(msg.getGroupID(), getString("id"))) {
                    isNewMessage = true;
                    isSentByMe = false;
                    addMessage(msg);
                }
            }
        });

    }

    /**
     * Shows the headcount and up to three avatars from the server's online list; an empty list or
     * a failure leaves the previous count and avatars in place.
     */
    private void loadOnlineUsers() {
        EasyHttp.get(this)
                .api(new GetOBSUserApi().setCourseTeacherId(getString("id")))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<List<UserEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<UserEntity>> data) {
                        if (!ListUtils.isEmpty(data.getData())) {
                            // For example, five users give the text "人数：5", and the branch for
                            // three or more shows only the first three avatars.
                            personCountText.setText(TextSpanUtils.concat("人数：" + data.getData().size()));
                            onlineUsers = data.getData();
                            // The three branches cover sizes 1, 2 and 3 or more, hiding the avatar
                            // slots that have no user.
                            if (data.getData().size() == 1) {
                                avatarOne.setVisibility(View.VISIBLE);
                                avatarTwo.setVisibility(View.GONE);
                                avatarThree.setVisibility(View.GONE);
                                GlideApp.with(getContext())
                                        .load(data.getData().get(0).getAvatar())
                                        .circleCrop()
                                        .into(avatarOne);
                            } else if (data.getData().size() == 2) {
                                avatarOne.setVisibility(View.VISIBLE);
                                avatarTwo.setVisibility(View.VISIBLE);
                                avatarThree.setVisibility(View.GONE);
                                GlideApp.with(getContext())
                                        .load(data.getData().get(0).getAvatar())
                                        .circleCrop()
                                        .into(avatarOne);
                                GlideApp.with(getContext())
                                        .load(data.getData().get(1).getAvatar())
                                        .circleCrop()
                                        .into(avatarTwo);
                            } else if (data.getData().size() >= 3) {
                                avatarOne.setVisibility(View.VISIBLE);
                                avatarTwo.setVisibility(View.VISIBLE);
                                avatarThree.setVisibility(View.VISIBLE);
                                GlideApp.with(getContext())
                                        .load(data.getData().get(0).getAvatar())
                                        .circleCrop()
                                        .into(avatarOne);
                                GlideApp.with(getContext())
                                        .load(data.getData().get(1).getAvatar())
                                        .circleCrop()
                                        .into(avatarTwo);
                                GlideApp.with(getContext())
                                        .load(data.getData().get(2).getAvatar())
                                        .circleCrop()
                                        .into(avatarThree);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Builds a fresh adapter for each call; tapping a notice passes that notice to NotifyRouter.
     */
    private void setupBanner(List<SystemNotifyEntity> bannerList) {
        BannerAdapter bannerAdapter = new NotifyBannerAdapter(bannerList, getContext());
        chatBanner.setAdapter(bannerAdapter)
                .setIndicator(new CircleIndicator(getContext()));
        bannerAdapter.setOnBannerListener((OnBannerListener<SystemNotifyEntity>) (data, position) -> {
            NotifyRouter.getInstance().route(data);
        });

    }

    /**
     * Only called from initView when "relevanceId" is non-empty, and asks for that related
     * session's info.
     */
    private void loadLiveInfo() {
        EasyHttp.get(this)
                .api(new GetLiveInfoApi()
                        .setCourseTeacherId(getString("relevanceId")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<LiveInfoEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<LiveInfoEntity> data) {
                        // Clears the list first so a repeated response does not pile up entries.
                        // This also drops the tips placeholder added in initView, which is rebuilt
                        // below.
                        if (!ListUtils.isEmpty(liveInfoList)) {
                            liveInfoList.clear();
                        }

                        // A null payload returns after the clear without calling setData.
                        if (data.getData() == null) return;
                        liveInfoList.add(data.getData());

                        // The placeholder is rebuilt from the server's brief, or an empty string
                        // when it has none, and put at index 0, giving the list [brief
                        // placeholder, fetched session]; this replaces the placeholder that
                        // initView built from "liveTips".
                        LiveInfoEntity jia = new LiveInfoEntity();
                        if (!TextUtils.isEmpty(data.getData().getBrief())) {
                            jia.setBrief(data.getData().getBrief());
                        } else {
                            jia.setBrief("");
                        }
                        liveInfoList.add(0, jia);

                        relevanceAdapter.setData(liveInfoList);

                    }
                });
    }

    /**
     * 启动在线人数心跳包（每3秒发送一次）
     */
    private void startOnlineHeartbeat() {
        // The initial delay of 0 sends the first heartbeat at once, then one every 3000 ms on the
        // executor's own thread, not the UI thread.
        onlineUserExecutor = new ScheduledThreadPoolExecutor(1);
        onlineUserExecutor.scheduleAtFixedRate(this::postOnlineHeartbeat, 0, 3000, TimeUnit.MILLISECONDS);
    }

    /**
     * Order: release the player, stop the heartbeat so no further runs start, mark released, then
     * cancel NotifyRouter's requests; any later call returns at the first check.
     */
    private void releasePlayer() {
        if (released) {
            return;
        }
        if (player != null) {
            player.release();
        }
        if (onlineUserExecutor != null) {
            onlineUserExecutor.shutdown();
            onlineUserExecutor = null;
        }
        released = true;
        NotifyRouter.getInstance().cancelRequests();
    }

    // 播放状态监听
    private final VideoView.OnStateChangeListener playStateListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case VideoView.STATE_IDLE:
                    Timber.e("闲置状态");
                    break;
                case VideoView.STATE_PREPARING:
                    Timber.e("视频准备中");
                    break;
                case VideoView.STATE_PREPARED:
                    Timber.e("视频准备完成");
                    // Playback is started by hand as soon as preparation finishes.
                    player.start();
                    break;
                case VideoView.STATE_PLAYING:
                    // getVideoSize gives width at index 0 and height at index 1; they are only
                    // logged.
                    int[] size = player.getVideoSize();
                    L.d("视频宽：" + size[0]);
                    L.d("视频高：" + size[1]);
                    // Once video actually plays, the related-session list and offline image are no
                    // longer needed.
                    relevanceRecycler.setVisibility(View.GONE);
                    offImage.setVisibility(View.GONE);
                    break;
                case VideoView.STATE_PAUSED:
                    Timber.e("视频播放暂停");
                    break;
                case VideoView.STATE_BUFFERING:
                    Timber.e("视频缓冲中");
                    break;
                case VideoView.STATE_BUFFERED:
                    Timber.e("视频缓冲完成");
                    break;
                case VideoView.STATE_ERROR:
                    Timber.e("视频播放出错");
                    // On error the player is hidden and the offline image takes its place; nothing
                    // here retries.
                    player.setVisibility(View.GONE);

                    offImage.setVisibility(View.VISIBLE);
                    break;
                case VideoView.STATE_PLAYBACK_COMPLETED:
                    Timber.e("视频播放完成");
                    break;
            }
        }
    };

    /**
     * Assembles the controller from its components, binds it to the player and sets the URL;
     * playback itself is started or released later in initView according to "status".
     */
    private void initPlayer() {
        StandardVideoController controller = new StandardVideoController(this);
        // Automatic rotation is turned off; orientation changes come only through the title view's
        // landscape callback.
        controller.setEnableOrientation(false);

        CompleteView completeView = new CompleteView(this);
        completeView.init();
        controller.addControlComponent(completeView);
        controller.addControlComponent(new GestureView(this));
        controller.addControlComponent(new VodControlView(this));
        // 标题栏，回调时同步聊天区域的显示
        LiveTitleView titleView = new LiveTitleView(this);
        // The callback's flag is true in landscape, which hides the chat area through
        // setScrollVisible.
        titleView.setOnLandscapeListener(visibility -> {
            setScrollVisible(visibility);
        });
        controller.addControlComponent(titleView);
        // 弹幕
        controller.addControlComponent(barrageController = new BarrageView(this));
        // Barrage is visible by default; LiveEndView can hide and show it again through
        // onShowBarrage.
        barrageController.show();

        // start() never puts "is_live", so launches through it get false and keep seeking enabled.
        boolean isLive = getBoolean("is_live", false);

        LiveEndView endView = new LiveEndView(this);
        controller.addControlComponent(endView);
        // The end view hides the chat area when asked and can toggle the barrage independently.
        endView.setOnVisibilityListener(new LiveEndView.OnVisibilityListener() {
            @Override
            public void onHideChat(boolean visibility) {
                if (visibility) {
                    scrollLayout.setVisibility(View.GONE);
                } else {
                    scrollLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onShowBarrage(boolean visibility) {
                if (visibility) {
                    barrageController.show();
                } else {
                    barrageController.hide();
                }
            }
        });

        PrepareView prepareView = new PrepareView(this);
        controller.addControlComponent(prepareView);

        // Seeking is disabled only for live playback.
        controller.setCanChangePosition(!isLive);

        titleView.setTitle(getString("title"));
        player.setVideoController(controller);

        String url = getString("url");

        // 通过 ACTION_VIEW 打开时，从 Uri 中取播放地址
        if (TextUtils.isEmpty(url) && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            url = UriUtils.getPath(this, getIntent().getData());
        }

        player.setUrl(url);

        player.addOnStateChangeListener(playStateListener);
    }

    /**
     * A "status" of 4 makes initView play linkUrl directly; any other status hides the player and
     * fetches a fresh URL.
     */
    public static void start(Context context, String linkUrl, String courseName, String presentation, String id, int status, String cover, String relevanceId, String liveTips) {
        Intent intent = new Intent(context, DelayedLiveActivity.class);
        intent.putExtra("url", linkUrl);
        intent.putExtra("title", courseName);
        intent.putExtra("other", presentation);
        intent.putExtra("id", id);
        intent.putExtra("status", status);
        intent.putExtra("cover", cover);
        intent.putExtra("relevanceId", relevanceId);
        intent.putExtra("liveTips", liveTips);
        // 如果不是在 Activity 中启动的，就需要给 Intent 设置新任务标记
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Converts the IM message, appends it and refreshes the chat; messages the converter returns
     * null for are skipped entirely.
     */
    public void addMessage(V2TIMMessage timMessage) {
        MessageInfo message = MessageInfoUtil.toMessageInfo(timMessage);
        if (message == null) {
            return;
        }
        messages.add(message);
        // Only text messages, only while isNewMessage is set and only with non-empty text go to
        // the barrage, so history and images never appear there.
        if (message.getTimMessage().getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            if (isNewMessage) {
                if (!TextUtils.isEmpty(message.getTimMessage().getTextElem().getText())) {
                    barrageController.addBarrage(message.getTimMessage().getTextElem().getText(), isSentByMe);
                }
            }
        }

        // Scrolling happens only once the adapter already holds data.
        if (!ListUtils.isEmpty(chatAdapter.getData())) {
            if (chatAdapter != null && chatRecycler != null) {
                if (chatAdapter.getItemCount() != 0) {
                    chatRecycler.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }
        }

        // The adapter receives the full accumulated list every time, not just the new message.
        if (!ListUtils.isEmpty(messages)) {
            if (chatAdapter != null) {
                chatAdapter.setData(messages);
            }
        }

    }

    /**
     * Binds a new chat adapter to the chat list; addMessage is the only place that feeds it data.
     */
    private void setupChatAdapter() {
        chatAdapter = new ChatMessageAdapter(getContext());
        chatRecycler.setAdapter(chatAdapter);
    }

    /**
     * Joins the session's IM group with an empty join message; success and failure are both
     * ignored.
     */
    private void joinGroup() {
        IMKitImpl.joinGroup(getString("id"), "", new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }


    /**
     * True means landscape, where the chat area is hidden so the video can fill the screen.
     */
    private void setScrollVisible(boolean isLand) {
        if (isLand) {
            scrollLayout.setVisibility(View.GONE);
        } else {
            scrollLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Empty input sends nothing; requireNonNull throws if the field returns no Editable.
        if (view == sendButton) {
            if (!TextUtils.isEmpty(Objects.requireNonNull(msgInput.getText()).toString())) {
                sendTextMessage(msgInput.getText().toString());
            }
        } else if (view == imageMsgButton) {
            // The selection comes back through onImagesSelected.
            ImageSelectActivity.start(this, this::onImagesSelected);

        } else if (view == moreButton) {
            // The share link carries this session's id as its liveId query value.
            String linkUrl = TextSpanUtils.concat("https://api.example/", "share/lveShare?liveId=" + getString("id"));

            UMWeb web = new UMWeb(linkUrl);
            web.setTitle(getString("title"));//标题
            // Without a cover the app launcher icon is used as the share thumbnail.
            if (TextUtils.isEmpty(getString("cover"))) {
                web.setThumb(new UMImage(this, R.mipmap.launcher_ic));  //缩略图
            } else {
                web.setThumb(new UMImage(this, getString("cover")));  //缩略图
            }

            web.setDescription(getString("liveTips"));//描述

            new ShareDialogs.ShareDialog(this, getString("id"), DelayedLiveActivity.class.getSimpleName(), true)
                    .withWeb(web)
                    .setCallback(new com.hjq.umeng.UmengShare.OnShareListener() {
                        @Override
                        public void onCancel(com.hjq.umeng.Platform shareMedia) {
                            toast("分享取消");
                        }

                        @Override
                        public void onSucceed(com.hjq.umeng.Platform shareMedia) {
                            toast("分享成功");
                        }

                        @Override
                        public void onError(com.hjq.umeng.Platform shareMedia, Throwable throwable) {
                            // Share errors show the throwable's message as the toast text.
                            toast(throwable.getMessage());
                        }
                    })
                    .show();


        } else if (view == moreUserButton) {
            // The user list dialog opens only after at least one non-empty online-user response.
            if (!ListUtils.isEmpty(onlineUsers)) {
                new LiveBottomDialog.LiveBottomDialogBuilder(getContext(), onlineUsers)
                        .setCanceledOnTouchOutside(true)
                        .setBackgroundDimEnabled(true)
                        .show();
            }
        } else if (view == backButton) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance to consume the back press; the default back handling
        // runs only when there is no player or it declines.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Removing the listener stops the IM SDK from calling into this destroyed screen;
        // releasePlayer then does nothing if onPause already ran it while finishing.
        super.onDestroy();
        if (msgListener != null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
            msgListener = null;
        }
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A player that is still preparing cannot be paused, so it is released and flagged for a
        // fresh start in onResume; any other state is simply paused.
        if (player.getCurrentPlayState() == VideoView.STATE_PREPARING) {
            player.release();
            releasedWhilePreparing = true;
        } else {
            player.pause();
        }

        // When the screen is finishing, teardown starts here rather than waiting for onDestroy.
        if (isFinishing()) {
            releasePlayer();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            // Restarts a player released during preparation; otherwise continues from where
            // onPause paused it.
            if (releasedWhilePreparing) {
                releasedWhilePreparing = false;
                player.start();
            } else {
                player.resume();
            }
        }
    }

    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().scaledDensity;
        return (int) (density * dp * 0.5F);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_delayed_live;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {

        // Seeds the related list with a placeholder carrying the launch tips; with empty tips the
        // placeholder is still added, just without a brief.
        LiveInfoEntity jia = new LiveInfoEntity();
        if (!TextUtils.isEmpty(getString("liveTips"))) {
            jia.setBrief(getString("liveTips"));
        }
        liveInfoList.add(0, jia);

        ((TextView) findViewById(R.id.tv_course_title)).setText(getString("title"));
        backButton = findViewById(R.id.btn_back);
        moreButton = findViewById(R.id.btn_more);
        ImageView liveCoverImage = findViewById(R.id.iv_live_cover);

        // Falls back to a bundled drawable when no cover URL was passed.
        GlideApp.with(getContext())
                .load(!TextUtils.isEmpty(getString("cover")) ? getString("cover") : R.drawable.icon_info_laod_fail)
                .into(liveCoverImage);

        ImageView liveRootBgImage = findViewById(R.id.iv_live_root_bg);
        liveRootBgImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.img_private_course_bg));

        player = findViewById(R.id.course_player);
        offImage = findViewById(R.id.iv_live_off);

        chatBanner = findViewById(R.id.live_chat_banner);
        // The banner follows this screen's lifecycle through the observer; the gallery effect
        // shows neighbouring pages partly scaled.
        chatBanner.addBannerLifecycleObserver(this);
        chatBanner.setBannerGalleryEffect(0, 0, 0.8f);

        scrollLayout = findViewById(R.id.scroll_layout);
        chatRecycler = findViewById(R.id.rv_chat);

        msgInput = findViewById(R.id.et_msg_input);
        imageMsgButton = findViewById(R.id.btn_img_msg);
        emojiButton = findViewById(R.id.btn_emo_msg);
        sendButton = findViewById(R.id.btn_send_msg);
        personCountText = findViewById(R.id.tv_total_person_count);
        avatarOne = findViewById(R.id.iv_avatar_one);
        avatarTwo = findViewById(R.id.iv_avatar_two);
        avatarThree = findViewById(R.id.iv_avatar_three);

        moreUserButton = findViewById(R.id.btn_more_user);
        relevanceRecycler = findViewById(R.id.relevance_live_rv);
        relevanceRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // 创建适配器
        relevanceAdapter = new LiveAdapter(this);
        // 设置适配器点击监听
        relevanceAdapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Opens the tapped related session in the matching screen and finishes this one.
                LiveInfoEntity item = relevanceAdapter.getItem(position);

                // Items without a course type are ignored, so they neither open anything nor close
                // this screen.
                if (item == null) return;

                if (item.getCourseType() == null) return;

                // Type 4 reopens this same screen with the item's data, turning missing pay URL,
                // relevance id and brief into empty strings; types 1 and 3 open CommonLiveActivity
                // instead.
                if (item.getCourseType() == 4) {
                    start(DelayedLiveActivity.this.getContext(),
                            TextUtils.isEmpty(item.getPayUrl()) ? "" : item.getPayUrl(),
                            item.getCourseName(),
                            item.getPresentation(),
                            item.getId(),
                            item.getStatus(),
                            item.getCourseCover(),
                            TextUtils.isEmpty(item.getRelevanceId()) ? "" : item.getRelevanceId(),
                            TextUtils.isEmpty(item.getBrief()) ? "" : item.getBrief()
                    );
                } else if (item.getCourseType() == 3 || item.getCourseType() == 1) {
                    CommonLiveActivity.start(DelayedLiveActivity.this,
                            item.getId(),
                            item.getPresentation(),
                            item.getCourseName(),
                            item.getCourseCover(),
                            TextUtils.isEmpty(item.getRelevanceId()) ? "" : item.getRelevanceId(),
                            TextUtils.isEmpty(item.getBrief()) ? "" : item.getBrief(),
                            DelayedLiveActivity.class.getSimpleName()
                    );
                }

                // Runs for every item with a non-null course type, including types that open no
                // other screen.
                finish();
            }
        });

        relevanceRecycler.setAdapter(relevanceAdapter);
        relevanceAdapter.setData(liveInfoList);

        setOnClickListener(
                sendButton,
                imageMsgButton,
                backButton,
                moreButton,
                moreUserButton
        );

        msgInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the banner so the input area has room.
                chatBanner.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is visible only while the input holds text, so clearing it in
                // sendTextMessage hides the button again.
                if (s.length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
            }
        });

        // Touching the chat list hides the keyboard and clears focus; returning false lets the
        // list still scroll.
        chatRecycler.setOnTouchListener(this::onChatTouch);

        // Lets the chat scroll to its newest message when its layout shrinks, such as when the
        // keyboard opens.
        chatRecycler.addOnLayoutChangeListener(this::onChatLayoutChange);

        registerKeyboardListener();
        // The player is configured before the status check below starts or releases it, and the
        // chat setup follows the order join, history, live listener, adapter.
        initPlayer();
        joinGroup();
        loadHistoryMessages();
        registerMessageListener();
        setupChatAdapter();

        int status = getInt("status");
        // Any status other than 4 shows the offline image and releases the player until
        // loadVideoUrl delivers a fresh URL; status 4 plays the Intent URL right away.
        if (status != 4) {
            player.setVisibility(View.GONE);
            offImage.setVisibility(View.VISIBLE);

            //停止播放
            player.release();

            loadVideoUrl();
        } else {
            player.setVisibility(View.VISIBLE);
            offImage.setVisibility(View.GONE);

            //开始播放
            player.start();
        }

        // The banner always loads; related-session info loads only with a non-empty relevance id.
        loadBanner();
        if (!TextUtils.isEmpty(getString("relevanceId"))) {
            loadLiveInfo();
        }
    }

    /**
     * Fetches a fresh playback URL for this course; on a null payload the player stays hidden and
     * the offline image stays up.
     */
    private void loadVideoUrl() {
        EasyHttp.get(this)
                .api(new RefreshVideoUrlApi().setCourseTeacherId(getString("id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<RefreshVideoUrlEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<RefreshVideoUrlEntity> data) {
                        if (data.getData() != null) {
                            player.setVisibility(View.VISIBLE);
                            player.setUrl(data.getData().getPayUrl());
                            player.start();
                        }
                    }
                });
    }

    /**
     * 监听键盘状态
     */
    private void registerKeyboardListener() {

        // Listens to every global layout pass and infers the keyboard from how much of the root
        // view the window's visible frame leaves uncovered.
        final View decorView = getWindow().getDecorView();
        if (decorView == null) return;

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Reused on every layout pass instead of allocating a new Rect each time.
            private final Rect visibleFrame = new Rect();

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visibleFrame);

                // For example, a root of 2340 px with a visible frame of 1500 px gives 840, above
                // the 200 px threshold, so the keyboard counts as open and the banner is hidden;
                // back at 0 it is shown again.
                int heightDiff = decorView.getRootView().getHeight() - visibleFrame.height();
                boolean isVisible = heightDiff > 200;

                if (heightDiff != keyboardHeight) {
                    keyboardHeight = heightDiff;
                    // Without banner notices the banner is left hidden whatever the keyboard does.
                    if (!ListUtils.isEmpty(bannerList)) {
                        if (isVisible) {
                            chatBanner.setVisibility(View.GONE);
                        } else {
                            chatBanner.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    private boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        hideKeyboard(msgInput);
        msgInput.clearFocus();
        return false;
    }

    /**
     * Used as the chat list's touch listener; returning false leaves the touch for the list to
     * handle.
     */
    public boolean onChatTouch(View v, MotionEvent event) {
        hideKeyboard(msgInput);
        msgInput.clearFocus();
        return false;
    }

    /**
     * Smoothly scrolls to the last chat item, doing nothing while the adapter is empty.
     */
    private void scrollToBottom() {
        if (!ListUtils.isEmpty(chatAdapter.getData()) && chatAdapter.getItemCount() > 0) {
            if (chatAdapter != null) {
                chatRecycler.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }
    }

    private void onChatLayoutChange(View view, int left, int top, int right, int bottom,
                                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A smaller bottom edge means the list got shorter; posting waits until the current layout
        // pass finishes before scrolling.
        if (bottom < oldBottom) {
            chatRecycler.post(this::scrollToBottom);
        }
    }


    @Override
    public void initData() {
        // 启动心跳链接
        startOnlineHeartbeat();

    }

    public void onImagesSelected(List<String> imageUrls) {
        sendImagesFromList(imageUrls);
    }

    /**
     * Only the first selected path is sent; any further selections are ignored.
     */
    private void sendImagesFromList(List<String> imageUrls) {
        String firstUrl = imageUrls.get(0);
        sendImageMessage(firstUrl);
    }


    /**
     * Runs on the heartbeat thread: posts the current user's avatar, nickname and id with the
     * course id to mark them online, then reloads the online list once the server answers.
     */
    private void postOnlineHeartbeat() {
        String apiUrl = TextSpanUtils.concat(AppConfig.getHostUrl(), "courseTeacher/addOnlineUser");
        // A new client with 10 second timeouts is built for every heartbeat.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();

        FormBody requestBody = new FormBody.Builder()
                .add("avatar", UserManager.getInstance().getUser().getAvatar())
                .add("courseTeacherId", getString("id"))
                .add("nickname", UserManager.getInstance().getUser().getNickname())
                .add("userId", UserManager.getInstance().getUser().getUserId())
                .build();

        Request request;
        request = new Request.Builder()
                .post(requestBody)
                .url(apiUrl)
                .addHeader("unitType", AppConfig.getUnitType())
                .addHeader("channelCode", AppConfig.getChannelCode(this))
                .addHeader("token", UserManager.getToken())
                .build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(@org.jetbrains.annotations.NotNull Call call, @org.jetbrains.annotations.NotNull IOException e) {
                // 网络请求失败回调
                Timber.e("%s%s", call.toString(), e.toString());
            }

            @Override
            public void onResponse(@org.jetbrains.annotations.NotNull Call call, @org.jetbrains.annotations.NotNull Response response) {
                // 请求完成后刷新在线人数
                response.close();
                loadOnlineUsers();
            }

        });

    }

    /**
     * Sends the image at the given local path to the session group, appending the sent message to
     * the chat on success.
     */
    private void sendImageMessage(String imagePath) {
        OfflineMessageContainerBean container = new OfflineMessageContainerBean();
        OfflineMessageBean entity = new OfflineMessageBean();
        entity.chatType = 1;
        container.entity = entity;

        // The image message is built from the local file path handed in by the image picker.
        V2TIMMessage msg = V2TIMManager.getMessageManager().createImageMessage(imagePath);
        V2TIMOfflinePushInfo info = new V2TIMOfflinePushInfo();
        info.setDesc("图片");
        info.setTitle("您有新的私信消息");
        info.setExt(new com.google.gson.Gson()
                .toJson(container).getBytes());
        info.setAndroidOPPOChannelID("ciwei_push");
        V2TIMManager.getMessageManager().sendMessage(
                msg, null, getString("id"), 0,
                false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        // The barrage flags are left as they are, which makes no difference
                        // because addMessage sends only text to the barrage.
                        addMessage(v2TIMMessage);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // Every error code leads to the same muted toast.
                        toast("您已被禁言");
                    }
                }
        );
    }


    /**
     * Clears the input first, which also hides the send button through the text watcher, then
     * sends the text to the session group with a priority argument of 2 and offline push info.
     */
    private void sendTextMessage(String message) {
        msgInput.setText("");

        OfflineMessageContainerBean container = new OfflineMessageContainerBean();
        OfflineMessageBean entity = new OfflineMessageBean();
        entity.chatType = 1;
        container.entity = entity;

        V2TIMMessage msg = V2TIMManager.getMessageManager().createTextMessage(message);
        V2TIMOfflinePushInfo info = new V2TIMOfflinePushInfo();
        info.setDesc(message);
        info.setTitle("您有新的私信消息");
        // The push extension is the JSON form of a container whose entity has chatType 1.
        info.setExt(new com.google.gson.Gson()
                .toJson(container).getBytes());
        info.setAndroidOPPOChannelID("ciwei_push");
        V2TIMManager.getMessageManager().sendMessage(
                msg, null, getString("id"), 2, false, info, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        // Marking the message as new and the user's own makes addMessage put it on
                        // the barrage as the sender's text.
                        isNewMessage = true;
                        isSentByMe = true;
                        addMessage(v2TIMMessage);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // Any failure to send, whatever its code, shows the muted toast.
                        toast("您已被禁言");
                    }
                });

    }

}
