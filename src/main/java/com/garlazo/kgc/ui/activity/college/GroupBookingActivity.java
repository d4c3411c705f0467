/*
 * Lets the user pick a start time and a group size for a group purchase of a course, shows the
 * price for that size, and creates the group. initData loads the available times; a non-empty
 * result builds the list adapter, preselects the first entry through selectTime and then asks for
 * the price. The minus and plus buttons keep groupNum between 1 and 10 and request the price again
 * after every change. The operate button sends the chosen time's id, the shown price and groupNum
 * to create the group, then opens the group detail screen and closes this one, and a service
 * button opens a chat.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.WrapRecyclerView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.CreateGroupApi;
import com.garlazo.kgc.http.api.course.GetGroupBookingApi;
import com.garlazo.kgc.http.api.course.GetGroupPriceApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.ConfirmTimeEntity;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.ui.activity.chat.ChatActivity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.course.adapter2.GroupBookingAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import app.util2.TextSpanUtils;
import com.hjq.http.EasyHttp;

import java.util.List;

/**
 * description: 选择拼团人数
 */
public class GroupBookingActivity extends AppActivity implements StatusAction, com.hjq.base.BaseAdapter.OnItemClickListener {
    private GroupBookingAdapter timeAdapter;
    private StatusLayout statusLayout;

    private WrapRecyclerView groupBookingList;
    private SparseBooleanArray checkedStates;
    private LinearLayout confirmTimeLayout;
    /**
     * Id of the entry at selectedPosition; it is sent as the course teacher id when the group is
     * created.
     */
    private String selectedTime;//选中的开课时间
    /**
     * -1 means nothing is selected yet; selectTime compares against it to skip repeat taps and to
     * know whether an old row must be unchecked.
     */
    private int selectedPosition = -1;

    private ShapeTextView subtractButton;
    private ShapeTextView appendButton;
    private ShapeTextView numView;
    /**
     * Group size, kept within 1 to 10 by the minus and plus handlers; loadGroupPrice reads it both
     * for the request and to drop stale replies.
     */
    private int groupNum = 1;

    private ImageView serviceButton;
    private TextView priceView;
    private TextView operateView;

    
    @Override
    public int getLayoutId() {
        return R.layout.activity_group_booking;
    }

    @Override
    public void initView() {
        confirmTimeLayout = findViewById(R.id.layout_confirm_time);
        statusLayout = findViewById(R.id.hl_status_layout);
        groupBookingList = findViewById(R.id.rv_group_booking);
        subtractButton = findViewById(R.id.btn_subtract);
        appendButton = findViewById(R.id.btn_append);
        numView = findViewById(R.id.tv_group_booking_num);
        serviceButton = findViewById(R.id.btn_course_detail_service);
        priceView = findViewById(R.id.tv_course_detail_price);
        operateView = findViewById(R.id.btn_course_detail_operate);
        setOnClickListener(subtractButton, appendButton, serviceButton, operateView);

        groupBookingList.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, the check changes notified in selectTime redraw without change
        // animations.
        groupBookingList.setItemAnimator(null);

        setOnClickListener(subtractButton, appendButton, serviceButton, operateView);
    }

    @Override
    public void initData() {
        loadConfirmTimes();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        selectTime(position);
    }

    @Override
    public void onClick(View v) {
        if (v == serviceButton) {
            // Opens a chat of type 1 with the id taken from "userGuid" and the display name 客服.
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(1);
            chatInfo.setId(getString("userGuid"));
            chatInfo.setChatName("客服");
            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.putExtra("chat_info", chatInfo);
            startActivity(intent);
        } else if (v == operateView) {
            // timeAdapter is only created after a successful, non-empty time load. Before that,
            // it is null and the tap only shows a toast.
            if (timeAdapter == null || ListUtils.isEmpty(timeAdapter.getData())) {
                toast("暂无拼团数据");
                return;
            }
            createGroup();
        } else if (v == subtractButton) {
            // At 1, a minus tap only shows a toast; otherwise the count drops by one and a new
            // price is requested.
            if (groupNum <= 1) {
                toast("拼团最少需要1人");
                return;
            }
            groupNum -= 1;
            loadGroupPrice();
        } else if (v == appendButton) {
            // The upper bound is 10: at 10, a plus tap shows a toast and leaves the count and the
            // price as they are.
            if (groupNum >= 10) {
                toast("拼团最多10人参加");
                return;
            }
            groupNum += 1;
            loadGroupPrice();
        }
    }

