/*
 * Shows one group-booking order, identified by the "id" value it is launched with, and lets the
 * user pay, contact support or dissolve the group. initView binds the views and picks which
 * buttons are visible from the "status" value. initData calls loadGroupDetail, whose callback
 * fills the date, time, explanation and price texts and pads the member list with empty seats up
 * to "count". The pay button reads the price text that callback wrote, so it depends on that load
 * having succeeded. Dissolving runs through onRightClick, then showDissolveDialog, then
 * dissolveGroup, which closes the screen on success.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.DissolveGroupApi;
import com.garlazo.kgc.http.api.course.GetGroupDetailApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.GroupDetailEntity;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.ui.activity.chat.ChatActivity;
import com.garlazo.kgc.ui.activity.wallet.PayActivity;

import com.garlazo.kgc.app.AppActivity;
import app.course.adapter2.GroupMemberAdapter;
import app.ui.dialog.ItemBinder;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GroupDetailActivity extends AppActivity implements
        BaseAdapter.OnItemClickListener {

    private DrawableTextView dateText;
    private DrawableTextView timeText;
    private ImageView serviceIcon;
    private TextView explainText;
    private ShapeTextView inviteButton;
    private ShapeTextView payButton;
    private ShapeTextView successButton;
    private TextView priceText;
    private ShapeEditText nameInput;
    private ShapeEditText phoneInput;
    private GroupMemberAdapter personAdapter;
    /**
     * Member rows for the list. Each load that returns users replaces this with the server's list,
     * extends that list in place with placeholder seats, and then hands it to personAdapter.
     */
    private List<GroupDetailEntity.UsersBean> users = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_booking_detail;
    }

    @Override
    public void initData() {
        loadGroupDetail();
    }

    @Override
    public void initView() {
        dateText = findViewById(R.id.tv_group_booking_date);
        timeText = findViewById(R.id.tv_group_booking_time);
        ShapeRecyclerView personList = findViewById(R.id.rv_group_booking_person);
        nameInput = findViewById(R.id.et_group_booking_name);
        explainText = findViewById(R.id.tv_group_booking_explain);
        phoneInput = findViewById(R.id.et_group_booking_phone);
        serviceIcon = findViewById(R.id.btn_group_detail_service);
        inviteButton = findViewById(R.id.btn_group_detail_invite);
        payButton = findViewById(R.id.btn_group_detail_pay);
        successButton = findViewById(R.id.btn_group_success);
        ShapeTextView dissolveButton = findViewById(R.id.btn_group_dissolve);
        priceText = findViewById(R.id.tv_group_detail_price);
        setOnClickListener(serviceIcon, inviteButton, payButton, successButton);
        personList.setLayoutManager(new LinearLayoutManager(this));
        //取消动画
        personList.setItemAnimator(null);
        personList.setAdapter(personAdapter = new GroupMemberAdapter(this));

        // Status 2 swaps the pay and invite buttons for the success button. Status 3 also hides
        // the service icon and price and shows the dissolve button. Any other value keeps the
        // layout as inflated.
        if (getInt("status") == 2) {
            payButton.setVisibility(View.GONE);
            inviteButton.setVisibility(View.GONE);
            successButton.setVisibility(View.VISIBLE);
        } else if (getInt("status") == 3) {
            serviceIcon.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            inviteButton.setVisibility(View.GONE);
            dissolveButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRightClick(View view) {
        // The menu has a single entry, so the listener ignores the position and always opens the
        // confirmation dialog rather than dissolving straight away.
        new ItemBinder.MenuDialogBuilder(this, "")
                .setItemArray("取消本次拼团")
                .setOnItemClickListener((dialog, position, data) -> showDissolveDialog())
                .show();
    }


    /**
     * Asks for confirmation before dissolveGroup runs. Touching outside does not dismiss the
     * dialog, so the user has to answer it, and the listener passed here is what starts the
     * request.
     */
    public void showDissolveDialog() {
        new MessageDialog.Builder(this)
                .setMessage("确认要解散当前拼团吗？")
                .setConfirm("解散")
                .setCancel(R.string.common_cancel)
                .setCanceledOnTouchOutside(false)
                .setListener(dialog -> dissolveGroup())
                .show();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View childView, int position) {

    }

    @Override
    public void onClick(View view) {
        // Opens a chat of type 1 using the id passed in as "userGuid". When the screen is launched
        // from GroupInvitationActivity, that is the support id it fetched, which is still null if
        // that fetch had not succeeded before the join.
        if (view == serviceIcon) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(1);
            chatInfo.setId(getString("userGuid"));
            chatInfo.setChatName("客服");
            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.putExtra("chat_info", chatInfo);
            startActivity(intent);
        } else if (view == inviteButton) {
        } else if (view == payButton) {
            // Name and phone are checked in that order, and each failure shows its own toast and
            // stops. requireNonNull throws if a field reports null text, instead of treating it as
            // empty.
            if (TextUtils.isEmpty(Objects.requireNonNull(nameInput.getText()).toString())) {
                toast("请输入姓名");
                return;
            }
            if (TextUtils.isEmpty(Objects.requireNonNull(phoneInput.getText()).toString())) {
                toast("请留下您的联系方式，以方便老师联系您");
                return;
            }
            // The amount sent is the price view's text minus its last two characters, so "99元/人"
            // becomes "99元". This needs loadGroupDetail to have filled the view first. The other
            // arguments are, in order, the group id, the literal "3", null, the phone and the
            // name.
            PayActivity.startPayActivity(this, getString("id"),
                    priceText.getText().toString().substring(0, priceText.getText().toString().length()-2), "3", null,
                    phoneInput.getText().toString(), nameInput.getText().toString());
        }
    }

    /**
     * Fetches the group by the launch "id" and fills the header views. If the response carries no
     * data, nothing changes, and the member list is only replaced when the server returns at least
     * one user.
     */
    private void loadGroupDetail() {
        EasyHttp.get(this)
                .api(new GetGroupDetailApi().setCourseJointId(getString("id")))
                .request(new HttpCallback<HttpData<GroupDetailEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<GroupDetailEntity> data) {
                        if (data.getData() != null) {
                            // The date line is the start day, then "~", then the end day.
                            // getCourseTeacher() is dereferenced without a check, so the response
                            // has to carry it.
                            dateText.setText(TextSpanUtils.concat(data.getData().getCourseTeacher().getStartDay(),
                                    "~" + data.getData().getCourseTeacher().getEndDay()));
                            timeText.setText(data.getData().getCourseTeacher().getStartTime());
                            explainText.setText(TextSpanUtils.concat(data.getData().getCourseTeacher().getStartDay(),
                                    "\t开课之前, 所有拼团成员全部支付才算成功报名，否则拼团失效，已经付款的成员会收到退款"));
                            String price = TextSpanUtils.concat(data.getData().getPrice(), "元/人");
                            // Only characters 0 up to the raw price length get the 1.6 size
                            // factor. For price "99", the "99" in "99元/人" is enlarged and the unit
                            // suffix is not.
                            TextSpanUtils.setTextSizeRange(priceText, price, 1.6f, 0, data.getData().getPrice().length());
                            if (!ListUtils.isEmpty(data.getData().getUsers())) {
                                users = data.getData().getUsers();
                                //用空位补足拼团人数
                                int emptyCount = getInt("count") - users.size();
                                if (emptyCount >= 1) {
                                    for (int index = 0; index < emptyCount; index++) {
                                        GroupDetailEntity.UsersBean usersBean = new GroupDetailEntity.UsersBean();
                                        usersBean.setIsUnJoint(true);
                                        users.add(usersBean);
                                    }
                                }
                                personAdapter.setData(users);
                            }
                        }
                    }
                });
    }

    public void dissolveGroup() {
        EasyHttp.get(this)
                .api(new DissolveGroupApi().setCourseJointId(getString("id")))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast("解散成功");
                        // The screen closes only after the server confirms the dissolve; if the
                        // request fails, onSucceed never runs and the screen stays open.
                        finish();
                    }
                });
    }

}
