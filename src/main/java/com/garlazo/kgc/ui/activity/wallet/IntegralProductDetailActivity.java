/*
 * Shows one points-shop product and lets the user exchange points for it. start puts the product
 * id into the launching Intent under "id", and loadDetail and exchangeProduct both send the id
 * stored under that same key. loadDetail fills in the cover, name, point price, stock, HTML
 * description and exchange button, and sets exchangeable from the stock. A click on the button
 * opens a confirm dialog only when exchangeable is true. Confirming calls exchangeProduct, which
 * reloads the detail after it succeeds.
 */
package com.garlazo.kgc.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.wallet.ExchangeProductApi;
import com.garlazo.kgc.http.api.wallet.GetProductDetailApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.wallet.PointProductEntity;
import com.garlazo.kgc.widget.BrowserView;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.util2.TextSpanUtils;
import com.hjq.http.EasyHttp;

public class IntegralProductDetailActivity extends AppActivity {

    private ImageView coverView;
    private DrawableTextView priceView;
    private TextView nameView;
    private TextView countView;
    private BrowserView detailView;
    private ShapeTextView exchangeButton;
    /**
     * Stays false until a loaded detail reports stock above zero, so clicks made before the first
     * reply do nothing.
     */
    private boolean exchangeable = false;

    /**
     * Lets the exchange callback trigger loadDetail on the given activity.
     */
    public static void reloadDetail(IntegralProductDetailActivity activity) {
        activity.loadDetail();
    }

    public static void start(Context context, String productId) {
        Intent intent = new Intent(context, IntegralProductDetailActivity.class);
        intent.putExtra("id", productId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_product_detail_layout;
    }

    @Override
    public void initView() {
        coverView = findViewById(R.id.iv_product_cover);
        priceView = findViewById(R.id.tv_product_price);
        nameView = findViewById(R.id.tv_product_name);
        countView = findViewById(R.id.tv_product_count);
        detailView = findViewById(R.id.browser_integral_product_detail);
        exchangeButton = findViewById(R.id.btn_exchange);
        // Fits the HTML description to the view's own width instead of a wide viewport.
        detailView.getSettings().setUseWideViewPort(false);
        detailView.getSettings().setLoadWithOverviewMode(true);
        detailView.setNestedScrollingEnabled(false);
        setOnClickListener(exchangeButton);
    }

    @Override
    public void initData() {
        loadDetail();
    }

    @Override
    public void onClick(View v) {
        // Clicks on other views, and clicks while stock is zero, are ignored.
        if (v == exchangeButton && exchangeable) {
            (new MessageDialog.Builder(this))
                    .setTitle("提示")
                    .setMessage("确定要兑换当前商品吗？")
                    .setConfirm(R.string.common_confirm)
                    .setCancel(R.string.common_cancel)
                    .setCanceledOnTouchOutside(true)
                    .setListener(dialog -> exchangeProduct())
                    .show();
        }
    }

    private void exchangeProduct() {
        // This request starts only after the user confirms the dialog.
        EasyHttp.get(this)
                .api(new ExchangeProductApi().setProductId(getString("id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast(data.getMsg());
                        // Reloading makes the stock figure and the button state show what the
                        // server reports after the exchange.
                        reloadDetail(IntegralProductDetailActivity.this);
                    }
                });
    }

    private void loadDetail() {
        EasyHttp.get(this)
                .api(new GetProductDetailApi().setProductId(getString("id")))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<PointProductEntity>>(this) {

                    @Override
                    public void onSucceed(HttpData<PointProductEntity> data) {
                        // A reply without data leaves the screen and exchangeable as they were.
                        if (data.getData() == null) return;
                        PointProductEntity entity = data.getData();
                        GlideApp
                                .with(getContext())
                                .load(entity.getCover())
                                .into(coverView);
                        nameView.setText(entity.getName());
                        priceView.setText(TextSpanUtils.concat(entity.getPoints() + ""));
                        countView.setText(TextSpanUtils.concat("库存：", entity.getInventory() + "件"));
                        // Example: inventory 3 enables exchanging, with the "兑换" label on the
                        // accent colour. Inventory 0 disables it and shows "库存不足" on the grey
                        // background.
                        exchangeable = entity.getInventory() > 0;
                        exchangeButton.setText(exchangeable ? "兑换" : "库存不足");
                        exchangeButton.getShapeDrawableBuilder().setSolidColor(androidx.core.content.ContextCompat.getColor(getContext(), exchangeable ? R.color.common_accent_color : R.color.color_B9B9B9)).intoBackground();
                        // The description is HTML text, loaded with no base URL and decoded as
                        // UTF-8.
                        detailView.loadDataWithBaseURL(null, entity.getPresentation(), "text/html", "utf-8", null);
                    }
                });
    }
}
