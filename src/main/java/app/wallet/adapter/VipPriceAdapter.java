/*
 * Shows membership price options as a list of names with checkboxes. The checked state comes from
 * a SparseBooleanArray indexed by position that the caller supplies and owns.
 */
package app.wallet.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.wallet.VipPriceEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;

/**
 * desc   : 会员价格选择列表
 */
public final class VipPriceAdapter extends BaseListAdapter<VipPriceEntity.PriceBean> {

    /**
     * CheckBox 被选中状态集合
     */
    private final SparseBooleanArray selected;

    /**
     * The array is kept by reference and only read here, so changes the caller makes show up the
     * next time rows are bound.
     */
    public VipPriceAdapter(Context context, SparseBooleanArray selected) {
        super(context);
        this.selected = selected;
    }

    @NonNull
    @Override
    public VipPriceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new VipPriceViewHolder();
    }

    public final class VipPriceViewHolder extends ViewHolder {
        private final TextView selectText = findViewById(R.id.tv_select_text);
        private final CheckBox checkBox = findViewById(R.id.tv_select_checkbox);

        private VipPriceViewHolder() {
            super(R.layout.select_item);
        }

        @Override
        public void onBindView(int position) {
            VipPriceEntity.PriceBean item = getItem(position);
            selectText.setText(item.getName());
            // SparseBooleanArray.get returns false for positions with no entry, so unset positions
            // show unchecked.
            checkBox.setChecked(selected.get(position));
        }
    }
}
