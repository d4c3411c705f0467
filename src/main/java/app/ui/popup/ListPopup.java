/*
 * Builds a white vertical column of text rows as the popup's content. setStringItems rebuilds the
 * rows, and each row captures its own position and text. A tap closes the popup, then passes the
 * popup, the position and the text to the selection listener if one is set. setOffsetX only
 * forwards to setXOffset.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BasePopupWindow;

import java.util.Arrays;
import java.util.List;

/**
 * A drop-down list of text items; a tap hands the item and its position to the listener and closes it.
 */
public final class ListPopup {

    public interface OnSelectListener<T> {
        void onSelected(BasePopupWindow popup, int position, T item);
    }

    public static final class Builder extends BasePopupWindow.Builder<Builder> {

        private final LinearLayout listLayout;
        private OnSelectListener<String> listener;

        public Builder(Context context) {
            super(context);
            listLayout = new LinearLayout(context);
            listLayout.setOrientation(LinearLayout.VERTICAL);
            listLayout.setBackgroundColor(Color.WHITE);
            setContentView(listLayout);
        }

        public Builder setStringItems(String... items) {
            List<String> list = Arrays.asList(items);
            // Old rows are removed, so each call replaces the list; calling with no items leaves
            // the popup empty.
            listLayout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                final int position = i;
                final String item = list.get(i);
                TextView itemView = new TextView(getContext());
                // 12dp is scaled by the display density and truncated, e.g. 33 pixels at density
                // 2.75.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
                itemView.setPadding(padding, padding, padding, padding);
                itemView.setText(item);
                itemView.setOnClickListener((View v) -> {
                    dismiss();
                    if (listener != null) {
                        // The listener is read at tap time, so setOnItemSelectListener may come
                        // after setStringItems.
                        listener.onSelected(getPopupWindow(), position, item);
                    }
                });
                listLayout.addView(itemView);
            }
            return this;
        }

        public Builder setOnItemSelectListener(OnSelectListener<String> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOffsetX(int offset) {
            return setXOffset(offset);
        }
    }
}
