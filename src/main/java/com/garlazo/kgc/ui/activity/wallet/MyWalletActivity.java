/*
 * Shows the wallet balance and a three-column grid of charge options from the server, then passes
 * the chosen option to PayActivity. initView registers with EventBus and binds the views. initData
 * sends two independent requests, one for the balance and one for the option list. The option list
 * gets one extra trailing entry for a typed amount. The selection is kept both in selectedIndex
 * and in a SparseBooleanArray shared with the adapter. When a PayMsg with status "222" arrives,
 * which PayActivity posts after an order verifies, the balance is reloaded and the typed amount is
 * cleared.
 */
package com.garlazo.kgc.ui.activity.wallet;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.WrapRecyclerView;
import com.hjq.widget.view.ClearEditText;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.eventbus.PayMsg;
import com.garlazo.kgc.http.response.wallet.CoinChargeEntity;
import com.garlazo.kgc.http.response.wallet.MyWalletEntity;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.manager.UserManager;
import app.wallet.adapter.CoinChargeAdapter;
import app.util2.ListUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Wallet screen: shows the balance and a grid of charge options, and opens PayActivity for the
 * chosen amount. Receives item clicks through onItemClick.
 */
public class MyWalletActivity extends AppActivity implements BaseAdapter.OnItemClickListener {

    private TextView moneyText;         //钱数
    private TextView detailText;        //资金明细
    private WrapRecyclerView recyclerView;
    private CoinChargeAdapter adapter;
    /**
     * Selection flags by position, shared with the adapter so it can draw the chosen item. They
     * are created only after the option list loads, so they stay null until then.
     */
    private SparseBooleanArray selectedFlags;
    private ShapeTextView chargeButton;         //充值
    private ClearEditText amountInput;     //输入充值金额
    private ShapeFrameLayout customAmountLayout;
    private ImageView backButton;            //返回
    private TextView incomeButton;         //我的收益
    /**
     * Position of the chosen item, or -1 while nothing is chosen. The last position means the
     * custom typed amount.
     */
    private int selectedIndex = -1;

