/*
 * Shows usable coupons with a price or discount, a title, a usage-scope label, an expiry and a
 * selection marker. The caller passes in a SparseBooleanArray keyed by adapter position, plus a
 * selectable flag, and the adapter only reads both. To change which coupon looks selected, the
 * caller must update the map and rebind. Each bind resets the background, colors and visibility,
 * because the same holder can show any coupon.
 */
package app.wallet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.wallet.CouponListEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import app.util2.TextSpanUtils;

public final class CouponAdapter extends BaseListAdapter<CouponListEntity> {

    /**
     * Selection state keyed by list position and owned by the caller. Positions with no entry read
     * as false, so an empty map shows nothing selected.
     */
    private final SparseBooleanArray selectedMap;
    /**
     * When this is false, the select marker is hidden and the type label uses the accent color
     * whatever the useFlag is.
     */
    private final boolean selectable;

    public CouponAdapter(Context context, SparseBooleanArray selectedMap, boolean selectable) {
        super(context);

        this.selectedMap = selectedMap;
        this.selectable = selectable;
    }

    @NonNull
    @Override
    public CouponHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CouponHolder();
    }

    public final class CouponHolder extends ViewHolder {

        private final RelativeLayout couponRootLayout;
        private final TextView priceText;
        private final TextView nameText;
        private final ShapeTextView typeLabel;
        private final TextView expText;
        private final ShapeFrameLayout selectLayout;

        private CouponHolder() {
            super(R.layout.coupon_item_layout);

            couponRootLayout = findViewById(R.id.coupon_root_layout);
            priceText = findViewById(R.id.tv_coupon_price);
            nameText = findViewById(R.id.tv_coupon_name);
            typeLabel = findViewById(R.id.tv_coupon_type);
            expText = findViewById(R.id.tv_coupon_exp);
            selectLayout = findViewById(R.id.layout_coupon_select);
        }

        @Override
        public void onBindView(int position) {
            couponRootLayout.setBackground(getDrawable(R.drawable.icon_coupon_valid));

            CouponListEntity couponItem = getItem(position);
            nameText.setText(couponItem.getTitle());
            nameText.setTextColor(getColor(R.color.color_333333));
            // An amountType of "1" means a fixed amount, shown after the currency sign. Any other
            // value, including null, is treated as a discount and shown as ten times the stored
            // amount, followed by the discount suffix.
            if (TextUtils.equals(couponItem.getAmountType(), "1")) {
                priceText.setText(TextSpanUtils.concat(new StringBuilder("￥")
                        .append(couponItem.getUsedAmount()).toString()));
            } else {
                priceText.setText(TextSpanUtils.concat(couponItem.getUsedAmount()*10 + "折"));
            }
            priceText.setTextColor(getColor(R.color.common_accent_color));
            // A null usedType, or any number outside 1 to 7, gives an empty label, and each of 1
            // to 7 maps to its own fixed scope text. The null test comes first so that the later
            // int comparisons never unbox null.
            String typeText = couponItem.getUsedType() == null? "": couponItem.getUsedType() == 1?
                    "课程产品通用": couponItem.getUsedType() == 2?
                    "私教课使用": couponItem.getUsedType() == 3?
                    "私教课导师使用": couponItem.getUsedType() == 4?
                    "视频课使用": couponItem.getUsedType() == 5?
                    "视频课具体课使用": couponItem.getUsedType() == 6?
                    "主题课使用": couponItem.getUsedType() == 7?
                    "主题课具体课使用": "";
            typeLabel.setText(typeText);
            // The expiry length below is taken before the replace. A 19-character value with one
            // "T" becomes 20 characters, and substring(0, 17) then drops the last three.
            expText.setTextColor(getColor(R.color.color_666666));
            // widen the date/time separator and cut the tail of the time part
            expText.setText(TextSpanUtils.concat("有效期至",
                    couponItem.getExpiryDate().replace("T", "\t\t").substring(0, couponItem.getExpiryDate().length() - 2)));


            if (selectable) {
                selectLayout.setVisibility(View.VISIBLE);
                // In selectable mode, a useFlag of "1" draws the label in the accent color and
                // anything else greys it out, so the label's color shows whether the coupon can be
                // used here.
                if (TextUtils.equals(couponItem.getUseFlag(), "1")){
                    typeLabel.getShapeDrawableBuilder().setStrokeColor(getColor(R.color.common_accent_color)).intoBackground();
                    typeLabel.setTextColor(getColor(R.color.common_accent_color));
                }else {
                    typeLabel.getShapeDrawableBuilder().setStrokeColor(getColor(R.color.color_CBCBCB)).intoBackground();
                    typeLabel.setTextColor(getColor(R.color.color_CBCBCB));
                }
            } else {
                typeLabel.getShapeDrawableBuilder().setStrokeColor(getColor(R.color.common_accent_color)).intoBackground();
                typeLabel.setTextColor(getColor(R.color.common_accent_color));
                selectLayout.setVisibility(View.GONE);
            }

            // The marker fill is set in both branches because the holder may have been recycled
            // from a selected position.
            if (selectedMap.get(position)) {
                selectLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.common_accent_color)).intoBackground();
            } else {
                selectLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_EDEDED)).intoBackground();
            }

        }
    }
}
