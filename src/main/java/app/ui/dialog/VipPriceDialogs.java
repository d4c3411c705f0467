/*
 * Shows a dialog that lists VIP price options with check boxes, plus a pay button that reports the
 * chosen options. The builder owns a SelectAdapter and forwards items, selection limits and preset
 * selections to it. The adapter keeps the selection in a map keyed by list position. Tapping a row
 * toggles it within the min and max limits. Pressing pay checks the selection count against the
 * minimum, then hands the adapter's own map, not a copy, to the listener. Each row casts its item
 * to VipPriceEntity.PriceBean when it is bound.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.aop.SingleClick;
import app.ui.base.BaseListAdapter;
import app.util2.TextSpanUtils;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.wallet.VipPriceEntity;

import com.hjq.base.BaseDialog;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * desc   : 会员价格列表选择
 */
public final class VipPriceDialogs {

    /**
     * The map goes from list position to the item stored at that position when it was selected.
     */
    public interface OnSelectListener<T> {
        void onSelect(BaseDialog dialog, HashMap<Integer, T> data);
    }

    public static final class VipPriceSelectBuilder
            extends CommonDialog.Builder<VipPriceSelectBuilder> {

        private final SelectAdapter adapter;
        private final ShapeTextView btnPay;

        @Nullable
        private OnSelectListener listener;

        public VipPriceSelectBuilder(Context context) {
            super(context);
            setCustomView(R.layout.item_vip_price);

            RecyclerView mRecyclerView = findViewById(R.id.rv_select_list);
            // With no item animator, the notifyItemChanged calls made on selection rebind rows
            // without RecyclerView's default change animation.
            mRecyclerView.setItemAnimator(null);

            btnPay = findViewById(R.id.btn_pay);
            // Only the pay button is routed to this builder's onClick; row taps go to the adapter.
            setOnClickListener(btnPay);

            adapter = new SelectAdapter(getContext());
            mRecyclerView.setAdapter(adapter);
        }

        public VipPriceSelectBuilder setItems(String... items) {
            // Wraps the varargs array as a fixed-size list and hands it to the adapter.
            return setItemList(Arrays.asList(items));
        }

        public VipPriceSelectBuilder setItemResIds(int... resIds) {
            List<String> itemList = new ArrayList<>(resIds.length);
            for (int resId : resIds) {
                // Resolves each resource id to its string, keeping the order of the ids.
                itemList.add(getString(resId));
            }
            return setItemList(itemList);
        }

        public VipPriceSelectBuilder setItemList(List<?> items) {
            // Unchecked cast; the list is passed to the adapter as given.
            adapter.setItems((List<Object>) items);
            return this;
        }

        public VipPriceSelectBuilder setOnSelectListener(OnSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public VipPriceSelectBuilder setMaxSelect(int maxSelect) {
            adapter.setMaxSelect(maxSelect);
            return this;
        }

        public VipPriceSelectBuilder setMinSelect(int minSelect) {
            adapter.setMinSelect(minSelect);
            return this;
        }

        /**
         * Adds each position with the item currently at that position, without checking maxSelect,
         * then refreshes every row.
         */
        public VipPriceSelectBuilder selectPositions(int... positions) {
            adapter.selectPositions(positions);
            return this;
        }

        /**
         * Sets both limits to 1, which switches to single choice; any existing selection is kept.
         */
        public VipPriceSelectBuilder resetSelection() {
            adapter.resetSelection();
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == btnPay) {
                HashMap selectedItems = adapter.getSelectedItems();
                // Example: with minSelect 1 and nothing ticked, the size 0 is less than 1, so the
                // else branch shows the min hint instead of paying.
                if (selectedItems.size() >= adapter.getMinSelect()) {
                    autoDismiss();
                    // The dialog is dismissed before the listener check, so pay closes it even
                    // when no listener is set.
                    if (listener == null) {
                        return;
                    }
                    //noinspection unchecked
                    listener.onSelect(create(), selectedItems);
                } else {
                    // Formats the select_min_hint string with the current minSelect.
                    ToastUtils.show(String.format(getString(R.string.select_min_hint), adapter.minSelect));
                }
            }
        }
    }

