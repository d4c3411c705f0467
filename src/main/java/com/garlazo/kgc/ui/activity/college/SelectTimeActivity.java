/*
 * Lets the user pick a date and then a time slot for a teacher's course, shows that slot's price
 * and sends the chosen slot to payment. Dates load once from initData. A successful non-empty load
 * installs the date adapter and selects the first date, and each date selection fetches that
 * date's slots, rebuilds the slot adapter and preselects a slot. The two SparseBooleanArray maps
 * are shared with their adapters and record which row is checked. selectedDate and selectedTime
 * hold the single chosen index, or -1 when none is chosen, and the pay button reads selectedTime
 * and the slot adapter.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.api.course.GetTeacherCourseDateApi;
import com.garlazo.kgc.http.api.course.GetTeacherCourseTimeApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.TeacherCourseDateEntity;
import com.garlazo.kgc.http.response.course.TeacherCourseTimeEntity;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.ui.activity.chat.ChatActivity;
import com.garlazo.kgc.ui.activity.wallet.PayActivity;
import app.course.adapter2.TeacherCourseDateAdapter;
import com.garlazo.kgc.ui.adapter.course.TeacherCourseTimeAdapter;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;
import com.garlazo.kgc.widget.StatusLayout;

import java.util.List;

public class SelectTimeActivity extends AppActivity{

    private ImageView closeButton;
    private LinearLayout layoutRv;
    private WrapRecyclerView dateRecyclerView;
    private WrapRecyclerView timeRecyclerView;
    private StatusLayout statusLayout;
    private TextView priceView;
    private ImageView serviceButton;
    private TextView operateButton;
    /**
     * Checked state per date row; it is created with the date list and handed to the date adapter,
     * and selectDate keeps exactly one entry set to true.
     */
    public SparseBooleanArray dateSelection;
    private TeacherCourseDateAdapter dateAdapter;
    private TeacherCourseTimeAdapter timeAdapter;
    public SparseBooleanArray timeSelection;
    /**
     * Index of the chosen date in dateAdapter, or -1 before the first date is chosen; loadTimes
     * uses it to pick the day id.
     */
    public int selectedDate = -1;
    /**
     * Index of the chosen slot in timeAdapter, or -1; selectDate resets it so a slot from the
     * previous date cannot reach payment.
     */
    public int selectedTime = -1;

    /**
     * Requests the dates for the teacher id read with getString("id"). A failed request and an
     * empty list both hide the list area and show the status layout with the no-data icon and
     * hint.
     */
    private void loadDates() {
        EasyHttp.get(this)
                .api(new GetTeacherCourseDateApi().setTeacherId(getString("id")))
                .request(new HttpCallback<HttpData<List<TeacherCourseDateEntity>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        statusLayout.setVisibility(View.VISIBLE);
                        layoutRv.setVisibility(View.GONE);
                        statusLayout.show();
                        statusLayout.setIcon(R.drawable.icon_empty_data);
                        statusLayout.setHint(getString(R.string.status_layout_no_data));
                    }

                    @Override
                    public void onSucceed(HttpData<List<TeacherCourseDateEntity>> data) {
                        if (!ListUtils.isEmpty(data.getData())) {
                            // A fresh map per load, sized to the date count, so the adapter built
                            // next reads the same map that selectDate writes to.
                            dateSelection = new SparseBooleanArray(data.getData().size());
                            dateAdapter = new TeacherCourseDateAdapter(getContext(),dateSelection);
                            dateAdapter.setOnItemClickListener((recyclerView, itemView, position) -> selectDate(position));
                            dateRecyclerView.setAdapter(dateAdapter);
                            dateAdapter.setData(data.getData());
                            // With selectedDate still -1 this passes the same-index check, marks
                            // the first date and starts the first slot request.
                            selectDate(0);
                        } else {
                            statusLayout.setVisibility(View.VISIBLE);
                            layoutRv.setVisibility(View.GONE);
                            statusLayout.show();
                            statusLayout.setIcon(R.drawable.icon_empty_data);
                            statusLayout.setHint(getString(R.string.status_layout_no_data));
                        }
                    }
                });
    }

    public void loadTimes() {
        // Captures which date this request is for, so the callback can compare it with
        // selectedDate later.
        final int requestedDate = selectedDate;
        EasyHttp.get(this)
                .api(new GetTeacherCourseTimeApi().setDayId(dateAdapter.getItem(selectedDate).getId()))
                .request(new HttpCallback<HttpData<List<TeacherCourseTimeEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<TeacherCourseTimeEntity>> data) {
                        // Drops replies for a date the user has already left. For example, tap
                        // date 0 and then date 1 quickly: if the reply for date 0 arrives last,
                        // requestedDate is 0 while selectedDate is 1, so the slot list is not
                        // touched.
                        if (requestedDate != selectedDate) {
                            return;
                        }
                        // On an empty slot list the previous date's adapter is dropped, so no
                        // old slots remain on screen.
                        if (!ListUtils.isEmpty(data.getData())) {
                            // The map and adapter are rebuilt for each date, so checked flags from
                            // the previous date never carry over; selectTime writes into this new
                            // map.
                            timeSelection = new SparseBooleanArray(data.getData().size());
                            timeAdapter = new TeacherCourseTimeAdapter(getContext(),timeSelection);
                            timeAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
                                // Slots with use flag 2 ignore taps and are never preselected.
                                if (timeAdapter.getItem(position).getUseFlag() == 2){
                                    return;
                                }
                                selectTime(position);
                            });
                            timeRecyclerView.setAdapter(timeAdapter);
                            timeAdapter.setData(data.getData());
                            // Preselecting the first available slot makes the price appear as soon
                            // as slots load.
                            for (int i = 0; i < data.getData().size(); i++) {
                                if (data.getData().get(i).getUseFlag() != 2) {
                                    selectTime(i);
                                    break;
                                }
                            }
                        } else {
                            timeAdapter = null;
                            timeRecyclerView.setAdapter(null);
                            // selectedTime is already -1 from selectDate, so after the price is
                            // cleared the pay button refuses to proceed.
                            priceView.setText("");
                        }
                    }
                });
    }

    /**
     * Moves the single checked date to position. The new row is marked before the old one is
     * cleared, and both rows are redrawn. Then the slot choice is reset and slots for the new date
     * are requested. Tapping the current date again returns early and sends no request.
     */
    public void selectDate(int position) {
        if (selectedDate == position) {
            return;
        }

        dateSelection.put(position, true);
        if (selectedDate > -1) {
            dateSelection.put(selectedDate, false);
            dateAdapter.notifyItemChanged(selectedDate);
        }
        dateAdapter.notifyDataSetChanged();
        selectedDate = position;
        selectedTime = -1;
        loadTimes();
    }

    /**
     * Keeps a single checked slot in the same way selectDate does for dates, then shows the chosen
     * slot's price.
     */
    public void selectTime(int position) {
        if (selectedTime == position) {
            return;
        }

        timeSelection.put(position, true);
        if (selectedTime > -1) {
            timeSelection.put(selectedTime, false);
            timeAdapter.notifyItemChanged(selectedTime);
        }
        timeAdapter.notifyDataSetChanged();
        selectedTime = position;
        // The text is the price followed by the two-character suffix C币, and the span end passed
        // is the length minus 2. For a price of "30" the text is 30C币 with length 4, so the span
        // runs from 0 to 2 and covers only the digits.
        TextSpanUtils.setHighlightedText(this, priceView,
                TextSpanUtils.concat(timeAdapter.getItem(selectedTime).getPrice(), "C币"),
                1.5f, 0, TextSpanUtils.concat(timeAdapter.getItem(selectedTime).getPrice(), "C币").length() - 2,
                R.color.color_FF4949, null);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_class_time;
    }

    @Override
    public void initView() {
        closeButton = findViewById(R.id.iv_address_closer);
        layoutRv = findViewById(R.id.layout_rv);
        statusLayout = findViewById(R.id.layout_no_time);
        dateRecyclerView = findViewById(R.id.rv_date);
        timeRecyclerView = findViewById(R.id.rv_time);
        serviceButton = findViewById(R.id.btn_course_detail_service);
        priceView = findViewById(R.id.tv_course_detail_price);
        operateButton = findViewById(R.id.btn_course_detail_operate);
        dateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Dates stack in a single column, while slots fill a two-column grid.
        timeRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        setOnClickListener(closeButton, serviceButton, operateButton);
    }

    @Override
    public void initData() {
        loadDates();
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            finish();
        } else if (view == serviceButton) {
            // Opens a chat of type 1 with the user whose id and name are read with
            // getString("userGuid") and getString("name").
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(1);
            chatInfo.setId(getString("userGuid"));
            chatInfo.setChatName(getString("name"));
            Intent in = new Intent(getContext(), ChatActivity.class);
            in.putExtra("chat_info", chatInfo);
            startActivity(in);
        } else if (view == operateButton) {
            // Payment needs loaded dates, loaded slots and a chosen slot. If any is missing, a
            // toast shows instead; this includes a date whose slots all have flag 2.
            if (dateAdapter == null || ListUtils.isEmpty(dateAdapter.getData())
                    || timeAdapter == null || ListUtils.isEmpty(timeAdapter.getData())
                    || selectedTime < 0) {
                toast("暂无课程");
                return;
            }
            // Passes the chosen slot's id and price to the pay screen, together with fixed
            // remaining arguments.
            PayActivity.startPayActivity(this, timeAdapter.getItem(selectedTime).getId(),
                    timeAdapter.getItem(selectedTime).getPrice(), "4",(String) null, "", "");
        }
    }
}
