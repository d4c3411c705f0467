/*
 * Lists the user's coupons, split into valid and invalid lists, with pull-to-refresh and no
 * paging. A non-empty "from" extra turns it into a picker. It then loads the coupons that apply to
 * an order described by the "type", "order_price" and "id" extras, and lets the user check one
 * usable valid coupon. The checked button returns that coupon's id, title, type and used amount as
 * the activity result. Both coupon lists build up across loads and are cleared by onRefresh, while
 * checkedStates is shared with CouponAdapter to mark the checked row.
 */
package com.garlazo.kgc.ui.activity.wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.wallet.GetPayCouponListApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.wallet.CouponEntity;
import com.garlazo.kgc.http.response.wallet.CouponListEntity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.ui.base.BaseListAdapter;
import app.wallet.adapter.CouponAdapter;
import app.wallet.adapter.InvalidCouponAdapter;
import app.util2.ListUtils;
import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyCouponActivity extends AppActivity implements OnRefreshListener, StatusAction,
        com.hjq.base.BaseAdapter.OnItemClickListener {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private TextView validCouponText;
    private RecyclerView validRecyclerView;
    private RecyclerView invalidRecyclerView;
    private ShapeTextView checkedButton;
    private CouponAdapter validAdapter;

    /**
     * splitAndShowCoupons only appends to this list and invalidCoupons, so each reload must clear
     * them first or the coupons would appear twice.
     */
    private final List<CouponListEntity> validCoupons = new ArrayList<>();
    private final List<CouponListEntity> invalidCoupons = new ArrayList<>();
    /**
     * CouponAdapter receives this array to draw the check marks, and selectCoupon writes into it;
     * splitAndShowCoupons replaces it on every load.
     */
    private SparseBooleanArray checkedStates;

    /**
     * -1 means nothing is checked, and any index at or above 0 is a row of validAdapter.
     */
    private int selectedPosition = -1;
    /**
     * Holds the checked coupon's id, and onClick treats an empty value as "nothing chosen".
     */
    private String selectedOther;
    private String selectedTitle;
    private String selectedType;
    /**
     * Taken from the coupon's getUsedAmount and returned under the "flag" extra.
     */
    private double selectedFlag;

    /**
     * Becomes true in initView only when "from" is present, and is passed to each new
     * CouponAdapter.
     */
    private boolean selectMode = false;

    private void splitAndShowCoupons(List<CouponListEntity> coupons) {
        // Coupons with status "1" are listed as valid, the rest as invalid
        for (CouponListEntity coupon : coupons) {
            if (TextUtils.equals(coupon.getStatus(), "1")) {
                validCoupons.add(coupon);
            } else {
                invalidCoupons.add(coupon);
            }
        }
        // The valid-coupon title is shown only when at least one invalid coupon exists;
        // hideValidTitleAndRefresh hides it again on every refresh.
        if (!ListUtils.isEmpty(invalidCoupons)) {
            validCouponText.setVisibility(View.VISIBLE);
        }
        // A new SparseBooleanArray replaces any earlier selection marks, and the earlier selection
        // is cleared with it.
        checkedStates = new SparseBooleanArray(validCoupons.size());
        selectedPosition = -1;
        selectedOther = null;
        // A new adapter is built on every load so that it picks up the new checkedStates array and
        // the current selectMode.
        validAdapter = new CouponAdapter(getContext(), checkedStates, selectMode);
        // Item clicks are wired only in picker mode, so in list mode onItemClick is never called
        // from this adapter.
        if (!TextUtils.isEmpty(getString("from"))) {
            validAdapter.setOnItemClickListener(this);
        }
        validRecyclerView.setAdapter(validAdapter);
        validAdapter.setData(validCoupons);

        BaseListAdapter<CouponListEntity> invalidAdapter = new InvalidCouponAdapter(getContext());
        invalidRecyclerView.setAdapter(invalidAdapter);
        invalidAdapter.setData(invalidCoupons);
    }

    /**
     * Used in list mode; an empty response and a failed request both end in the same empty state,
     * with the valid title hidden.
     */
    private void loadCouponList() {
        EasyHttp.get(this)
                .api(ApiServer.getMyCouponList)
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<CouponListEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CouponListEntity>> data) {
                        if (!ListUtils.isEmpty(data.getData())) {
                            statusLayout.hide();
                            splitAndShowCoupons(data.getData());
                        } else {
                            validCouponText.setVisibility(View.GONE);
                            statusLayout.show();
                            statusLayout.setHint("暂无相关优惠券");
                            statusLayout.setIcon(R.drawable.icon_empty_coupon_data);
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                        super.onFail(exception);
                        validCouponText.setVisibility(View.GONE);
                        statusLayout.show();
                        statusLayout.setHint("暂无相关优惠券");
                        statusLayout.setIcon(R.drawable.icon_empty_coupon_data);
                    }
                });
    }

    /**
     * Used in picker mode; the order type, pay price and product id all come from the launching
     * intent's extras.
     */
    private void loadPayCouponList() {
        EasyHttp.get(this)
                .api(new GetPayCouponListApi()
                        .setOrderType(getString("type"))
                        .setPayPrice(getString("order_price"))
                        .setProductId(getString("id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<CouponEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<CouponEntity> data) {
                        // A null payload returns without touching the status layout, so whatever
                        // it showed before stays on screen.
                        if (data.getData() == null) {
                            return;
                        }
                        if (!ListUtils.isEmpty(data.getData().getCouponList())) {
                            statusLayout.hide();
                            splitAndShowCoupons(data.getData().getCouponList());
                        } else {
                            statusLayout.show();
                            statusLayout.setHint("暂无相关优惠券");
                            statusLayout.setIcon(R.drawable.icon_empty_coupon_data);
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                        super.onFail(exception);
                    }
                });
    }

    /**
     * Posted by onRefresh 100 ms after a pull, so the refresh indicator stops whether or not the
     * request has answered.
     */
    private void hideValidTitleAndRefresh() {
        validCouponText.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen; no extras are added,
     * so it always opens in list mode.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MyCouponActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        validRecyclerView = findViewById(R.id.rv_coupon_valid);
        invalidRecyclerView = findViewById(R.id.rv_coupon_invalid);
        validCouponText = findViewById(R.id.tv_coupon_valid);
        checkedButton = findViewById(R.id.btn_coupon_checked);
        // The "from" extra chooses the mode here, and initData, onRefresh and onItemClick repeat
        // the same check.
        if (!TextUtils.isEmpty(getString("from"))) {
            setRightTitle("不使用");
            selectMode = true;
            // The right title acts as a "skip" button only in picker mode, and onRightClick
            // finishes without a result.
            Objects.requireNonNull(getTitleBar()).getRightView().setClickable(true);
            checkedButton.setVisibility(View.VISIBLE);
        } else {
            Objects.requireNonNull(getTitleBar()).getRightView().setClickable(false);
            checkedButton.setVisibility(View.GONE);
        }
        setOnClickListener(checkedButton);
        refreshLayout.setOnRefreshListener(this);
        // The whole coupon list arrives in one response, so load-more is turned off.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // In list mode, or when the valid list is empty, a tap does nothing.
        if (TextUtils.isEmpty(getString("from")) || ListUtils.isEmpty(validAdapter.getData())) {
            return;
        }
        // Only a coupon whose use flag equals "1" can be checked; tapping any other shows that
        // coupon's disabled message instead.
        if (TextUtils.equals(validAdapter.getData().get(position).getUseFlag(), "1")) {
            selectCoupon(position);
        } else {
            toast(validAdapter.getData().get(position).getDisabledMes());
        }
    }

    @Override
    public void onClick(View view) {
        if (view == checkedButton) {
            // The four extras come from the fields that selectCoupon filled; "flag" is put as a
            // double.
            if (!TextUtils.isEmpty(selectedOther)) {
                Intent intent = new Intent();
                intent.putExtra("other", selectedOther);
                intent.putExtra("title", selectedTitle);
                intent.putExtra("type", selectedType);
                intent.putExtra("flag", selectedFlag);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                toast("您还未选择优惠券");
            }
        }
    }

    @Override
    public void onRightClick(View view) {
        // Finishes without calling setResult, so a caller started for a result receives
        // RESULT_CANCELED.
        finish();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The delayed call hides the valid title, and splitAndShowCoupons shows it again if the
        // new response has invalid coupons.
        postDelayed(this::hideValidTitleAndRefresh, 100);
        if (!ListUtils.isEmpty(validCoupons)) {
            validCoupons.clear();
        }
        if (!ListUtils.isEmpty(invalidCoupons)) {
            invalidCoupons.clear();
        }
        // The refresh reloads from the same source that initData used, based on the "from" extra.
        if (!TextUtils.isEmpty(getString("from"))) {
            loadPayCouponList();
        } else {
            loadCouponList();
        }
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(getString("from"))) {
            loadPayCouponList();
        } else {
            loadCouponList();
        }
    }

    /**
     * Tapping the row that is already checked returns at once, so a selection can be moved to
     * another row but not cleared. For example, checking row 2 and then row 5 sets
     * checkedStates[5] to true and checkedStates[2] to false, redraws the list and copies row 5's
     * id, title, type and used amount into the selected fields.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void selectCoupon(int position) {
        if (selectedPosition == position) return;
        checkedStates.put(position, true);
        // The button gets the accent fill on the first pick and keeps it afterwards.
        checkedButton.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(checkedButton.getContext(), R.color.common_accent_color)).intoBackground();
        if (selectedPosition > -1) {
            checkedStates.put(selectedPosition, false);
            validAdapter.notifyItemChanged(selectedPosition);
        }
        // The full redraw also covers the newly checked row, which gets no notifyItemChanged of
        // its own.
        validAdapter.notifyDataSetChanged();
        selectedPosition = position;
        selectedOther = validAdapter.getItem(position).getId();
        selectedTitle = validAdapter.getItem(selectedPosition).getTitle();
        selectedType = validAdapter.getItem(selectedPosition).getType();
        selectedFlag = validAdapter.getItem(selectedPosition).getUsedAmount();
    }
}