    /**
     * Items handed to the adapter: each server option with type 1, followed by one empty type-2
     * entry for the custom amount.
     */
    private final List<CoinChargeEntity> chargeList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so onPayMessage runs only while this
        // screen exists.
        EventBus.getDefault().register(this);
        moneyText = findViewById(R.id.m_wallet_money);
        detailText = findViewById(R.id.m_wallet_detail);
        recyclerView = findViewById(R.id.m_wallet_recyclerview);
        chargeButton = findViewById(R.id.m_wallet_btn_charge);
        amountInput = findViewById(R.id.et_charge_count);
        customAmountLayout = findViewById(R.id.layout_cb_count);
        backButton = findViewById(R.id.btn_back);
        incomeButton = findViewById(R.id.btn_my_income);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // With item animation turned off, a changed item redraws without an animation.
        recyclerView.setItemAnimator(null);
        setOnClickListener(detailText, chargeButton, backButton, incomeButton);
    }

    @Override
    public void initData() {
        requestWalletInfo();
        requestChargeList();
    }

    private void requestWalletInfo() {
        EasyHttp.post(this)
                .api(ApiServer.getMyWallet)
                .request(new HttpCallback<HttpData<MyWalletEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyWalletEntity> result) {
                        // A null payload leaves the balance text as it was.
                        if (result.getData() != null) {
                            moneyText.setText(result.getData().getWallet().getMoney());
                        }
                    }
                });
    }

    private void requestChargeList() {
        EasyHttp.get(this).api(ApiServer.getChargeList).request(new HttpCallback<HttpData<List<CoinChargeEntity>>>(this) {
            @Override
            public void onSucceed(HttpData<List<CoinChargeEntity>> listHttpData) {
                // On an empty or missing list no adapter is set, nothing can be selected, and
                // selectedIndex stays -1.
                if (!ListUtils.isEmpty(listHttpData.getData())) {
                    for (CoinChargeEntity chargeEntity : listHttpData.getData()) {
                        // Each option is copied with type 1 and keeps its cvMoney, id and price.
                        CoinChargeEntity charge = new CoinChargeEntity(chargeEntity.getCvMoney(), chargeEntity.getId(),
                                chargeEntity.getPrice(),1);
                        chargeList.add(charge);
                    }
                    // last entry is the custom amount item
                    chargeList.add(new CoinChargeEntity("", "", "", 2));
                    // Created after the list is complete, so it is sized for every item including
                    // the custom entry.
                    selectedFlags = new SparseBooleanArray(chargeList.size());
                    adapter = new CoinChargeAdapter(MyWalletActivity.this.getContext(), selectedFlags);
                    adapter.setOnItemClickListener(MyWalletActivity.this);
                    recyclerView.setAdapter(adapter);
                    adapter.setData(chargeList);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == detailText) {
            startActivity(BalanceDetailActivity.class);
        } else if (view == chargeButton) {
            // A value of -1 means nothing is chosen, so the charge button only shows a prompt to
            // choose an amount.
            if (selectedIndex < 0) {
                toast("请选择充值数额");
            } else {
                if (!ListUtils.isEmpty(adapter.getData())) {
                    // Positions before the last are server options. For example, with four options
                    // plus the custom entry, size is 5, and positions 0 to 3 pay with that
                    // option's id and price as order type 5.
                    if (selectedIndex < adapter.getData().size() - 1) {
                        if (adapter.getData() != null) {
                            String orderId = adapter.getData().get(selectedIndex).getId();
                            String price = adapter.getData().get(selectedIndex).getPrice();
                            // A null pay type makes PayActivity show its payment chooser instead
                            // of paying at once.
                            PayActivity.startPayActivity(this, orderId, price, "5",
                                    null, "", UserManager.getInstance().getUser().getNickname());
                        }
                    } else if (selectedIndex == adapter.getData().size() - 1) {
                        // The custom entry needs typed text that parses as a float of at least 1.
                        // The raw text, not the parsed value, is sent as the price, with order
                        // type 6 and an empty order id. For example, "0.5" shows the
                        // minimum-amount toast and "abc" shows the fill-in prompt.
                        if (!TextUtils.isEmpty(Objects.requireNonNull(amountInput.getText()).toString())){
                            float amount;
                            try {
                                amount = Float.parseFloat(amountInput.getText().toString());
                            } catch (NumberFormatException e) {
                                toast("请填写充值数额");
                                return;
                            }
                            if ( amount < 1.0){
                                toast("最小充值数额为1");
                            }else {
                                PayActivity.startPayActivity(this, "", amountInput.getText().toString(),
                                        "6", null, "", UserManager.getInstance().getUser().getNickname());
                            }
                        }else {
                            toast("请填写充值数额");
                        }
                    }
                }
            }
        } else if (view == backButton) {
            finish();
        } else if (view == incomeButton) {
            MyIncomeActivity.launch(getContext());
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Clicks are ignored until the option list has data.
        if (!ListUtils.isEmpty(adapter.getData())) {
            selectItem(position);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void selectItem(int position) {
        // The custom input area is shown only for the last position, and this runs even when the
        // same item is clicked again.
        if (position == adapter.getData().size() - 1) {
            customAmountLayout.setVisibility(View.VISIBLE);
        } else {
            customAmountLayout.setVisibility(View.GONE);
        }
        if (selectedIndex == position) {
            return;
        }
        // The new position is flagged true and the old one false, so at most one flag stays true.
        // The full refresh then redraws every item.
        selectedFlags.put(position, true);
        if (selectedIndex > -1) {
            selectedFlags.put(selectedIndex, false);
            adapter.notifyItemChanged(selectedIndex);
        }
        adapter.notifyDataSetChanged();
        selectedIndex = position;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayMessage(PayMsg message) {
        if (message != null) {
            // Only status "222" is handled here; PayActivity posts it once an order verifies.
            // Other statuses are ignored.
            if (message.getPayStatus().equals("222")) {
                requestWalletInfo();
                if (!TextUtils.isEmpty(amountInput.getText().toString())){
                    // The typed amount is cleared, and focus and the keyboard are dropped, so the
                    // next charge starts from an empty field.
                    amountInput.getText().clear();
                    amountInput.clearFocus();
                    hideKeyboard(amountInput);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
