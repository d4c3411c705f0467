/*
 * Runs a one-to-one tutoring live room that joins a real-time audio/video room and plays the
 * tutor's video, alongside an IM group chat, both keyed by the "id" intent extra. initView binds
 * the views and then starts everything in order: the RTC SDK and client, then live id → room token
 * → join and publish of the local microphone, then tutor details, then the group join, history
 * load and message listener. Chat messages from history, from the listener and from send callbacks
 * all go through appendMessage into the shared messages list. RTC resources are released once
 * through releaseRtc, guarded by the released flag. The static start entry runs the launch through
 * permission and log aspects.
 */
package com.garlazo.kgc.ui.activity.college;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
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
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.mmkv.MMKV;
import com.garlazo.kgc.R;
import com.garlazo.kgc.aop.LogAspect;
import com.garlazo.kgc.aop.PermissionsAspect;
import com.garlazo.kgc.http.api.course.GetLiveIdApi;
import com.garlazo.kgc.http.api.course.GetRoomTokenApi;
import com.garlazo.kgc.http.api.course.GetTutorLiveApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.TutorEntity;
import com.garlazo.kgc.other.im.IMKitImpl;
import com.garlazo.kgc.other.im.modules.chat.base.OfflineMessageBean;
import com.garlazo.kgc.other.im.modules.chat.base.OfflineMessageContainerBean;
import com.garlazo.kgc.other.im.modules.message.MessageInfo;
import com.garlazo.kgc.other.im.modules.message.MessageInfoUtil;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import androidx.annotation.Nullable;

import project.shared.core.annotation.LogAnnotation;
import app.aop.PermissionAnnotation;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.UserManager;
import app.json.JsonHelper;
import app.college.callback.TutorLiveImageSelectListener;
import app.college.callback.TutorLiveStartInvoker;
import app.college.callback.TutorLiveStartInvoker2;
import app.college.callback.TutorLiveTouchListener;
import app.course.adapter2.ChatMessageAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import app.util2.TextSpanUtils;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * ClassName : TutorLiveActivity
 * Description : 二人直播
 *
 */
public class TutorLiveActivity extends AppActivity {

    /**
     * Toggled by the volume button; while true the remote audio track's volume is 0.0, otherwise
     * 2.0.
     */
    private boolean remoteMuted = false ;

    /**
     * Toggled by the microphone button and passed straight to microphoneTrack.setMuted, so the
     * icon, the toast and the track state follow this flag.
     */
    private boolean localMuted = false ;

    /**
     * 本地媒体
     */
    private QNMicrophoneAudioTrack microphoneTrack ;

    /**
     * 远端媒体
     */
    private QNRemoteAudioTrack remoteAudioTrack ;

    private NestedScrollView scrollLayout;

    private ImageView teacherCoverView;

    private TextView teacherNameView;

    private TextView studentCountView;

    private ImageView coverImageView;

    private ImageView rootBgView;

    private RelativeLayout titleBarLayout;

    private ImageView backButton;

    private TextView titleTextView;

    private QNRTCClient rtcClient ;

    private FrameLayout playerContainer;

    private ImageView liveOffImageView;

    private RelativeLayout videoLayout ;

    private QNSurfaceView surfaceView;

    private ImageView refreshImageView;

    private ShapeTextView refreshButton;

    /**
     * Tag given to the microphone track config when the track is created in startLiveStreaming.
     */
    public static final String MICROPHONE_TAG = "MICROPHONE";

    /**
     * Set at the end of releaseRtc so a second call returns at once; both onPause (when finishing)
     * and onDestroy call it.
     */
    private boolean released = false;

    /**
     * Last token returned by the room-token request and used for rtcClient.join.
     */
    private String roomToken ;

    private LinearLayout bottomContainer;

    private RecyclerView chatRecycler;

    private ChatMessageAdapter chatAdapter;

    private EditText messageInput;

    private ShapeTextView sendButton;

    private ImageView imageMsgButton;

    /**
     * Every converted chat message is appended here, and the whole list is handed to the adapter
     * on each append, so the adapter always shows this list.
     */
    public List<MessageInfo> messages = new ArrayList<>();

    private ImageView volumeButton ;

    private ImageView microphoneButton ;

    private ImageView screenButton ;

    /**
     * 是否显示底部控制栏
     */
    public boolean barShown;

    /**
     * Delay before the bottom bar hides itself after being shown: 4000 ms, so the bar stays up for
     * 4 seconds unless toggled again.
     */
    public int hideDelayMillis = 4000;

    private Animation fadeInAnimation;

    private Animation fadeOutAnimation;

    /**
     * A single Runnable instance, so removeCallbacks in cancelHideBottomBar can remove exactly the
     * task that scheduleHideBottomBar posted.
     */
    public final Runnable hideBarTask = this::hideBottomBar;

