/*
 * Shows one instant-messaging conversation described by a ChatInfo passed in the arguments under
 * "chat_info", and styles the ChatLayout in dark colours when that info asks for it. initView
 * reads the arguments, registers with EventBus and wires the title-bar, message, forward and
 * @-mention hooks. initData may post a connected tip. onResume and onPause toggle the chat
 * manager's showing flag and save the draft, and onDestroy unregisters and exits the chat.
 * Forwarding and member selection go out to other activities and come back through
 * onActivityResult with request codes 101 and 1. Chat status events append incoming messages or an
 * end-of-chat tip.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppApplication;
import com.garlazo.kgc.common.ai.InfoActivity;
import com.garlazo.kgc.http.response.eventbus.ChatStatusEvent;
import com.garlazo.kgc.other.im.base.ITitleBarLayout;
import com.garlazo.kgc.other.im.base.IUIKitCallBack;
import com.garlazo.kgc.other.im.component.AudioPlayer;
import com.garlazo.kgc.other.im.component.TitleBarLayout;
import com.garlazo.kgc.other.im.modules.chat.ChatLayout;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.other.im.modules.chat.layout.message.MessageLayout;
import com.garlazo.kgc.other.im.modules.forward.ForwardSelectActivity;
import com.garlazo.kgc.other.im.modules.forward.base.ConversationBean;
import com.garlazo.kgc.other.im.modules.group.info.GroupInfo;
import com.garlazo.kgc.other.im.modules.group.info.StartGroupMemberSelectActivity;
import com.garlazo.kgc.other.im.modules.message.MessageInfo;
import com.garlazo.kgc.ui.activity.chat.ChatActivity;
import com.garlazo.kgc.ui.activity.team.TeamSettingActivity;

import app.ui.base.TitleBarFragment;
import com.garlazo.kgc.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ChatFragment extends TitleBarFragment<ChatActivity> {

    private static final String TAG = ChatFragment.class.getSimpleName();
    private ChatLayout chatLayout;
    private ChatInfo chatInfo;
    /**
     * Taken from ChatInfo.isDark(); it drives the dark theme in initView and the answer of
     * isStatusBarDarkFont.
     */
    private boolean darkMode;
    /**
     * Taken from ChatInfo.isNotShowMore(); when true, the title bar's right group is hidden.
     */
    private boolean notShowMore;

    /**
     * Mode and message list saved by startForward, so that onActivityResult can forward them once
     * the target conversations come back; the list is null until a forward starts.
     */
    private int forwardMode;
    private List<MessageInfo> forwardMessages = null;
    // 返回值：0 无，1 @我，2 @所有人，3 @所有人且@我
    private int calcAtType(List<V2TIMGroupAtInfo> atInfoList){
        int type = 0;
        if(atInfoList==null|| atInfoList.isEmpty()){
            return type;
        }
        boolean isAll  = false;
        boolean isMine  = false;
        for(V2TIMGroupAtInfo info:atInfoList){

            if(info.getAtType()==2){

                isAll= true;

            }else if(info.getAtType()==1){

                isMine= true;

            }else if(info.getAtType()==3){

                isAll= true;
                isMine = true;
            }
        }
        if(isAll&&isMine){
            type =3;
        }else if(isAll){
            type =2;
        }else if(isMine){
            type =1;
        }

        return type;
    }
    /**
     * Adds a fixed local tip into the current conversation, addressed by the chat id.
     */
    private void showConnectedTip() {
        chatLayout.addTipMessage("\u5bf9\u8bdd\u8fde\u63a5\u5df2\u5efa\u7acb\uff0c\u53ef\u4ee5\u8fdb\u884c\u6c9f\u901a",chatInfo.getId());
    }

    public void onReconnectClick(View view) {
        finish();
    }

    private void onRetryClick(View view) {
        finish();
    }

    /**
     * Delivered on the main thread. An event carrying a message appends that message. A null
     * event, or one without a message, is taken as the conversation ending and adds an end tip.
     * Both branches do nothing until initView has built the layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatStatusEvent(ChatStatusEvent chatStatusEvent) {

        if (chatStatusEvent != null&&chatStatusEvent.getV2TIMMessage()!=null) {
            if(chatLayout!=null){
                chatLayout.addMessage(chatStatusEvent.getV2TIMMessage());
            }

        }else{

            if(chatLayout!=null){
                chatLayout.addTipMessage("\u5bf9\u8bdd\u5df2\u7ed3\u675f",chatInfo.getId());
            }
        }
    }
    /**
     * Launched from the application context, so FLAG_ACTIVITY_NEW_TASK is required to start an
     * activity from outside an activity context. The chat id goes along as "id".
     */
    private void openTeamSettings(View v) {
        Intent intent = new Intent(AppApplication.getAppContext(), TeamSettingActivity.class);
        intent.putExtra("id", chatInfo.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppApplication.getAppContext().startActivity(intent);
    }
    /**
     * Stores the mode and messages before launching the picker with request code 101. The
     * forwarding itself happens in onActivityResult once the picker returns result code 101.
     */
    private void startForward(int mode, List<MessageInfo> messages) {
        forwardMode = mode;
        forwardMessages = messages;

        Intent intent = new Intent(AppApplication.getAppContext(), ForwardSelectActivity.class);
        intent.putExtra("forward_mode", forwardMode);
        startActivityForResult(intent, 101);
    }
    /**
     * Builds a GroupInfo carrying only this chat's id and name for the member picker. Request code
     * 1 pairs with result code 3 in onActivityResult, which inserts the chosen member into the
     * input.
     */
    private void startGroupMemberSelect() {
        Intent intent = new Intent(AppApplication.getAppContext(), StartGroupMemberSelectActivity.class);
        ChatInfo info = new GroupInfo();
        info.setId(chatInfo.getId());
        info.setChatName(chatInfo.getChatName());
        intent.putExtra("groupInfo", info);
        startActivityForResult(intent, 1);
    }
    private List<V2TIMMessage> toV2Messages(List<MessageInfo> messages) {
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        ArrayList<V2TIMMessage> ret = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            ret.add(messages.get(i).getTimMessage());
        }
        return ret;
    }
    private void updateAtTip() {
        int atType = calcAtType(chatInfo.getAtInfoList());
        switch (atType){

            case 1:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                chatLayout.getAtInfoLayout().setText(AppApplication.getAppContext().getString(R.string.ui_at_me));
                break;
            case 2:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                chatLayout.getAtInfoLayout().setText(AppApplication.getAppContext().getString(R.string.ui_at_all));
                break;
            case 3:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                chatLayout.getAtInfoLayout().setText(AppApplication.getAppContext().getString(R.string.ui_at_all_me));
                break;
            case 0:
                chatLayout.getAtInfoLayout().setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    @Override
    public boolean isStatusBarDarkFont() {
        return this.darkMode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Member picker result: the selected user's name card and id are inserted into the input
        // text.
        if(requestCode == 1 && resultCode == 3){
            String userId = data.getStringExtra("user_id_select");
            String userName = data.getStringExtra("user_namecard_select");
            chatLayout.getInputLayout().updateInputText(userName,userId);
        }else if (requestCode == 101 && resultCode == 101) {
            if (data == null)
                return;
            if (forwardMessages == null || forwardMessages.isEmpty())
                return;
            final List<ConversationBean> bs = data.getParcelableArrayListExtra("forward_select_conversation_key");
            if (bs == null || bs.isEmpty())
                return;

            for (int i = 0; i < bs.size(); i++) {
                boolean f_group = false;
                // A getIsGroup value of 1 marks a group target; any other value is sent as a
                // one-to-one target.
                if (bs.get(i).getIsGroup() == 1) {
                    f_group = true;
                }
                String f_id = bs.get(i).getConversationId();
                String f_title;
                // The title sent with forwarded messages depends on this chat's type, not the
                // target's. Group chats use the chat id plus a string resource; one-to-one chats
                // join the logged-in user and the peer id.
                if (chatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
                    f_title = chatInfo.getId() + getString(R.string.forward_chats);
                } else {
                    f_title = V2TIMManager.getInstance().getLoginUser() + getString(R.string.and_text) + chatInfo.getId() + getString(R.string.forward_chats_c2c);
                }

                boolean isCur;
                // isCur marks a target that is this same conversation, compared by id; a null id
                // counts as different.
                if (f_id != null && f_id.equals(chatInfo.getId()))
                    isCur = true;
                else
                    isCur = false;

                // One asynchronous forward call is made per target. Results are only logged, so a
                // failure does not stop the loop and is not shown to the user.
                chatLayout.getChatManager().forwardMessage(forwardMessages, f_group, f_id, f_title, forwardMode, isCur, false, new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        Timber.tag(TAG).d("sendMessage onSuccess:");
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Timber.tag(TAG).d("sendMessage fail:" + errCode + "=" + errMsg);
                    }
                });
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_fragment;
    }

    @Override
    public void initView() {
        // Registration here is undone in onDestroy, so onChatStatusEvent is only delivered between
        // the two.
        EventBus.getDefault().register(ChatFragment.this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The code after this block uses chatInfo without a null check, so the arguments must
            // carry "chat_info".
            chatInfo = (ChatInfo) bundle.getSerializable("chat_info");
            darkMode = chatInfo.isDark();
            notShowMore = chatInfo.isNotShowMore();

        }

        chatLayout = findViewById(R.id.chat_layout);
        // 加载默认列表项
        chatLayout.initDefault();
        chatLayout.setChatInfo(chatInfo);
        TitleBarLayout titleBarLayout = chatLayout.getTitleBar();

        //判断标题栏 是否需要添加隐藏
        if (TextUtils.isEmpty(chatInfo.getChatName())) {
            // An empty or missing chat name hides the whole title bar.
            titleBarLayout.setVisibility(View.GONE);
        }
        if (notShowMore) {
            titleBarLayout.getRightGroup().setVisibility(View.GONE);
        }

        // Dark theme: the status bar, page, title bar, message list and input bar all get the
        // fixed dark palette. The title moves to the left in white, the middle title is hidden,
        // and both bubble sides use the competition drawables.
        if(darkMode){
            getStatusBarConfig().statusBarColor(R.color.color_1E2746).statusBarDarkFont(false);
            chatLayout.setBackgroundColor(ContextCompat.getColor(getAttachActivity(),R.color.color_1E2746));
            titleBarLayout.setBackgroundColor(ContextCompat.getColor(getAttachActivity(),R.color.color_1E2746));
            titleBarLayout.setTitle(chatInfo.getChatName(), ITitleBarLayout.POSITION.LEFT);
            titleBarLayout.getLeftTitle().setTextColor(ContextCompat.getColor(getAttachActivity(),R.color.white));
            titleBarLayout.getMiddleTitle().setVisibility(View.GONE);
            chatLayout.getMessageLayout().setBackgroundColor(ContextCompat.getColor(getAttachActivity(),R.color.color_1E2746));
            chatLayout.getMessageLayout().setLeftChatContentFontColor(ContextCompat.getColor(getAttachActivity(),R.color.white));
            chatLayout.getMessageLayout().setRightChatContentFontColor(ContextCompat.getColor(getAttachActivity(),R.color.white));
            chatLayout.getMessageLayout().setAvatarRadius(25);
            chatLayout.getMessageLayout().setLeftBubble(ContextCompat.getDrawable(getAttachActivity(),R.drawable.competition_group_left_bubble));
            chatLayout.getMessageLayout().setRightBubble(ContextCompat.getDrawable(getAttachActivity(),R.drawable.competition_group_right_bubble));
            chatLayout.getMessageLayout().setChatTimeFontSize(12);


            chatLayout.getInputLayout().getInputBar().setBackgroundColor(ContextCompat.getColor(getAttachActivity(),R.color.color_171D35));
            chatLayout.getInputLayout().getInputText().setBackgroundColor(ContextCompat.getColor(getAttachActivity(),R.color.color_1E2746));
            chatLayout.getInputLayout().getInputText().setTextColor(ContextCompat.getColor(getAttachActivity(),R.color.white));
        }
        // The left button closes this fragment through ChatClickListener.
        titleBarLayout.setOnLeftClickListener(new ChatClickListener(ChatFragment.this));
        // One-to-one service chats hide the right group whatever notShowMore says.
        if(chatInfo.getType() == V2TIMConversation.V2TIM_C2C && chatInfo.isService){
            titleBarLayout.getRightGroup().setVisibility(View.GONE);
        }
        // Only group chats get a right-click handler, which opens team settings for this chat id.
        if (chatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            titleBarLayout.setOnRightClickListener(v ->openTeamSettings(v));
        }
        // A forward chosen in the chat layout enters startForward with the selected mode and
        // messages.
        chatLayout.setForwardSelectActivityListener((mode, list) ->startForward(mode,list));
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemLongClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }
            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // Avatar clicks are ignored for a null message or for one sent by the current
                // user. Any other sender opens an info page with that sender's id as "id".
                if(messageInfo==null){
                    return;
                }
                if(TextUtils.equals(messageInfo.getFromUser(), UserManager.getInstance().getUser().getUserId())){
                    return;
                }
                //点击消息头像跳转个人说明
                Intent intent = new Intent(AppApplication.getAppContext(), InfoActivity.class);
                intent.putExtra("id", messageInfo.getFromUser());
                intent.addFlags((Intent.FLAG_ACTIVITY_NEW_TASK));
                AppApplication.getAppContext().startActivity(intent);
            }
        });
        //跳转到@成员选择界面
        chatLayout.getInputLayout().setStartActivityListener(() -> startGroupMemberSelect());
    }

    @Override
    public void initData() {
        // A chatStatus of 1 shows the connected tip 400 ms later, posted on the chat layout, so
        // initView must already have built it.
        if(chatInfo.chatStatus == 1){
            chatLayout.postDelayed(()->showConnectedTip(),400);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The chat is exited only if initView got as far as finding the layout.
        EventBus.getDefault().unregister(ChatFragment.this);
        if (chatLayout != null) {
            chatLayout.exitChat();
        }
    }

    /**
     * Saves the input draft, marks the chat as not showing and stops any audio playback; onResume
     * sets the showing flag back to true.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (chatLayout != null) {
            if(chatLayout.getInputLayout()!=null){
                chatLayout.getInputLayout().setDraft();
            }
            if (chatLayout.getChatManager() != null) {
                chatLayout.getChatManager().setChatShowing(false);
            }
        }
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chatLayout != null) {
            if (chatLayout.getChatManager() != null) {
                chatLayout.getChatManager().setChatShowing(true);
            }
        }
    }

    /**
     * Static accessor for the private chat layout; it returns null before initView runs.
     */
    public static ChatLayout getChatLayout(ChatFragment chatFragment){
        return chatFragment.chatLayout;
    }
    public static String getLogTag() {
        return TAG;
    }
}
