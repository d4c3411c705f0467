/*
 * Loads the class times of the course named by the "id" extra and lists them, with one row marked
 * as picked. It shows the "order_price" extra followed by 元 and opens PayActivity for the picked
 * time. The pick lives in selectedPosition and in checkedStates, the array handed to
 * ConfirmTimeAdapter, and selectTime is the one place either changes. An empty reply shows the
 * empty screen and leaves nothing picked.
 */
package com.garlazo.kgc.ui.activity.college;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.api.course.GetConfirmTimeApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.ConfirmTimeEntity;
import com.garlazo.kgc.ui.activity.wallet.PayActivity;
import com.garlazo.kgc.widget.StatusLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

import app.course.adapter2.ConfirmTimeAdapter;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;

/**
 * Signing up for a small-class course: the course's class times (teacher, dates, start time) are
 * listed, one is picked (the first at the start), and the sign-up is paid at the "order_price"
 * extra as a course order.
 */
public class ConfirmTimeActivity extends AppActivity {

    private StatusLayout statusLayout;
    private RecyclerView timeList;
    private TextView priceView;
    private TextView confirmButton;

    private ConfirmTimeAdapter timeAdapter;
    /**
     * Maps row index to a checked flag; it is handed to the adapter by reference, and only the
     * picked row is set to true.
     */
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * -1 means nothing is picked yet; it becomes 0 once the list loads.
     */
    private int selectedPosition = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_time;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_confirm_time_status);
        timeList = findViewById(R.id.rv_confirm_time_list);
        priceView = findViewById(R.id.tv_confirm_time_price);
        confirmButton = findViewById(R.id.btn_confirm_time_pay);
        timeList.setLayoutManager(new LinearLayoutManager(this));
        timeAdapter = new ConfirmTimeAdapter(this, checkedStates);
        timeAdapter.setOnItemClickListener((recyclerView, itemView, position) -> selectTime(position));
        timeList.setAdapter(timeAdapter);
        setOnClickListener(confirmButton);
    }

    @Override
    public void initData() {
        priceView.setText(TextSpanUtils.concat(getString("order_price"), "元"));
        EasyHttp.get(this)
                .api(new GetConfirmTimeApi().setCourseId(getString("id")))
                .request(new HttpCallback<HttpData<List<ConfirmTimeEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<ConfirmTimeEntity>> data) {
                        if (ListUtils.isEmpty(data.getData())) {
                            statusLayout.show();
                            statusLayout.setIcon(R.drawable.icon_empty_data);
                            statusLayout.setHint(getString(R.string.status_layout_no_data));
                            return;
                        }
                        statusLayout.hide();
                        timeAdapter.setData(data.getData());
                        // Marks the first time as picked, so pay works without the user choosing a
                        // row.
                        selectTime(0);
                    }
                });
    }

    /**
     * Clears the old mark, sets the new one and rebinds just those two rows. E.g. with row 0
     * picked, a tap on row 2 sets 0 to false and 2 to true, then rebinds rows 0 and 2. Tapping the
     * picked row again does nothing.
     */
    private void selectTime(int position) {
        if (selectedPosition == position) {
            return;
        }
        if (selectedPosition > -1) {
            checkedStates.put(selectedPosition, false);
            timeAdapter.notifyItemChanged(selectedPosition);
        }
        checkedStates.put(position, true);
        timeAdapter.notifyItemChanged(position);
        selectedPosition = position;
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            // After an empty or failed load nothing is picked, so the button only shows a toast.
            if (selectedPosition < 0 || ListUtils.isEmpty(timeAdapter.getData())) {
                toast("暂无可选时间");
                return;
            }
            // The picked entity's id is what gets paid for, at the same price string shown above.
            PayActivity.startPayActivity(this, timeAdapter.getItem(selectedPosition).getId(),
                    getString("order_price"), "1", null, "", "");
        }
    }
}