    /**
     * 获取拼团可选时间
     */
    private void loadConfirmTimes() {
        EasyHttp.get(this)
                .api(new GetGroupBookingApi()
                        .setCourseId(getString("id"))
                )
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<ConfirmTimeEntity>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        // On failure the same empty state as for an empty list is shown and the
                        // time section is hidden; timeAdapter stays null, so the operate button
                        // only shows a toast.
                        super.onFail(e);
                        statusLayout.show();
                        statusLayout.setHint(getString(R.string.status_layout_no_data));
                        statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                        confirmTimeLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSucceed(HttpData<List<ConfirmTimeEntity>> data) {
                        if (!ListUtils.isEmpty(data.getData())) {
                            statusLayout.setVisibility(View.GONE);
                            statusLayout.hide();
                            confirmTimeLayout.setVisibility(View.VISIBLE);
                            checkedStates = new SparseBooleanArray(data.getData().size());
                            // The adapter and its selection array are rebuilt for each non-empty
                            // response, with the array sized to the list.
                            timeAdapter = new GroupBookingAdapter(getContext(), checkedStates);
                            timeAdapter.setOnItemClickListener(GroupBookingActivity.this);
                            groupBookingList.setAdapter(timeAdapter);
                            timeAdapter.setData(data.getData());
                            // Must run after setData, since selectTime reads the item at position
                            // 0 for its id; with selectedPosition still -1, this checks row 0 and
                            // clears nothing.
                            selectTime(0);

                            //加载拼团价格
                            loadGroupPrice();
                        } else {
                            statusLayout.setVisibility(View.VISIBLE);
                            statusLayout.show();
                            statusLayout.setHint(getString(R.string.status_layout_no_data));
                            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                            confirmTimeLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 获取拼团价格
     */
    private void loadGroupPrice() {
        // The count on screen updates at once, before the price reply arrives.
        numView.setText(String.valueOf(groupNum));
        // Snapshot of the size this request is for. For example, tapping plus from 2 to 3 to 4
        // sends two requests, and only the reply whose requestNum equals the current groupNum, 4,
        // updates the price, whatever order the replies arrive in.
        final int requestNum = groupNum;
        EasyHttp.get(this)
                .api(new GetGroupPriceApi()
                        .setCourseId(getString("id"))
                        .setPeopleNum(String.valueOf(requestNum))
                )
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // An empty price leaves the previous text in place.
                        if (requestNum == groupNum && !TextUtils.isEmpty(data.getData())) {
                            priceView.setText(TextSpanUtils.concat(data.getData(), "C币"));
                        }
                    }
                });
    }

    /**
     * 创建拼团
     */
    private void createGroup() {
        EasyHttp.get(this)
                .api(new CreateGroupApi()
                        .setCourseTeacherId(selectedTime)
                        .setJointPrice(priceView.getText().toString().substring(0, priceView.getText().toString().length() - 2))
                        .setJointNum(groupNum))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // Only a non-empty id opens the detail screen, passing it with the group
                        // size and the same "userGuid"; this screen is then finished, so it is
                        // removed from the back stack.
                        if (!TextUtils.isEmpty(data.getData())) {
                            startActivity(new Intent(GroupBookingActivity.this, GroupDetailActivity.class)
                                    .putExtra("id", data.getData())
                                    .putExtra("count", groupNum)
                                    .putExtra("userGuid", getString("userGuid"))
                            );
                            finish();
                        }
                    }
                });
    }

    /**
     * 选择不同时间段
     */
    public void selectTime(int position) {
        // Requires timeAdapter and checkedStates to exist, which loadConfirmTimes ensures before
        // its first call and before any row can be tapped. Tapping the row that is already
        // selected does nothing.
        if (selectedPosition == position) {
            return;
        }
        // Checks the new row before unchecking the old one; both changes go into the checkedStates
        // array that was passed to the adapter.
        checkedStates.put(position, true);
        if (selectedPosition > -1) {
            checkedStates.put(selectedPosition, false);
            timeAdapter.notifyItemChanged(selectedPosition);
        }
        // A full refresh follows the single-row notify, so every row is rebound with the new
        // states.
        timeAdapter.notifyDataSetChanged();
        selectedPosition = position;
        selectedTime = timeAdapter.getItem(position).getId();
    }
}