    public static final class SelectAdapter
            extends BaseListAdapter<Object>
            implements BaseAdapter.OnItemClickListener {

        /**
         * Keys are adapter positions, and the keys are not shifted if the item list changes later.
         */
        @SuppressLint("UseSparseArrays")
        private final HashMap<Integer, Object> selectedMap = new HashMap<>();
        /**
         * By default at least one item must be chosen before paying, and there is no upper limit.
         */
        private int minSelect = 1;
        private int maxSelect = Integer.MAX_VALUE;

        private int getMinSelect() {
            return minSelect;
        }

        private HashMap<Integer, Object> getSelectedItems() {
            return selectedMap;
        }

        private void setMaxSelect(int maxSelect) {
            this.maxSelect = maxSelect;
        }

        private void setMinSelect(int minSelect) {
            this.minSelect = minSelect;
        }

        private void selectPositions(int... positions) {
            for (int position : positions) {
                selectedMap.put(position, getItem(position));
            }
            notifyDataSetChanged();
        }

        private void resetSelection() {
            setMaxSelect(1);
            setMinSelect(1);
        }

        /**
         * True only when both limits are 1; if minSelect is 0 with maxSelect 1, a ticked row can
         * still be unticked.
         */
        private boolean isSingleChoice() {
            return maxSelect == 1 && minSelect == 1;
        }

        private SelectAdapter(Context context) {
            super(context);
            // The adapter handles its own row clicks to update selectedMap.
            setOnItemClickListener(this);
        }

        @NonNull
        @Override
        public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored, so every row uses the same select_item layout.
            return new SelectViewHolder();
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (selectedMap.containsKey(position)) {
                // In single choice, tapping the ticked row does nothing, so exactly one row stays
                // selected.
                if (isSingleChoice()) {
                    return;
                }
                selectedMap.remove(position);
                notifyItemChanged(position);
            } else {
                // With a maximum of 1, the old choice is cleared and all rows refresh. The map is
                // then empty, so the check below always adds the new row, which makes a tap
                // replace the previous choice.
                if (maxSelect == 1) {
                    selectedMap.clear();
                    notifyDataSetChanged();
                }

                // Example: with maxSelect 3 and three rows ticked, a fourth tap shows
                // select_max_hint formatted with 3.
                if (selectedMap.size() < maxSelect) {
                    selectedMap.put(position, getItem(position));
                    notifyItemChanged(position);
                } else {
                    ToastUtils.show(String.format(getString(R.string.select_max_hint), maxSelect));
                }
            }
        }

        public final class SelectViewHolder
                extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView tvSelectText;
            private final CheckBox cbSelect;

            public SelectViewHolder() {
                super(R.layout.select_item);
                tvSelectText = findViewById(R.id.tv_select_text);
                cbSelect = findViewById(R.id.tv_select_checkbox);
            }

            @Override
            public void onBindView(int position) {
                VipPriceEntity.PriceBean tempBean = (VipPriceEntity.PriceBean) getItem(position);
                // The text is the name followed by two tabs and a price with the "C币" suffix. The
                // preferential price is used unless it is empty, in which case the original price
                // is used.
                String str = TextSpanUtils.concat(tempBean.getName() + "\t\t",
                        TextUtils.isEmpty(tempBean.getPreferentialPrice()) ? tempBean.getOriginalPrice() + "C币"
                                : tempBean.getPreferentialPrice() + "C币");
                // Scales the text by 0.8 from one character past the name's length to the end,
                // which shrinks the price part relative to the name.
                TextSpanUtils.setTextSizeRange(tvSelectText, str, 0.8F, tempBean.getName().length() + 1, str.length());

                // Tick state comes only from selectedMap, so rebinding after a change shows the
                // current selection.
                cbSelect.setChecked(selectedMap.containsKey(position));
                // The checkbox never handles taps itself, so all toggling goes through
                // onItemClick. In multi-choice mode it is also drawn disabled.
                if (maxSelect == 1) {
                    cbSelect.setClickable(false);
                } else {
                    cbSelect.setEnabled(false);
                }
            }
        }
    }
}
