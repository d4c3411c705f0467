/*
 * The popup's whole content is one dark "回复" text item. A tap closes the popup, then calls
 * onReplyClick if a listener has been set by then.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.hjq.base.BasePopupWindow;

/**
 * The long-press menu of a picture or card message in a discussion: reply only.
 */
public final class ReplyMenu {

    public interface OnReplyClickListener {
        void onReplyClick();
    }

    public static final class Builder extends BasePopupWindow.Builder<Builder> {

        private OnReplyClickListener listener;

        public Builder(Context context) {
            super(context);
            TextView itemView = new TextView(context);
            // 10dp is scaled by the display density and truncated, e.g. 27 pixels at density 2.75.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setBackgroundColor(Color.DKGRAY);
            itemView.setTextColor(Color.WHITE);
            itemView.setText("回复");
            itemView.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onReplyClick();
                }
            });
            setContentView(itemView);
        }

        public Builder setListener(OnReplyClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
