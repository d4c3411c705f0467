/*
 * Bottom-sliding picker dialog that shows a scrolling list of strings and reports the chosen one.
 * The builder inflates the layout, fills a PickerAdapter with the given items and attaches a
 * PickerLayoutManager, which tracks the centred row. Callers can set a title, a pick listener and
 * a start position with scrollToItem. Tapping the commit view dismisses the dialog and passes the
 * item at the manager's picked position to the listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.aop.SingleClick;
import app.ui.base.BaseListAdapter;
import app.util.JudgeUtil;

import com.garlazo.kgc.R;
import com.garlazo.kgc.manager.PickerLayoutManager;

import java.util.List;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;

public final class EducationDialog {

    public interface OnPickListener {

        /**
         * 选择条目时的回调
         */
        void onPick(String item);
    }

    /**
     * Each builder owns one dialog's views. The items list given to the constructor is kept so
     * that a picked position can be turned back into its string.
     */
    public static final class EducationDialogBuilder
            extends BaseDialog.Builder<EducationDialogBuilder> {

        private final RecyclerView pickerList;
        private final PickerLayoutManager layoutManager;
        private final PickerAdapter adapter;
        private TextView titleView;
        private TextView commitView;

        private OnPickListener listener;
        /**
         * Can be null. scrollToItem and onClick both check for a null or empty list, so such a
         * dialog opens but never reports a pick.
         */
        private List<String> items;

        public EducationDialogBuilder(Context context, @androidx.annotation.Nullable List<String> items) {
            super(context);
            this.items = items;

            setContentView(R.layout.education_dialog);
            setAnimStyle(AnimAction.ANIM_BOTTOM);

            titleView = findViewById(R.id.tv_title);
            commitView = findViewById(R.id.tv_commit);
            // 年列表
            pickerList = findViewById(R.id.rv_date_year);

            adapter = new PickerAdapter(context);
            // The adapter shows these items in order, so row i on screen matches items.get(i) in
            // onClick.
            adapter.setItems(items);
            layoutManager = new PickerLayoutManager.Builder(context).build();
            pickerList.setLayoutManager(layoutManager);
            pickerList.setAdapter(adapter);

            setAutoDismiss(true);
            setCancelable(true);

            // 设置点击事件
            setOnClickListener(commitView);

        }

        public EducationDialogBuilder setTitleText(String title){
            // Null or empty titles are ignored, so the layout's default title stays.
            if (JudgeUtil.isNotEmpty(title)){
                if (titleView!=null){
                    titleView.setText(title);
                }
            }
            return this;
        }

        public EducationDialogBuilder setOnPickListener(OnPickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 滚动到指定条目
         */
        public EducationDialogBuilder scrollToItem(String item) {
            // Matches with equals and stops at the first hit. For items A, B, C and item B it
            // scrolls to position 1. A missing item leaves the list where it is.
            if (item != null && items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (item.equals(items.get(i))) {
                        pickerList.scrollToPosition(i);
                        break;
                    }
                }
            }
            return this;
        }

        /**
         * {@link View.OnClickListener}
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == commitView) {
                // Dismisses before any check, so a tap always closes the dialog even when no
                // listener is set or the list is empty.
                dismiss();

                if (listener == null) {
                    return;
                }
                if (items!=null&&items.size()>0){
                    // The picked position indexes the builder's list. For example, if B is centred
                    // in A, B, C, the manager reports 1 and onPick gets B.
                    listener.onPick(items.get(layoutManager.getPickedPosition()));
                }

            }
        }
        /**
         * The constructor is private, so only the enclosing builder creates it.
         */
        public final static class PickerAdapter extends BaseListAdapter<String> {

            private PickerAdapter(Context context) {
                super(context);
            }

            @androidx.annotation.NonNull
            @Override
            public PickerViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
                return new PickerViewHolder();
            }

            public final class PickerViewHolder extends BaseAdapter<?>.ViewHolder {

                private final TextView titleView;

                public PickerViewHolder() {
                    super(R.layout.picker_item);
                    titleView = findViewById(R.id.tv_picker_name);
                }

                @Override
                public void onBindView(int position) {
                    // Each row shows its string as is, with no formatting.
                    titleView.setText(getItem(position));
                }
            }
        }
    }
}
