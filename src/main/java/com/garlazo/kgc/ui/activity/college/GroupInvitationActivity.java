/*
 * Shows a group-booking invitation, loaded from the notification event id the screen is launched
 * with, and lets the user join it or chat with support. initData starts two independent requests.
 * loadServiceId stores the support chat id. loadGroupDetail fills the date, time, price and member
 * list, and records the group id and seat count. Neither request waits for the other, so a tap can
 * find either field still unset. Joining sends the stored group id and, on success, opens
 * GroupDetailActivity with the returned id, the support id and the seat count, then finishes this
 * screen.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.course.GetGroupFromNotifyApi;
import com.garlazo.kgc.http.api.course.JointGroupApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.GroupDetailEntity;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.ui.activity.chat.ChatActivity;

import com.garlazo.kgc.app.AppActivity;
import app.course.adapter2.GroupMemberAdapter;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupInvitationActivity extends AppActivity {

    private DrawableTextView dateText;
    private DrawableTextView timeText;
    private ImageView serviceIcon;
    private TextView priceText;
    private TextView operateButton;
    private GroupMemberAdapter personAdapter;
    /**
     * Support chat id. It is null until loadServiceId succeeds with a non-empty value, and is
     * passed on to GroupDetailActivity as "userGuid".
     */
    private String serviceId;
    /**
     * Group id taken from the loaded detail. While it is empty, the operate button does nothing.
     */
    private String groupGuid;
    /**
     * Seat count taken from the loaded detail, 0 until that load succeeds. It is forwarded as
     * "count" so GroupDetailActivity pads its list to the same size.
     */
    private int userCount;
    private List<GroupDetailEntity.UsersBean> users=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_invitation;
    }

    @Override
    public void initData() {
        loadServiceId();
        loadGroupDetail();
    }

    @Override
    public void initView() {
        dateText = findViewById(R.id.tv_group_booking_date);
        timeText = findViewById(R.id.tv_group_booking_time);
        ShapeRecyclerView personList = findViewById(R.id.rv_group_booking_person);
        serviceIcon = findViewById(R.id.btn_group_invite_service);
        priceText = findViewById(R.id.tv_group_invite_price);
        operateButton = findViewById(R.id.btn_group_invite_operate);
        setOnClickListener(serviceIcon, operateButton);
        personList.setLayoutManager(new LinearLayoutManager(this));
        //取消动画
        personList.setItemAnimator(null);
        personList.setAdapter(personAdapter = new GroupMemberAdapter(this));
    }

    @Override
    public void onClick(View view) {
        // The chat id is whatever serviceId holds at tap time, which is null if the support id
        // request has not succeeded yet.
        if (view == serviceIcon) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(1);
            chatInfo.setId(serviceId);
            chatInfo.setChatName("客服");
            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.putExtra("chat_info", chatInfo);
            startActivity(intent);
        } else if (view == operateButton) {
            if (!TextUtils.isEmpty(groupGuid)) {
                joinGroup();
            }
        }
    }

    private void loadGroupDetail() {
        EasyHttp.get(this)
                .api(new GetGroupFromNotifyApi().setMessageEventId(getString("id")))
                .request(new HttpCallback<HttpData<GroupDetailEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<GroupDetailEntity> data) {
                        if (data.getData() != null) {
                            dateText.setText(TextSpanUtils.concat(data.getData().getCourseTeacher().getStartDay(),
                                    "~" + data.getData().getCourseTeacher().getEndDay()));
                            timeText.setText(data.getData().getCourseTeacher().getStartTime());
                            String price = TextSpanUtils.concat(data.getData().getPrice(), "元/人");
                            TextSpanUtils.setTextSizeRange(priceText, price, 1.6f, 0, data.getData().getPrice().length());
                            if (!ListUtils.isEmpty(data.getData().getUsers())) {
                                users = data.getData().getUsers();
                                //用空位补足拼团人数
                                int emptyCount = data.getData().getJointNum() - users.size();
                                if (emptyCount >= 1) {
                                    for (int index = 0; index < emptyCount; index++) {
                                        GroupDetailEntity.UsersBean usersBean = new GroupDetailEntity.UsersBean();
                                        usersBean.setIsUnJoint(true);
                                        users.add(usersBean);
                                    }
                                }
                                personAdapter.setData(users);
                            }
                            // Recorded outside the user-list check, so joining works even when the
                            // server returns no members.
                            groupGuid = data.getData().getJointId();
                            userCount = data.getData().getJointNum();
                        }
                    }
                });
    }

    private void joinGroup() {
        EasyHttp.get(this)
                .api(new JointGroupApi().setCourseJointId(groupGuid))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // The id passed on is the value returned by the join call, not groupGuid.
                        // No "status" value is included in this launch.
                        startActivity(new Intent(GroupInvitationActivity.this,
                                GroupDetailActivity.class)
                                .putExtra("id", data.getData())
                                .putExtra("userGuid", serviceId)
                                .putExtra("count", userCount));
                        // finish removes this screen, so going back from the detail screen does
                        // not return to the invitation.
                        finish();
                    }
                });
    }

    private void loadServiceId() {
        EasyHttp.get(this)
                .api(ApiServer.getServiceId)
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // A null or empty response leaves serviceId unchanged.
                        if (!TextUtils.isEmpty(data.getData()))
                            serviceId = data.getData();
                    }
                });
    }

}
