/*
 * Runs a chat screen for one discussion group whose id arrives as the "id" intent extra. On start
 * it launches and binds a websocket service and registers a broadcast receiver, then loads the
 * group details and pages of older messages into a flipped RecyclerView. Pushed broadcasts either
 * trigger a mute-status check, for the "heart" message, or fetch one new message by id and append
 * it. Outgoing text and images go through AddDiscussionApi, optionally as a reply to a
 * long-pressed message. Tapping a card message routes to the matching detail screen. onDestroy
 * undoes the receiver, binding and socket set up in initView.
 */
package com.garlazo.kgc.ui.activity.discover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.community.AddDiscussHistoryApi;
import com.garlazo.kgc.http.api.community.AddDiscussHotApi;
import com.garlazo.kgc.http.api.community.AddDiscussionApi;
import com.garlazo.kgc.http.api.community.CheckUserBannedApi;
import com.garlazo.kgc.http.api.community.GetContentByIdApi;
import com.garlazo.kgc.http.api.community.GetDiscussContentApi;
import com.garlazo.kgc.http.api.community.GetDiscussDetailApi;
import com.garlazo.kgc.http.api.community.GetShortVideoDetailApi;
import com.garlazo.kgc.http.api.competition.GetLiveInfoApi;
import com.garlazo.kgc.http.api.user.DoDailyTaskApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.DiscussGroupEntity;
import com.garlazo.kgc.http.response.StateEntity;
import com.garlazo.kgc.http.response.community.DiscussContentEntity;
import com.garlazo.kgc.http.response.course.LiveInfoEntity;
import com.garlazo.kgc.http.response.shortvideo.ShortVideoEntity;
import com.garlazo.kgc.http.response.user.UserDailyTaskEntity;
import com.garlazo.kgc.http.socket.WebSocketService;
import com.garlazo.kgc.ui.activity.college.CommonLiveActivity;
import com.garlazo.kgc.ui.activity.college.DelayedLiveActivity;
import com.garlazo.kgc.ui.activity.college.LiveCourseDetailActivity;
import com.garlazo.kgc.ui.activity.college.ThemeCourseDetailActivity;
import com.garlazo.kgc.ui.activity.college.TutorDetailActivity;
import com.garlazo.kgc.ui.activity.college.VideoCourseDetailActivity;
import com.garlazo.kgc.ui.activity.competition.CompetitionDetailActivity;
import com.garlazo.kgc.ui.activity.media.ImagePreviewActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.garlazo.kgc.ui.activity.team.TeamIndexActivity;

import androidx.core.content.ContextCompat;

import com.garlazo.kgc.aop.SingleClick;
import com.garlazo.kgc.app.AppActivity;
import app.json.JsonHelper;
import com.garlazo.kgc.manager.AppManager;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.http.socket.JWebSocketClient;
import app.ui.community.list.DiscussContentAdapter;
import app.ui.dialog.NoticeDialog;
import g.app.core.ui.dialog.UserInfoDialog;
import app.ui.popup.DiscussMenu;
import app.ui.popup.ReplyMenu;
import app.util2.ClipboardHelper;
import app.util2.CustomVideoPlayer;
import app.util2.ListUtils;
import app.util2.NotifyRouter;
import app.util2.TextSpanUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Implements OnChildClickListener so the adapter can pass clicks on a row's avatar and
 * quoted-reply area to onChildClick; plain row taps go to handleItemChildClick instead.
 */
public class DiscussDetailActivity extends AppActivity implements BaseAdapter.OnChildClickListener {


    /**
     * Next history page to request, 1-based; addMessages advances it only when a page comes back
     * non-empty, so an empty page makes the next load-more ask for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Holds rows oldest first: addMessages inserts older pages at index 0, and loadContentById
     * appends pushed messages at the end.
     */
    private DiscussContentAdapter adapter;
    private RecyclerView recyclerView;

    private ImageView backgroundView;
    private ImageView backButton;
    private ImageView moreButton;
    private TextView nameView;
    private ImageView noticeButton;

    private ShapeEditText inputEditText;
    private ImageView emojiButton;
    private ImageView imageButton;
    private ShapeTextView sendButton;
    private ShapeLinearLayout replyLayout;
    private TextView replyContent;
    private ImageView closeReplyButton;
    /**
     * Id of the message being replied to, passed to AddDiscussionApi with every send; it starts
     * null and is reset to "" after a successful send or when the reply bar is closed.
     */
    private String replyId;


