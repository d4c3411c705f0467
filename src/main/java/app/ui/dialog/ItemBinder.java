/*
 * Provides a bottom menu dialog. MenuDialogBuilder inflates the menu layout, puts a MenuAdapter in
 * the RecyclerView and registers itself as the adapter's item-click listener, so item taps and the
 * cancel button both pass through the builder to an optional ItemEventListener. setItems gives the
 * list to the adapter and arms a one-shot layout listener. After the next layout the builder posts
 * itself, and run() caps the list height. MenuAdapter shows each item as an EraEntity name or
 * through toString(), depending on its title.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.EraEntity;

import com.garlazo.kgc.aop.SingleClick;
import app.ui.base.BaseListAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ItemBinder {
    /**
     * onCancel defaults to EventDispatchUtils.onMenuCancel, which does nothing, so an
     * implementation may supply only onItemClick.
     */
    public interface ItemEventListener<T> {
        /**
         * 选择条目
         */
        void onItemClick(BaseDialog dialog, int position, T item);
        /**
         * 点击取消
         */
        default void onCancel(BaseDialog dialog) { EventDispatchUtils.onMenuCancel(this, dialog); }
    }

    public static final class MenuDialogBuilder
            extends BaseDialog.Builder<MenuDialogBuilder>
            implements BaseAdapter.OnItemClickListener,
            View.OnLayoutChangeListener, Runnable {

        private final RecyclerView recyclerView;
        private final TextView cancelView;
        private final MenuAdapter adapter;

        /**
         * 是否允许 Item 自动关闭弹窗
         */
        private boolean autoDismiss = true;

        /**
         * item 点击监听
         */
        @Nullable
        private ItemEventListener listener;

        /**
         * The title is handed only to MenuAdapter, where it picks the binding mode; cancelView is
         * the only view registered for clicks here.
         */
        public MenuDialogBuilder(Context context, String title) {
            super(context);
            setContentView(R.layout.menu_dialog);
            setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);
            recyclerView = findViewById(R.id.rv_menu_list);
            cancelView = findViewById(R.id.tv_menu_cancel);
            setOnClickListener(cancelView);

            adapter = new MenuAdapter(getContext(), title);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }

        /**
         * 获取当前屏幕高度
         */
        private int getScreenHeight() {
            return getResources().getDisplayMetrics().heightPixels;
        }

        /**
         * When false, neither item taps nor the cancel button close the dialog, so the listener
         * has to dismiss it.
         */
        public MenuDialogBuilder setAutoDismiss(boolean auto) {
            this.autoDismiss = auto;
            return this;
        }

        /**
         * With autoDismiss set, dismiss() runs before the listener is told. The listener is raw-typed,
         * so the item reaches it unchecked.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (autoDismiss) {
                dismiss();
            }
            if (listener != null) {
                listener.onItemClick(getDialog(), position, adapter.getItem(position));
            }
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // Dismissal applies to any view routed here, but onCancel fires only for cancelView
            // and only when a listener is set.
            if (autoDismiss) {
                dismiss();
            }
            if (v == cancelView && listener != null) {
                listener.onCancel(getDialog());
            }
        }

        /**
         * Removing itself first makes this fire once per setItems call. The height check is posted
         * so that it runs after this layout callback returns, when the RecyclerView height is
         * known.
         */
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            recyclerView.removeOnLayoutChangeListener(this);
            post(this);
        }

        /**
         * Integer division truncates first: a 2340 px screen gives 2340 / 4 = 585, times 3 = 1755
         * px, so a 2000 px list is clamped to 1755 while a 900 px list returns to WRAP_CONTENT.
         * Params are reassigned only when they differ, which avoids a needless relayout.
         */
        @Override
        public void run() {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            int height = getScreenHeight() / 4 * 3;
            // 如果内容超出了屏幕的四分之三，就截取一下高度
            if (recyclerView.getHeight() > height) {
                if (layoutParams.height != height) {
                    layoutParams.height = height;
                    recyclerView.setLayoutParams(layoutParams);
                }
            } else {
                if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    recyclerView.setLayoutParams(layoutParams);
                }
            }
        }

        /**
         * Each call re-arms the layout listener, so the height cap is recomputed for every new
         * list.
         */
        public MenuDialogBuilder setItems(List items) {
            adapter.setItems(items);
            recyclerView.addOnLayoutChangeListener(this);
            return this;
        }

        /**
         * Resolves each string resource in order; no ids gives an empty menu.
         */
        public MenuDialogBuilder setItemResIds(int... ids) {
            List<String> items = new ArrayList<>(ids.length);
            for (int id : ids) {
                items.add(getString(id));
            }
            return setItems(items);
        }

        public MenuDialogBuilder setItemArray(String... items) {
            return setItems(Arrays.asList(items));
        }

        public MenuDialogBuilder setOnItemClickListener(ItemEventListener listener) {
            this.listener = listener;
            return this;
        }

        public MenuDialogBuilder setCancelText(@StringRes int id) {
            return setCancelText(getString(id));
        }

        public MenuDialogBuilder setCancelText(CharSequence text) {
            cancelView.setText(text);
            return this;
        }

        /**
         * Only the exact CENTER or CENTER_VERTICAL values match; a combined gravity such as CENTER
         * | BOTTOM keeps the cancel text and the bottom animation.
         */
        @Override
        public MenuDialogBuilder setGravity(int gravity) {
            // Centred menus drop the cancel text and scale in (ANIM_SCALE) before the superclass handles
            // the gravity.
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setCancelText(null);
                setAnimStyle(com.hjq.base.action.AnimAction.ANIM_SCALE);
            }
            return super.setGravity(gravity);
        }
    }

    public static final class MenuAdapter extends BaseListAdapter<Object> {
        private String title;

        private MenuAdapter(Context context,String title) {
            super(context);
            this.title = title;
        }
        @NonNull
        @Override
        public MenuAdapter.MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MenuViewHolder();
        }

        public final class MenuViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
            private final TextView textView;
            private final View lineView;

            public MenuViewHolder() {
                super(R.layout.menu_item);
                textView = findViewById(R.id.tv_menu_text);
                lineView = findViewById(R.id.v_menu_line);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindView(int position) {
                // A non-empty title means every item must be an EraEntity, since it is cast
                // without a check; with a null or empty title any object is shown through
                // toString().
                if (!TextUtils.isEmpty(title)) {
                    EraEntity item = (EraEntity) getItem(position);
                    textView.setText(item.getName());
                } else {
                    textView.setText(getItem(position).toString());
                }
                // The divider is hidden on the last row only: with three items, rows 0 and 1 show
                // it and row 2 hides it; with one item, row 0 is also the last and hides it.
                if (position == 0) {
                    if (size() == 1) {
                        lineView.setVisibility(View.GONE);
                    } else  {
                        lineView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (position == size() - 1) {
                        lineView.setVisibility(View.GONE);
                    } else  {
                        lineView.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }
}
