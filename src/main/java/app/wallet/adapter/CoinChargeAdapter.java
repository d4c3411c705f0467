/*
 * Binds recharge options into a list, one card per CoinChargeEntity, and styles each card from a
 * selection map that the caller supplies and owns. The adapter only reads that map, through
 * getSelectedStates, when a card binds, so the caller must change it and then rebind the items for
 * a new selection to show. Each bind picks which text views are visible from getType(), then
 * recolours the card background, border and texts for the selected or unselected state, then fills
 * the price and count texts.
 */
package app.wallet.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.wallet.CoinChargeEntity;

import app.ui.base.BaseListAdapter;
import app.util2.TextSpanUtils;

public class CoinChargeAdapter extends BaseListAdapter<CoinChargeEntity> {

    /**
     * Keyed by list position. SparseBooleanArray.get returns false for a missing key, so any
     * position never put in the map draws as unselected.
     */
    private final SparseBooleanArray selectedStates;

    /**
     * Keeps the passed map itself, not a copy, so later changes the caller makes are seen on the
     * next bind.
     */
    public CoinChargeAdapter(@NonNull Context context, SparseBooleanArray selectedStates) {
        super(context);
        this.selectedStates = selectedStates;
    }

    @NonNull
    @Override
    public CoinChargeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CoinChargeHolder();
    }

    public final class CoinChargeHolder extends ViewHolder {

        private final ShapeFrameLayout mLayoutCharge;
        private final TextView mTvPrice;
        private final TextView mTvCount;
        private final TextView mTvOther;

        private CoinChargeHolder() {
            super(R.layout.charge_item_layout);
            mLayoutCharge = findViewById(R.id.layout_charge_item);
            mTvPrice = findViewById(R.id.tv_cb_price);
            mTvCount = findViewById(R.id.tv_cb_count);
            mTvOther = findViewById(R.id.tv_cb_other);
        }

        @Override
        public void onBindView(int index) {
            CoinChargeEntity coinChargeEntity = getItem(index);
            // getType() == 1 shows the price and count. Other values show only mTvOther. It is
            // compared directly, so it must be non-null if it is a boxed type.
            if (coinChargeEntity.getType() == 1) {
                mTvPrice.setVisibility(View.VISIBLE);
                mTvCount.setVisibility(View.VISIBLE);
                mTvOther.setVisibility(View.GONE);
            } else {
                mTvPrice.setVisibility(View.GONE);
                mTvCount.setVisibility(View.GONE);
                mTvOther.setVisibility(View.VISIBLE);
            }

            // Both branches set every colour, so a recycled holder never keeps the look of the
            // other state.
            if (getSelectedStates(CoinChargeAdapter.this).get(index)) {
                mLayoutCharge.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_FFF0E1)).intoBackground();
                mLayoutCharge.getShapeDrawableBuilder().setStrokeColor(getColor(R.color.common_accent_color)).intoBackground();
                mTvPrice.setTextColor(getColor(R.color.common_accent_color));
                mTvCount.setTextColor(getColor(R.color.common_accent_color));
                mTvOther.setTextColor(getColor(R.color.color_FFAA57));
            } else {
                mLayoutCharge.getShapeDrawableBuilder().setSolidColor(getColor(R.color.white)).intoBackground();
                mLayoutCharge.getShapeDrawableBuilder().setStrokeColor(getColor(R.color.color_EDEDED)).intoBackground();
                mTvPrice.setTextColor(getColor(R.color.color_A0A0A0));
                mTvCount.setTextColor(getColor(R.color.color_333333));
                mTvOther.setTextColor(getColor(R.color.color_333333));
            }

            // Price and count are always set, even while hidden, ready for a getType() change.
            mTvPrice.setText(TextSpanUtils.concat(String.valueOf(coinChargeEntity.getPrice()), "元"));
            mTvCount.setText(TextSpanUtils.concat(String.valueOf(coinChargeEntity.getCvMoney()), "C币"));
        }
    }

    /**
     * Static accessor that the inner holder uses to read the outer adapter's map. It returns the
     * shared instance, so writes through it change what the cards show on their next bind.
     */
    public static SparseBooleanArray getSelectedStates(CoinChargeAdapter coinChargeAdapter) {
        return coinChargeAdapter.selectedStates;
    }
}
