/*
 * Shows a list-selection dialog on top of CommonDialog. SelectDialogBuilder fills a RecyclerView
 * with arbitrary objects, each shown by toString. SelectAdapter keeps picks in a map from position
 * to item, bounded by minCount and maxCount. Row clicks toggle picks within those bounds, and when
 * maxCount is 1 a new pick replaces the old one. Confirm reports the map only if it holds at least
 * minCount entries and otherwise shows a toast; cancel reports onSelectCancel. After items are
 * set, the builder waits for one layout pass and then caps the list at three quarters of the
 * screen height.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.aop.SingleClick;
import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.R;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.toast.Toaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 列表选择对话框
 *
 */
public final class SelectDialog {

    /**
     * The layout-change listener and Runnable together perform the one-time height check after
     * items are set.
     */
    public static final class SelectDialogBuilder extends CommonDialog.Builder<SelectDialogBuilder>
            implements View.OnLayoutChangeListener, Runnable {

        private final RecyclerView listView;
        private final SelectAdapter adapter;

        @Nullable
        private OnSelectListener listener;

        public SelectDialogBuilder(Context context) {
            super(context);
            setCustomView(R.layout.select_dialog);

            listView = findViewById(R.id.rv_select_list);
            // Without an item animator, the notifyItemChanged calls made on each toggle redraw
            // rows with no change animation.
            listView.setItemAnimator(null);
            adapter = new SelectAdapter(getContext());
            listView.setAdapter(adapter);
        }

        private int getScreenHeight() {
            return getResources().getDisplayMetrics().heightPixels;
        }

        /**
         * Each call registers the layout listener again; onLayoutChange removes it after the next
         * layout, so every setItems leads to one height check.
         */
        public SelectDialogBuilder setItems(List items) {
            adapter.setItems(items);
            listView.addOnLayoutChangeListener(this);
            return this;
        }

        /**
         * Resolves each string resource in the order given.
         */
        public SelectDialogBuilder setItemsByRes(int... ids) {
            List<String> items = new ArrayList<>(ids.length);
            for (int id : ids) {
                items.add(getString(id));
            }
            return setItems(items);
        }

        /**
         * Arrays.asList wraps the varargs array in a fixed-size list without copying it.
         */
        public SelectDialogBuilder setItemsByName(String... names) {
            return setItems(Arrays.asList(names));
        }

        public SelectDialogBuilder setListener(OnSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Stored as given with no range check; the limit applies to later row clicks.
         */
        public SelectDialogBuilder setMaxCount(int maxCount) {
            SelectAdapter.applyMaxCount(adapter, maxCount);
            return this;
        }

        /**
         * Stored as given; onClick enforces it only when confirm is pressed.
         */
        public SelectDialogBuilder setMinCount(int minCount) {
            SelectAdapter.applyMinCount(adapter, minCount);
            return this;
        }

        /**
         * Reads getItem for each position, so call it after setItems. These picks bypass the
         * maxCount check that row clicks apply.
         */
        public SelectDialogBuilder setSelectedPositions(int... positions) {
            SelectAdapter.applySelect(adapter, positions);
            return this;
        }

        /**
         * Switches to single-pick mode by setting both limits to 1; positions already picked stay
         * in the map.
         */
        public SelectDialogBuilder resetSelection() {
            SelectAdapter.applyReset(adapter);
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_ui_confirm) {
                // The listener receives the adapter's own map, not a copy. Example: with minCount
                // 2 and one row picked, the min hint toast shows 2 and the dialog stays open.
                HashMap<Integer, Object> selectedItems = SelectAdapter.getSelectedItemsOf(adapter);
                if (selectedItems.size() >= SelectAdapter.getMinCountOf(adapter)) {
                    dismissIfAuto();
                    if (listener == null) {
                        return;
                    }
                    listener.onSelectConfirm(getDialog(), selectedItems);
                    return;
                }
                Toaster.show(String.format(getString(R.string.select_min_hint), SelectAdapter.getMinCountOf(adapter)));
                return;
            }
            if (viewId == R.id.tv_ui_cancel) {
                dismissIfAuto();
                if (listener == null) {
                    return;
                }
                listener.onSelectCancel(getDialog());
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Removes itself before posting, so the layout params change in run, which causes
            // another layout, does not schedule the check again.
            listView.removeOnLayoutChangeListener(this);
            post(this);
        }

        @Override
        public void run() {
            // Divides before multiplying. Example: a 2400 px screen gives 600 * 3 = 1800. A list
            // measuring 2000 is fixed at 1800, and one measuring 1500 goes back to wrap_content.
            int listMaxHeight = getScreenHeight() / 4 * 3;
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            if (listView.getHeight() > listMaxHeight) {
                // 如果当前已经大于了最大值，就动态设置列表的高度
                if (params.height != listMaxHeight) {
                    params.height = listMaxHeight;
                    listView.setLayoutParams(params);
                }
            } else {
                // Restores wrap_content once the list fits, so a shorter item set is not held at
                // the cap.
                if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    listView.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Registers itself as its own row-click listener, so all selection changes go through
     * onItemClick.
     */
    public static final class SelectAdapter extends BaseListAdapter<Object> implements BaseAdapter.OnItemClickListener {

        /**
         * By default any number of rows may be picked, but confirm needs at least one.
         */
        private int minCount = 1;
        private int maxCount = Integer.MAX_VALUE;

        /**
         * Keys are adapter positions and values are the items captured at pick time; they are not
         * refreshed if the item list changes.
         */
        @SuppressLint("UseSparseArrays")
        private final HashMap<Integer, Object> selectedItems = new HashMap<>();

        private SelectAdapter(Context context) {
            super(context);
            setOnItemClickListener(this);
        }

        /**
         * These static wrappers let the builder reach the private limits and the selection map.
         * Every map returned is the live field, not a copy.
         */
        public static void applySelect(SelectAdapter adapter, int[] positions) {
            adapter.selectPositions(positions);
        }

        public static void applyMaxCount(SelectAdapter adapter, int maxCount) {
            adapter.setMaxCount(maxCount);
        }

        public static void applyMinCount(SelectAdapter adapter, int minCount) {
            adapter.setMinCount(minCount);
        }

        public static void applyReset(SelectAdapter adapter) {
            adapter.resetSelection();
        }

        public static HashMap getSelectedItemsOf(SelectAdapter adapter) {
            return adapter.getSelectedItems();
        }

        public static int getMinCountOf(SelectAdapter adapter) {
            return adapter.getMinCount();
        }

        public static HashMap getSelectionOf(SelectAdapter adapter) {
            return adapter.selectedItems;
        }

        public static int getMaxCountOf(SelectAdapter adapter) {
            return adapter.maxCount;
        }

        private int getMinCount() {
            return minCount;
        }

        private HashMap<Integer, Object> getSelectedItems() {
            return selectedItems;
        }

        /**
         * Both limits must be 1. With maxCount 1 and minCount 0, a picked row can still be cleared
         * by clicking it again.
         */
        private boolean isSingleSelect() {
            return maxCount == 1 && minCount == 1;
        }

        private void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        private void setMinCount(int minCount) {
            this.minCount = minCount;
        }

        /**
         * Repeated positions overwrite the same key. The full refresh redraws every checkbox.
         */
        private void selectPositions(int... positions) {
            for (int i : positions) {
                selectedItems.put(i, getItem(i));
            }
            notifyDataSetChanged();
        }

        private void resetSelection() {
            setMaxCount(1);
            setMinCount(1);
        }

        @NonNull
        @Override
        public SelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SelectHolder();
        }

        /**
         * A row already picked is removed unless the mode is single-pick, even if that leaves
         * fewer than minCount picks; confirm catches that case. Otherwise, when maxCount is 1 the
         * old pick is cleared first, so size 0 < 1 lets the new one in. Example: with maxCount 3
         * and 3 rows picked, a fourth click only shows the max hint with 3.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // 判断当前是否选中了
            if (selectedItems.containsKey(position)) {
                if (isSingleSelect()) {
                    return;
                }
                selectedItems.remove(position);
                notifyItemChanged(position);
            } else {
                if (maxCount == 1) {
                    selectedItems.clear();
                    notifyDataSetChanged();
                }
                if (selectedItems.size() < maxCount) {
                    selectedItems.put(position, getItem(position));
                    notifyItemChanged(position);
                } else {
                    Toaster.show(String.format(getString(R.string.select_max_hint), maxCount));
                }
            }
        }

        /**
         * Inflates select_item through the base holder constructor and binds text and pick state
         * by position.
         */
        public final class SelectHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            /** 文本 */
            private final TextView textView;
            /** 复选按钮 */
            private final CheckBox checkBox;

            public SelectHolder() {
                super(R.layout.select_item);
                textView = findViewById(R.id.tv_select_text);
                checkBox = findViewById(R.id.tv_select_checkbox);
            }

            @Override
            public void onBindView(int position) {
                textView.setText(getItem(position).toString());
                // The checkbox only mirrors selectedItems. Selection changes happen in onItemClick, not
                // through the checkbox.
                checkBox.setChecked(selectedItems.containsKey(position));
                // In single-pick mode the checkbox is only made unclickable; otherwise it is
                // disabled.
                if (maxCount == 1) {
                    checkBox.setClickable(false);
                } else {
                    checkBox.setEnabled(false);
                }
            }
        }
    }

    /**
     * T is the caller's item type, and the map passed to onSelectConfirm is keyed by adapter
     * position.
     */
    public interface OnSelectListener<T> {
        /**
         * 选择确定事件
         */
        void onSelectConfirm(BaseDialog dialog, HashMap<Integer, T> data);

        /**
         * 选择取消事件
         */
        void onSelectCancel(BaseDialog dialog);
    }
}
