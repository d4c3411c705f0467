/*
 * Shows a tutor's profile above an embedded IM chat with that tutor, and sends the tutor's card
 * into the chat. initView builds the header, the horizontal label list and a ChatFragment aimed at
 * the "userGuid" extra. initData loads the tutor for the "id" extra and stores it in the tutor
 * field. It then fills in the header and sends a custom message describing the tutor to the same
 * user. The order button opens payment for the tutor id, and the back button finishes the
 * activity.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.GetTutorDetailApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.community.UserLabelEntity;
import com.garlazo.kgc.http.response.course.TutorEntity;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.other.im.modules.chat.base.CustomMessageEntity;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import app.json.JsonHelper;
import app.course.adapter2.UserLabelAdapter;
import app.ui.fragment.ChatFragment;
import app.util2.ListUtils;
import com.hjq.http.EasyHttp;

/**
 * 类名:TutorChatActivity
 * $描述:教练咨询聊天界面
 */
public class TutorChatActivity extends AppActivity {
    private ImageView backButton;
    private ImageView avatarView;
    private TextView tutorNameView;
    private TextView briefView;
    private UserLabelAdapter labelAdapter;
    private ShapeTextView orderConfirmView;
    /**
     * Null until the detail request succeeds. setTutor stores it, and the success callback reads
     * it back through getTutor.
     */
    private TutorEntity tutor;

    public static UserLabelAdapter getLabelAdapter(TutorChatActivity activity) {
        return activity.labelAdapter;
    }

    public static TextView getBriefView(TutorChatActivity activity) {
        return activity.briefView;
    }

    /**
     * Static forwarder that the detail callback uses to send the tutor message.
     */
    public static void sendTutorInfo(TutorChatActivity activity, TutorEntity tutor) {
        activity.sendTutorMessage(tutor);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutor_chat_layout;
    }

    @Override
    public void initData() {
        loadTutorDetail();
    }

    /**
     * 加载教练详情
     */
    private void loadTutorDetail() {
        // Requests the tutor detail. With a null payload the stored tutor becomes null, nothing on
        // screen changes and no message is sent.
        EasyHttp.get(this).api(new GetTutorDetailApi()
                .setId(getString("id"))).request(new com.hjq.http.listener.HttpCallback<HttpData<TutorEntity>>(this) {
            @Override
            public void onSucceed(HttpData<TutorEntity> data) {
                setTutor(TutorChatActivity.this, data.getData());
                if (getTutor(TutorChatActivity.this) != null) {
                    getTutorNameView(TutorChatActivity.this).setText(getTutor(TutorChatActivity.this).getDataUserNickname());
                    GlideApp.with(TutorChatActivity.this.getContext())
                            .load(getTutor(TutorChatActivity.this).getCover())
                            .circleCrop()
                            .into(getAvatarView(TutorChatActivity.this));
                    // Labels are handed to the adapter only when the list has entries, so an empty
                    // list leaves the adapter as it was.
                    if (!ListUtils.isEmpty(getTutor(TutorChatActivity.this).getDataLabelList())) {
                        getLabelAdapter(TutorChatActivity.this).setData(getTutor(TutorChatActivity.this).getDataLabelList());
                    }
                    getBriefView(TutorChatActivity.this).setText(getTutor(TutorChatActivity.this).getBrief());
                    //发送教练咨询信息
                    sendTutorInfo(TutorChatActivity.this, getTutor(TutorChatActivity.this));
                }
            }
        });
    }

    /**
     * 发送教练信息
     */
    private void sendTutorMessage(TutorEntity tutor) {
        // Packs the tutor's id, nickname, cover and labels into a CustomMessageEntity, serializes
        // it with Gson and sends it as a custom IM message.
        CustomMessageEntity messageEntity = new CustomMessageEntity();
        messageEntity.setTutorId(tutor.getId());
        messageEntity.setNickname(tutor.getDataUserNickname());
        messageEntity.setAvatar(tutor.getCover());
        if (!ListUtils.isEmpty(tutor.getDataLabelList())) {
            // Joins the label icons with commas and cuts the trailing one: icons a and b build
            // "a,b," and then "a,b". With no labels, the labels field is left unset.
            StringBuilder labels = new StringBuilder();
            for(UserLabelEntity label : tutor.getDataLabelList()) {
                labels.append(label.getIcon())
                        .append(",");
            }
            messageEntity.setLabels(labels.substring(0,labels.length()-1));
        }
        //教练类型，固定为1
        messageEntity.setType(1);
        // The message data is the fixed bytes of "tutor", the description is null, and the
        // serialized JSON is passed as the third argument of createCustomMessage.
        String content = JsonHelper.gson.toJson(messageEntity);
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager()
                .createCustomMessage("tutor".getBytes(),null,content.getBytes());
        // Sent one-to-one to the "userGuid" extra with no group id and priority 2, not restricted
        // to online users, with no offline push info and no callback. The send result is therefore
        // not observed here.
        V2TIMManager.getMessageManager()
                .sendMessage(v2TIMMessage, getString("userGuid")
                        ,null, 2,false,
                        null,null);
    }

    public static TutorEntity getTutor(TutorChatActivity activity) {
        return activity.tutor;
    }

    public static TextView getTutorNameView(TutorChatActivity activity) {
        return activity.tutorNameView;
    }

    public static ImageView getAvatarView(TutorChatActivity activity) {
        return activity.avatarView;
    }

    /**
     * Stores the tutor and returns the same reference.
     */
    public static TutorEntity setTutor(TutorChatActivity activity,TutorEntity tutor) {
        activity.tutor = tutor;
        return tutor;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.btn_back);
        TextView tvTitle = findViewById(R.id.tv_title_tutor_chat);
        avatarView = findViewById(R.id.iv_tutor_avatar);
        tutorNameView = findViewById(R.id.tv_tutor_name);
        RecyclerView rvLabel = findViewById(R.id.rv_tutor_label);
        rvLabel.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        labelAdapter = new UserLabelAdapter(getContext());
        rvLabel.setAdapter(labelAdapter);
        briefView = findViewById(R.id.tv_tutor_brief);
        orderConfirmView = findViewById(R.id.tv_order_confirm);
        // Both views route their clicks to onClick.
        setOnClickListener(orderConfirmView,backButton);
        tvTitle.setText(getString("title"));
        // The chat is set up with type 1 and the "userGuid" extra as its id, the same user that
        // sendTutorMessage addresses. The fragment replaces the contents of R.id.empty_view.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId(getString("userGuid"));
        chatInfo.setChatName("");
        Bundle bundle = new Bundle();
        bundle.putSerializable("chat_info", chatInfo);
        Fragment chat = new ChatFragment();
        chat.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, chat).commit();
    }

    @Override
    public void onClick(View v) {
        // The order button passes the tutor id extra on to the payment screen.
        if (v == orderConfirmView) {
            TutorPayActivity.start3(getContext(),getString("id"));
        }else if(v == backButton){
            finish();
        }
    }

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, so context needs to be an Activity. The extras feed the
     * detail request and payment ("id"), the header title ("title") and the chat target
     * ("userGuid").
     */
    public static void launch(Context context,String tutorId,String tutorGuid,String tutorNickname){
        Intent intent = new Intent(context,TutorChatActivity.class);
        intent.putExtra("id",tutorId);
        intent.putExtra("title",tutorNickname);
        intent.putExtra("userGuid",tutorGuid);
        context.startActivity(intent);
    }
}
