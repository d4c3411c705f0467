/*
 * Builds a non-cancelable payment dialog that collects a six-digit password from an on-screen
 * keypad. KeyboardAdapter lays the twelve KEYS strings out in a three-column grid, where position
 * 9 is a blank cell and position 11 is a delete key. Each tap reaches onItemClick, which edits the
 * pressedKeys list and mirrors its size in the PasswordView. Reaching six digits schedules
 * submitPassword, which joins the digits and reports them through PayPasswordListener, while the
 * close icon reports a cancel; setAutoDismissDialog decides whether either path dismisses the
 * dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.widget.PasswordView;

import com.garlazo.kgc.aop.SingleClick;
import com.hjq.base.BaseDialog;
import com.hjq.base.BaseAdapter;

import app.ui.base.BaseListAdapter;

import java.util.Arrays;
import java.util.LinkedList;

/**
 *    desc   : 支付密码对话框
 */
public final class PayPasswordDialog  {

    /**
     * Both callbacks receive the dialog, which stays open when auto-dismiss is turned off.
     */
    public interface PayPasswordListener {

        /**
         * 完成时调用
         */
        void onComplete(BaseDialog dialog, String content);

        /**
         * 取消时调用
         */
        void onCancel(BaseDialog dialog);
    }

    public static final class PayPasswordBuilder
            extends BaseDialog.Builder<PayPasswordBuilder>
            implements BaseAdapter.OnItemClickListener {

        @Nullable
        private PayPasswordListener listener;
        /**
         * 按键集合
         */
        private static final String[] KEYS = new String[] {
                "1", "2", "3",
                "4", "5", "6",
                "7", "8", "9",
                "", "0", ""
        };
        /**
         * When true, both completion and cancel dismiss the dialog before the listener is called.
         */
        private boolean autoDismiss = true;
        /**
         * Digits entered so far, in order; it holds at most six entries because onItemClick stops
         * adding at that size.
         */
        private final LinkedList<String> pressedKeys = new LinkedList<>();

        /**
         * 标题
         */
        private final TextView titleView;
        /**
         * 关闭按钮
         */
        private final ImageView closeView;
        /**
         * 副标题
         */
        private final TextView subtitleView;
        /**
         * 金额
         */
        private final TextView moneyView;
        /**
         * 密码框
         */
        private final PasswordView passwordView;
        /**
         * 列表
         */
        private final RecyclerView keyList;
        /**
         * 适配器
         */
        private final KeyboardAdapter keyAdapter;

        public PayPasswordBuilder(Context context) {
            super(context);

            setContentView(R.layout.pay_password_dialog);
            // Back presses do not cancel this dialog.
            setCancelable(false);

            titleView = findViewById(R.id.tv_pay_title);
            closeView = findViewById(R.id.iv_pay_close);
            subtitleView = findViewById(R.id.tv_pay_sub_title);
            moneyView = findViewById(R.id.tv_pay_money);
            passwordView = findViewById(R.id.pw_pay_view);
            keyList = findViewById(R.id.rv_pay_list);

            setOnClickListener(closeView);

            keyAdapter = new KeyboardAdapter(getContext());
            // Each KEYS entry becomes one grid cell, so an item's position is also its index into
            // KEYS in onItemClick.
            keyAdapter.setItems(Arrays.asList(KEYS));
            keyAdapter.setOnItemClickListener(this);
            keyList.setAdapter(keyAdapter);
        }

        private void submitPassword() {
            if (autoDismiss) {
                dismiss();
            }

            // Concatenates the digits in entry order, e.g. taps on 1, 2, 3, 4, 5 and 0 give
            // "123450".
            StringBuilder builder = new StringBuilder();
            for (String key : pressedKeys) {
                builder.append(key);
            }

            if (listener == null) {
                return;
            }
            listener.onComplete(getDialog(), builder.toString());
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Only the close icon is registered for clicks; keypad taps arrive through onItemClick
            // instead.
            if (view == closeView) {
                if (autoDismiss) {
                    dismiss();
                }

                if (listener == null) {
                    return;
                }
                listener.onCancel(getDialog());
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

            // The view type is derived from the position alone, so cell 11 deletes, cell 9 does
            // nothing and every other cell enters KEYS[position].
            switch (keyAdapter.getItemViewType(position)) {
                case KeyboardAdapter.TYPE_DELETE -> {
                    // Deleting from an empty list is skipped, since LinkedList.removeLast throws
                    // when the list is empty.
                    if (pressedKeys.size() != 0) {
                        pressedKeys.removeLast();
                    }
                }
                case KeyboardAdapter.TYPE_EMPTY -> {

                }
                default -> {
                    // 密码长度为 6 位
                    if (pressedKeys.size() == 6) {
                        // A full password ignores further digits; break leaves the switch, so the
                        // length display below is still refreshed.
                        break;
                    }
                    if (pressedKeys.size() < 6) {
                        pressedKeys.add(KEYS[position]);
                    }

                    if (pressedKeys.size() == 6) {
                        // The sixth digit schedules submission 300 ms later rather than submitting
                        // at once.
                        postDelayed(this::submitPassword, 300);
                    }
                }
            }
            // Runs after every tap, including blank cells, so the PasswordView shows as many
            // filled places as pressedKeys holds.
            passwordView.setLength(pressedKeys.size());
        }

        public PayPasswordBuilder setAutoDismissDialog(boolean disMiss) {
            autoDismiss = disMiss;
            return this;
        }

        public PayPasswordBuilder setListener(PayPasswordListener listener) {
            this.listener = listener;
            return this;
        }

        public PayPasswordBuilder setSubtitleRes(@StringRes int resId) {
            return setSubtitle(getString(resId));
        }

        public PayPasswordBuilder setMoney(CharSequence money) {
            moneyView.setText(money);
            return this;
        }

        public PayPasswordBuilder setSubtitleResId(@StringRes int resId) {
            return setSubtitle(getString(resId));
        }

        public PayPasswordBuilder setSubtitle(CharSequence title) {
            subtitleView.setText(title);
            return this;
        }

        public PayPasswordBuilder setTitleRes(@StringRes int resId) {
            return setTitle(getString(resId));
        }

        public PayPasswordBuilder setTitle(CharSequence title) {
            titleView.setText(title);
            return this;
        }
    }
    /**
     * 键盘适配器
     */
    public static final class KeyboardAdapter extends BaseListAdapter<String> {

        private final static int TYPE_NORMAL = 0;
        private final static int TYPE_DELETE = 1;
        private final static int TYPE_EMPTY = 2;

        private KeyboardAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Delete and blank cells use fixed layouts; all other types get a KeyViewHolder that
            // shows its key text.
            return switch (viewType) {
                case TYPE_DELETE -> new SimpleHolder(R.layout.pay_password_delete_item);
                case TYPE_EMPTY -> new SimpleHolder(R.layout.pay_password_empty_item);
                default -> new KeyViewHolder();
            };
        }

        @Override
        public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
            // Three columns turn the twelve keys into four rows: 1-3, 4-6, 7-9, then blank, 0 and
            // delete.
            return new GridLayoutManager(getContext(), 3);
        }

        @Override
        public int getItemViewType(int position) {
            // Types depend only on position, matching the KEYS layout, where entries 9 and 11 are
            // empty strings.
            return switch (position) {
                case 11 -> TYPE_DELETE;
                case 9 -> TYPE_EMPTY;
                default -> TYPE_NORMAL;
            };
        }

        public final class KeyViewHolder extends ViewHolder {
            /** 按键 */
            private final TextView label = (TextView) getItemView();

            private KeyViewHolder() {
                super(R.layout.pay_password_normal_item);
            }

            @Override
            public void onBindView(int position) {
                // Writes the KEYS string at this position as the key label, e.g. "0" at position
                // 10.
                label.setText(getItem(position));
            }
        }
    }
}
