/*
 * Shows expired or unusable coupons on the same layout as CouponAdapter. Rows get the invalid
 * background, a visible invalid mark, grey text and label, and the fullDiscount amount behind a
 * currency sign. There is no selection state, and each bind sets every styled view to the invalid
 * look.
 */
package app.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.wallet.CouponListEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import app.util2.TextSpanUtils;

public final class InvalidCouponAdapter extends BaseListAdapter<CouponListEntity> {

    public InvalidCouponAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public InvalidCouponHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InvalidCouponHolder();
    }

    public final class InvalidCouponHolder extends ViewHolder {

        private final RelativeLayout couponRootLayout;
        private final TextView priceText;
        private final TextView nameText;
        private final ShapeTextView typeLabel;
        private final TextView expText;
        private final ShapeFrameLayout selectLayout;
        private final ImageView invalidIcon;

        private InvalidCouponHolder() {
            super(R.layout.coupon_item_layout);

            couponRootLayout = findViewById(R.id.coupon_root_layout);
            priceText = findViewById(R.id.tv_coupon_price);
            nameText = findViewById(R.id.tv_coupon_name);
            typeLabel = findViewById(R.id.tv_coupon_type);
            expText = findViewById(R.id.tv_coupon_exp);
            selectLayout = findViewById(R.id.layout_coupon_select);
            invalidIcon = findViewById(R.id.iv_coupon_invalid);
        }

        @Override
        public void onBindView(int position) {
            couponRootLayout.setBackground(getDrawable(R.drawable.icon_coupon_invalid));

            // The mark is only ever set visible here and is never hidden, because every row in
            // this list is drawn as invalid.
            invalidIcon.setVisibility(View.VISIBLE);

            CouponListEntity couponItem = getItem(position);
            nameText.setText(couponItem.getTitle());
            nameText.setTextColor(getColor(R.color.color_A0A0A0));
            // The price comes from getFullDiscount rather than from getUsedAmount as in
            // CouponAdapter. It is always shown behind the currency sign, and there is no
            // discount-rate branch.
            priceText.setText(TextSpanUtils.concat("￥",couponItem.getFullDiscount()));
            priceText.setTextColor(getColor(R.color.white));
            typeLabel.getShapeDrawableBuilder().setStrokeColor(getColor(R.color.color_CBCBCB)).intoBackground();
            typeLabel.setTextColor(getColor(R.color.color_CBCBCB));
            // This uses the same usedType mapping as CouponAdapter: null, or any number outside 1
            // to 7, gives an empty label.
            final String typeText = couponItem.getUsedType() == null? "": couponItem.getUsedType() == 1?
                    "课程产品通用": couponItem.getUsedType() == 2?
                    "私教课使用": couponItem.getUsedType() == 3?
                    "私教课导师使用": couponItem.getUsedType() == 4?
                    "视频课使用": couponItem.getUsedType() == 5?
                    "视频课具体课使用": couponItem.getUsedType() == 6?
                    "主题课使用": couponItem.getUsedType() == 7?
                    "主题课具体课使用": "";
            typeLabel.setText(typeText);
            expText.setTextColor(getColor(R.color.color_A0A0A0));
            // widen the date/time separator and cut the tail of the time part
            String expiryDate = couponItem.getExpiryDate().replace("T", "\t\t");
            // Here the length is taken after the replace. A 19-character value with one "T"
            // becomes 20 characters and is cut to 17, which drops the last three, the same result
            // CouponAdapter gets.
            expText.setText(TextSpanUtils.concat("有效期至", expiryDate.substring(0, expiryDate.length() - 3)));

        }
    }
}