    /**
     * Content of a custom RTC message that makes this screen toast and finish; the comparison is
     * exact and case-sensitive.
     */
    private static final String KICKOUT_TAG = "KICKOUT";

    /**
     * Created lazily in onClick on the first landscape-to-portrait switch; the null check keeps it
     * from being registered twice.
     */
    private View.OnLayoutChangeListener landscapeLayoutListener;

    /**
     * Kept in a field so onDestroy can remove the same listener instance that
     * registerMessageListener added.
     */
    private V2TIMAdvancedMsgListener advancedMsgListener;


    /**
     * Builds the intent with the room id as the "id" extra; FLAG_ACTIVITY_NEW_TASK lets the start
     * work from a context that is not an activity.
     */
    public static final void launch(Context context, String id, org.aspectj.lang.JoinPoint joinPoint) {
        Intent intent = new Intent(context, TutorLiveActivity.class);
        intent.putExtra("id",id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutor_live_layout;
    }

    /**
     * The call order at the end matters: initRtc creates rtcClient before startLiveStreaming reads
     * it, and the chat setup calls run before the adapter is created by initChatAdapter.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        // Stores the current id in the default MMKV store under "course_id", so it can be read
        // outside this activity's intent.
        MMKV.defaultMMKV().encode("course_id",getString("id"));
        // Both fades last 300 ms and are reused by every show and hide of the bottom bar.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(300);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(300);
        // 视频控件布局
        videoLayout = findViewById(R.id.private_video_layout);
        // 远端视频窗口
        surfaceView = findViewById(R.id.private_surface_view);

        playerContainer = findViewById(R.id.layout_player_container);

        liveOffImageView = findViewById(R.id.iv_live_off);

        refreshButton = findViewById(R.id.btn_refresh_live);

        volumeButton = findViewById(R.id.btn_volume);

        microphoneButton = findViewById(R.id.btn_microphone);

        screenButton = findViewById(R.id.btn_screen_operate);

        refreshImageView = findViewById(R.id.iv_refresh);

        bottomContainer = findViewById(R.id.bottom_container);

        scrollLayout = findViewById(R.id.scroll_layout);

        chatRecycler = findViewById(R.id.rv_chat);

        messageInput = findViewById(R.id.et_msg_input);

        imageMsgButton = findViewById(R.id.btn_img_msg);

        sendButton = findViewById(R.id.btn_send_msg);

        titleBarLayout = findViewById(R.id.title_bar_layout_private);

        titleTextView = findViewById(R.id.tv_title_common_live);

        backButton = findViewById(R.id.btn_back);

        coverImageView = findViewById(R.id.iv_live_cover);

        teacherCoverView = findViewById(R.id.iv_teacher_cover);

        teacherNameView = findViewById(R.id.tv_teacher_name_common_live);

        studentCountView = findViewById(R.id.tv_student_count_common_live);

        rootBgView = findViewById(R.id.iv_live_root_bg);

        // Portrait background; enterPortrait sets the same drawable again and enterLandscape
        // clears it.
        rootBgView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.img_private_course_bg));

        // All these views share the activity's onClick, which dispatches by comparing the clicked
        // view with each field.
        setOnClickListener(sendButton,
                imageMsgButton,
                volumeButton,
                microphoneButton,
                screenButton,
                backButton,
                refreshImageView,
                playerContainer,
                refreshButton);

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The send button is only visible while the input holds at least one character;
            // clearing the text after a successful send hides it again.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
            }
        });

        // The listener receives this activity; onChatTouch is the public hook that hides the
        // keyboard when the list is touched.
        chatRecycler.setOnTouchListener(new TutorLiveTouchListener(this));

        // Fires on every layout change of the chat list, but onChatLayoutChanged only acts when
        // the bottom edge moves up, for example when the keyboard opens.
        chatRecycler.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onChatLayoutChanged(v,left,top,right,bottom,oldLeft,oldTop, oldRight, oldBottom));

        // 初始化七牛云rtc
        initRtc();

        // 开始混流转推互动直播
        startLiveStreaming();

        joinGroupChat();

        loadHistoryMessages();

        registerMessageListener();

        initChatAdapter();

        // The offline image and refresh button stay visible from the start until a remote video
        // track is subscribed in onSubscribed.
        applyLiveOverlayVisibility(true);

        // The guide dialog shows only when "guide_show" is exactly "1". A missing key or any other
        // value skips it, and tapping next stores "2", so the dialog is not shown again.
        if (TextUtils.equals(MMKV.defaultMMKV().decodeString("guide_show"),"1")){
            new com.hjq.base.BaseDialog.Builder<>(getContext())
                    .setContentView(R.layout.dialog_guide_five)
                    .setCanceledOnTouchOutside(false)
                    .setBackgroundDimEnabled(false)
                    .setAnimStyle(com.hjq.base.action.AnimAction.ANIM_SCALE)
                    .setOnClickListener(R.id.btn_guide_five_next, new com.hjq.base.BaseDialog.OnClickListener<ShapeTextView>() {
                        @Override
                        public void onClick(com.hjq.base.BaseDialog dialog, ShapeTextView view) {
                            MMKV.defaultMMKV().encode("guide_show","2");
                            dialog.dismiss();
                        }
                    })
                    .show();

        }
    }

    /**
     * Only a shrinking list counts, such as bottom going from 1800 to 1100 when the keyboard
     * rises. The scroll is posted so it runs after the current layout pass has settled the new
     * size.
     */
    private void onChatLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom < oldBottom) {
            chatRecycler.post(() -> scrollToLastIfNotEmpty());
        }
    }

    /**
     * Scrolls smoothly to the last row only when the adapter has data and a positive item count;
     * the target is count - 1, for example row 9 of 10.
     */
    private void scrollToLastIfNotEmpty(){
        if (!ListUtils.isEmpty(chatAdapter.getData()) && chatAdapter.getItemCount() > 0) {
            if (chatAdapter != null) {
                chatRecycler.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Same scroll as scrollToLastIfNotEmpty but checks only the item count; it is used by the
     * listener added on the landscape-to-portrait switch.
     */
    private void scrollToLastMessage(){
        if (chatAdapter.getItemCount() > 0) {
            chatRecycler.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    private void onLandscapeLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom < oldBottom) {
            chatRecycler.post(() -> scrollToLastMessage());
        }
    }

    /**
     * Hides the soft keyboard and drops input focus on any touch; returning false leaves the event
     * unconsumed, so the list still scrolls.
     */
    public boolean onChatTouch(View v, MotionEvent event) {
        hideKeyboard(messageInput);
        messageInput.clearFocus();
        return false;
    }

    @Override
    public void initData() {

    }

    /**
     * Returns false so status bar icons are drawn light over this screen's dark background.
     */
    @Override
    public boolean isStatusBarDarkFont() {
        return false;
    }

    /**
     * Any orientation other than landscape, including undefined, is treated as portrait.
     */
    @Override
    public void onConfigurationChanged(@org.jetbrains.annotations.NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterLandscape();
        } else {
            enterPortrait();
        }
    }

    /**
     * In landscape, back returns to portrait and consumes the key; in portrait it falls through to
     * the default handling, which leaves the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                enterPortrait();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 开始直播
     */
    private void startLiveStreaming() {
        // 创建麦克风 Track
        if (microphoneTrack == null) {
            // Created only once, so repeated calls reuse the same track, which later calls publish
            // and unpublish.
            microphoneTrack = QNRTC.createMicrophoneAudioTrack(new QNMicrophoneAudioTrackConfig(MICROPHONE_TAG));
        }
        // 创建直播推流转码配置
        QNTranscodingLiveStreamingConfig streamingConfig = new QNTranscodingLiveStreamingConfig();
        // ASPECT_FIT keeps the whole frame visible, letterboxing rather than cropping.
        streamingConfig.setRenderMode(QNRenderMode.ASPECT_FIT);
        // rtcClient is null only if initRtc has not run or releaseRtc has cleared it; in either
        // case the streaming start is skipped.
        if (rtcClient != null) {
            rtcClient.startLiveStreaming(streamingConfig);
        }
    }


    /**
     * 初始化RTC SDK
     */
    private void initRtc(){
        QNRTCSetting setting = new QNRTCSetting();
        // Asks the SDK to keep resolution rather than frame rate when bandwidth drops.
        setting.setMaintainResolution(true);

        QNLogLevel level = QNLogLevel.INFO;
        setting.setLogLevel(level);
        // QNRTC.init must come before createClient; rtcEventListener and clientEventListener are
        // field initializers, so they already exist when initView reaches this point.
        QNRTC.init(getContext(), setting, rtcEventListener);
        rtcClient = QNRTC.createClient(clientEventListener);
        // The live id request starts the chain that ends in join and publish; fetchTutorInfo runs
        // in parallel and only fills the header views.
        requestLiveId();
        fetchTutorInfo();
    }

    /**
     * Throws any Throwable unchecked by casting it to the erased type parameter. Declaring a
     * RuntimeException return lets callers write "throw rethrow(th)", so the block counts as
     * ending in a throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T{
        throw (T)thrown;
    }
    /**
     * Annotations read once by reflection and cached, so later calls to start and startLogged skip
     * getDeclaredMethod.
     */
    private static Annotation permissionAnnotation;
    private static org.aspectj.lang.JoinPoint.StaticPart startJoinPoint;
    private static Annotation logAnnotation;

    static {
        // The join point must exist before start runs, so it is built in the static initializer
        // when the class loads.
        initJoinPoints();
    }

    // 切面织入所需的 start 方法连接点
    private static void initJoinPoints(){
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("TutorLiveActivity.java", TutorLiveActivity.class);
        // Describes the start(Context, String) execution, with its parameter names and a void
        // return, as the static part of the join point passed to the aspects.
        startJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start", "com.garlazo.kgc.ui.activity.college.TutorLiveActivity", "android.content.Context:java.lang.String", "activity:id", "", "void"), 195);
    }

    /**
     * Routes the launch through PermissionsAspect's around advice, using the RECORD_AUDIO
     * annotation on this method. Any failure, checked or not, is rethrown unchanged through
     * rethrow.
     */
    @LogAnnotation
    @PermissionAnnotation("android.permission.RECORD_AUDIO")
    public static void start(Context context, String id) {
        try {
            // this and target are null because start is static; the arguments are the context and
            // the id.
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(startJoinPoint, null, null, context, id);
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            org.aspectj.lang.ProceedingJoinPoint linkClosureAndJoinPoint = new TutorLiveStartInvoker2(new Object[]{context, id, joinPoint}).linkClosureAndJoinPoint(65536);
            Annotation annotation = permissionAnnotation;

            // The first call resolves the PermissionAnnotation from this method and caches it;
            // later calls reuse the cached value.
            if (annotation == null) {
                annotation = TutorLiveActivity.class.getDeclaredMethod("start", new Class[]{Context.class, String.class}).getAnnotation(PermissionAnnotation.class);
                permissionAnnotation = annotation;
            }
            aspect.aroundJoinPoint(linkClosureAndJoinPoint, (PermissionAnnotation) annotation);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Same pattern as start, but with LogAspect and the LogAnnotation on start, cached separately
     * in logAnnotation.
     */
    public static final void startLogged(Context context, String id, org.aspectj.lang.JoinPoint joinPoint) {
        try {
            LogAspect aspect = LogAspect.aspectOf();
            org.aspectj.lang.ProceedingJoinPoint linkClosureAndJoinPoint = new TutorLiveStartInvoker(new Object[]{context, id, joinPoint}).linkClosureAndJoinPoint(65536);
            Annotation annotation = logAnnotation;
            if (annotation == null) {
                annotation = TutorLiveActivity.class.getDeclaredMethod("start", new Class[]{Context.class, String.class}).getAnnotation(LogAnnotation.class);
                logAnnotation = annotation;
            }
            aspect.aroundJoinPoint(linkClosureAndJoinPoint, (LogAnnotation) annotation);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == microphoneButton) {
            // Ignored until the microphone track exists; each tap flips localMuted and updates the
            // icon, the track and the toast together.
            if (microphoneTrack != null) {
                localMuted = !localMuted ;
                microphoneButton.setImageDrawable(ResourceUtils.getDrawable(localMuted ? R.drawable.icon_live_mic_close : R.drawable.icon_live_mic_open));
                microphoneTrack.setMuted(localMuted);
                toast(localMuted ? "已关闭本地音频" : "已开启本地音频");
            }
        }else if (v == volumeButton){
            // Ignored until onSubscribed has stored a remote audio track. Unmuting sets the volume
            // to 2.0 rather than restoring an earlier value.
            if (remoteAudioTrack != null) {
                remoteMuted = !remoteMuted ;
                volumeButton.setImageDrawable(ResourceUtils.getDrawable(remoteMuted ? R.drawable.dkplayer_ic_action_volume_off : R.drawable.dkplayer_ic_action_volume_up));
                remoteAudioTrack.setVolume(remoteMuted ? 0.0 : 2.0);
                toast(remoteMuted ? "已关闭远端音频" : "已开启远端音频");
            }
        } else if (v == playerContainer) {
            // Tapping the video area shows or hides the bottom control bar.
            toggleBottomBar();
        }else if (v == refreshButton || v == refreshImageView){
            // Refresh restarts the screen: start runs the permission and log path again with the
            // same id, and finish triggers onPause with isFinishing true, which releases the RTC
            // room.
            toast("已刷新直播状态");
            start(this,getString("id"));
            finish();
        }else if (v == screenButton){
            // The button toggles orientation; the switch back to portrait also installs the chat
            // scroll listener once.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                enterPortrait();
                try {
                    // The layout listener is added once, on the first switch back to portrait,
                    // and kept for the life of the list.
                    if (landscapeLayoutListener == null) {
                        landscapeLayoutListener = (v1, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onLandscapeLayoutChanged(v1,left,top,right,bottom,oldLeft,oldTop, oldRight, oldBottom);
                        chatRecycler.addOnLayoutChangeListener(landscapeLayoutListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                enterLandscape();
            }
        }else if (v == backButton){
            // Leaves the room at once; the rest of the teardown happens in releaseRtc from onPause
            // or onDestroy.
            if (rtcClient != null){
                rtcClient.leave();
            }
            finish();
        }else if (v == sendButton){
            // Blank input is not sent; the text goes out unchanged, without trimming.
            if (!TextUtils.isEmpty(messageInput.getText().toString())){
                sendTextMessage(messageInput.getText().toString());
            }
        }else if (v == imageMsgButton){
            //图片选择框
            ImageSelectActivity.start(this, new TutorLiveImageSelectListener(this));
        }
    }

    /**
     * Messages that MessageInfoUtil cannot convert, returned as null, are dropped. The scroll runs
     * before setData, so it uses the item count from before this message; the adapter then gets
     * the whole shared list.
     */
    public void appendMessage(V2TIMMessage msg) {
        MessageInfo message = MessageInfoUtil.toMessageInfo(msg);
        if (message != null) {
            messages.add(message);
            if (!ListUtils.isEmpty(chatAdapter.getData())) {
                if (chatAdapter != null && chatRecycler != null && chatAdapter.getItemCount() != 0) {
                    chatRecycler.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }
            if (!ListUtils.isEmpty(messages)) {
                if (chatAdapter != null) {
                    chatAdapter.setData(messages);
                }
            }
        }
    }

    /**
     * Must run before any message reaches appendMessage, which reads chatAdapter.
     */
    private void initChatAdapter() {
        chatAdapter = new ChatMessageAdapter(getContext());
        chatRecycler.setAdapter(chatAdapter);
    }

    /**
     * The listener is global to the IM SDK, so each incoming message is filtered here by group
     * before it reaches the chat list.
     */
    private void registerMessageListener() {
        // 注册消息监听
        IMKitImpl.addAdvancedMsgListener(advancedMsgListener = new V2TIMAdvancedMsgListener() {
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
                // Keeps only messages for this room's group; TextUtils.equals returns false for a
                // null group ID, so one-to-one messages are ignored.
                if (TextUtils.equals(msg.getGroupID(),getString("id"))){
                    appendMessage(msg);
                }
            }
        });
    }

    /**
     * Only the first selected path is sent; an empty list throws IndexOutOfBoundsException from
     * get(0).
     */
    private void sendFirstImage(List<String> path){
        sendImageMessage(path.get(0));
    }

    /**
     * 向群组中发送图片消息
     * @param path 路径
     */
    private void sendImageMessage(String path) {
        // The offline push extension is the Gson JSON of a container whose entity has chatType 1.
        OfflineMessageContainerBean bean = new OfflineMessageContainerBean();
        OfflineMessageBean entity = new OfflineMessageBean();
        entity.chatType = 1;
        bean.entity = entity;
        V2TIMMessage message = V2TIMManager.getMessageManager().createImageMessage(path);
        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();
        v2TIMOfflinePushInfo.setDesc("图片");
        v2TIMOfflinePushInfo.setTitle("您有新的私信消息");
        v2TIMOfflinePushInfo.setExt(new com.google.gson.Gson().toJson(bean).getBytes());
        v2TIMOfflinePushInfo.setAndroidOPPOChannelID("ciwei_push");
        String id = getString("id");
        // Sent to the group whose ID is the "id" extra, with no single receiver; the sent message
        // is echoed into the list on success.
        V2TIMManager.getMessageManager().sendMessage(message, null, id, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                appendMessage(v2TIMMessage);
            }

            @Override
            public void onError(int i, String s) {
                // Send failures are reported with the description the SDK returns.
                toast("图片发送失败：" + s);
            }

            @Override
            public void onProgress(int i) {
            }
        });
    }

    /**
     * 向群组中发送文本消息
     * @param text 文本
     */
    private void sendTextMessage(String text) {
        OfflineMessageContainerBean bean = new OfflineMessageContainerBean();
        OfflineMessageBean entity = new OfflineMessageBean();
        entity.chatType = 1;
        bean.entity = entity;
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();
        // The push description carries the message text itself, and the title is a fixed string.
        v2TIMOfflinePushInfo.setDesc(text);
        v2TIMOfflinePushInfo.setTitle("您有新的私信消息");
        v2TIMOfflinePushInfo.setExt(new com.google.gson.Gson().toJson(bean).getBytes());
        v2TIMOfflinePushInfo.setAndroidOPPOChannelID("ciwei_push");
        String id = getString("id");
        V2TIMManager.getMessageManager().sendMessage(message, null,
                id , 2, false, v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        // The input is cleared only on success; that empties the text and the
                        // watcher then hides the send button.
                        messageInput.setText("");
                        appendMessage(v2TIMMessage);
                    }

                    @Override
                    public void onError(int i, String s) {
                        // Every send error, whatever its code, shows the muted message.
                        toast("您已被禁言");
                    }

                    @Override
                    public void onProgress(int i) {
                    }
                });
    }

    /**
     * 加载群聊历史消息
     */
    private void loadHistoryMessages() {
        // Asks IMKitImpl for this group's history with a count of 20 and a null starting message.
        String id = getString("id");
        IMKitImpl.getGroupHistoryMessages(id, 20, null, new V2TIMSendCallback<List<V2TIMMessage>>() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                // 消息历史加载成功，按时间先后排序后加入列表
                Collections.sort(v2TIMMessages, (first, second) -> {
                    if (first.getTimestamp() < second.getTimestamp()) {
                        return -1;
                    }
                    return 1;
                });
                // Each message goes through appendMessage one at a time, so the adapter gets the
                // list and a scroll on every item.
                for (V2TIMMessage message : v2TIMMessages) {
                    appendMessage(message);
                }
            }

            @Override
            public void onError(int i, String s) {
                // 消息历史加载失败
            }
        });
    }

    /**
     * Joins the chat group with an empty request message; success and failure are both ignored,
     * and receiving still depends on the listener filter.
     */
    private void joinGroupChat() {
        IMKitImpl.joinGroup(getString("id"), "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // 加入群组成功
            }

            @Override
            public void onError(int code, String s) {
                // 加入群组失败
            }
        });
    }

    /**
     * 申请直播间id
     */
    private void requestLiveId(){

        // The tutor's id is sent as the tutor user id. A non-empty live id moves on to the token
        // request, and an empty one shows the offline overlay with its refresh button.
        com.hjq.http.EasyHttp.get(this)
                .api(new GetLiveIdApi()
                        .setDataTutorUserId(getString("id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (!TextUtils.isEmpty(data.getData())){
                            fetchRoomTokenAndJoin(data.getData());
                        }else{
                            // 弹出重新加载按钮
                            applyLiveOverlayVisibility(true);
                        }
                    }
                });
    }

    /**
     * 根据房间id获取房间token
     * @param liveId 直播id
     */
    private void fetchRoomTokenAndJoin(String liveId){
        // Called with each non-empty live id, including the retries from the DISCONNECTED error
        // cases.
        com.hjq.http.EasyHttp.get(this)
                .api(new GetRoomTokenApi()
                        .setRoomId(liveId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // An empty token stops the chain silently, leaving the offline overlay as
                        // it was.
                        if (!TextUtils.isEmpty(data.getData())){
                            roomToken = data.getData();
                            String userId = UserManager.getInstance().getUserId();
                            // The user data is the JSON form of the current user id. publish is
                            // requested right after join and again when the connection reaches
                            // CONNECTED.
                            rtcClient.join(roomToken, JsonHelper.JsonParser.toJson(userId));
                            rtcClient.publish(publishCallback, microphoneTrack);
                        }
                    }
                });
    }

    /**
     * Fills the header with the tutor's game name, nickname, student count and two circular
     * images; a response without data leaves the header unchanged, and failures are ignored.
     */
    private void fetchTutorInfo() {
        com.hjq.http.EasyHttp.get(this)
                .api(new GetTutorLiveApi()
                        .setTutorUserId(getString("id")))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<TutorEntity>>() {
                    @Override
                    public void onSucceed(HttpData<TutorEntity> data) {
                        if (data.getData() == null){
                            return;
                        }
                        titleTextView.setText(data.getData().getGameName());

                        // An empty picture URL loads the local fail icon instead, and the same
                        // fallback applies to the cover below.
                        GlideApp.with(getContext())
                                .load(!TextUtils.isEmpty(data.getData().getGamePicture())
                                        ? data.getData().getGamePicture() : R.drawable.icon_info_laod_fail)
                                .circleCrop()
                                .into(coverImageView);

                        teacherNameView.setText(data.getData().getDataUserNickname());

                        // A studentNum of 12 becomes "已指导12" followed by the "人" span.
                        studentCountView.setText(TextSpanUtils.concat("已指导" + data.getData().getStudentNum(), "人"));

                        GlideApp.with(getContext())
                                .load(!TextUtils.isEmpty(data.getData().getCover())
                                        ? data.getData().getCover() : R.drawable.icon_info_laod_fail)
                                .circleCrop()
                                .into(teacherCoverView);
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * 设置直播状态是否可见
     * @param visible 是否显示直播离线状态
     */
    private void applyLiveOverlayVisibility(boolean visible) {
        // true shows the offline state: the player is hidden and the offline image and refresh
        // button appear. false does the reverse.
        playerContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
        liveOffImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        refreshButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 释放直播房间相关资源
     */
    private void releaseRtc() {
        // Runs at most once; a later call sees released and returns before touching rtcClient,
        // which is null by then.
        if (released) {
            return;
        }
        if (microphoneTrack != null) {
            // The microphone is unpublished before leaving the room, and the field is cleared so
            // later mute taps are ignored.
            rtcClient.unpublish(microphoneTrack);
            microphoneTrack = null;
        }
        rtcClient.leave();
        rtcClient = null;
        surfaceView.release();
        // The SDK is deinitialized only after the client has left and the surface has been
        // released.
        QNRTC.deinit();
        released = true;
    }

    /**
     * Only reports audio route changes, for example to a headset, to the log.
     */
    private final QNRTCEventListener rtcEventListener = new QNRTCEventListener() {

        @Override
        public void onAudioRouteChanged(QNAudioDevice routing) {
            Timber.e("onAudioRouteChanged: %s", routing.name());
        }

    };

    /**
     * Drives the playback and offline state from room events; it runs the overlay, kick-out and
     * retry logic against this activity's fields.
     */
    private final QNClientEventListener clientEventListener = new QNClientEventListener() {

        // 远端用户加入房间的回调。
        @Override
        public void onUserJoined(String remoteUserId, String userData) {
            Timber.e("onUserJoined : %s", remoteUserId);
        }

        // 远端用户离开房间的回调。
        @Override
        public void onUserLeft(String remoteUserId) {
            Timber.e("onRemoteUserLeft:remoteUserId = %s", remoteUserId);
        }


        // 远端用户发布音视频后，本地用户所收到的通知。
        @Override
        public void onUserPublished(String remoteUserId, List<QNRemoteTrack> remoteTracks) {
            Timber.e("onRemotePublished:remoteUserId = %s", remoteUserId);
        }

        // 订阅远端音视频成功的回调
        @Override
        public void onSubscribed(String remoteUserId, List<QNRemoteAudioTrack> remoteAudioTracks, List<QNRemoteVideoTrack> remoteVideoTracks) {
            // Each subscribed video track plays into the one surfaceView at the high profile, and
            // the first one hides the offline overlay.
            for (QNRemoteVideoTrack videoTrack : remoteVideoTracks) {
                videoTrack.play(surfaceView);
                videoTrack.setProfile(QNTrackProfile.HIGH);
                applyLiveOverlayVisibility(false);
                videoTrack.setTrackInfoChangedListener(new QNTrackInfoChangedListener() {

                    @Override
                    public void onVideoProfileChanged(QNTrackProfile profile) {

                    }

                    @Override
                    public void onMuteStateChanged(boolean isMute) {
                        Timber.e("远端视频 track : " + videoTrack.getTrackID() + " mute : " + isMute);
                    }
                });
            }
            for (QNRemoteAudioTrack audioTrack : remoteAudioTracks) {
                // Only the last audio track in the list is kept, and that one is what the volume
                // button mutes.
                remoteAudioTrack = audioTrack ;
                audioTrack.setTrackInfoChangedListener(new QNTrackInfoChangedListener() {

                    @Override
                    public void onMuteStateChanged(boolean isMute) {
                        Timber.e("远端音频 track : " + audioTrack.getTrackID() + " mute : " + isMute);
                    }
                });
            }
        }

        // When the remote side stops publishing, the offline overlay returns, its tracks are
        // unsubscribed and the local microphone is unpublished too.
        @Override
        public void onUserUnpublished(String remoteUserId, List<QNRemoteTrack> remoteTracks) {
            Timber.e("onUserUnpublished : %s", remoteUserId);
            applyLiveOverlayVisibility(true);
            rtcClient.unsubscribe(remoteTracks);
            rtcClient.unpublish(microphoneTrack);
        }

        @Override
        public void onUserReconnecting(String remoteUserId) {
            Timber.e("远端用户: " + remoteUserId + " 重连中");
        }

        @Override
        public void onUserReconnected(String remoteUserId) {
            Timber.e("远端用户: " + remoteUserId + " 重连成功");
        }

        // Only a custom message whose content is exactly KICKOUT_TAG acts; any other content is
        // ignored.
        @Override
        public void onMessageReceived(QNCustomMessage message) {
            // 接收到用户自定义消息
            if (message.getContent().equals(KICKOUT_TAG)) {
                toast("您被踢出房间！");
                finish();
            }
        }

        @Override
        public void onMediaRelayStateChanged(String channelName, QNMediaRelayState state) {

        }

        /**
         * 监听连接房间回调
         * @param connectionState  房间连接状态回调
         * @param disconnectedInfo 断开连接时错误信息描述
         */
        @Override
        public void onConnectionStateChanged(QNConnectionState connectionState, @Nullable QNConnectionDisconnectedInfo disconnectedInfo) {
            switch (connectionState) {
                case CONNECTING:
                    //连接中
                    Timber.e("CONNECTING");
                    break;
                case CONNECTED:
                    //连接成功
                    Timber.e("CONNECTED");
                    // Publishing again on each CONNECTED state covers connections that finish
                    // after the publish request made right after join.
                    rtcClient.publish(publishCallback, microphoneTrack);
                    break;
                case RECONNECTING:
                    Timber.e("RECONNECTING");
                    break;
                case RECONNECTED:
                    Timber.e("RECONNECTED");
                    break;
                case DISCONNECTED:
                    // Any disconnect shows the offline overlay first, whatever the reason.
                    applyLiveOverlayVisibility(true);
                    // With reason ERROR, the codes followed by requestLiveId restart the live id,
                    // token and join chain, 21005 closes the screen, the others only toast, and
                    // unlisted codes leave just the overlay.
                    if (disconnectedInfo != null && disconnectedInfo.getReason() == QNConnectionDisconnectedInfo.Reason.ERROR) {
                        int errorCode = disconnectedInfo.getErrorCode();
                        switch (errorCode){
                            case 10002:
                                // 重新加载直播流id
                                requestLiveId();
                                break;
                            case 10022:
                                toast("不允许同一用户重复加入");
                                break;
                            case 10054:
                                toast("该设备不支持指定的音视频格式，无法进行连麦");
                                break;
                            case  10001:
                                toast("roomToken 错误，请检查后重新生成，再加入房间");
                                requestLiveId();
                                break;
                            case 21003:
                                toast("重连失败");
                                requestLiveId();
                                break;
                            case 21001:
                                toast("服务验证时出错，可能为服务网络异常");
                                requestLiveId();
                                break;
                            case 21005:
                                toast("非预期错误");
                                finish();
                                break;
                        }
                    }
                    // 发出 toast 并退出直播间
                    if (disconnectedInfo != null && disconnectedInfo.getReason() == QNConnectionDisconnectedInfo.Reason.KICKED_OUT){
                        toast("您已被管理员踢出直播间");
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * 用于 Publish 配置的回调接口（本地媒体回调）
     */
    private final QNPublishResultCallback publishCallback = new QNPublishResultCallback() {

        // Publish results are only logged; a failure leaves the room joined without local audio.
        @Override
        public void onPublished() {
            Timber.e("onPublished");
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            Timber.e("publish failed : " + errorCode + " " + errorMessage);
        }

    };

    /**
     * 隐藏底部控制条
     */
    public void hideBottomBar() {
        // Does nothing if the bar is already hidden; otherwise it cancels any pending auto-hide,
        // then hides the bar with the fade-out.
        if (barShown) {
            cancelHideBottomBar();
            bottomContainer.setVisibility(View.GONE);
            bottomContainer.startAnimation(fadeOutAnimation);
            barShown = false;
        }
    }

    // 控件指定时间内不操作自动隐藏
    public void scheduleHideBottomBar() {
        // Cancelling first keeps a single pending hide, so each call restarts the full 4000 ms
        // wait.
        cancelHideBottomBar();
        postDelayed(hideBarTask, hideDelayMillis);
    }

    // 取消控件隐藏任务
    public void cancelHideBottomBar() {
        removeCallbacks(hideBarTask);
    }

    // 显示底部控制栏
    public void showBottomBar() {
        // Showing the bar also schedules its auto-hide, so it disappears after hideDelayMillis
        // unless hidden sooner.
        if (!barShown) {
            scheduleHideBottomBar();
            bottomContainer.setVisibility(View.VISIBLE);
            bottomContainer.startAnimation(fadeInAnimation);
            barShown = true;
        }
    }

    // 切换底部控制栏显示状态
    public void toggleBottomBar() {
        // barShown is the single source of truth, so the toggle always flips the bar from its
        // current state.
        if (barShown) {
            hideBottomBar();
        } else {
            showBottomBar();
        }
    }

    /**
     * 竖屏
     */
    public void enterPortrait() {
        // Restores the portrait layout: the chat scroll area, the background and the title bar
        // come back, the video height is set from the dp210 dimension, and fullscreen is cleared.
        scrollLayout.setVisibility(View.VISIBLE);
        rootBgView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.img_private_course_bg));
        ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = (int) getResources().getDimension(R.dimen.dp210);
        videoLayout.setLayoutParams(params);
        surfaceView.setMinimumWidth(params.width);
        surfaceView.setMinimumHeight(params.height);
        titleBarLayout.setVisibility(View.VISIBLE);
        // UNSPECIFIED hands the orientation back to the system instead of locking portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 横屏
     */
    public void enterLandscape() {
        // Hides the chat and the title, clears the background, goes fullscreen, locks landscape
        // and lets the video fill the screen.
        scrollLayout.setVisibility(View.GONE);
        titleBarLayout.setVisibility(View.GONE);
        rootBgView.setImageDrawable(null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoLayout.setLayoutParams(params);
        surfaceView.setMinimumWidth(params.width);
        surfaceView.setMinimumHeight(params.height);
    }

    /**
     * The message listener is removed first so no late message reaches a destroyed screen, then
     * the RTC room is released if onPause has not already done it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (advancedMsgListener != null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(advancedMsgListener);
        }
        releaseRtc();
    }

    /**
     * Releases the room only when the activity is finishing, so moving to the background keeps the
     * call running.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isFinishing()) {
            releaseRtc();
        }
    }

    /**
     * Public so a selection listener holding this activity can pass back the chosen paths; only
     * the first one is sent.
     */
    public void onImagesSelected(List<String> path) {
        sendFirstImage(path);
    }
}
