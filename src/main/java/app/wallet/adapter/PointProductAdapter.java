/*
 * Shows products that are bought with points. Each row loads a cover image with Glide and shows
 * the name, stock count and point price.
 */
package app.wallet.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.wallet.PointProductEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import app.util2.TextSpanUtils;
import com.garlazo.kgc.http.glide.GlideApp;

/**
 * desc   : 积分商品列表
 */
public final class PointProductAdapter extends BaseListAdapter<PointProductEntity> {

    public PointProductAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PointProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new PointProductViewHolder();
    }

    public final class PointProductViewHolder extends ViewHolder {
        private final ImageView cover = findViewById(R.id.iv_product_cover);
        private final TextView productName = findViewById(R.id.tv_product_name);
        private final TextView stockCount = findViewById(R.id.tv_product_count);
        private final DrawableTextView priceText = findViewById(R.id.tv_product_price);

        private PointProductViewHolder() {
            super(R.layout.point_product_item_layout);
        }

        @Override
        public void onBindView(int position) {
            PointProductEntity item = getItem(position);
            // Glide loads into the same ImageView every time, so a recycled row's earlier request
            // is replaced by this one.
            GlideApp.with(getContext()).load(item.getCover()).into(cover);
            productName.setText(item.getName());
            // The stock number is joined to its label before the call, and "件" is passed as a
            // separate part. For example, inventory 12 gives "库存：12" and "件".
            stockCount.setText(TextSpanUtils.concat("库存：" + item.getInventory(), "件"));
            // Appending "" turns the points value into a String before it is passed on.
            priceText.setText(TextSpanUtils.concat(item.getPoints() + ""));
        }
    }
}