    /**
     * Entry point; the discussion id is stored under the "id" key, which every request below reads
     * back with getString("id").
     */
    public static void start(Context context, String discussId) {

        Intent intent = new Intent(context, DiscussDetailActivity.class);
        intent.putExtra("id", discussId);
        // 如果当前的上下文不是 Activity 的实例，就需要加入新任务栈的标记
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Set only by loadDiscussDetail, with a default text when the server returns no notice; it
     * stays null until that request succeeds.
     */
    private String notice; // 公告内容
    /**
     * Null until loadDiscussDetail succeeds, or still null when the response carried no data; the
     * more button does nothing while it is null.
     */
    private DiscussGroupEntity.SecondLevelBean selectedGroup; // 当前讨论群

    /**
     * 群公告
     */
    private void showNoticeDialog(String notice) {
        new NoticeDialog.Builder(getContext(), notice)
                .setCanceledOnTouchOutside(false)
                .setBackgroundDimEnabled(false)
                .show();
    }

    /**
     * 服务通信
     */
    public JWebSocketClient socketClient;
    /**
     * Receives the service's binder after bindSocketService; the activity only keeps a reference
     * to the service's client, so socketClient stays null until onServiceConnected runs.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Timber.e("服务与活动成功绑定");
            WebSocketService.LocalBinder binder = (WebSocketService.LocalBinder) service;
            WebSocketService webSocketService = binder.getService();
            // Kept so onDestroy can close the connection; nothing else in the activity sends
            // through it.
            socketClient = webSocketService.webSocketClient;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Timber.e("服务与活动成功断开");
        }
    };

    /**
     * Created in registerSocketReceiver and released in onDestroy after it is unregistered.
     */
    private DiscussReceiver receiver;

    /**
     * 启动websocket服务
     */
    private void startSocketService() {
        // Starting the service, not just binding it, keeps it running on its own; the discussion
        // id is passed so the service knows which discussion the connection is for.
        Intent intent = new Intent(this, WebSocketService.class);
        intent.putExtra("id", getString("id"));
        startService(intent);
    }


    /**
     * 绑定webSocket服务
     */
    private void bindSocketService() {
        Intent intent = new Intent(this, WebSocketService.class);
        // BIND_AUTO_CREATE creates the service if startSocketService has not brought it up yet, so
        // the two calls work in either order.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 服务端推送消息接收
     */
    public class DiscussReceiver extends BroadcastReceiver {
        /**
         * Private constructor, so only registerSocketReceiver creates instances and the single
         * receiver field always points at the registered one.
         */
        private DiscussReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is either the literal "heart" or a message id; any other text is passed to
            // loadContentById as an id.
            String message = intent.getStringExtra("message");
            Timber.e("-----接收服务端数据%s", message);
            // Each heartbeat re-checks mute status, so the input box can lock or unlock while the
            // screen stays open.
            if (TextUtils.equals(message, "heart")) { // 心跳检测
                checkUserBanned();
            } else {
                loadContentById(message);
            }
        }
    }

    /**
     * 注册服务端推送消息接收机制
     */
    private void registerSocketReceiver() {
        receiver = new DiscussReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garlazo.kgc.http.socket");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app, which is
        // where the socket service sends from.
        registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
    }

    /**
     * 移除服务端推送消息接收机制
     */
    private void unregisterSocketReceiver() {
        // Must pair with registerSocketReceiver from initView; called from onDestroy.
        unregisterReceiver(receiver);
    }

    /**
     * 发送讨论
     */
    private void sendDiscussion(Integer type, String content, String path) {
        // type 1 sends the given text with a null path; type 2 uploads the file at path with empty
        // text. The sent message is not added to the list here: rows only enter through
        // loadMessages and loadContentById.
        EasyHttp.post(this)
                .api(new AddDiscussionApi()
                        .setDiscussId(getString("id"))
                        .setContent(content)
                        .setType(type)
                        .setReplyId(replyId)
                        .setUploadFile(TextUtils.isEmpty(path) ? null : new File(path)))
                .request(new OnHttpListener<HttpData<String>>() {

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // Only a text send clears and hides the keyboard; an image send leaves
                        // whatever is being typed in place.
                        if (type == 1 && !TextUtils.isEmpty(inputEditText.getEditableText().toString())) {
                            inputEditText.getEditableText().clear();
                            hideKeyboard(inputEditText);
                        }
                        // Clearing the reply bar and replyId after success means the next message
                        // is not sent as a reply again; on failure both are kept so the user can
                        // retry.
                        replyLayout.setVisibility(View.GONE);
                        replyContent.setText("");
                        replyId = "";

                        // Each successful send reports the daily task; the toast in
                        // requestDailyTask shows the reward when the server returns one.
                        requestDailyTask();
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * 用户被禁言
     */
    private void checkUserBanned() {
        // The server answers with two flags: a discussion-wide mute (allFlag) and a mute for this
        // user (flag).
        EasyHttp.get(this)
                .api(new CheckUserBannedApi().setDiscussId(getString("id")))
                .request(new OnHttpListener<HttpData<StateEntity>>() {

                    @Override
                    public void onSucceed(HttpData<StateEntity> result) {
                        // A null payload leaves the input in whatever state the previous check
                        // set.
                        if (result.getData() != null) {
                            // The discussion-wide mute is checked first, so it wins even when the
                            // user flag is false.
                            if (result.getData().getAllFlag()) { // 全员禁言
                                inputEditText.getShapeDrawableBuilder()
                                        .setSolidColor(ContextCompat.getColor(getContext(), R.color.color_F8F8F8))
                                        .intoBackground();
                                inputEditText.setHint("全员禁言中");
                                inputEditText.setGravity(Gravity.CENTER);
                                inputEditText.setFocusable(false);
                                inputEditText.setFocusableInTouchMode(false);
                                inputEditText.clearFocus();

                                imageButton.setClickable(false);
                            } else {
                                // Muted input gets a grey background, a centred hint and no focus,
                                // and the image button stops taking clicks; the send button
                                // depends only on typed text.
                                if (result.getData().getFlag()) { // 用户禁言
                                    inputEditText.getShapeDrawableBuilder()
                                            .setSolidColor(ContextCompat.getColor(getContext(), R.color.color_F8F8F8))
                                            .intoBackground();
                                    inputEditText.setHint("您已被禁言");
                                    inputEditText.setGravity(Gravity.CENTER);
                                    inputEditText.setFocusable(false);
                                    inputEditText.setFocusableInTouchMode(false);
                                    inputEditText.clearFocus();

                                    imageButton.setClickable(false);
                                } else {
                                    // Unmuted: restores the white background, the normal hint,
                                    // left gravity and focus. This runs on every heartbeat, so the
                                    // input box is focused again each time.
                                    inputEditText.getShapeDrawableBuilder()
                                            .setSolidColor(ContextCompat.getColor(getContext(), R.color.white))
                                            .intoBackground();
                                    inputEditText.setHint(getString(R.string.hint_input_chat_content));
                                    inputEditText.setGravity(Gravity.START);
                                    inputEditText.setFocusable(true);
                                    inputEditText.setFocusableInTouchMode(true);
                                    inputEditText.requestFocus();
                                    inputEditText.requestFocusFromTouch();

                                    imageButton.setClickable(true);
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
     * 添加热度
     */
    private void requestAddHot() {
        // Fire-and-forget: the result and any failure are ignored and the screen does not depend
        // on this call. requestAddHistory below works the same way.
        EasyHttp.post(this)
                .api(new AddDiscussHotApi().setDiscussId(getString("id")))
                .request(new OnHttpListener<HttpData<String>>() {

                    @Override
                    public void onSucceed(HttpData<String> result) {

                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * 添加浏览记录
     */
    private void requestAddHistory() {
        EasyHttp.post(this)
                .api(new AddDiscussHistoryApi().setDiscussId(getString("id")))
                .request(new OnHttpListener<HttpData<String>>() {

                    @Override
                    public void onSucceed(HttpData<String> result) {

                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    private void requestDailyTask() {
        // Called after each successful send; the task code is sent as it stands.
        EasyHttp.post(this)
                .api(new DoDailyTaskApi()
                        .setTaskCode(6))
                .request(new OnHttpListener<HttpData<UserDailyTaskEntity>>() {

                    @Override
                    public void onSucceed(HttpData<UserDailyTaskEntity> result) {
                        if (result.getData() == null) {
                            return;
                        }

                        // Toast text is the task name and, on a new line, the growth value
                        // awarded; a null payload shows nothing.
                        toast(result.getData().getName() + "\n成长值+" + result.getData().getAwardGrowthValue());

                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * 按id加载服务端推送的单条消息
     */
    private void loadContentById(String contentId) {
        // Fetches one pushed message, gives it a view type like addMessages does, and appends it
        // as the newest row.
        EasyHttp.get(this)
                .api(new GetContentByIdApi().setContentId(contentId))
                .request(new OnHttpListener<HttpData<DiscussContentEntity>>() {

                    private void scrollToNewMessage() {
                        // Scrolls to the last row, which is the newest message.
                        if (!ListUtils.isEmpty(adapter.getData()) && adapter.getItemCount() > 0 && adapter != null) {
                            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                        }
                    }

                    @Override
                    public void onSucceed(HttpData<DiscussContentEntity> result) {
                        if (result.getData() != null) {
                            DiscussContentEntity item = result.getData();
                            // Same mapping as addMessages: text 1, image 2; a card with cardType 1
                            // or 2 gets 3, cardType 3 gets 4, cardType 10 gets 6, any other
                            // cardType gets 5. A type "3" message with empty content gets no view
                            // type.
                            if (TextUtils.equals(item.getType(), "1")) { // 文本
                                item.setViewType(1);
                            } else if (TextUtils.equals(item.getType(), "2")) { // 图片
                                item.setViewType(2);
                            } else if (TextUtils.equals(item.getType(), "3") && !TextUtils.isEmpty(item.getContent())) { // 卡片
                                DiscussContentEntity.ContentBean contentBean = JsonHelper.INSTANCE.fromJson(item.getContent(), DiscussContentEntity.ContentBean.class);
                                item.setContentBean(contentBean);
                                if (!TextUtils.equals(contentBean.getCardType(), "1") && !TextUtils.equals(contentBean.getCardType(), "2")) {
                                    if (TextUtils.equals(contentBean.getCardType(), "3")) {
                                        item.setViewType(4);
                                    } else if (TextUtils.equals(contentBean.getCardType(), "10")) {
                                        item.setViewType(6);
                                    } else {
                                        item.setViewType(5);
                                    }
                                } else {
                                    item.setViewType(3);
                                }
                            }
                            // The 100 ms delay lets the list lay out the added row before
                            // scrolling to it.
                            adapter.addItem(item);
                            postDelayed(() -> scrollToNewMessage(), 100);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_discussion_layout;
    }

    @Override
    public void initData() {

        // The heat and history calls run on every open of the screen and do not wait for the
        // message load.
        requestAddHot(); // 添加热度
        requestAddHistory(); // 添加观看记录

        // 初始化【加载】历史首页记录
        loadMessages(pageIndex);

        // 初始化讨论群
        loadDiscussDetail();

        // 起始自动滚动到最新消息
        postDelayed(this::scrollToLatest, 300);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {

        // 启动后台服务 websocket
        startSocketService();

        // 绑定服务
        bindSocketService();

        // 注册消息接收回调
        registerSocketReceiver();

        // Pull-down refresh is turned off below; only load-more is used, to fetch older pages.
        SmartRefreshLayout smartRefreshLayout = findViewById(R.id.rl_refresh_layout);
        recyclerView = findViewById(R.id.rl_base_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Stack-from-end keeps a short list against the newest end, as a chat screen shows it.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        ClassicsFooter footer = findViewById(R.id.footer);
        // The refresh layout is flipped later, which would also flip the footer's arrow, so the
        // arrow is given its own vertical flip to offset that.
        footer.findViewById(com.scwang.smart.refresh.classics.ClassicsAbstract.ID_IMAGE_ARROW).setScaleY(-1);

        // Only the avatar and the quoted-reply area get child listeners; other taps on a row go to
        // the item click listener set below.
        adapter = new DiscussContentAdapter(getContext());
        adapter.setOnChildClickListener(R.id.iv_discuss_avatar, this);
        adapter.setOnChildClickListener(R.id.layout_discuss_reply, this);
        adapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {

                // Menu position: y offset = row height minus 15dp, applied negatively. For a 200
                // px row where 15dp is 45 px, yOffset is -155, so the popup's top sits 45 px below
                // the row's top rather than under the row.
                RelativeLayout layout = itemView.findViewById(R.id.layout_root);
                int heightOffset = layout.getHeight() - (int) getResources().getDimension(R.dimen.dp15);

                // Only text rows get the menu with a copy option; image and card rows get a
                // reply-only menu.
                if (TextUtils.equals(adapter.getItem(position).getType(), "1")) { // 文本
                    // 获取聊天内容的对象
                    TextView contentView = itemView.findViewById(R.id.tv_discuss_content);
                    // For text the popup is shifted right by the width of the message text,
                    // placing it beside the text.
                    int widthOffset = contentView.getWidth();
                    new DiscussMenu.Builder(getContext())
                            .setListener(new DiscussMenu.OnOptionClickListener() {
                                @Override
                                public void onReplyClick() {
                                    // Marks the message as the reply target; the reply bar shows
                                    // who is quoted and a short preview.
                                    replyId = adapter.getItem(position).getId();

                                    // Focus comes first, then the keyboard opens 100 ms later so
                                    // the focus change has taken effect.
                                    inputEditText.requestFocus();
                                    postDelayed(() -> showKeyboard(inputEditText), 100);
                                    replyLayout.setVisibility(View.VISIBLE);

                                    // Preview text: sender name plus the text for a text message,
                                    // a fixed image marker for an image, and a fixed card label
                                    // for any other type.
                                    if (adapter.getItem(position) != null) {
                                        String fromUserName = adapter.getItem(position).getFromUserName() + "：";
                                        if (TextUtils.equals(adapter.getItem(position).getType(), "1")) { // 文本
                                            replyContent.setText(TextSpanUtils.concat(fromUserName,
                                                    adapter.getItem(position).getContent()));
                                        } else if (TextUtils.equals(adapter.getItem(position).getType(), "2")) { // 图片
                                            replyContent.setText(TextSpanUtils.concat(fromUserName, "【图片】"));
                                        } else {
                                            replyContent.setText(TextSpanUtils.concat(fromUserName, "卡片消息"));
                                        }
                                    }
                                }

                                @Override
                                public void onCopyClick() {
                                    // Copies the text shown in this row's content view.
                                    ClipboardHelper.getInstance().copyToClipboard(contentView);
                                }
                            })
                            .setXOffset(widthOffset)
                            .setYOffset(-heightOffset)
                            .showAsDropDown(layout);

                } else { // 卡片消息、图片不需要复制
                    // For image and card rows: x offset = half the row width plus 60dp. For a 1080
                    // px row where 60dp is 180 px, that is 540 + 180 = 720 px.
                    int widthOffset = layout.getWidth() / 2 + (int) getResources().getDimension(R.dimen.dp60);
                    new ReplyMenu.Builder(getContext())
                            .setListener(() -> {

                                // Same reply setup as the text menu's onReplyClick.
                                replyId = adapter.getItem(position).getId();

                                inputEditText.requestFocus();
                                postDelayed(() -> showKeyboard(inputEditText), 100);
                                replyLayout.setVisibility(View.VISIBLE);

                                if (adapter.getItem(position) != null) {
                                    String fromUserName = adapter.getItem(position).getFromUserName() + "：";
                                    if (TextUtils.equals(adapter.getItem(position).getType(), "1")) { // 文本
                                        replyContent.setText(TextSpanUtils.concat(fromUserName,
                                                adapter.getItem(position).getContent()));
                                    } else if (TextUtils.equals(adapter.getItem(position).getType(), "2")) { // 图片
                                        replyContent.setText(TextSpanUtils.concat(fromUserName, "【图片】"));
                                    } else {
                                        replyContent.setText(TextSpanUtils.concat(fromUserName, "卡片消息"));
                                    }
                                }
                            })
                            .setXOffset(widthOffset)
                            .setYOffset(-heightOffset)
                            .showAsDropDown(layout);
                }
                // Returning true consumes the long press, so the row's normal click listener does
                // not also fire.
                return true;
            }
        });
        // Plain row taps open image previews or card targets.
        adapter.setOnItemClickListener((view, itemView, position) -> handleItemChildClick(view, itemView, position));
        recyclerView.setAdapter(adapter);
        // The list is flipped here and its refresh layout is flipped again below; the two flips
        // cancel for the rows, while the load-more footer and its gesture end up at the visual
        // top, where older messages load.
        recyclerView.setScaleY(-1);

        // 取消item刷新动画
        recyclerView.setItemAnimator(null);

        // Refresh is disabled; auto load-more starts fetching older pages once the user scrolls to
        // the end, which appears at the top in the flipped layout.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setEnableNestedScroll(false);
        smartRefreshLayout.setEnableScrollContentWhenLoaded(true);
        // Second flip; see the note on the RecyclerView flip above.
        smartRefreshLayout.getLayout()
                .setScaleY(-1);

        // The boundary check for load-more uses the superclass's refresh check, so in the flipped
        // layout load-more triggers at the end where pull-down refresh normally would.
        smartRefreshLayout.setScrollBoundaryDecider(new CustomVideoPlayer() {
            @Override
            public boolean canLoadMore(View layout) {
                return super.canRefresh(layout);
            }
        });

        // Each load-more waits 300 ms in onRefresh and then asks for the next older page.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> onRefresh(refreshLayout));

        // 背景
        backgroundView = findViewById(R.id.iv_background);
        // 退出
        backButton = findViewById(R.id.btn_discuss_room_back);
        // 更多
        moreButton = findViewById(R.id.btn_more);
        // 群名称
        nameView = findViewById(R.id.tv_discuss_room_name);
        // 群公告
        noticeButton = findViewById(R.id.btn_discuss_room_notice);
        // 输入框
        inputEditText = findViewById(R.id.et_msg_input);
        // 表情
        emojiButton = findViewById(R.id.btn_emo_msg);
        // 图片
        imageButton = findViewById(R.id.btn_img_msg);
        // 发送
        sendButton = findViewById(R.id.btn_send_msg);
        // 回复
        replyLayout = findViewById(R.id.layout_reply);
        replyContent = findViewById(R.id.tv_reply_content);
        closeReplyButton = findViewById(R.id.btn_close_reply);

        // Every button is handled in onClick.
        setOnClickListener(backButton, noticeButton, emojiButton, imageButton, sendButton, moreButton, closeReplyButton);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button exists only while there is text; image sending uses imageButton
                // instead.
                if (s.length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
            }
        });

        // Touching the list closes the keyboard and removes focus from the input.
        recyclerView.setOnTouchListener(this::hideInputOnTouch);
        // Layout changes are watched so the list can follow the keyboard; see onLayoutChanged.
        recyclerView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }

    /**
     * Handles load-more: after 300 ms it requests pageIndex and ends the loading state right away,
     * without waiting for the response.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(() -> {
            loadMessages(pageIndex);
            refreshLayout.finishLoadMore();
        }, 300);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadMessages(pageIndex);
        refreshLayout.finishLoadMore();
    }

    /**
     * Returning false lets the touch through, so the list still scrolls after the keyboard is
     * hidden.
     */
    public boolean hideInputOnTouch(View view, MotionEvent motionEvent) {
        hideKeyboard(inputEditText);
        inputEditText.clearFocus();
        return false;
    }

    /**
     * 初始化讨论群详情信息
     */
    private void loadDiscussDetail() {
        // Fills the group title, background, notice and selectedGroup; a failure leaves all of
        // them at their defaults.
        EasyHttp.get(this)
                .api(new GetDiscussDetailApi().setDiscussId(getString("id")))
                .request(new OnHttpListener<HttpData<DiscussGroupEntity.SecondLevelBean>>() {

                    @Override
                    public void onSucceed(HttpData<DiscussGroupEntity.SecondLevelBean> result) {

                        // Stored even when null; the more button checks for null before using it.
                        selectedGroup = result.getData();

                        // No data, or no background URL, falls back to the bundled background
                        // image.
                        if (result.getData() != null && !TextUtils.isEmpty(result.getData().getBgIcon()))
                            GlideApp.with(getContext())
                                    .load(result.getData().getBgIcon())
                                    .into(backgroundView);
                        else
                            GlideApp.with(getContext())
                                    .load(R.drawable.img_discussion_bg)
                                    .into(backgroundView);

                        // The title and notice each fall back to a fixed default when missing, so
                        // the notice dialog always has text once this has run.
                        nameView.setText(result.getData() == null || TextUtils.isEmpty(result.getData().getTitle()) ? "聊天室" : result.getData().getTitle());
                        notice = result.getData() == null || TextUtils.isEmpty(result.getData().getNotice()) ? "暂无公告" : result.getData().getNotice();
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }


    /**
     * 加载历史消息
     */
    public void loadMessages(int page) {
        // Pages are 20 messages each; HttpCallback is given the activity, unlike the other
        // requests here, which use plain OnHttpListener.
        EasyHttp.get(this)
                .api(new GetDiscussContentApi()
                        .setLimit(20)
                        .setPage(page)
                        .setDiscussId(getString("id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<DiscussContentEntity>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<DiscussContentEntity>> data) {
                        addMessages(data.getData());
                    }
                });
    }

    /**
     * Sets view types on a page of messages, then inserts it above the current rows. A null or
     * empty page changes nothing, not even pageIndex.
     */
    private void addMessages(List<DiscussContentEntity> list) {
        ArrayList<DiscussContentEntity> messages = new ArrayList<>();
        if (!ListUtils.isEmpty(list)) {
            for (DiscussContentEntity item : list) {
                if (TextUtils.equals(item.getType(), "1")) { // 文本
                    item.setViewType(1);
                } else if (TextUtils.equals(item.getType(), "2")) { // 图片
                    item.setViewType(2);
                } else {
                    // A card with empty content is still added to the page, but without a view
                    // type or content bean.
                    if (TextUtils.equals(item.getType(), "3")) { // 卡片
                        if (!TextUtils.isEmpty(item.getContent())) { // 卡片反序列化
                            // The card payload is JSON held in the content field; the parsed bean
                            // is kept on the item for the adapter and for handleItemChildClick.
                            DiscussContentEntity.ContentBean contentBean = JsonHelper.INSTANCE.fromJson(item.getContent(), DiscussContentEntity.ContentBean.class);
                            item.setContentBean(contentBean);

                            if (TextUtils.equals(contentBean.getCardType(), "1")) { // 文章
                                item.setViewType(3); // 视图类型
                            } else if (TextUtils.equals(contentBean.getCardType(), "2")) { // 录播
                                item.setViewType(3);
                            } else if (TextUtils.equals(contentBean.getCardType(), "3")) { // 小视频
                                item.setViewType(4);
                            } else if (TextUtils.equals(contentBean.getCardType(), "10")) { // 队伍
                                item.setViewType(6);
                            } else {
                                // Any card type other than 1, 2, 3 and 10 shares view type 5.
                                item.setViewType(5);
                            }
                        }
                    }
                }
                // Every item in the page is kept, whether or not it got a view type.
                messages.add(item);
            }
            // Incremented once per non-empty page. For example, after pages 1 and 2 both return
            // messages, the next load-more asks for page 3.
            pageIndex += 1;

            // The page order is reversed before inserting at index 0. A page received as [c, b, a]
            // is inserted as [a, b, c] ahead of the current rows, so the list runs oldest to
            // newest from top to bottom.
            Collections.reverse(messages);
            adapter.insertItems(0, messages);
        }
    }

    /**
     * 跳转到列表底部
     */
    private void scrollToLatest() {
        // Scrolls to the newest row, the last adapter position; does nothing when the list is
        // empty.
        if ((!ListUtils.isEmpty(adapter.getData())) && (adapter.getItemCount() > 0)) {
            if (adapter != null)
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Same scroll as scrollToLatest; onLayoutChanged calls it through recyclerView.post.
     */
    private void scrollToLatestDelayed() {
        if ((!ListUtils.isEmpty(adapter.getData())) && (adapter.getItemCount() > 0)) {
            if (adapter != null)
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void onLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // 键盘弹出需要自动滚动到底部
        // 列表底部上移时视为键盘弹出
        if (bottom < oldBottom) {
            // Posting the scroll defers it until after the current layout pass, so it uses the
            // list's new, shorter height.
            recyclerView.post(() -> scrollToLatestDelayed());
        }
    }

    @SingleClick
    @Override
    public void onChildClick(RecyclerView recyclerView, View view, int position) {

        // Tapping your own avatar does nothing; any other sender opens a user info dialog built
        // from the row's sender id, labels and level icon.
        if (view.getId() == R.id.iv_discuss_avatar) { // 点击头像

            if (!TextUtils.equals(adapter.getItem(position).getFromUser(), UserManager.getInstance().getUser().getUserId())) {
                new UserInfoDialog.Builder(getContext(), adapter.getItem(position).getFromUser(),
                        adapter.getItem(position).getUserLabels(),
                        adapter.getItem(position).getFromUserLvIcon())
                        .setCanceledOnTouchOutside(true)
                        .setBackgroundDimEnabled(true)
                        .show();
            }

        } else if (view.getId() == R.id.layout_discuss_reply) {
            // The quoted message is routed by its own type: a card opens its target and an image
            // opens a preview; text and unknown types do nothing.
            if (adapter.getItem(position).getReply() != null) {
                if (TextUtils.equals(adapter.getItem(position).getReply().getType(), "3")) { // 卡片
                    if (!TextUtils.isEmpty(adapter.getItem(position).getReply().getContent())) { // 卡片反序列化
                        // The quoted card is parsed from JSON on every tap, since it is not cached
                        // on the row like the message's own card.
                        DiscussContentEntity.ReplyBean.ContentBean contentBean = JsonHelper.INSTANCE.fromJson(adapter.getItem(position).getReply().getContent(), DiscussContentEntity.ReplyBean.ContentBean.class);
                        if (contentBean != null) {
                            String id = contentBean.getCardTypeId();
                            // Card types 1 to 10 each map to one destination; any other value does
                            // nothing. Types 3 and 7 first request details and navigate when the
                            // response arrives.
                            switch (contentBean.getCardType()) {
                                case "1": // 文章
                                    ArticleDetailActivity.start(getContext(), id);
                                    break;
                                case "2":// 录播
                                    VideoDetailActivity.start(getContext(), id);
                                    break;
                                case "3":// 小视频
                                    openShortVideo(id);
                                    break;
                                case "4":// 名师
                                    TutorDetailActivity.start(getContext(), id);
                                    break;
                                case "5":// 视频网课
                                    VideoCourseDetailActivity.start(getContext(), id);
                                    break;
                                case "6":// 直播课程
                                    LiveCourseDetailActivity.start(getContext(), id);
                                    break;
                                case "7":// 直播间
                                    openLive(id);
                                    break;
                                case "8": // 主题课程
                                    ThemeCourseDetailActivity.start(getContext(), id);

                                    break;
                                case "9": // 赛事活动
                                    CompetitionDetailActivity.start(getContext(), id);

                                    break;
                                case "10": // 队伍
                                    TeamIndexActivity.start(getContext(), id);
                                    break;
                            }
                        }
                    }
                } else if (TextUtils.equals(adapter.getItem(position).getReply().getType(), "2")) { // 图片
                    // For an image, the content string is passed straight to the preview screen.
                    if (!TextUtils.isEmpty(adapter.getItem(position).getReply().getContent())) { // 图片预览
                        ImagePreviewActivity.start(this, adapter.getItem(position).getReply().getContent());
                    }
                }
            }
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Back simply finishes; the websocket teardown happens in onDestroy.
        if (view == backButton) {

            finish();
        } else if (view == closeReplyButton) {
            // Cancelling a reply clears replyId, so the next send is a normal message.
            replyId = "";
            replyLayout.setVisibility(View.GONE);
            replyContent.setText("");
        } else if (view == noticeButton) {
            showNoticeDialog(notice);
        } else if (view == moreButton) {
            // Settings open only after group details have loaded.
            if (selectedGroup != null)
                DiscussSettingActivity.start(this, selectedGroup);
        } else if (view == emojiButton) {

        } else if (view == imageButton) {
            // 选择图片
            ImageSelectActivity.start(this, this::sendImage);
        } else if (view == sendButton) {
            // Sends the current text as type 1 with no file.
            sendDiscussion(1, inputEditText.getEditableText().toString(), null);
        }
    }

    /**
     * Only the first selected path is sent, as one type 2 message, so the list passed in must hold
     * at least one path.
     */
    public void sendImage(List<String> data) {
        sendDiscussion(2, "", data.get(0));
    }

    /**
     * 打开直播间
     */
    private void openLive(String courseId) {
        // Looks up the live room and picks a screen by course type: 1 and 3 open the common live
        // screen, 4 opens the delayed live screen, and anything else opens nothing.
        EasyHttp.get(this)
                .api(new GetLiveInfoApi()
                        .setCourseTeacherId(courseId))
                .request(new OnHttpListener<HttpData<LiveInfoEntity>>() {

                    @Override
                    public void onSucceed(HttpData<LiveInfoEntity> result) {
                        LiveInfoEntity data = result.getData();
                        // A missing payload or course type ends here without any message to the
                        // user.
                        if (data == null || data.getCourseType() == null) {
                            return;
                        }

                        // Both targets are started from the app's top activity rather than this
                        // one. Missing relevance id, brief and pay URL values are replaced with
                        // empty strings.
                        switch (data.getCourseType()) {
                            case 3:
                            case 1:

                                // 普通直播间
                                CommonLiveActivity.start(AppManager.getInstance().getTopActivity(),
                                        data.getId(), // 课程id
                                        data.getPresentation(),  // 概述
                                        data.getCourseName(),
                                        data.getCourseCover(),
                                        TextUtils.isEmpty(data.getRelevanceId()) ? "" : data.getRelevanceId(),
                                        TextUtils.isEmpty(data.getBrief()) ? "" : data.getBrief(),
                                        NotifyRouter.class.getSimpleName());


                                break;
                            case 4:// 延迟直播

                                // 延迟直播间
                                DelayedLiveActivity.start(AppManager.getInstance().getTopActivity(),
                                        TextUtils.isEmpty(data.getPayUrl()) ? "" : data.getPayUrl(),
                                        data.getCourseName(),
                                        data.getPresentation(),  // 概述
                                        data.getId(), // 课程id
                                        data.getStatus(),
                                        data.getCourseCover(),
                                        TextUtils.isEmpty(data.getRelevanceId()) ? "" : data.getRelevanceId(),
                                        TextUtils.isEmpty(data.getBrief()) ? "" : data.getBrief());


                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    // 短视频
    private void openShortVideo(String videoId) {
        // Fetches one short video and opens the player with a one-item list at index 0; no data
        // means nothing opens.
        EasyHttp.get(this)
                .api(new GetShortVideoDetailApi()
                        .setVideoId(videoId))
                .request(new OnHttpListener<HttpData<ShortVideoEntity>>() {

                    @Override
                    public void onSucceed(HttpData<ShortVideoEntity> result) {

                        if (result.getData() != null) {
                            ArrayList<ShortVideoEntity> list = new ArrayList<>();
                            list.add(result.getData());

                            ShortVideoActivity.start(getContext(), 0, list);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Plain row taps: an image row opens a preview of its content; a card row routes by the card
     * bean parsed when the row was added. Text rows and cards without a bean do nothing.
     */
    private void handleItemChildClick(RecyclerView recyclerView, View view, int position) {
        if (TextUtils.equals(adapter.getItem(position).getType(), "2")) { // 图片
            ImagePreviewActivity.start(this, adapter.getItem(position).getContent());
        } else if (TextUtils.equals(adapter.getItem(position).getType(), "3")) { // 卡片
            if (adapter.getItem(position).getContentBean() != null) {
                String id = adapter.getItem(position).getContentBean().getCardTypeId();
                if (TextUtils.equals(adapter.getItem(position).getType(), "3")) { // 卡片
                    // Same card-type routing as the quoted-reply branch of onChildClick; types 3
                    // and 7 request details before navigating.
                    switch (adapter.getItem(position).getContentBean().getCardType()) {
                        case "1"://文章
                            ArticleDetailActivity.start(getContext(), id);
                            break;
                        case "2"://录播
                            VideoDetailActivity.start(getContext(), id);
                            break;
                        case "3"://小视频
                            openShortVideo(id);
                            break;
                        case "4"://名师
                            TutorDetailActivity.start(getContext(), id);
                            break;
                        case "5"://视频网课
                            VideoCourseDetailActivity.start(getContext(), id);
                            break;
                        case "6"://直播课程
                            LiveCourseDetailActivity.start(getContext(), id);

                            break;
                        case "7":
                            openLive(id); // 直播间
                            break;
                        case "8": // 主题课程
                            ThemeCourseDetailActivity.start(getContext(), id);
                            break;
                        case "9": // 赛事活动
                            CompetitionDetailActivity.start(getContext(), id);
                            break;

                        case "10": // 队伍
                            TeamIndexActivity.start(getContext(), id);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver added in initView; this call needs that registration to have
        // happened.
        unregisterSocketReceiver();

        // Unbinding releases this activity's binding; the service was also started with
        // startService, so the unbind alone does not stop it.
        unbindService(serviceConnection);

        // The client exists only if the binding connected; it is closed and then cleared so the
        // activity holds no reference to it afterwards.
        if (socketClient != null) {
            socketClient.close();
        }

        socketClient = null;

        if (receiver != null) {
            receiver = null;
        }

    }
}
