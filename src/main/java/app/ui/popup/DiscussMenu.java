/*
 * Builds a dark horizontal bar with two text items, reply and copy, each made by item(). A tap on
 * either item closes the popup first and then calls the matching listener method. The listener is
 * read at tap time, so it can be set after construction; with no listener a tap just closes the
 * menu.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BasePopupWindow;

/**
 * The long-press menu of a text message in a discussion: reply or copy.
 */
public final class DiscussMenu {

    public interface OnOptionClickListener {
        void onReplyClick();

        void onCopyClick();
    }

    public static final class Builder extends BasePopupWindow.Builder<Builder> {

        private OnOptionClickListener listener;

        public Builder(Context context) {
            super(context);
            LinearLayout menuLayout = new LinearLayout(context);
            menuLayout.setOrientation(LinearLayout.HORIZONTAL);
            menuLayout.setBackgroundColor(Color.DKGRAY);
            menuLayout.addView(item(context, "回复", true));
            menuLayout.addView(item(context, "复制", false));
            setContentView(menuLayout);
        }

        private TextView item(Context context, String text, boolean reply) {
            TextView itemView = new TextView(context);
            // 10dp is scaled by the display density and truncated: at density 2.75 it gives 27.5,
            // which becomes 27 pixels.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setTextColor(Color.WHITE);
            itemView.setText(text);
            itemView.setOnClickListener(v -> {
                dismiss();
                if (listener == null) {
                    return;
                }
                // The flag passed when the item was built decides which callback this tap
                // triggers.
                if (reply) {
                    listener.onReplyClick();
                } else {
                    listener.onCopyClick();
                }
            });
            return itemView;
        }

        public Builder setListener(OnOptionClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
